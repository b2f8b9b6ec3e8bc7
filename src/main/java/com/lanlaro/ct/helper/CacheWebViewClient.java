/*
 * Sends all navigation and resource loading through WebViewCacheInterceptorInst, and reports page
 * lifecycle events to a PageEventListener. onPageStarted records a start time. onPageFinished and
 * onReceivedError use that time to log how long the load took. The listener is called from every
 * page event, so it must be non-null.
 */
package com.lanlaro.ct.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlaro.ct.util.DebugLog;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class CacheWebViewClient extends WebViewClient {
    private static final String TAG = CacheWebViewClient.class.getSimpleName();
    private long pageStartTime;
    private PageEventListener listener;


    public CacheWebViewClient(PageEventListener listener) {
        this.listener = listener;
    }

    public interface PageEventListener {
        public void onPageStarted(String url);

        public void onPageFinished(WebView view, String url);

        public void onLoadError(int errorCode, String description);
    }

    /**
     * Returning true stops the WebView from navigating by itself; the interceptor loads the URL
     * into the view instead. The request-based overload below does the same with the request's
     * URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(view, url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebViewCacheInterceptorInst.getInstance().loadUrl(view, request.getUrl().toString());
        return true;
    }

    /**
     * The interceptor's response is given straight to WebView. Under the WebView contract, a null
     * response makes the WebView fetch the resource itself.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(url);
        // This time is measured after the listener returns, so the logged duration leaves out the
        // listener's own work.
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugLog.logError(TAG, "Load page---->" + url + "--->" + (System.currentTimeMillis() - pageStartTime) + "ms");
        // A page whose URL starts with data: is reported as error code 0, "fatal error". The
        // listener then still receives onPageFinished, so it gets both calls, in that order.
        if (url.startsWith("data:")) {
            listener.onLoadError(0, "fatal error");
        }
        listener.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.logError(TAG, "Fail page---->" + failingUrl + "--->" + (System.currentTimeMillis() - pageStartTime) + "ms");
        listener.onLoadError(errorCode, description);
    }
}
