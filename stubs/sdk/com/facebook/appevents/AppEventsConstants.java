// Stand-in for the Facebook Android SDK (not served by a registry here): app event names and parameters.
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
}
