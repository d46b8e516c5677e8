/*
 * Supplies a two-page pager, the cached list first and the in-progress list second, building both
 * fragments once in the constructor and returning them by position. titles is indexed by the same
 * position as fragments, so the two must stay in the same order.
 */
package com.galdeza.shockwave.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galdeza.shockwave.ui.fragment.DownloadCachedFragment;
import com.galdeza.shockwave.ui.fragment.DownloadCachingFragment;

import java.util.ArrayList;
import java.util.List;

public class DownloadPagerAdapter extends FragmentPagerAdapter{

    private String[] titles={"已缓存","正在缓存"};
    private List<Fragment> fragments=null;

    public DownloadPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments=new ArrayList<>();
        fragments.add(DownloadCachedFragment.newInstance());
        fragments.add(DownloadCachingFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returning this for every page makes the ViewPager treat each page as changed on
     * notifyDataSetChanged, so it rebuilds them instead of keeping the ones it already shows.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }
}
