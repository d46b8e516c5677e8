/*
 * Loads every stored NotificationMessage, newest CreateDate first, and shows their titles in a
 * plain ListView. The messages and titles lists run in parallel, index for index, behind one
 * ArrayAdapter. A tap removes the entry from both lists and from the database, then builds a
 * Program from the message fields and hands it to ProgramLauncher.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.NotificationMessage;
import com.galdeza.shockwave.dao.NotificationMessageDao;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表: stored push messages, newest first; a tap deletes the message and opens its program
 * (as MsgService does for a single message).
 */
public class NotificationActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("通知列表");
        final NotificationMessageDao dao = GreenDaoHelper.getInstance(this).getNotificationMessageDao();
        // The query is made once in onCreate. Messages stored while the screen is open do not
        // appear until it is opened again.
        final List<NotificationMessage> messages = dao.queryBuilder().orderDesc(NotificationMessageDao.Properties.CreateDate).list();
        // Holds exactly one title per entry of messages, in the same order, so a list position
        // indexes both.
        final List<String> titles = new ArrayList<>();
        for (NotificationMessage message : messages) {
            titles.add(message.getTitle());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.container)).addView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists drop the same position before notifyDataSetChanged, so adapter rows
                // stay aligned with messages. For example, tapping row 2 of 5 leaves 4 in each.
                NotificationMessage message = messages.remove(position);
                titles.remove(position);
                adapter.notifyDataSetChanged();
                // The row is deleted before launching, so the opened notification does not come
                // back the next time the screen loads.
                dao.delete(message);
                // The last constructor argument is passed as an empty string. All other fields
                // come straight from the stored message.
                Program program = new Program(message.getType(), message.getMediaId(), message.getDocID(), message.getTitle(),
                        message.getUrl(), message.getScreenDirect(), "");
                // The description is the part of the title after its last separator, as computed
                // by ProgramDisplayHelper.
                program.setDesc(ProgramDisplayHelper.afterLastSeparator(message.getTitle()));
                ProgramLauncher.launchProgram(NotificationActivity.this, program);
            }
        });
    }
}
