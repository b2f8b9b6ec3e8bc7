/*
 * Wraps failed requests in one checked exception whose message says what kind of failure it was;
 * the three static factories are the only way to build one.
 */
package com.lanlaro.ct;

/**
 * A failed request: the network failed, the reply was not the expected JSON, or the server answered
 * with an error code (which then leads the message).
 */
public class AppException extends Exception {

    private AppException(String message, Exception cause) {
        super(message, cause);
    }

    public static AppException network(Exception e) {
        // The cause is kept, so its stack trace survives beneath the prefix.
        return new AppException("network: " + e.getMessage(), e);
    }

    public static AppException json(Exception e) {
        return new AppException("json: " + e.getMessage(), e);
    }

    /**
     * The server's code leads the message; code 401 with cause message "x" gives "401: x".
     */
    public static AppException logic(Exception e, int code) {
        return new AppException(code + ": " + e.getMessage(), e);
    }
}
