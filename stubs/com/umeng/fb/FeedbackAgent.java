// Stand-in for Umeng feedback's com.umeng.fb.FeedbackAgent: keeps the user info and the default conversation
// on the device (SharedPreferences "umeng_fb").
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) { prefs = context.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE); }

    public Conversation getDefaultConversation() { return new Conversation(prefs); }

    public void setUserInfo(UserInfo info) {
        JSONObject o = new JSONObject(info.getContact() == null ? new HashMap<String, String>() : info.getContact());
        prefs.edit().putString("user_contact", o.toString()).putLong("user_at", System.currentTimeMillis()).apply();
    }

    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        String s = prefs.getString("user_contact", null);
        if (s == null) return info;
        Map<String, String> contact = new HashMap<>();
        try {
            JSONObject o = new JSONObject(s);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                contact.put(k, o.getString(k));
            }
        } catch (JSONException ignored) {
        }
        info.setContact(contact);
        return info;
    }

    public long getUserInfoLastUpdateAt() { return prefs.getLong("user_at", 0); }
}
