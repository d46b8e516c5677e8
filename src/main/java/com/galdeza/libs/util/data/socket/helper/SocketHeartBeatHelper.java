/*
 * A null text or an interval of 0 or less turns heart beats off. The interval is taken once per
 * connection and the text on every beat.
 */
package com.galdeza.libs.util.data.socket.helper;

/**
 * The text a SocketClient sends as its heart beat, and how often, in ms.
 */
public class SocketHeartBeatHelper {
    private String sendString;
    private long heartBeatInterval;

    public String getSendString() {
        return sendString;
    }

    public void setSendString(String sendString) {
        this.sendString = sendString;
    }

    public long getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public void setHeartBeatInterval(long heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }
}
