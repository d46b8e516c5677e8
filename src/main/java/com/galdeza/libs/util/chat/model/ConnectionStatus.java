/*
 * Pairs a numeric state with a text; readers switch on getValue(), and the message is only written
 * here.
 */
package com.galdeza.libs.util.chat.model;

/**
 * Connection state of the chat: 0 connected, -1 no network, 2 disconnected.
 */
public class ConnectionStatus {
    private int value;
    private String message;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
