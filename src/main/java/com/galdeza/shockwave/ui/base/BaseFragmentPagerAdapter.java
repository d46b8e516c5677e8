/*
 * Pager adapter that turns a list of page descriptors into fragments and titles through
 * overridable hooks. getItem and getPageTitle look up the descriptor by position and hand it to
 * createFragment and getTitle2. The constructor copies the caller's list into its own, so later
 * edits to that list don't change the pages.
 */
package com.galdeza.shockwave.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {
    private ArrayList<T> pages = new ArrayList<>();
    private FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> pages) {
        super(fm);
        this.fragmentManager = fm;
        for (T page : pages) {
            this.pages.add(page);
        }
    }

    public void removeFragments(ViewPager mViewPager) {
        if (pages == null || mViewPager == null)
            return;
        int id = mViewPager.getId();

        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            // Rebuilds the tag FragmentPagerAdapter gives each attached page: the pager's view id
            // plus the item id, which is the position because getItemId is not overridden. Pages
            // that were never instantiated find no match and are skipped.
            String str = "android:switcher:" + id + ":" + i;
            Fragment currfragment = fragmentManager.findFragmentByTag(str);
            if (currfragment != null)
                mTransaction.remove(currfragment);
        }
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        mTransaction.commitAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        T page = pages.get(position);
        return createFragment(position, page);
    }

    /**
     * The default yields null, so subclasses override this to build each page's fragment.
     */
    public Fragment createFragment(int position, T page) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        T page = pages.get(position);
        return getTitle2(position, page);
    }

    public CharSequence getTitle2(int position, T page) {
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != pages
                && pages.size() > 0) {
            count = pages.size();
        }
        return count;
    }
}
