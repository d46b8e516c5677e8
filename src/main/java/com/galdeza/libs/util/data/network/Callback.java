/*
 * A single-method interface, so an anonymous class can receive the state, message and data of any
 * SDK call.
 */
package com.galdeza.libs.util.data.network;

/**
 * SDK result callback: a state code (negative on failure), a message and the data, if any.
 */
public interface Callback {
    void onState(int state, String msg, Object data);
}
