// Stand-in for Umeng feedback's com.umeng.fb.model.Conversation: the feedback thread, kept on the device in
// SharedPreferences. sync posts the user's unsent replies to the feedback server (http://fb.umeng.com/feedback/sync,
// mapped by the app's ServerSetting onto the server replacement) on a worker thread and takes back the developer's
// replies; on the main thread the listener then gets the replies sent and the developer replies new to the device
// (both empty when the server cannot be reached, the unsent replies staying for the next sync).
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.galdeza.libs.util.ServerSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    private static final String SYNC_URL = "http://fb.umeng.com/feedback/sync";

    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> replies);

        void onSendUserReply(List<Reply> replies);
    }

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<>();

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
        try {
            JSONArray a = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                replies.add(o.optBoolean("dev") ? new DevReply(o.getString("content"), o.getLong("at"))
                        : new Reply(o.getString("content"), o.getLong("at"), o.optBoolean("sent")));
            }
        } catch (JSONException ignored) {
        }
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, System.currentTimeMillis(), false));
        save();
    }

    public void sync(final SyncListener listener) {
        String id = prefs.getString("conversation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("conversation_id", id).apply();
        }
        final List<Reply> unsent = new ArrayList<>();
        final JSONObject request = new JSONObject();
        try {
            JSONArray a = new JSONArray();
            for (Reply r : replies)
                if (!r.sent && !(r instanceof DevReply)) {
                    unsent.add(r);
                    a.put(new JSONObject().put("content", r.content).put("at", r.createdAt));
                }
            request.put("id", id).put("replies", a);
        } catch (JSONException ignored) {
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("umeng-fb-sync") {
            public void run() {
                JSONArray answer = null;
                try {
                    answer = new JSONObject(post(request.toString())).getJSONArray("devReplies");
                } catch (IOException | JSONException ignored) {
                }
                final JSONArray dev = answer;
                main.post(new Runnable() {
                    public void run() { done(dev, unsent, listener); }
                });
            }
        }.start();
    }

    /** On the main thread: with the server's answer, marks the sent replies and keeps the new developer replies. */
    private void done(JSONArray dev, List<Reply> unsent, SyncListener listener) {
        List<Reply> sent = new ArrayList<>();
        List<DevReply> received = new ArrayList<>();
        if (dev != null) {
            for (Reply r : unsent) { r.sent = true; sent.add(r); }
            for (int i = 0; i < dev.length(); i++) {
                JSONObject o = dev.optJSONObject(i);
                if (o == null || known(o.optString("content"), o.optLong("at"))) continue;
                DevReply d = new DevReply(o.optString("content"), o.optLong("at"));
                replies.add(d);
                received.add(d);
            }
            save();
        }
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(received);
    }

    private boolean known(String content, long at) {
        for (Reply r : replies) if (r instanceof DevReply && r.createdAt == at && r.content.equals(content)) return true;
        return false;
    }

    private static String post(String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.map(SYNC_URL)).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    private void save() {
        JSONArray a = new JSONArray();
        try {
            for (Reply r : replies)
                a.put(new JSONObject().put("content", r.content).put("at", r.createdAt).put("sent", r.sent).put("dev", r instanceof DevReply));
        } catch (JSONException ignored) {
        }
        prefs.edit().putString("replies", a.toString()).apply();
    }
}
