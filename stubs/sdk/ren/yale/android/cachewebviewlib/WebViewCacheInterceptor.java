// Stand-in for cachewebviewlib (not served by a registry here): the interceptor's settings.
package ren.yale.android.cachewebviewlib;

import android.content.Context;

public class WebViewCacheInterceptor {
    final Context context;

    private WebViewCacheInterceptor(Context context) {
        this.context = context;
    }

    public static class Builder {
        /**
         * Only the context is kept; the library's builder also sets options such as the cache
         * folder and its size, none of which exist here.
         */
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public WebViewCacheInterceptor build() {
            return new WebViewCacheInterceptor(context);
        }
    }
}
