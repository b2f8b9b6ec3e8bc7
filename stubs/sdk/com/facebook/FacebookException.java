// Stand-in for the Facebook Android SDK (not served by a registry here): error type.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
