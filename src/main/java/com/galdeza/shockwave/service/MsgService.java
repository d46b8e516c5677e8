/*
 * Handles push-message intents on the IntentService worker thread, choosing the work by the
 * intent's action. For "msg_receive" it reads a NotificationMessage and a message count. If the
 * app is in the foreground, a count of one or less opens that message's program directly, and a
 * larger count opens NotificationActivity. Otherwise, the message (as JSON) and the count are
 * saved to preferences, and the app's launch intent is started. For "msg_delete", every stored
 * NotificationMessage row is cleared.
 */
package com.galdeza.shockwave.service;

import android.app.IntentService;
import android.content.Intent;

import com.galdeza.shockwave.NotificationActivity;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.ActivityUtil;
import com.galdeza.shockwave.util.AppStateUtil;
import com.galdeza.shockwave.util.LogUtil;
import com.galdeza.shockwave.util.PreferenceUtil;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.google.gson.Gson;

/**
 * 推送消息处理类
 */
public class MsgService extends IntentService {

    private static final String TAG = MsgService.class.getSimpleName();

    public MsgService() {
        super(TAG);
    }

    public MsgService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("msg_receive".equals(action)) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("message");
            // A missing count defaults to 0, which takes the single-message branch below.
            int amount = intent.getIntExtra("amount", 0);
            LogUtil.log(TAG, "Received msg..." + message.toString());
            if (AppStateUtil.isAppForeground(this)) {
                if (amount <= 1) {
                    // Builds the program only from the message's own fields, so this path opens
                    // exactly one item.
                    Program program = new Program(message.getDocId(), message.getMediaId(), message.getUrl(), message.getType(), message.getTitle());
                    ProgramLauncher.launchProgram(this, program);
                    ActivityUtil.closeActivity(this);
                } else {
                    Intent intent1 = new Intent(this, NotificationActivity.class);
                    // NEW_TASK is required because the activity is started from a Service context.
                    // NO_HISTORY keeps the activity out of the back stack once the user leaves it.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
            } else {
                // 应用不在前台时先保存消息，再启动应用
                PreferenceUtil preferences = new PreferenceUtil(this);
                String messageJson = new Gson().toJson(message);
                // Both keys are written before the launch intent is started, so they are already
                // in preferences when the app starts.
                preferences.put("NotificationAmount", amount);
                preferences.put("NotificationMessageJson", messageJson);
                Intent launchIntent = getPackageManager().
                        getLaunchIntentForPackage("com.galdeza.shockwave");
                startActivity(launchIntent);
            }
        } else if ("msg_delete".equals(action)) {
            LogUtil.log(TAG, "Removing msg...");
            // Removes all stored rows, not only one message.
            GreenDaoHelper.getInstance(this).getNotificationMessageDao().deleteAll();
        }
    }

}
