// Stand-in for the Facebook Android SDK (not served by a registry here): a Messenger URL button.
package com.facebook.share.model;

import android.net.Uri;

public class ShareMessengerURLActionButton {
    private final String title;
    private final Uri url;

    private ShareMessengerURLActionButton(String title, Uri url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUrl() {
        return url;
    }

    public static class Builder {
        private String title;
        private Uri url;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public ShareMessengerURLActionButton build() {
            return new ShareMessengerURLActionButton(title, url);
        }
    }
}
