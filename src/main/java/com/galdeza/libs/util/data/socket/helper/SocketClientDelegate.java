/*
 * Delivery goes through the main looper, so handlers may update views directly. onResponse gets
 * the text as read, at most 1024 chars per call, not whole messages.
 */
package com.galdeza.libs.util.data.socket.helper;

import com.galdeza.libs.util.data.socket.SocketClient;

/**
 * Events of a SocketClient, delivered on the main thread.
 */
public interface SocketClientDelegate {
    void onConnected(SocketClient client);

    /** Also sent when the connection could not be made. */
    void onDisconnected(SocketClient client);

    void onResponse(SocketClient client, String response);

    /**
     * Empty implementations, so a listener overrides only the events it needs.
     */
    class SimpleSocketClientDelegate implements SocketClientDelegate {
        @Override
        public void onConnected(SocketClient client) {
        }

        @Override
        public void onDisconnected(SocketClient client) {
        }

        @Override
        public void onResponse(SocketClient client, String response) {
        }
    }
}
