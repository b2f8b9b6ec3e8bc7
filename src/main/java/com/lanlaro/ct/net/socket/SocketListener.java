/*
 * Callback for raw websocket frames: onMessage receives each message's bytes undecoded.
 */
package com.lanlaro.ct.net.socket;

public interface SocketListener {
    void onMessage(byte[] message);
}
