/*
 * Shows a two-tab usage-record screen: a ViewPager whose pages are UsageRecordFragment instances,
 * with a TabLayout bound to it. The tabs array pairs each title with a code string, and the
 * adapter passes both to UsageRecordFragment.newInstance when it builds a page. setupViewPager
 * runs from onActivityCreated, after the view fields have been bound.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.FragmentListPagerAdapter;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;

import java.util.Arrays;

public class UserUsageRecordFragment extends BaseBindFragment {
    @BindView(R.id.indicator)
    TabLayout mTabPageIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * The array order is the tab order; the codes "1" and "3" are passed to their pages unchanged.
     */
    private TabItem[] tabs =  new TabItem[]{
            new TabItem("免费券","1"),
            new TabItem("兑换码","3")
    };

    private FragmentListPagerAdapter<TabItem> tabAdapter;

    /**
     * Takes no arguments because the set of tabs is fixed by the tabs field.
     */
    public static UserUsageRecordFragment newInstance() {
        UserUsageRecordFragment fragment = new UserUsageRecordFragment();


        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_usage_record;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager(){
        ((BaseActivity)getActivity()).setToolbarTitle("使用记录");
        // The adapter is kept in tabAdapter and handed to the TabLayout on the next line.
        mViewPager.setAdapter(tabAdapter=createTabAdapter());
        mTabPageIndicator.setTabsFromPagerAdapter(tabAdapter);
        // setupWithViewPager links tab selection and page swipes in both directions and takes the
        // tab titles from the adapter.
        mTabPageIndicator.setupWithViewPager(mViewPager);
    }

    private FragmentListPagerAdapter<TabItem> createTabAdapter(){
        return
                new FragmentListPagerAdapter<TabItem>(getChildFragmentManager(), Arrays.asList(tabs)) {
                    @Override
                    public Fragment getFragment(int pos, TabItem item) {
                        return UsageRecordFragment.newInstance(item.getTitle(),item.getCode());
                    }

                    // The tab label is the same title that is passed to the page.
                    @Override public CharSequence getTitle(int pos, TabItem item) {
                        return item.getTitle();
                    }
                };
    }

    /**
     * Holds one tab's title and code, both read by the adapter.
     */
    private class TabItem{
        private String title;

        private String code;

        public TabItem(String title, String code) {
            this.title = title;
            this.code = code;
        }

        public String getTitle() {
            return title;
        }
        public String getCode() {
            return code;
        }
    }
}
