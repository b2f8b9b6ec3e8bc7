// Stand-in for the Facebook Android SDK (not served by a registry here): the share result type.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
