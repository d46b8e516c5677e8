/*
 * Schedules and handles reminder alarms for stored LiveAlert rows. scheduleNextAlarm reads the row
 * with the earliest Alert_time and arms one wakeup alarm, which broadcasts back to this receiver
 * with that time as the "date" extra. onReceive removes every row due at that exact time, clears
 * their per-item flags in AppPreferences, posts one notification and calls scheduleNextAlarm
 * again, so the chain advances one alert time per firing. parseAlarmTime turns an "HH:mm" string
 * into a Date on the current day.
 */
package com.galdeza.shockwave.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.LiveAlert;
import com.galdeza.shockwave.dao.LiveAlertDao;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.notification.MessageNotifier;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import de.greenrobot.dao.Property;

public class AlarmReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    public static void scheduleNextAlarm(Context context) {
        // 取出下一个要预约的节目
        LiveAlertDao liveAlertDao = GreenDaoHelper.getInstance(context).getLiveAlertDao();
        LiveAlert nextAlert = null;
        // Sorting ascending with limit 1 yields the earliest stored alert, even one whose time has
        // already passed; AlarmManager delivers an alarm set in the past right away.
        List<LiveAlert> alerts = liveAlertDao.queryBuilder()
                .orderAsc(new Property[]{LiveAlertDao.Properties.Alert_time}).limit(1).list();
        if (alerts != null && alerts.size() > 0) {
            nextAlert = alerts.get(0);
        }
        if (nextAlert != null && nextAlert.getAlert_time() != null) {
            // 设置下一次提醒的时间
            Date alertTime = nextAlert.getAlert_time();
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("date", alertTime);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call refer to the same pending
            // broadcast and replaces its "date" extra, so only one reminder alarm is pending at a
            // time.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first clears any alarm armed for an earlier choice before the new time is
            // set.
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime.getTime(), pendingIntent);
        }
    }

    /**
     * Expects alertTime as "HH:mm": characters 0-1 are the hour and 3-4 the minute, combined with
     * today's year, month and day, so "19:30" becomes today at 19:30. A shorter string throws
     * StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
     */
    public static Date parseAlarmTime(String alertTime) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        int year = Integer.valueOf(today.substring(0, 4));
        int month = Integer.valueOf(today.substring(4, 6));
        int day = Integer.valueOf(today.substring(6, 8));

        int hour = Integer.valueOf(alertTime.substring(0, 2));
        int minute = Integer.valueOf(alertTime.substring(3, 5));
        // GregorianCalendar months are zero-based, so the one-based month from the formatted date
        // is reduced by one.
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTime();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (intent.hasExtra("date")) {
            Date date = (Date) intent.getExtras().get("date");

            LiveAlertDao liveAlertDao = GreenDaoHelper.getInstance(context).getLiveAlertDao();
            // Matches rows whose Alert_time equals the fired date exactly, so several programs
            // sharing one time are handled together.
            List<LiveAlert> alerts = liveAlertDao.queryBuilder()
                    .orderAsc(new Property[]{LiveAlertDao.Properties.Alert_time})
                    .where(LiveAlertDao.Properties.Alert_time.eq(date)).list();

            for (LiveAlert alert : alerts) {
                liveAlertDao.delete(alert);
                // Clears the boolean stored for this item under a key built from its media id,
                // name and date.
                String key = "live_customize_" + alert.getMediaId() + "_item_" + alert.getName() + alert.getDate();
                AppPreferences.getInstance(context).putBoolean(key, false);
            }

            if (!alerts.isEmpty()) {
                showNotification(context, alerts);
            }
            // Runs after the deletions so the query no longer sees the alerts just fired and moves
            // on to the next time.
            scheduleNextAlarm(context);
        }
    }

    private void showNotification(Context context, List<LiveAlert> alerts) {
        // Notifications are shown unless "ifNotification" is stored as false, since a missing
        // value counts as true; only the first alert of the batch is used.
        boolean ifAlert = AppPreferences.getInstance(context).getBoolean("ifNotification", true);
        if (ifAlert) {
            LiveAlert alert = alerts.get(0);
            String docId = alert.getDocId();
            String mediaId = alert.getMediaId();
            String title = alert.getTitle();

            String content = alert.getTitle() + context.getString(R.string.alarm_title_string) + alert.getDate() + " : " + alert.getName();
            NotificationMessage message = new NotificationMessage(null, docId, mediaId, title, content, "live", "", "", null, false, "", "");

            //调用通知组件，显示通知
            MessageNotifier.show(context, message);
        }
    }
}
