/*
 * Builds EPG rows with a reserve checkbox whose state is kept in app preferences and mirrored as
 * LiveAlert rows. bind restores the checkbox from a preference key and attaches a shared click
 * listener. The listener rewrites that key, inserts or deletes matching alerts, then reschedules
 * the next alarm. The media id given at construction scopes both the key and the alerts.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.view.View;
import android.widget.CheckBox;

import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.LiveAlert;
import com.galdeza.shockwave.dao.LiveAlertDao;
import com.galdeza.shockwave.model.TVLiveEPGItem;
import com.galdeza.shockwave.util.AlarmReceiver;
import com.galdeza.shockwave.util.AppPreferences;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class HolderEpgReserve extends HolderEpg {

    private String channelTitle;
    private String channelId, mediaId;
    /**
     * These field initializers run after the superclass constructor returns, so they see the
     * context it has set.
     */
    private AppPreferences prefs = AppPreferences.getInstance(context);
    private LiveAlertDao alertDao = GreenDaoHelper.getInstance(context).getLiveAlertDao();

    public HolderEpgReserve(View itemView, String mediaId, String channelId, String channelTitle) {
        super(itemView);
        this.mediaId = mediaId;
        this.channelId = channelId;
        this.channelTitle = channelTitle;
    }

    @Override
    public void bind(TVLiveEPGItem epgItem) {
        time.setText(epgItem.getTime());
        title.setText(epgItem.getName());
        // The tag carries the current item to the shared listener, so a recycled holder acts on
        // the item it last bound.
        checkbox.setTag(epgItem);
        checkbox.setOnClickListener(checkListener);

        // This key must match the one the listener writes; e.g. mediaId m1, name News, time 19:00
        // gives live_customize_m1_item_News19:00.
        boolean isChecked = prefs.getBoolean("live_customize_" + mediaId + "_item_" + epgItem.getName() + epgItem.getTime(), false);
        checkbox.setChecked(isChecked);
        checkbox.setText(isChecked ? "取消" : "预约");
    }

    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            boolean checked = checkBox.isChecked();

            TVLiveEPGItem epgItem = (TVLiveEPGItem) checkBox.getTag();
            prefs.putBoolean("live_customize_" + mediaId + "_item_" + epgItem.getName() + epgItem.getTime(), Boolean.valueOf(checked));
            checkbox.setText(checked ? "取消" : "预约");
            if (checked) {
                LiveAlert alert = new LiveAlert(null, channelId, mediaId, epgItem.getTime(), channelTitle, epgItem.getName(), AlarmReceiver.parseAlarmTime(epgItem.getTime()));
                alertDao.insert(alert);
            } else {
                // Matches alerts by media id, parsed alert time and programme name, the same
                // values used on insert, and removes every match in one transaction.
                List<LiveAlert> alerts=alertDao.queryBuilder()
                        .where(LiveAlertDao.Properties.MediaId.eq(mediaId), new WhereCondition[0])
                        .where(LiveAlertDao.Properties.Alert_time.eq(AlarmReceiver.parseAlarmTime(epgItem.getTime())), new WhereCondition[0])
                        .where(LiveAlertDao.Properties.Name.eq(epgItem.getName()), new WhereCondition[0])
                        .list();
                if(alerts.size()>0){
                    alertDao.deleteInTx(alerts);
                }
            }
            // Runs after either branch so the scheduled alarm reflects the added or removed alert.
            AlarmReceiver.scheduleNextAlarm(checkBox.getContext());
        }
    };

}
