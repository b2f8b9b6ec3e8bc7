/*
 * Intercepts each OkHttp call and rebuilds the request with a fixed set of headers before passing
 * it on, so individual API calls never set these themselves.
 */
package com.lanlaro.ct.net.api.interceptor;

import com.lanlaro.ct.data.SessionManager;
import com.lanlaro.ct.umeng.UmengUtil;
import com.lanlaro.ct.util.AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds to every API request the session token ("t") and the client headers that HttpUtil also sends.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under the same name, so these override per-call
        // headers; time is milliseconds since the epoch, taken per request.
        Request request = chain.request().newBuilder()
                .header("t", SessionManager.getInstance().getToken())
                .header("time", String.valueOf(System.currentTimeMillis()))
                .header("c", UmengUtil.getChannel())
                .header("vc", String.valueOf(AppInfo.getVersionCode()))
                .header("User-Agent", AppInfo.getUserAgent())
                .build();
        // Sends the rebuilt request, not the original, down the chain.
        return chain.proceed(request);
    }
}
