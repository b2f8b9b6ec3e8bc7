// Stand-in for Umeng share (not served by a registry here): the platforms.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    TWITTER, FACEBOOK, FACEBOOK_MESSAGER;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
