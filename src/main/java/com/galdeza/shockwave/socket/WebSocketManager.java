/*
 * Keeps one OkHttp WebSocket open to the push server for a channel id and reposts every incoming
 * frame as a string on the default EventBus. getInstance holds the single instance, and connect
 * stores the cid and starts the handshake asynchronously. The listener callbacks set or clear the
 * shared socket field. A failure that comes while a socket is held queues message 0 on the
 * handler, which calls connect again after 5 seconds. onClose and disconnect both remove any
 * queued retry.
 */
package com.galdeza.shockwave.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdeza.shockwave.model.eventbus.EventReceiveSocketMessage;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

public class WebSocketManager {
    /**
     * Handler() with no Looper binds to the Looper of the thread that runs the constructor, so the
     * first getInstance call must come from a thread that has one, such as the main thread.
     */
    private ReconnectHandler handler = new ReconnectHandler();
    
    // Reconnects to the last used url when message 0 arrives
    private class ReconnectHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Reuses the last cid; connect rebuilds the url from it.
                    connect(cid);
                    break;
                default:
                    break;
            }
        }
    }

    private OkHttpClient client;
    /**
     * Lazily created singleton; the cid, url and socket fields are shared by every caller.
     */
    private static WebSocketManager instance;
    private WebSocket socket;
    private String url;
    private String cid;

    public static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    private WebSocketManager() {
        client = new OkHttpClient();
        // A one-day read timeout stops an idle push connection from being dropped by OkHttp's read
        // timeout while no frames arrive.
        client.setReadTimeout(1, TimeUnit.DAYS);
    }

    /**
     * Saves cid first so a later retry on the handler can reuse it. The url is the string returned
     * by ServerSetting.map with the cid appended.
     */
    public void connect(String cid) {
        this.cid = cid;
        this.url = com.galdeza.libs.util.ServerSetting.map("ws://ws.example:8080/PushServer/connect?cid=") + cid;
        Request request = new Request.Builder().url(url).build();
        WebSocketCall.create(client, request).enqueue(new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Request request, Response response)
                    throws IOException {
                // The socket is stored only once the handshake succeeds; until then socket keeps
                // any earlier value, or null.
                socket = webSocket;
                Log.i("CNWebShocket", " open ");
            }

            @Override
            public void onMessage(BufferedSource source, WebSocket.PayloadType payloadType)
                    throws IOException {
                // Reads the whole payload as UTF-8 whatever payloadType is, so binary frames are
                // also turned into a String. It then closes the source after posting.
                String json = source.readUtf8();
                EventBus.getDefault().post(new EventReceiveSocketMessage(json));
                source.close();
            }

            @Override
            public void onPong(Buffer payload) {
                Log.i("CNWebShocket", " pong ：");
            }

            @Override
            public void onClose(int code, String reason) {
                Log.i("CNWebShocket", " close ");
                // Drops any pending reconnect so a closed connection is not reopened, and clears
                // socket so a later failure schedules no retry.
                handler.removeMessages(0);
                socket = null;
            }

            @Override
            public void onFailure(IOException e) {
                Log.w("CNWebShocket"," failure ", e);
                // Retries only when a socket was opened and not closed; a failed first handshake
                // leaves socket null and is not retried.
                if (socket != null) {
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        });
    }

    public void disconnect() {
        // Cancels a queued retry first so it cannot reopen the connection after the close below.
        // Code 1000 is the normal-closure status, and socket stays set until onClose clears it.
        handler.removeMessages(0);
        if (socket != null) {
            try {
                socket.close(1000, "Close client");
            } catch (IOException e) {
                Log.w("CNWebShocket", "", e);
            }
        }
    }
}
