// Stand-in for the Facebook Android SDK (not served by a registry here): a Messenger generic-template element.
package com.facebook.share.model;

import android.net.Uri;

public class ShareMessengerGenericTemplateElement {
    private final String title;
    private final String subtitle;
    private final Uri imageUrl;
    private final ShareMessengerURLActionButton button;

    private ShareMessengerGenericTemplateElement(Builder b) {
        title = b.title;
        subtitle = b.subtitle;
        imageUrl = b.imageUrl;
        button = b.button;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ShareMessengerURLActionButton getButton() {
        return button;
    }

    @Override
    public String toString() {
        return "{title=" + title + ", subtitle=" + subtitle + ", image=" + imageUrl
                + ", button=" + (button == null ? null : button.getTitle() + " " + button.getUrl()) + "}";
    }

    public static class Builder {
        private String title;
        private String subtitle;
        private Uri imageUrl;
        private ShareMessengerURLActionButton button;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setButton(ShareMessengerURLActionButton button) {
            this.button = button;
            return this;
        }

        public ShareMessengerGenericTemplateElement build() {
            return new ShareMessengerGenericTemplateElement(this);
        }
    }
}
