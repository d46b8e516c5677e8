/*
 * Handles the notification's tap and dismiss intents on the IntentService worker thread. A
 * dismissal deletes every stored notification message. If the app is running, a tap with one
 * unread message posts EventCloseMedia, deletes the stored row and launches the message as a
 * Program; with several unread, it opens NotificationActivity instead. If the app is not running,
 * the amount and the message as JSON are saved to preferences, and the app's launch intent is
 * started.
 */
package com.galdeza.shockwave.notification;

import android.app.IntentService;
import android.content.Intent;

import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventCloseMedia;
import com.galdeza.shockwave.ui.NotificationActivity;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.ToastUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class MsgService extends IntentService {
    private static final String TAG = MsgService.class.getSimpleName();

    /**
     * The system creates the service through this no-argument constructor.
     */
    public MsgService() {
        super(TAG);
    }

    public MsgService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if ("msg_receive".equals(intent.getAction())) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("message");
            int amount = intent.getIntExtra("amount", 0);
            //进入app界面
            showReceivedMessage(amount, message);

        } else if ("msg_delete".equals(intent.getAction())) {
            deleteAllMessages();
        }
    }

    private void deleteAllMessages() {
        LogUtils.showToast("Removing msg...");
        GreenDaoHelper.getInstance(this).getNotificationMessageDao().deleteAll();
    }

    private void showReceivedMessage(int amount, NotificationMessage message) {
        LogUtils.showToast("Received msg..." + message.toString());
        if (ToastUtil.isAppRunning(this)) {
            if (amount <= 1) {
                EventBus.getDefault().post(new EventCloseMedia());
                // Only a message that carries a database key is deleted, which takes it out of the
                // unread count.
                if (GreenDaoHelper.getInstance(this).getNotificationMessageDao().getKey(message) != null) {
                    GreenDaoHelper.getInstance(this).getNotificationMessageDao().delete(message);
                }
                Program program = new Program(message.getType(),message.getMediaId(),message.getDocID(),message.getTitle(),message.getUrl(),message.getScreenDirect(),"");
                program.setDesc(ProgramDisplayHelper.afterLastSeparator(message.getTitle()));
                ProgramLauncher.launchProgram(this,program);
            } else {
                Intent msgIntent = new Intent(this, NotificationActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(msgIntent);
            }

        } else {
            // 保存消息后启动app
            AppPreferences prefs = AppPreferences.getInstance(this);
            // The launch intent carries neither value, so the message and its amount are saved to
            // preferences before the app starts.
            String messageJson = new Gson().toJson(message);
            prefs.putInt("NotificationAmount", amount);
            prefs.putString("NotificationMessageJson", messageJson);
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.galdeza.shockwave");
            startActivity(intent);
        }
    }
}
