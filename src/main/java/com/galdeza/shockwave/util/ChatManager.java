/*
 * Wraps the ChatUtil chat service for a single chat room and reports results to one ChatListener.
 * connectChat normalizes and stores the room ID, registers this object for incoming messages and
 * connection status, and then either connects anonymously or logs in by uid; once connected it
 * joins the room. Outcomes reach the listener as integer status codes through notifyStatus, or as
 * messages through notifyMessage. reconnectChat, sendChatMessage and processMessage all rely on
 * the room ID stored by connectChat. leaveChatRoom quits the room, disconnects and clears the
 * listener, after which nothing more is delivered.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.text.TextUtils;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNMessage;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatManager implements IChat.OnConnectStatusListener, IChat.OnReceiveMessageListener {
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"
      + ".SSSZ", Locale.getDefault());
  /**
   * Set only by connectChat. processMessage calls equals on it directly, so connectChat must run
   * before any message arrives.
   */
  private String chatRoomId;
  private ChatListener listener;
  private Context context;

  static {
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
  }

  public ChatManager(Context context, ChatListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * 正常化IMServer房间ID(若房间ID前缀与appId前缀相同，则从房间ID中去除该前缀).
   *
   * @param roomId IMServer房间ID.
   * @return 处理后IMServer房间ID.
   */
  public static String normalizeRoomId(String roomId) {
    // A null or empty room ID gives "" rather than null.
    if (TextUtils.isEmpty(roomId)) {
      return "";
    }
    // Only the part before the first underscore is compared. Example: appId "abc_1" and roomId
    // "abc_r_2" give "r_2"; roomId "xyz_r" stays "xyz_r"; an appId without "_" leaves every roomId
    // unchanged.
    String appId = Config.getAppId(), appPrefixId = appId.contains("_")
        ? appId.substring(0, appId.indexOf("_"))
        : "", roomPrefixId = roomId.contains("_") ? roomId.substring(0, roomId.indexOf("_")) : "";
    return TextUtils.isEmpty(appPrefixId) || !appPrefixId.equals(roomPrefixId)
        ? roomId
        : roomId.substring(roomId.indexOf("_") + 1, roomId.length());
  }

  public void connectChat(final String userName, String roomId) {
    // A uid of 0 selects the anonymous connect below, and after that connect succeeds the display
    // name is set through modifyUser.
    final int uid = UserAccountManager.getInstance(context).getProfile().getUid();
    // The room ID is stored before the listeners are registered and before the connect starts, so
    // callbacks raised during the connect already see it.
    chatRoomId = normalizeRoomId(roomId);
    // 注册会话消息回调接口.
    ChatUtil.setOnReceiveMessageListener(this);
    // 注册连接状态变化监听.
    ChatUtil.setOnConnectStatusListener(this);
    // This is shared by both connect paths. On success it joins with a second argument of 0 and
    // reports 2004 or 1002. A rejected token and a connect error both report 1001.
    IChat.OnConnectListener listener = new IChat.OnConnectListener() {
      @Override public void onSuccess(String userId) {
        if (uid == 0) {
          ChatUtil.modifyUser(userName, "");
        }
        ChatUtil.joinChatRoom(chatRoomId, 0, new IChat.OnOperationListener() {
          @Override public void onSuccess(int method, String param) {
            notifyStatus(2004);
          }

          @Override public void onError(int method, String param) {
            notifyStatus(1002);
          }
        });
      }

      @Override public void onTokenIncorrect(String rongToken) {
        notifyStatus(1001);
      }

      @Override public void onError(int errorCode, String msg) {
        notifyStatus(1001);
      }
    };
    // Any nonzero uid logs in, using the uid as the user ID together with the given userName.
    int localUid = uid;
    if (localUid == 0) {
      // 登陆前连接.
      ChatUtil.connect(listener);
    } else if (!TextUtils.isEmpty(String.valueOf(localUid))) {
      // 用户登录后连接.
      ChatUtil.login(new CNUserInfo(String.valueOf(localUid), userName, ""), listener);
    }
  }

  /**
   * Logs the stored user in again and rejoins chatRoomId, using the profile nickname rather than a
   * caller-supplied name. It does nothing when the uid is 0 or no room is stored, so anonymous
   * sessions cannot be restored this way. On success the optional caller listener is told first
   * and the join follows. On errors, status 1001 is reported before the caller listener is called.
   */
  public void reconnectChat(final IChat.OnConnectListener listener) {
    UserProfile userProfile = UserAccountManager.getInstance(context).getProfile();
    int localUid = userProfile.getUid();
    if (localUid == 0 || TextUtils.isEmpty(chatRoomId)) {
      return;
    }
    IChat.OnConnectListener connectListener = new IChat.OnConnectListener() {
      @Override public void onSuccess(String userId) {
        if (listener != null) {
          listener.onSuccess(userId);
        }
        // The join here passes -1 where connectChat passes 0.
        ChatUtil.joinChatRoom(chatRoomId, -1, new IChat.OnOperationListener() {
          @Override public void onSuccess(int method, String param) {
            notifyStatus(2004);
          }

          @Override public void onError(int method, String param) {
            notifyStatus(1002);
          }
        });
      }

      @Override public void onTokenIncorrect(String rongToken) {
        notifyStatus(1001);
        if (listener != null) {
          listener.onTokenIncorrect(rongToken);
        }
      }

      @Override public void onError(int errorCode, String msg) {
        notifyStatus(1001);
        if (listener != null) {
          listener.onError(errorCode, msg);
        }
      }
    };
    if (!TextUtils.isEmpty(String.valueOf(localUid))) {
      // 用户登录后连接.
      ChatUtil.login(new CNUserInfo(String.valueOf(localUid), userProfile.getNickname(), ""),
          connectListener);
    }
  }

  /**
   * The quit call is asynchronous while listener is cleared right after it. A quit error reported
   * after that point is dropped by notifyStatus.
   */
  public void leaveChatRoom() {
    ChatUtil.quitChatRoom(chatRoomId, new IChat.OnOperationListener() {
      @Override public void onSuccess(int method, String param) {
      }

      @Override public void onError(int method, String param) {
        notifyStatus(1003);
      }
    });
    ChatUtil.removeReceiveMessageListener(this);
    ChatUtil.disconnect(false);
    this.listener = null;
    this.context = null;
  }

  /**
   * Sends the text to chatRoomId with the type "chatRoom". On success the sent message is passed
   * back through notifyMessage with the current local time and a final flag of true. On failure,
   * status 1005 is reported.
   */
  public void sendChatMessage(String string) {
    ChatUtil.sendMessage("chatRoom", chatRoomId, string,
        new IChat.OnSendMessageListener() {
          @Override public void onAttached(CNBaseMessage cnBaseMessage) {
          }

          @Override public void onSuccess(CNBaseMessage cnBaseMessage) {
            CNMessage cnMessage = (CNMessage) cnBaseMessage;
            String userName = cnMessage.getUserInfo().getUserName();
            String content = cnMessage.getContent();
            Date currentDate = new Date();
            notifyMessage(userName, content, currentDate, true);
          }

          @Override public void onError(CNBaseMessage cnBaseMessage, int errorCode, String msg) {
            notifyStatus(1005);
          }
        });
  }

  /**
   * 处理接收到的IMServer信息反馈.
   *
   * @param cnBaseMessage 接收到的IMServer信息.
   */
  @Override public void processMessage(CNBaseMessage cnBaseMessage) {
    // The cast requires every incoming message to be a CNMessage. Messages whose target is not the
    // current room are ignored, and a missing sender info yields an empty name.
    CNMessage message = (CNMessage) cnBaseMessage;
    if (chatRoomId.equals(message.getTargetId())) {
      String ownerName = message.getUserInfo() == null ? "" : message.getUserInfo().getUserName();
      String content = message.getContent();
      String currentUserId = ChatUtil.getCurrentUserInfo().getUserId();
      Date currentDate = new Date();
      // The final flag is the message's own isSelf value, and the timestamp is the local time of
      // receipt.
      notifyMessage(ownerName, content, currentDate, cnBaseMessage.isSelf());
    }
  }

  @Override
  public void onConnectStatus(int connectStatus, String reason) {
    // Mapping: -1 and 2 report 2002, 0 reports 2001, 1 reports 2003. Any other state produces no
    // notification.
    switch (connectStatus) {
      case -1:
      case 2:
        notifyStatus(2002);
        break;
      case 0:
        notifyStatus(2001);
        break;
      case 1:
        notifyStatus(2003);
        break;
      default:
        break;
    }
  }

  /**
   * Both notify helpers check listener for null, which makes them no-ops once leaveChatRoom has
   * cleared it.
   */
  private void notifyStatus(int status) {
    if (listener != null) {
      listener.onStatus(status);
    }
  }

  private void notifyMessage(String userName, String message, Date timestamp,
      boolean isReceivedMsg) {
    if (listener != null) {
      listener.onMessage(userName, message, timestamp, isReceivedMsg);
    }
  }

  /**
   * onStatus receives the integer codes listed above, and onMessage receives each chat line for
   * the joined room.
   */
  public interface ChatListener {
    void onStatus(int status);

    void onMessage(String userName, String message, Date timestamp, boolean isReceivedMsg);
  }
}
