// Stand-in for the Facebook Android SDK (not served by a registry here): base of the share contents.
package com.facebook.share.model;

public abstract class ShareContent {
}
