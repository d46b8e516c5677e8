/*
 * Plain settings that SocketClient's connect thread reads each time connect() runs, so changes
 * apply to the next connection. The port must lie in 0..65535, as InetSocketAddress requires, and
 * a timeout of 0 means no limit.
 */
package com.galdeza.libs.util.data.socket.helper;

/**
 * Where a SocketClient connects, and how long it waits for the connection, in ms.
 */
public class SocketClientAddress {
    private String remoteIP;
    private int remotePort;
    private int connectionTimeout;

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
