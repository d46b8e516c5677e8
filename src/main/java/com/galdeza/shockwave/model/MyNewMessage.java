/*
 * Adds to ErrorMessage one boolean that is true when the user has unread messages.
 */
package com.galdeza.shockwave.model;

/**
 * Whether the user has unread messages.
 */
public class MyNewMessage extends ErrorMessage {
    private boolean data;

    public boolean getData() {
        return data;
    }
}
