// Stand-in for the Facebook Android SDK (not served by a registry here): a Messenger generic-template share.
package com.facebook.share.model;

public class ShareMessengerGenericTemplateContent extends ShareContent {
    private final String pageId;
    private final ShareMessengerGenericTemplateElement genericTemplateElement;

    private ShareMessengerGenericTemplateContent(String pageId, ShareMessengerGenericTemplateElement element) {
        this.pageId = pageId;
        this.genericTemplateElement = element;
    }

    public ShareMessengerGenericTemplateElement getGenericTemplateElement() {
        return genericTemplateElement;
    }

    @Override
    public String toString() {
        return "ShareMessengerGenericTemplateContent{page=" + pageId + ", element=" + genericTemplateElement + "}";
    }

    public static class Builder {
        private String pageId;
        private ShareMessengerGenericTemplateElement element;

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setGenericTemplateElement(ShareMessengerGenericTemplateElement element) {
            this.element = element;
            return this;
        }

        public ShareMessengerGenericTemplateContent build() {
            return new ShareMessengerGenericTemplateContent(pageId, element);
        }
    }
}
