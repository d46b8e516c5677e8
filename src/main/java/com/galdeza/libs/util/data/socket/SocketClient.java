/*
 * Runs one TCP connection per connect(). A new thread opens the socket, reports the connection,
 * starts the heart beat timer and then reads until the stream ends. The socket and timer are
 * guarded by the instance lock, so the teardown in disconnect() runs once however many threads
 * reach it, while send() writes on the calling thread. Every event is posted to the main looper
 * and handed to each registered delegate in turn.
 */
package com.galdeza.libs.util.data.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdeza.libs.util.data.socket.helper.SocketClientAddress;
import com.galdeza.libs.util.data.socket.helper.SocketClientDelegate;
import com.galdeza.libs.util.data.socket.helper.SocketHeartBeatHelper;
import com.galdeza.libs.util.data.socket.util.CharsetUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TCP client: connects to the address, sends the heart beat text at its interval, hands what
 * the server sends to the delegates, and closes on disconnect() or when the connection drops.
 */
public class SocketClient {
    private final SocketClientAddress address = new SocketClientAddress();
    private final SocketHeartBeatHelper heartBeatHelper = new SocketHeartBeatHelper();
    /**
     * Copy-on-write, so registering a delegate while events are being delivered does not disturb
     * the loop over the list.
     */
    private final List<SocketClientDelegate> delegates = new CopyOnWriteArrayList<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after the connect succeeds and cleared by disconnect(); null means not connected,
     * which both send() and disconnect() test.
     */
    private Socket socket;
    private Timer heartBeatTimer;

    public SocketClientAddress getAddress() {
        return address;
    }

    public SocketHeartBeatHelper getHeartBeatHelper() {
        return heartBeatHelper;
    }

    public void registerSocketClientDelegate(SocketClientDelegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Returns at once. The new thread reads the address and timeout when it runs, so later changes
     * apply only to the next connect().
     */
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // Socket.connect treats a timeout of 0 as no limit.
                    s.connect(new InetSocketAddress(address.getRemoteIP(), address.getRemotePort()), address.getConnectionTimeout());
                } catch (IOException e) {
                    Log.e("SocketClient", "connect error", e);
                    // The socket was never stored, so disconnect() would return early; the failure
                    // is therefore reported here directly, as onDisconnected.
                    notifyDelegates(false, null);
                    return;
                }
                // Stored under the lock so that send(), disconnect() and the heart beat on other
                // threads see it.
                synchronized (SocketClient.this) {
                    socket = s;
                }
                notifyDelegates(true, null);
                // Started only once the socket is stored, so the first heart beat's send() finds
                // it.
                startHeartBeat();
                try {
                    // InputStreamReader keeps a multi-byte UTF-8 sequence that is split between
                    // reads, so chunks end between characters. No framing is applied, though, so
                    // one server message may arrive over several onResponse calls, or several
                    // messages in one.
                    InputStreamReader in = new InputStreamReader(s.getInputStream(), "UTF-8");
                    char[] buffer = new char[1024];
                    int n;
                    // read returns -1 when the server closes. When disconnect() closes the socket,
                    // read throws instead; either way the loop ends.
                    while ((n = in.read(buffer)) != -1) {
                        notifyDelegates(true, new String(buffer, 0, n));
                    }
                } catch (IOException e) {
                    Log.i("SocketClient", "read ended: " + e.getMessage());
                }
                // If disconnect() already ran, socket is null, so this returns without a second
                // onDisconnected.
                disconnect();
            }
        }).start();
    }

    /** Sends the text in UTF-8; a failed write closes the connection. */
    public void send(String text) {
        // The reference is copied under the lock and the write happens outside it, so a slow write
        // does not hold up disconnect().
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null) {
            return;
        }
        try {
            // Runs on the caller's thread, or on the Timer's thread for heart beats.
            s.getOutputStream().write(CharsetUtil.stringToData(text, CharsetUtil.UTF_8));
            s.getOutputStream().flush();
        } catch (IOException e) {
            Log.e("SocketClient", "send error", e);
            // Tearing down closes the socket, which also ends the reader thread's loop.
            disconnect();
        }
    }

    /**
     * Idempotent: the null test under the lock lets only the first caller cancel, close and
     * notify, and later calls return without an event.
     */
    public void disconnect() {
        synchronized (this) {
            if (socket == null) {
                return;
            }
            if (heartBeatTimer != null) {
                // Stops future heart beats; it may run inside the timer's own task when a heart
                // beat send fails.
                heartBeatTimer.cancel();
                heartBeatTimer = null;
            }
            try {
                socket.close();
            } catch (IOException e) {
                Log.e("SocketClient", "close error", e);
            }
            // Nulling the socket marks the client as disconnected for send() and for later
            // disconnect() calls.
            socket = null;
        }
        // Posted outside the lock; delivery happens later on the main thread.
        notifyDelegates(false, null);
    }

    private synchronized void startHeartBeat() {
        // A null text or an interval of 0 or less leaves heart beats off; Timer.schedule would
        // reject a period of 0 or less.
        if (heartBeatHelper.getSendString() == null || heartBeatHelper.getHeartBeatInterval() <= 0) {
            return;
        }
        heartBeatTimer = new Timer();
        heartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The text is read on every tick, so a change applies to the next beat, while the
                // interval is fixed when the task is scheduled.
                send(heartBeatHelper.getSendString());
            }
        }, 0, heartBeatHelper.getHeartBeatInterval());
    }

    /** connected with a response: onResponse; connected alone: onConnected; else onDisconnected. */
    private void notifyDelegates(final boolean connected, final String response) {
        // Posting makes every delegate call run on the main thread, in the order the events were
        // posted.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketClientDelegate delegate : delegates) {
                    if (!connected) {
                        delegate.onDisconnected(SocketClient.this);
                    } else if (response == null) {
                        delegate.onConnected(SocketClient.this);
                    } else {
                        delegate.onResponse(SocketClient.this, response);
                    }
                }
            }
        });
    }
}
