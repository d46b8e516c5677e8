/*
 * Single-method contract through which an anchor gives its reconnect decision.
 */
package com.rd.recorder;

public interface IAnchor {
    /**
     * 当返回true时，在网络断开时会自动重连
     */
    boolean canRepush();
}
