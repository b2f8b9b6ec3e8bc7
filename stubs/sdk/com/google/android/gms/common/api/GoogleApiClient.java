// Stand-in for Google Play services auth (legacy GoogleApiClient sign-in; not served by a registry here): the client that carries the APIs and their options.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    private final Context context;
    private final Map<Api<?>, Object> apis;
    private final OnConnectionFailedListener onConnectionFailedListener;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = builder.apis;
        onConnectionFailedListener = builder.onConnectionFailedListener;
    }

    public Context getContext() {
        return context;
    }

    /** The options the API was added with, or null when it was not added. */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private OnConnectionFailedListener onConnectionFailedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This stub ignores the activity, never connects and only stores the listener, unlike Play
         * services, where auto-manage connects in onStart and disconnects in onStop.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            onConnectionFailedListener = listener;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
