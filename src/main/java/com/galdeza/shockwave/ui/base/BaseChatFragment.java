/*
 * Base fragment for a chat room. `onCreate` builds the preferences, a main-thread handler and a
 * `ChatManager` with this fragment as listener, snapshots the profile and registers on EventBus;
 * `onViewCreated` connects and `onDestroy` leaves the room. `connectChat` takes the profile
 * nickname, otherwise a guest name from a stored or server-issued id, falling back to a random
 * number. Listener callbacks are moved to the UI thread: messages go to the subclass's
 * `onMessageReceived`, and status codes toggle the retry or empty view through the handler.
 * Subclasses supply the room id.
 */
package com.galdeza.shockwave.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.widget.emoj.EmojiUtil;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ChatManager;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseChatFragment extends BaseBindFragment implements ChatManager.ChatListener {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(android.R.id.empty)
    View mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.empty_load)
    View mEmptyLoad;

    @BindView(R.id.empty_button)
    TextView mEmptyButton;

    @BindView(R.id.empty_progressbar)
    View mEmptyProgressbar;

    @BindView(R.id.reconnect_msg)
    TextView vReconnectMsg;

    private Toast toast;

    private AppPreferences prefs;
    private MessageHandler handler;
    private ChatManager chatClient;

    /**
     * Snapshot from `onCreate`; `onResume` compares it with the current profile to detect a login
     * made while this fragment existed.
     */
    private UserProfile userProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPreferences.getInstance(getActivity());
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so `onStatus` can post from any thread and views are touched on the UI thread.
        handler = new MessageHandler();
        chatClient = new ChatManager(getActivity(), this);
        userProfile = UserAccountManager.getInstance(getActivity()).getProfile();

        // Paired with the unregister in `onDestroy`.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectChat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (chatClient != null) {
            chatClient.leaveChatRoom();
        }
    }

    public void connectChat() {
        // The loading view stays up until a status code hides it or switches to retry.
        showLoading();
        String nickname = UserAccountManager
                .getInstance(getActivity()).getProfile().getNickname();

        // Nickname precedence: profile nickname, then the guest prefix plus the stored random id,
        // then a server-issued id.
        if (TextUtils.isEmpty(nickname)) {
            String randomId = prefs.getString("chatRoomRandomId");
            if (TextUtils.isEmpty(randomId)) {
                // Asynchronous: the method returns now and `joinChat` runs later from one of the
                // callbacks.
                ApiFactory.getIpsApi().getUniqId(
                        new Callback() {
                            @Override
                            public void success(Object s, Response response) {
                                handleResponse((ErrorMessage) s, response);
                            }

                            public void handleResponse(ErrorMessage message, Response response) {
                                // An error code of "0" marks success, and the id arrives in the
                                // error-message field. It is stored so later connects skip the
                                // request; an id "123" yields the fixed prefix followed by "123".
                                if (message.getErrorCode().equals("0")) {
                                    prefs.putString("chatRoomRandomId", message.getErrorMessage());
                                    joinChat("游客" + message.getErrorMessage());
                                } else {
                                    // The random int may be negative, for example the prefix
                                    // followed by "-42"; it is not stored, so the next connect
                                    // asks the server again.
                                    joinChat("游客" + String.valueOf(new Random().nextInt()));
                                }

                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                // A failed request still joins, under an unsaved random guest
                                // name.
                                joinChat("游客" + String.valueOf(new Random().nextInt()));
                            }
                        });
                return;
            }
            nickname = "游客" + randomId;
        }

        joinChat(nickname);
    }

    private void joinChat(String nickname) {
        // The room comes from the subclass through `getRoomId`.
        chatClient.connectChat(nickname, getRoomId());
    }

    protected void showLoading() {
        // Detached fragments skip this; each view is checked because the binder may leave it null
        // when the layout lacks it.
        if (getActivity() == null) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.VISIBLE);
        }

        if (mEmptyProgressbar != null) {
            mEmptyProgressbar.setVisibility(View.VISIBLE);
        }

        if (mEmptyText != null) {
            mEmptyText.setText(R.string.string_loading);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading group and shows the button with `message`, wired to `retryListener`.
     */
    protected void showRetry(String message) {
        if (getActivity() == null) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.GONE);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setText(message);
            mEmptyButton.setVisibility(View.VISIBLE);
            mEmptyButton.setOnClickListener(retryListener);
        }
    }

    protected void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying reruns the whole nickname resolution, not just the connection.
            connectChat();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires only for a guest-to-logged-in change. The snapshot is updated first, so later
        // resumes do not reconnect again; only success calls `onChatConnected`, and token or other
        // errors are ignored.
        if (userProfile.getUid() == 0 &&
                UserAccountManager.getInstance(getActivity()).getProfile().getUid() != 0) {
            userProfile = UserAccountManager.getInstance(getActivity()).getProfile();
            chatClient.reconnectChat(new IChat.OnConnectListener() {
                @Override
                public void onSuccess(String msg) {
                    onChatConnected();
                }

                @Override
                public void onTokenIncorrect(String msg) {

                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * Override point; the base does nothing on reconnect success.
     */
    protected void onChatConnected() {
    }

    protected void sendMessage(String message) {
        if (chatClient != null) {
            // Emoji are converted by `EmojiUtil` before the text is handed to the chat client.
            chatClient.sendChatMessage(EmojiUtil.replaceEmoji(message));
        }
    }

    protected abstract String getRoomId();

    @Override
    public void onMessage(final String userId, final String nickName,
                          final Date sendTime, final boolean isPrivated) {
        // Listener callbacks arrive on another thread; getActivity() returns null after detach,
        // so such callbacks are dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onMessageReceived(userId, nickName, sendTime, isPrivated);
            }
        });
    }

    protected abstract void onMessageReceived(String userId, String nickName, Date sendTime, boolean isPrivated);


    @Override
    public void onStatus(int code) {
        // Posts to the handler instead of touching views, since status may arrive off the UI
        // thread; codes not listed are ignored.
        switch (code) {
            case 1001:
            case 1002:
                handler.sendEmptyMessage(1);
                break;
            case 2001:
            case 2002:
            case 2004:
                handler.sendEmptyMessage(2);
                break;
        }
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // `getString` needs an attached fragment, so a status arriving after detach is
                    // dropped.
                    if (getActivity() != null) {
                        showRetry(getString(R.string.click_retry));
                    }
                    break;
                case 2:
                    hideEmptyView();
                    break;
            }
        }
    }
}
