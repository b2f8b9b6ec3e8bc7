/*
 * Makes Volley's HurlStack open its HttpURLConnections through OkHttp's OkUrlFactory, so requests
 * run on an OkHttpClient.
 */
package com.lanlaro.ct.api;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

final class OkHttpStack extends HurlStack {

    private final OkUrlFactory urlFactory;


    public OkHttpStack() {
        this(new OkUrlFactory(new OkHttpClient()));
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return urlFactory.open(url);
    }

    public OkHttpStack(OkUrlFactory urlFactory) {
        // Rejects a null factory at construction rather than on the first request.
        if (urlFactory == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.urlFactory = urlFactory;
    }
}
