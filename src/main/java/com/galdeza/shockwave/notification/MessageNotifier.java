/*
 * Turns a pushed NotificationMessage into a system notification and drops any message missing a
 * type, doc id or media id. Below Ice Cream Sandwich, each message gets a custom RemoteViews
 * layout and its own notification id. On newer systems the message is stored with greenDAO and id
 * 0 is reused. One unread message gets a big-text view; more get an inbox list of up to eight with
 * their count. Tapping or dismissing the notification sends MsgService the msg_receive or
 * msg_delete action.
 */
package com.galdeza.shockwave.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.dao.NotificationMessageDao;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.LogUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.util.Date;
import java.util.List;

public class MessageNotifier {

    public static void show(Context context, NotificationMessage message) {
        if (isValidMessage(message)) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The launcher drawable is cast to BitmapDrawable, so the mipmap must resolve to a
            // bitmap; any other drawable type throws ClassCastException.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                    .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher))
                            .getBitmap())
                    .setSmallIcon(R.drawable.ic_stat_notify_email_generic)
                    .setTicker(message.getContent())
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getContent())
                    .setAutoCancel(true)
                    .setDeleteIntent(createDeleteIntent(context));
            int amount;
            // Older systems skip the database, so amount stays 1 and the big-text branch below is
            // always taken there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                notification.setContent(buildRemoteViews(context, message));
                amount = 1;
            } else {
                LogUtils.showToast("message:" + message.toString());
                // The count is taken after the insert, so it includes the new message: with two
                // earlier unread rows it returns 3.
                amount = insertAndCountUnread(context, message);
            }

            notification.setContentIntent(createContentIntent(context, amount, message));
            if (amount <= 1) {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(message.getTitle());
                style.bigText(message.getContent());
                notification.setStyle(style);
            } else {
                NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
                style.setBigContentTitle(message.getTitle());
                // Unread messages come newest first, including the one just inserted. The loop
                // keeps at most eight lines, while setNumber still shows the full unread count.
                List<NotificationMessage> messages = GreenDaoHelper.getInstance(context).getNotificationMessageDao().queryBuilder()
                        .orderDesc(NotificationMessageDao.Properties.CreateDate).where(NotificationMessageDao.Properties.IsVisited.eq(false), new WhereCondition[0])
                        .list();
                for (int i = 0; i < messages.size() && i < 8; i++) {
                    style.addLine(messages.get(i).getContent());
                }
                notification.setNumber(amount);
                notification.setStyle(style);
            }
            // On old systems the millisecond clock is cast to int to give each notification its
            // own id; the fixed id 0 on newer systems replaces the previous one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                notificationManager.notify((int) System.currentTimeMillis(), notification.build());
            else
                notificationManager.notify(0, notification.build());
        }
    }

    private static RemoteViews buildRemoteViews(Context context, NotificationMessage message) {
        RemoteViews remoteView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification);
        remoteView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        remoteView.setTextViewText(R.id.title, message.getTitle());
        remoteView.setTextViewText(R.id.text, message.getContent());
        return remoteView;
    }

    /**
     * The message is valid only when all three fields are non-empty by FormatUtil.isEmpty.
     */
    public static boolean isValidMessage(NotificationMessage message) {
        return !(FormatUtil.isEmpty(message.getType()) || FormatUtil
                .isEmpty(message.getDocID()) || FormatUtil.isEmpty(message.getMediaId()));
    }

    private static int insertAndCountUnread(Context context,
                                            NotificationMessage message) {
        NotificationMessageDao dao = GreenDaoHelper.getInstance(context)
                .getNotificationMessageDao();
        // The creation date is set here because the inbox query in show orders by it.
        message.setCreateDate(new Date());
        dao.insert(message);
        long c = dao
                .queryBuilder()
                .where(NotificationMessageDao.Properties.IsVisited.eq(false), new WhereCondition[0])
                .count();
        return (int) c;
    }

    private static PendingIntent createDeleteIntent(Context context) {
        Intent intent = new Intent(context, MsgService.class);
        intent.setAction("msg_delete");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createContentIntent(Context context,
                                                     int amount, NotificationMessage message) {
        Intent intent = new Intent(context, MsgService.class);
        intent.setAction("msg_receive");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MsgService reads this back with getSerializableExtra.
        intent.putExtra("message", message);
        intent.putExtra("amount", amount);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
        // of the pending msg_receive intent; its different action keeps it apart from the delete
        // intent.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
