// Stand-in for Umeng feedback's com.umeng.fb.model.Conversation: the feedback thread, kept on the device in
// SharedPreferences. No Umeng server: sync marks the user's unsent replies as sent and reports them.
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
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
        final List<Reply> sent = new ArrayList<>();
        for (Reply r : replies) if (!r.sent) { r.sent = true; sent.add(r); }
        save();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<DevReply>());
            }
        });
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
