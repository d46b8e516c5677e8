/*
 * Generic state-saving pager over a list of items: it copies the given items once, then asks the
 * overridable getFragment and getTitle hooks for each position's page and title. Without an
 * override, getFragment yields null and titles fall back to the pager's default.
 */
package com.galdeza.shockwave.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter<T> extends FragmentStatePagerAdapter {

    private ArrayList<T> items = new ArrayList<T>();

    /**
     * Copies the elements, so later changes to the caller's list do not reach the pager; a null
     * list throws NullPointerException in the loop.
     */
    public FragmentListPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        for (final T e : items) {
            this.items.add(e);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position, items.get(position));
    }

    /**
     * Subclasses override this to build the page for a position from its item.
     */
    public Fragment getFragment(int position, T item) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position, items.get(position));
    }

    public CharSequence getTitle(int position, T item) {
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }
}
