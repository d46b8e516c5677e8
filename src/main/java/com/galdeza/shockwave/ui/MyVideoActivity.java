/*
 * Four tab pages share one toolbar action. Whether it appears, and its label, depend on two flags
 * the pages set through setEditEnabled and setEditMode, and on whether the shown page implements
 * BooleanCallback. Every flag change and page switch calls invalidateOptionsMenu, so
 * onCreateOptionsMenu rebuilds the menu from the current state. A tap flips editMode and hands the
 * new value to the shown page. The flags belong to the activity, so they carry over when the user
 * switches tabs.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.base.BaseFragmentPagerAdapter;
import com.galdeza.shockwave.ui.fragment.MyShortVideoListFragment;
import com.galdeza.shockwave.ui.fragment.MyUgcBackListFragment;
import com.galdeza.shockwave.ui.fragment.VideoUploadedFragment;
import com.galdeza.shockwave.ui.fragment.VideoUploadingFragment;
import com.galdeza.shockwave.util.BooleanCallback;

import java.util.Arrays;

/**
 * 我的视频: uploaded, uploading, short videos and past broadcasts, one tab each. Lists with items
 * enable the toolbar's 编辑 action, which switches the shown list's edit mode; tabs without an edit
 * mode don't offer it.
 */
public class MyVideoActivity extends BackBaseActivity {
    private ViewPager viewPager;
    private boolean editEnabled;
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_tabs);
        setToolbarTitle("我的视频");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(3); // the four pages stay alive, each keeping its list
        viewPager.setAdapter(new BaseFragmentPagerAdapter<String>(getSupportFragmentManager(), Arrays.asList("已上传", "上传中", "短视频", "直播回放")) {
            @Override
            public Fragment createFragment(int position, String page) {
                // Positions follow the order of the title list; any position past 2 gets the
                // past-broadcast list.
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
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The menu is rebuilt on each switch because the action depends on whether the
                // newly shown page implements BooleanCallback.
                invalidateOptionsMenu();
            }
        });
    }

    private Fragment shownPage() {
        // Looks the shown page up by the "android:switcher:<pager id>:<position>" tag, the form
        // FragmentPagerAdapter uses. If no fragment carries that tag the result is null, and the
        // action is neither offered nor delivered.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        invalidateOptionsMenu();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both conditions must hold: a page has reported items, and the shown page accepts the
        // edit toggle. Otherwise the menu stays empty.
        if (editEnabled && shownPage() instanceof BooleanCallback) {
            // The label names the next step: 完成 while editing, 编辑 otherwise.
            menu.add(Menu.NONE, R.id.x_ui_edit, Menu.NONE, editMode ? "完成" : "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than the edit action go to the base class.
        if (item.getItemId() != R.id.x_ui_edit) {
            return super.onOptionsItemSelected(item);
        }
        // The flag flips first, so the page receives the new mode and the rebuilt menu shows the
        // matching label.
        setEditMode(!editMode);
        Fragment page = shownPage();
        if (page instanceof BooleanCallback) {
            ((BooleanCallback) page).onResult(editMode);
        }
        return true;
    }
}
