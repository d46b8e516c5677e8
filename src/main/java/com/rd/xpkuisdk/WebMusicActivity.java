/*
 * Hosts a music picker whose pager holds a single WebMusicFragment. It handles five broadcast
 * actions to change the title, set up the top-right button, store the chosen AudioMusicInfo or
 * finish at once with it. The receiver is registered in onResume and unregistered in onPause, so
 * broadcasts sent while paused are not handled. A pick returns to the caller as a parcelable extra
 * with RESULT_OK, while the back arrow and back key return RESULT_CANCELED. The MusicLoader and
 * MusicManager singletons are initialised in onCreate and released in onDestroy, which ties their
 * lifetime to this activity.
 */
package com.rd.xpkuisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rd.lib.ui.ExtButton;
import com.rd.xpkuisdk.fragment.WebMusicFragment;
import com.rd.xpkuisdk.manager.MusicLoader;
import com.rd.xpkuisdk.manager.MusicManager;
import com.rd.xpkuisdk.model.AudioMusicInfo;
import com.rd.xpkuisdk.ui.ExtViewPagerNoScroll;

import java.util.ArrayList;

public class WebMusicActivity extends BaseActivity {
    private ExtViewPagerNoScroll viewPager;
    private MusicPagerAdapter pagerAdapter;
    private TextView titleText;
    private ExtButton rightButton;
    private IntentFilter actionFilter;
    /**
     * Last music carried by a "webmusicinfo" or "action_add_listener" broadcast; it stays null
     * until one arrives and is passed back unchanged by returnSelectedMusic.
     */
    private AudioMusicInfo selectedMusic;
    private ActionReceiver actionReceiver;
    private boolean titleVisible = true;
    /**
     * Assigned inside the MusicPagerAdapter constructor, so it is null until initViews has run.
     */
    private WebMusicFragment musicFragment;

    /**
     * 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionReceiver = new ActionReceiver();
        // The filter lists exactly the actions ActionReceiver branches on; an action added here
        // but not there only reaches the log branch.
        actionFilter = new IntentFilter();
        actionFilter.addAction("action_right");
        actionFilter.addAction("action_title");
        actionFilter.addAction("webmusicinfo");
        actionFilter.addAction("action_gone_string");
        actionFilter.addAction("action_add_listener");
        pageName = getString(R.string.moreaudio);
        // 实例化音乐加载器
        MusicLoader.getInstance().init(this);
        // 实例化音乐管理者
        MusicManager.getInstance().init(this);
        // The layout must be set before initViews, because initViews looks up the title, right,
        // left and musicpager views by id.
        setContentView(R.layout.activity_web_music);
        initViews();
        viewPager.setCurrentItem(0);
        getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onResume() {
        // the actions are only sent by this app's WebMusicFragment, so other apps may not reach the receiver
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, actionFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, actionFilter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(actionReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionReceiver = null;
        MusicLoader.getInstance().release();
        MusicManager.getInstance().release();
    }

    /**
     * 选择tab页，改变titleText的值
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                titleText.setText(R.string.activity_label_select_music);
                break;
            case 1:
                break;
            case 2:
                break;
        }
        // Moves the pager only when the index differs, so the call made from onPageSelected for
        // the page already shown does not scroll again.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * 初始化界面<br/>
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.activity_label_select_music);
        rightButton = (ExtButton) findViewById(R.id.right);
        // The right button starts hidden and blank; it becomes visible only after an
        // "action_right" broadcast.
        rightButton.setBackgroundResource(0);
        rightButton.setText("");
        rightButton.setVisibility(View.GONE);
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedMusic();
            }
        });

        viewPager = (ExtViewPagerNoScroll) findViewById(R.id.musicpager);
        // Page changes animate over 200 ms.
        viewPager.setScrollDuration(200);

        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                selectTab(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    protected void returnSelectedMusic() {
        Intent intent = new Intent();
        // The caller must read the same extra key; if no selection broadcast arrived, RESULT_OK is
        // sent with a null extra.
        intent.putExtra("musicinfo.....", selectedMusic);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED even when a music item has already been stored.
        setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Fragment适配器，用于实例化音乐库Fragment<br/>
     */
    private class MusicPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment instances created once in the constructor; getItem hands back the
         * same object each time instead of building a new one.
         */
        private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
            musicFragment = new WebMusicFragment();
            fragments.add(musicFragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 广播接收类：<br/>
     * 1.响应title改变<br/>
     * 2.响应右上角标题以及监听改变<br/>
     * 3.响应选择歌曲操作<br/>
     * 4.响应显示状态改变<br/>
     * 5.响应选择歌曲后直接返回<br/>
     *
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_title")) {

                String title = intent.getStringExtra("content_string");
                // Only page index 1 shows the broadcast title; any other current page resets the
                // label to the select-music text.
                if (viewPager.getCurrentItem() == 1) {
                    titleText.setText(title);
                } else {
                    titleText.setText(R.string.activity_label_select_music);
                }
            } else if (action.equals("action_right")) {
                String title = intent.getStringExtra("content_string");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(title);
                // The button is enabled only when its new text equals R.string.right; that text
                // gets edit_rightbtn_textcolor and becomes clickable, while any other text,
                // including null, turns transparent white and is disabled.
                if (TextUtils.equals(title, getString(R.string.right))) {
                    rightButton.setTextColor(getResources().getColor(R.color.edit_rightbtn_textcolor));
                    rightButton.setEnabled(true);
                } else {
                    rightButton.setTextColor(getResources().getColor(R.color.transparent_white));
                    rightButton.setEnabled(false);
                }

            } else if (action.equals("webmusicinfo")) {
                // Stores the selection without finishing; the user confirms it through the enabled
                // right button, which calls returnSelectedMusic.
                selectedMusic = intent.getParcelableExtra("content_string");
            } else if (action.equals("action_gone_string")) {
                titleVisible = intent.getBooleanExtra("visibible_extra", true);
            } else if (action.equals("action_add_listener")) {
                // Reads the same "content_string" key as "webmusicinfo", but returns to the caller
                // straight away with RESULT_OK.
                selectedMusic = intent.getParcelableExtra("content_string");
                returnSelectedMusic();
            } else {
                // Any other action is only logged and changes no state.
                Log.d("weizhi ...", intent.getAction());
            }
        }
    }
}
