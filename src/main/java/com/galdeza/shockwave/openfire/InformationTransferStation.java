/*
 * Joins an XMPP multi-user chat room over the shared connection kept by NetUtil, sends chat,
 * praise and gift messages into it as JSON bodies, and turns incoming room messages into listener
 * callbacks. initChatRoom starts InitChatRoom on a background thread, which sets connection, muc
 * and chatListener, joins, renames itself and reports a status code through onInfo.
 * ChatPacketListener is given the handler, whose case 4097 parses each body by its "type" field
 * and calls onReceive or onReceiveAD on the main thread. reconnect, try_reconnect and destroy
 * first detach this object's listeners from the connection, so repeated joins don't stack them.
 */
package com.galdeza.shockwave.openfire;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.adapter.ChatAdapter;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.network.listener.ErrorVolleyListener;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.util.PreferenceStore;
import com.galdeza.shockwave.util.RequestUtil;
import com.galdeza.shockwave.util.GiftRequestUtil;
import com.galdeza.shockwave.client.ad.AdItem;
import com.google.gson.Gson;

import java.util.Random;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class InformationTransferStation implements ConnectionListener {

    private final static String TAG = InformationTransferStation.class.getSimpleName();

    /**
     * Status codes passed as the flag of onInfo; InitChatRoom.onPostExecute pairs every code other
     * than CONNECTION_SUCCESS and RECONNECTION_SUCCESS with the text "无法连接聊天室".
     */
    public final static int INFORMATION_CONNECTION_SUCCESS = 8193;
    public final static int INFORMATION_CONNECTION_FAIL = 8194;
    public final static int INFORMATION_CONNECTION_ID_REPEAT = 8195;
    public final static int INFORMATION_SENDMSG_FAIL = 8196;
    public final static int INFORMATION_SENDGIFT_FAIL = 8197;
    public final static int INFORMATION_NO_ENOUGH_MONEY = 8198;
    public final static int INFORMATION_CONNECTION_NAME_REPEAT = 8199;
    public final static int INFORMATION_RECONNECTION_SUCCESS = 8200;

    /**
     * Drawable ids, one picked at random as the vote value of each incoming "praise" gift.
     */
    static final int[] gif_list = {R.drawable.vote01, R.drawable.vote02};
    private Context context;

    public interface InformationTransferStationListener {

        void onReceiveAD(AdItem ad);

        /**
         * flag is "GIFT", "GOOD" or "MSG"; vote carries the gift id, a drawable id from gif_list
         * for praise, or 0 for plain messages.
         */
        void onReceive(String flag, String nick, String uid, String message, int vote);

        void onInfo(int flag, String message);
    }

    private ChatPacketListener chatListener;
    private XMPPConnection connection;
    String room;
    InformationTransferStationListener listener;
    private ChatAdapter chatAdapter;
    private MultiUserChat muc;

    // 聊天室ID
    String chatRoomRandomId = "";

    /**
     * 是否尝试重连
     */
    private boolean tryConnection = false;
    PreferenceStore sharedPreferencesHelper;

    /**
     * Sets only the room; listener, context and adapter stay null, so every callback is skipped by
     * its null check.
     */
    public InformationTransferStation(String room) {
        this.room = room;
    }

    public InformationTransferStation(String room, InformationTransferStationListener listener, Context context, ChatAdapter chatAdapter) {
        this.context = context;
        this.chatAdapter = chatAdapter;
        this.room = room;
        sharedPreferencesHelper = new PreferenceStore(context);
        setListener(listener);
    }

    private void setListener(InformationTransferStationListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches, then TryReconnect closes and reopens the shared connection on a worker thread and
     * calls initChatRoom once that finishes.
     */
    public void try_reconnect() {
        if (connection != null) {
            connection.removeConnectionListener(this);
            if (chatListener != null) {
                connection.removePacketListener(chatListener);
            }
        }

        TryReconnect tryReconnect = new TryReconnect();
        tryReconnect.execute();
    }

    /**
     * Detaches and joins again on whatever connection NetUtil still holds, without forcing a new
     * one.
     */
    public void reconnect() {
        if (connection != null) {
            connection.removeConnectionListener(this);
            if (chatListener != null) {
                connection.removePacketListener(chatListener);
            }
        }
        initChatRoom();
    }

    /**
     * Announces the exit to the room unless the last join failed with a conflict, then leaves; the
     * finally block detaches and closes the shared connection even when sending or leaving throws.
     */
    public void destroy() {

        try {

            if (muc != null) {
                if (!isConflict) {
                    muc.sendMessage("{\"type\":\"message\",\"to\":\"\",\"mbody\":\"退出直播间\"}");
                }
                muc.leave();

            }
        } catch (Exception e) {
            Log.e(TAG, "关闭页面时出现问题!" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.removeConnectionListener(this);
                if (chatListener != null) {
                    connection.removePacketListener(chatListener);
                }
            }
            chatListener = null;
            muc = null;
            // Closing runs as an AsyncTask, so this returns before the disconnect happens.
            NetUtil.closeConnection();
        }
    }

    /**
     * Stores nick so sendMsg(String) can rename before sending; a null uid becomes the text "null"
     * through String.valueOf.
     */
    public void sendMsg(Context context, String to, String msg, String nick, String uid) {
        if (context != null) {
            curUserNickName = nick;
            FireMessageMSG fireMsg = new FireMessageMSG();
            fireMsg.setTo(to);
            fireMsg.setFrom_uid(String.valueOf(uid));
            fireMsg.setMbody(msg);
            Gson gson = new Gson();
            sendMsg(gson.toJson(fireMsg));
        }
    }

    /**
     * A praise is a gift named "praise" with count 1; receivers show it as a "GOOD" entry with the
     * name "赞".
     */
    public void sendPraise(Context context, String nick, String uid) {
        if (context != null) {
            curUserNickName = nick;
            FireMessageGift fireMsg = new FireMessageGift();
            fireMsg.setGift_name("praise");
            fireMsg.setFrom_uid(String.valueOf(uid));
            fireMsg.setGift_count(1);
            Gson gson = new Gson();
            sendMsg(gson.toJson(fireMsg));
        }
    }

    /**
     * Pending gift, held between sendGift and the server reply; a second sendGift before the reply
     * replaces it, so the reply broadcasts the newest one.
     */
    FireMessageGift mGift;
    /**
     * Handles the gift purchase reply: error code "0" broadcasts mGift into the room, "39" maps to
     * INFORMATION_NO_ENOUGH_MONEY, any other code to INFORMATION_SENDGIFT_FAIL; a null response or
     * a network error produces no callback.
     */
    ErrorVolleyListener<ErrorMessage> send_listener = new ErrorVolleyListener<ErrorMessage>() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void deliverResponse(ErrorMessage response) {
            if (response != null) {
                if (response.getErrorCode().equals("0")) {
                    Gson gson = new Gson();
                    sendMsg(gson.toJson(mGift));

                } else if (response.getErrorCode().equals("39")) {
                    if (listener != null) {
                        listener.onInfo(INFORMATION_NO_ENOUGH_MONEY, response.getErrorMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.onInfo(INFORMATION_SENDGIFT_FAIL, response.getErrorMessage());
                    }
                }
            }
        }
    };

    /**
     * The server request goes out first and the room message only after it returns code "0"; the
     * parameter nick becomes the gift name, while roomNick becomes the sender's nickname.
     */
    public void sendGift(Context context, String nick, int count, int id, int changeType, int oid, int uid, String roomNick) {

        if (context != null) {
            curUserNickName = roomNick;
            mGift = new FireMessageGift();
            mGift.setFrom_uid(String.valueOf(uid));
            mGift.setGift_count(count);
            mGift.setGift_name(nick);
            mGift.setGift_id(id);
            GiftRequestUtil.sendGift(context, send_listener, changeType, uid, count, id);
        }
    }

    /**
     * Sends only when muc exists, renaming first if a send method stored a nickname that differs
     * from the current one; success returns early, while a null muc or any exception falls through
     * to INFORMATION_SENDMSG_FAIL.
     */
    final void sendMsg(String body) {
        try {
            if (muc != null) {
                Message message = muc.createMessage();
                message.setBody(body);
                if (!TextUtils.isEmpty(curUserNickName) && !muc.getNickname().equals(curUserNickName)) {
                    muc.changeNickname(curUserNickName);
                }
                muc.sendMessage(message);
                return;
            }
        } catch (XMPPException e) {
            Log.e(TAG, "无法发送消息!" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "无法发送消息!" + e.getMessage());
        }

        if (listener != null) {
            listener.onInfo(INFORMATION_SENDMSG_FAIL, "无法发送消息!");
        }

    }

    private UserProfile getUserProfile(Context context) {
        return UserAccountManager.getInstance(context).getProfile();
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        Log.e(TAG, "聊天室 connected");
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection) {
        Log.e(TAG, "聊天室 authenticated");
    }

    @Override
    public void connectionClosed() {
        Log.e(TAG, "聊天室 connectionClosed");
    }

    /**
     * Drops the packet listener so no messages reach the handler, but keeps the connection
     * listener so reconnectionSuccessful can still rebuild the room.
     */
    @Override
    public void connectionClosedOnError(final Exception e) {
        if (connection != null && chatListener != null) {
            connection.removePacketListener(chatListener);
            chatListener = null;
        }
        Log.e(TAG, "聊天室 connectionClosedOnError");
    }

    @Override
    public void reconnectingIn(int seconds) {
        Log.e(TAG, "聊天室 reconnectingIn");
    }

    /**
     * After Smack reports an automatic reconnection, rebuilds through try_reconnect, which closes
     * that connection and joins on a freshly opened one.
     */
    @Override
    public void reconnectionSuccessful() {
        try_reconnect();
        Log.e(TAG, "聊天室 reconnectionSuccessful");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.e(TAG, "聊天室 reconnectionFailed");
    }

    /**
     * Last nickname passed to a send method; while empty, sendMsg keeps the nickname set at join.
     */
    private String curUserNickName = "";
    /**
     * True only when the last join failed with "conflict" in its exception message; destroy then
     * skips the exit message.
     */
    private boolean isConflict = false;

    /**
     * 初始化聊天室
     */
    private void initChatRoom() {
        final UserProfile user = getUserProfile(context);
        //未登录，或没有昵称且尚未连接过时，先取得游客ID
        if (user == null || (TextUtils.isEmpty(user.getNickname()) && !tryConnection)) {
            if (sharedPreferencesHelper == null) {
                sharedPreferencesHelper = new PreferenceStore(context);
            }

            // Guest id cached in preferences, so a guest keeps the same "游客" nickname across
            // sessions.
            chatRoomRandomId = sharedPreferencesHelper.getString("chatRoomRandomId");
            if (TextUtils.isEmpty(chatRoomRandomId)) {
                // When nothing is cached, asks the server: code "0" yields the id as the message
                // text and caches it; otherwise a random int is used uncached, e.g. -42 giving the
                // nickname "游客-42".
                RequestUtil.getChatRoomRandomId(context, new ErrorVolleyListener<ErrorMessage>() {
                    @Override
                    public void deliverResponse(ErrorMessage response) {
                        super.deliverResponse(response);
                        if (response != null && response.getErrorCode().equals("0")) {
                            chatRoomRandomId = response.getErrorMessage();
                            sharedPreferencesHelper.putString("chatRoomRandomId", chatRoomRandomId);

                        } else {
                            chatRoomRandomId = String.valueOf(new Random().nextInt());
                        }
                        // Joining waits for this reply, so the nickname suffix is known before
                        // InitChatRoom runs.
                        new InitChatRoom(user).execute(room);
                    }
                });
            } else {
                new InitChatRoom(user).execute(room);
            }


        } else {
            // Reached by logged-in users with a nickname, and by guests once tryConnection is
            // true, who then reuse chatAdapter.guestNickname.
            new InitChatRoom(user).execute(room);
        }
    }

    private class TryReconnect extends android.os.AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // The boolean result is ignored; InitChatRoom reports a failed open as
            // INFORMATION_CONNECTION_FAIL.
            NetUtil.tryReconnect();
            return null;
        }

        @Override
        protected void onPostExecute(String xml) {
            super.onPostExecute(xml);
            initChatRoom();
        }
    }

    /**
     * Runs the blocking connect and join off the main thread and returns an INFORMATION_* code,
     * which onPostExecute passes to onInfo on the main thread.
     */
    class InitChatRoom extends android.os.AsyncTask<String, Void, Integer> {
        private UserProfile user;

        InitChatRoom(UserProfile user) {
            this.user = user;
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer flag;
            try {

                // Opens the shared connection lazily; null means connect or login failed.
                connection = NetUtil.getConnection();
                if (connection == null) {
                    isConflict = false;
                    return INFORMATION_CONNECTION_FAIL;
                }
                // 创建一个MultiUserChat
                muc = new MultiUserChat(connection, params[0]);

                // A new packet listener per join, attached before joining so messages arriving
                // right after the join reach the handler.
                chatListener = new ChatPacketListener(handler);

                // Added on every join; the reconnect and destroy paths remove it first so it isn't
                // registered twice.
                connection.addConnectionListener(InformationTransferStation.this);
                connection.addPacketListener(chatListener, new PacketTypeFilter(Message.class));

                DiscussionHistory history = new DiscussionHistory();
                // Zero characters of history means no earlier room messages are replayed on join.
                history.setMaxChars(0);
                // Joins under a throwaway nickname of milliseconds plus a random int, e.g. "12345"
                // + "-42" gives "12345-42", then renames below.
                muc.join(System.currentTimeMillis() + String.valueOf(new Random().nextInt()), null, history, SmackConfiguration.getDefaultPacketReplyTimeout());

                if (user == null || TextUtils.isEmpty(user.getNickname())) {
                    if (tryConnection) {
                        // Later joins of a guest keep the name chosen on the first join instead of
                        // building a new one.
                        muc.changeNickname(chatAdapter.guestNickname);
                    } else {
                        muc.changeNickname("游客" + chatRoomRandomId);
                        chatAdapter.guestNickname = "游客" + chatRoomRandomId;
                    }
                } else {
                    muc.changeNickname(user.getNickname());
                    chatAdapter.userNickname = user.getNickname();
                }


                // tryConnection turns true after the first successful join, so every later success
                // reports INFORMATION_RECONNECTION_SUCCESS.
                if (tryConnection) {
                    flag = INFORMATION_RECONNECTION_SUCCESS;
                } else {
                    flag = INFORMATION_CONNECTION_SUCCESS;
                    tryConnection = true;
                }

                isConflict = false;

            } catch (Exception e) {
                // A conflict is recognised only by the substring "conflict" in the exception
                // message.
                if (e.getMessage() != null && e.getMessage().contains("conflict")) {
                    Log.e(TAG, "用户账户冲突" + e.getMessage().toString());
                    flag = INFORMATION_CONNECTION_ID_REPEAT;
                    isConflict = true;
                } else {
                    flag = INFORMATION_CONNECTION_FAIL;
                    isConflict = false;
                }

            }
            return flag;
        }

        @Override
        protected void onPostExecute(Integer flag) {
            if (listener != null) {
                listener.onInfo(flag, flag != INFORMATION_CONNECTION_SUCCESS && flag != INFORMATION_RECONNECTION_SUCCESS ? "无法连接聊天室" : "");
            }
        }
    }


    /**
     * Runs on the thread that created this object; only messages with what 4097 are handled,
     * others are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 收到聊天室消息
                case 4097:
                    Bundle bundle = msg.getData();
                    final String body = bundle.getString("body");
                    // "from" is the sender's address in the room (room@conference/nick); the nickname is its resource.
                    String nick = StringUtils.parseResource(bundle.getString("from"));

                    try {
                        Gson gson = new Gson();
                        // Parsed twice: first generically to read the type, then into the class
                        // for that type; a null type throws and is caught below.
                        FireMessage fireMsg = gson.fromJson(body, FireMessage.class);
                        if (fireMsg.getType().equals("ad")) {
                            FireMessageAd fireMsgAd = gson.fromJson(body, FireMessageAd.class);
                            if (listener != null) {
                                listener.onReceiveAD(new AdItem(fireMsgAd));
                            }

                            //显示广告
                        } else if (fireMsg.getType().equals("gift")) {
                            FireMessageGift fireMsgGift = gson.fromJson(body, FireMessageGift.class);
                            String flag = "GIFT";
                            if (fireMsgGift.getGift_name().equals("praise")) {
                                // The remainder keeps the sign of nextInt, so abs is needed: -7 %
                                // 2 is -1, abs gives 1 and picks vote02.
                                fireMsgGift.setGift_id(gif_list[Math.abs(new Random().nextInt() % (gif_list.length))]);
                                fireMsgGift.setGift_name("赞");
                                flag = "GOOD";
                            }

                            if (listener != null) {
                                listener.onReceive(flag, nick, fireMsgGift.getFrom_uid(), String.format("送出礼物“%s”", fireMsgGift.getGift_name()), fireMsgGift.getGift_id());
                            }

                        } else if (fireMsg.getType().equals("message")) {
                            FireMessageMSG fireMsgmsg = gson.fromJson(body, FireMessageMSG.class);
                            String mbody = fireMsgmsg.getMbody();
                            // A non-empty "to" turns the text into a directed line, e.g. to "x"
                            // with body "hi" gives "对x说:hi".
                            if (fireMsgmsg.getTo() != null && !fireMsgmsg.getTo().equals("")) {
                                mbody = String.format("对%s说:", fireMsgmsg.getTo()) + mbody;
                            }

                            if (listener != null) {
                                listener.onReceive("MSG", nick, fireMsgmsg.getFrom_uid(), mbody, 0);
                            }

                        }
                    } catch (Exception e) {
                        // Any body that isn't JSON or lacks the expected fields is logged and
                        // skipped as a system message.
                        Log.e("openfire debug", "system message ignore:" + body, e);
                    }
                    break;
            }
        }
    };


}
