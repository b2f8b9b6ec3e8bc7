/*
 * Relays page titles from a WebView to a TitleListener and routes every file-chooser request into
 * two hooks that subclasses override. Title events pass the WebView's current URL along with the
 * title. onShowFileChooser sends the Uri-array callback to startFileChooserForLollipop. The three
 * openFileChooser overloads all send the single-Uri callback to startFileChooserForPreVersion. In
 * this class both hooks have empty bodies.
 */
package com.lanlaro.ct.helper;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseWebChromeClient extends WebChromeClient {
    public TitleListener mListener;

    public BaseWebChromeClient(TitleListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The URL comes from the WebView at the moment the title arrives, not from the title
        // event. mListener must be non-null, or this call throws.
        mListener.onTitleReceived(view.getUrl(), title);
    }

    public interface TitleListener {
        void onTitleReceived(String url, String title);
    }

    /**
     * Returning true tells WebView that the chooser is handled and that filePathCallback will be
     * answered. The subclass hook must deliver the result.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        startFileChooserForLollipop(filePathCallback, fileChooserParams);
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        startFileChooserForPreVersion(uploadMsg,acceptType);
    }

    /**
     * The capture hint is dropped, so this overload behaves exactly like the two-argument form.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        startFileChooserForPreVersion(uploadMsg,acceptType);
    }

    /**
     * With no accept type given, an empty string is passed on, so the hook sees "" rather than
     * null.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        startFileChooserForPreVersion(uploadMsg,"");
    }

    public void startFileChooserForPreVersion(ValueCallback<Uri> uploadMsg, String acceptType) {

    }

    public void startFileChooserForLollipop(ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){

    }
}
