/*
 * Reports either an info code with an arbitrary payload or an error code with a message.
 */
package com.galdeza.lib.upload.upload.callback;

public interface Callback {
    public void onInfo(int i, Object o);
    public void onError(int i,  String message);
}
