/*
 * Shows a channel's program guide as a list, marks which entries have already started and which
 * are upcoming, and keeps that marking current while the screen is visible. newInstance packs the
 * channel ids, title and guide into the arguments. onCreate and onViewCreated read them back, and
 * updateCurrentProgram writes a mark into each item before the list is filled.
 * updateCurrentProgram also sets currentIndex, the row to scroll to, and nextProgramTime, the next
 * start time. Between onResume and onPause a handler wakes every five seconds. Once
 * nextProgramTime has passed, it re-marks the items and scrolls again.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.TVLiveEPGDetail;
import com.galdeza.shockwave.model.TVLiveEPGItem;
import com.galdeza.shockwave.ui.adapter.recycler.EPGAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailEpgFragment extends BaseBindFragment{
    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * Read from the arguments in onViewCreated. updateCurrentProgram changes the items of its
     * program list in place.
     */
    protected TVLiveEPGDetail detail;
    protected EPGAdapter adapter;
    private String mediaId;
    private String docId;
    private String title;

    private static final int MSG_REFRESH_EPG = 0x1002;
    /**
     * Start of the first upcoming program, in seconds since midnight. It is -1 when the last
     * program has already started, so the periodic check never re-marks after that.
     */
    private int nextProgramTime = -1;
    /**
     * Built in onCreate with the no-argument Handler constructor, so its messages run on the
     * thread that created the fragment.
     */
    private RefreshHandler refreshHandler;
    /**
     * Position of the program marked 1, or 0 when none is marked; rows are scrolled to it.
     */
    private int currentIndex = 0;

    /**
     * The guide is stored as a Serializable argument, so TVLiveEPGDetail and its items must be
     * serializable for the arguments to be saved.
     */
    public static DetailEpgFragment newInstance(String docID,String mediaID,String title,TVLiveEPGDetail data) {
        DetailEpgFragment fragment = new DetailEpgFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putString("docID",docID);
        args.putString("mediaID",mediaID);
        args.putString("title",title);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new RefreshHandler();
        docId = getStringArg("docID");
        mediaId = getStringArg("mediaID");
        title = getStringArg("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_load_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new EPGAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Marking runs before replaceAll, so the adapter receives items that already carry their
        // marks, in the same list that updateCurrentProgram edits.
        detail = (TVLiveEPGDetail) getSerializableArg("data");

        updateCurrentProgram();
        adapter.setChannelInfo(mediaId, docId, title);
        adapter.replaceAll(detail.getProgramDetails());

        recyclerView.scrollToPosition(currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the five-second refresh loop each time the fragment becomes visible.
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_EPG, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending message stops the loop, because each run only schedules the next
        // one.
        refreshHandler.removeMessages(MSG_REFRESH_EPG);
    }

    //更新精彩纷呈界面
    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_EPG:
                    // Clears any queued duplicate so that only one refresh message is ever
                    // pending.
                    refreshHandler.removeMessages(MSG_REFRESH_EPG);
                    // Nothing is re-marked until the clock reaches the next start time. For
                    // example, with nextProgramTime 36000 (10:00:00), checks at 09:59:58 do
                    // nothing and the check after 10:00:00 re-marks.
                    if ((nextProgramTime > 0) && (currentTimeSeconds() >= nextProgramTime)) {
                        updateCurrentProgram();
                        recyclerView.scrollToPosition(currentIndex);
                    }
                    sendEmptyMessageDelayed(MSG_REFRESH_EPG, 5000);
                    break;
                default:
                    break;
            }
        }
    }

    //时间格式为HH:mm:ss
    private int parseTimeToSeconds(String time) {
        // Converts "HH:mm:ss" to seconds since midnight, for example "09:30:15" gives 32400 + 1800
        // + 15 = 34215. A string with fewer than three parts, or with non-numeric parts, throws.
        String[] hms = time.split(":");
        int h = 60 * 60 * Integer.valueOf(hms[0]);
        int m = 60 * Integer.valueOf(hms[1]);
        int s = Integer.valueOf(hms[2]);
        return h + m + s;
    }

    /**
     * Formats the current local time as "HH:mm:ss" and parses it back, so it uses the same
     * seconds-since-midnight scale as the program times.
     */
    private int currentTimeSeconds() {
        SimpleDateFormat dateFormater = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String time = dateFormater.format(new Date());
        return parseTimeToSeconds(time);
    }

    /**
     * 改变节目状态为当前节目
     */
    private void updateCurrentProgram() {
        // Reset first so that an empty or null program list scrolls to the top.
        currentIndex = 0;
        List<TVLiveEPGItem> programs = detail.getProgramDetails();
        if ((programs == null) || (programs.size() <= 0)) {
            return;
        }
        int currentSeconds = currentTimeSeconds();
        int state = 0;
        for (TVLiveEPGItem program : programs) {
            int time = parseTimeToSeconds(program.getTime());
            // indexOf gives the first position equal to this item, which the neighbour lookup
            // below relies on.
            int index = programs.indexOf(program);
            // Worked example for programs at 08:00, 09:00 and 10:00 with the time now 09:30. The
            // first two are earlier, so each is set to 0. The 10:00 entry is the first at or after
            // now, so the 09:00 entry is changed to 1, currentIndex becomes 1, the 10:00 entry
            // gets 2 and nextProgramTime becomes 36000.
            if (time >= currentSeconds) {
                if (state == 0) {
                    //第一次设置playing
                    if (index - 1 >= 0) {
                        programs.get(index - 1).setCurrent(1);
                        currentIndex = index - 1;
                    }
                    program.setCurrent(2);
                    nextProgramTime = parseTimeToSeconds(program.getTime());
                    state = 2;
                } else {
                    program.setCurrent(2);
                    state = 2;
                }
            } else if (state == 0 && index + 1 == programs.size()) {
                program.setCurrent(1);
                currentIndex = index;
                nextProgramTime = -1;
            } else {
                program.setCurrent(0);
            }
        }
    }


}
