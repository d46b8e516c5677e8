// Stand-in for Tencent IM's com.tencent.imsdk.TIMManager, and the centre of a small in-process IM replacement:
// it plays the IM service for this process. One user logs in; groups (chat rooms) come into existence on the
// first join (or when the app's server creates them, createGroup); messages are kept per conversation, "files"
// of media elements stay at their local paths (downloads copy them). A message another member sends (deliver)
// reaches every message listener here when the logged-in user is in the conversation; another member that joins a
// group here (join) receives what is sent there. The app id is not checked (there are no accounts). Callbacks run on
// the main looper. Error codes follow the real SDK: 6013 not initialised, 6014 not logged in, 10007 not a member,
// 10010 no such group, 10013 already a member.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMMessageListener> others = new HashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    final Map<String, Map<String, Long>> groups = new LinkedHashMap<>();
    private TIMUserConfig config = new TIMUserConfig();
    private boolean initialized;
    String user;

    public static TIMManager getInstance() { return INSTANCE; }

    /** The replacement has no accounts, so any app id starts it. */
    public boolean init(Context context, TIMSdkConfig config) { return initialized = true; }

    public void setUserConfig(TIMUserConfig config) { this.config = config; }

    public synchronized String getLoginUser() { return user == null ? "" : user; }

    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            public void run() {
                if (!initialized) { cb.onError(6013, "sdk not initialized"); return; }
                // Any non-empty identifier and userSig log in here, while Tencent IM checks the
                // userSig with its server and rejects a bad one.
                if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                    cb.onError(70001, "userSig invalid");
                    return;
                }
                synchronized (TIMManager.this) {
                    user = identifier;
                    profile(identifier);
                }
                // Only onConnected is ever called; this stub never reports a disconnect, while
                // Tencent IM calls onDisconnected when the connection drops.
                if (config.connListener != null) config.connListener.onConnected();
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        post(new Runnable() {
            public void run() {
                synchronized (TIMManager.this) { user = null; }
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(type + "/" + peer);
        if (c == null) conversations.put(type + "/" + peer, c = new TIMConversation(type, peer));
        return c;
    }

    public void addMessageListener(TIMMessageListener l) { listeners.add(l); }

    public void removeMessageListener(TIMMessageListener l) { listeners.remove(l); }

    /** The IM service's create_group, as the app's server calls it: the group exists with its owner as member. */
    public synchronized void createGroup(String groupId, String owner) {
        if (!groups.containsKey(groupId)) groups.put(groupId, new LinkedHashMap<String, Long>());
        if (owner != null && !groups.get(groupId).containsKey(owner)) groups.get(groupId).put(owner, System.currentTimeMillis() / 1000);
    }

    /** Service side of the group calls: the members in join order, null for no such group. */
    public synchronized List<TIMGroupMemberInfo> getGroupMemberList(String groupId) {
        if (!groups.containsKey(groupId)) return null;
        List<TIMGroupMemberInfo> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : groups.get(groupId).entrySet()) out.add(new TIMGroupMemberInfo(e.getKey(), e.getValue()));
        return out;
    }

    private synchronized List<Map.Entry<String, TIMMessageListener>> othersIn(String groupId) {
        List<Map.Entry<String, TIMMessageListener>> out = new ArrayList<>();
        for (Map.Entry<String, TIMMessageListener> o : others.entrySet())
            if (groups.get(groupId).containsKey(o.getKey()) && !o.getKey().equals(user)) out.add(o);
        return out;
    }

    public synchronized List<String> getJoinedGroupIds() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : groups.entrySet()) if (e.getValue().containsKey(user)) out.add(e.getKey());
        return out;
    }

    /** Another member (not the logged-in user) joins the group; what is sent there from now on reaches listener. */
    public synchronized void join(String groupId, String member, TIMMessageListener listener) {
        createGroup(groupId, member);
        others.put(member, listener);
    }

    /** Another member sends msg into the conversation (peer: the group id, or the sender for C2C). */
    public void deliver(TIMConversationType type, String peer, String sender, final TIMMessage msg) {
        synchronized (this) {
            msg.conversation = getConversation(type, peer);
            msg.sender = profile(sender);
            msg.self = false;
            msg.status = TIMMessageStatus.SendSucc;
            for (TIMElem e : msg.elems) e.upload();
            msg.conversation.msgs.add(msg);
            if (user == null || type == TIMConversationType.Group && (!groups.containsKey(peer) || !groups.get(peer).containsKey(user))) return;
        }
        post(new Runnable() {
            public void run() {
                for (TIMMessageListener l : listeners) if (l.onNewMessages(Collections.singletonList(msg))) break;
            }
        });
    }

    void send(final TIMConversation c, final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        post(new Runnable() {
            public void run() {
                int code = 0;
                synchronized (TIMManager.this) {
                    if (user == null) code = 6014;
                    else if (c.type == TIMConversationType.Group && !groups.containsKey(c.peer)) code = 10010;
                    else if (c.type == TIMConversationType.Group && !groups.get(c.peer).containsKey(user)) code = 10007;
                    msg.conversation = c;
                    msg.self = true;
                    if (code == 0) {
                        msg.sender = profile(user);
                        msg.status = TIMMessageStatus.SendSucc;
                        for (TIMElem e : msg.elems) e.upload();
                        c.msgs.add(msg);
                    } else msg.status = TIMMessageStatus.SendFail;
                }
                if (code != 0) { cb.onError(code, "send failed"); return; }
                if (c.type == TIMConversationType.Group) for (Map.Entry<String, TIMMessageListener> o : othersIn(c.peer))
                    o.getValue().onNewMessages(Collections.singletonList(msg));
                // A single 100 per cent update for the first element, while Tencent IM reports
                // upload progress in steps as the upload runs.
                if (config.uploadListener != null && !(msg.getElement(0) instanceof TIMTextElem))
                    config.uploadListener.onMessagesUpdate(msg, 0, (int) msg.getElement(0).getTaskId(), 100);
                cb.onSuccess(msg);
            }
        });
    }

    /** Up to count messages of c, newest first, older than last (all when last is null). */
    public synchronized List<TIMMessage> getHistory(TIMConversation c, int count, TIMMessage last) {
        List<TIMMessage> out = new ArrayList<>();
        int end = last == null ? c.msgs.size() : c.msgs.indexOf(last);
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(c.msgs.get(i));
        return out;
    }

    synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) profiles.put(id, p = new TIMUserProfile(id));
        return p;
    }

    public void post(Runnable r) { handler.post(r); }

    /** Fetches a message file from where it is kept (a file: or http URL) to dst. */
    public static void download(final String url, final String dst, final TIMCallBack cb) {
        new Thread() {
            public void run() {
                String err = null;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(dst)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } catch (Exception e) {
                    err = String.valueOf(e.getMessage());
                }
                final String error = err;
                INSTANCE.post(new Runnable() {
                    public void run() {
                        if (error == null) cb.onSuccess(); else cb.onError(6006, error);
                    }
                });
            }
        }.start();
    }
}
