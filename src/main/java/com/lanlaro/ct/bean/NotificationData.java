/*
 * Describes one broadcast bubble as a side flag and a list of message parts. All fields are
 * read-only and stay null or 0 when absent.
 */
package com.lanlaro.ct.bean;

import java.util.List;

/**
 * A websocket broadcast bubble: type 1 shows on the left; each message part is text, avatar or image by its type.
 */
public class NotificationData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        /**
         * Parts in the order received; null when absent, as the field is never initialized.
         */
        private List<MessageBean> message;

        public List<MessageBean> getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }

        public static class MessageBean {
            private int type;
            private String content;

            public String getContent() {
                return content;
            }

            public int getType() {
                return type;
            }
        }
    }
}
