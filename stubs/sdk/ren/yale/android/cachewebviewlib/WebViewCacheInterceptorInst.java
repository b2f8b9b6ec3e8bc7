// Stand-in for cachewebviewlib (not served by a registry here): a pass-through. Pages load normally through the
// WebView's own cache (interceptRequest answers null); clearCache clears that cache, through the last WebView
// it loaded into or, with none, by deleting the app's cache/WebView folder.
package ren.yale.android.cachewebviewlib;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public class WebViewCacheInterceptorInst {
    private static WebViewCacheInterceptorInst instance;
    private WebViewCacheInterceptor interceptor;
    private WeakReference<WebView> lastWebView = new WeakReference<>(null);

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        interceptor = builder.build();
    }

    public void loadUrl(WebView webView, String url) {
        lastWebView = new WeakReference<>(webView);
        webView.loadUrl(url);
    }

    /**
     * The library answers requests from its own disk cache when it can; here both overloads give
     * null, which leaves the WebView to fetch every request itself.
     */
    public WebResourceResponse interceptRequest(String url) {
        return null;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }

    public void clearCache() {
        final WebView webView = lastWebView.get();
        if (webView != null) {
            webView.post(() -> webView.clearCache(true));
        } else if (interceptor != null) {
            delete(new File(interceptor.context.getCacheDir(), "WebView"));
        }
        Log.i("WebViewCacheInterceptor", "clearCache");
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
