/*
 * Holds the server addresses the app connects to; both are fixed once, when the class loads.
 */
package com.lanlaro.ct;

/**
 * Server addresses. The JVM system property "ct.server" (e.g. http://127.0.0.1:8080) points the app at
 * another server; by default it talks to the production host. The websocket lives on the same host.
 */
public class AppConfig {
    public static final String BASE_URL = System.getProperty("ct.server", "https://api.service.example");
    private static final String WS_URL = BASE_URL.replaceFirst("^http", "ws") + "/ws";
    // WSManager cycles through four entries when it reconnects.
    public static final String[] WS_URLS = {WS_URL, WS_URL, WS_URL, WS_URL};
}
