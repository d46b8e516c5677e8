package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.base.BaseFragmentPagerAdapter;
import com.galdeza.shockwave.ui.fragment.MyShortVideoListFragment;
import com.galdeza.shockwave.ui.fragment.MyUgcBackListFragment;
import com.galdeza.shockwave.ui.fragment.VideoUploadedFragment;
import com.galdeza.shockwave.ui.fragment.VideoUploadingFragment;

import java.util.Arrays;

/**
 * 我的视频: uploaded, uploading, short videos and past broadcasts, one tab each.
 */
public class MyVideoActivity extends BackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_tabs);
        setToolbarTitle("我的视频");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new BaseFragmentPagerAdapter<String>(getSupportFragmentManager(), Arrays.asList("已上传", "上传中", "短视频", "直播回放")) {
            @Override
            public Fragment createFragment(int position, String page) {
                switch (position) {
                    case 0:
                        return new VideoUploadedFragment();
                    case 1:
                        return new VideoUploadingFragment();
                    case 2:
                        return MyShortVideoListFragment.newInstance();
                    default:
                        return new MyUgcBackListFragment();
                }
            }

            @Override
            public CharSequence getTitle2(int position, String page) {
                return page;
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
