/*
 * Holds one process-wide XMPP connection in static fields, opened lazily by getConnection with an
 * anonymous login and closed by an AsyncTask. A failed connect or login leaves the field null, so
 * callers see null and the next getConnection tries again. tryReconnect schedules a close and then
 * opens only if no connection is held at that moment.
 */
package com.galdeza.shockwave.openfire;

import android.os.AsyncTask;
import android.util.Log;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class NetUtil {
    private static final String TAG = "NetUitl";
    private static XMPPConnection connection = null;
    private static ConnectionConfiguration config = null;

    private static void openConnection() {
        try {
            // The system property "shockwave.chat" (host:port) points the connection at another server; the XMPP domain stays.
            String chat = System.getProperty("shockwave.chat");
            // The property has the form host:port, e.g. "chathost:5223" gives host "chathost" and
            // port 5223 with SERVERDOMAIN as service name; a value without a colon throws, is
            // caught below and leaves connection null.
            config = chat == null ? new ConnectionConfiguration(Constants.SERVERDOMAIN, Constants.SERVERPORT)
                    : new ConnectionConfiguration(chat.split(":")[0], Integer.parseInt(chat.split(":")[1]), Constants.SERVERDOMAIN);
            config.setDebuggerEnabled(true);
            // Lets Smack reconnect on its own, which drives reconnectionSuccessful in
            // InformationTransferStation.
            config.setReconnectionAllowed(true);
            config.setCompressionEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);


            connection = new XMPPTCPConnection(config);
            connection.connect();

            // If login fails after a successful connect, the catch still sets connection to null.
            connection.loginAnonymously();
            Log.e(TAG, "连接到" + Constants.SERVERDOMAIN + "服务器成功!");
        } catch (XMPPException xmppex) {
            Log.e(TAG, "Cannot get XMPP connection! xmppex:" + xmppex.getMessage());
            connection = null;
        } catch (Exception ex) {
            Log.e(TAG, "Cannot get XMPP connection! ex:" + ex.getMessage());
            connection = null;
        }
    }

    public static XMPPConnection getConnection() {
        if (connection == null) {
            openConnection();
        }
        return connection;
    }

    /**
     * Returns true whenever an open was attempted, even one that failed and left connection null,
     * since openConnection swallows its exceptions.
     */
    public static boolean tryReconnect() {
        closeConnection();
        try {
            if (connection == null) {
                openConnection();
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Cannot get XMPP connection! ex:" + ex.getMessage());
        }

        return false;
    }

    /**
     * Returns at once; the disconnect and the clearing of the fields happen later on the
     * AsyncTask.
     */
    public static void closeConnection() {
        CloseConnectionTask closeConnectionTask = new CloseConnectionTask();
        closeConnectionTask.execute();
    }

    private static class CloseConnectionTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                if (connection != null) {
                    if (connection.isConnected()) {
                        connection.disconnect();
                    }
                    // Cleared even when already disconnected so the next getConnection builds a
                    // new connection; if disconnect throws, the fields stay set.
                    connection = null;
                    config = null;
                }
            } catch (SmackException.NotConnectedException e) {
                Log.e(TAG, "closeConnection! ex:" + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "closeConnection! ex:" , e);
            }
            return null;
        }

    }

}
