/*
 * View pager adapter whose pages are views built by createView, each page keyed by its own view
 * object.
 */
package com.galdeza.shockwave.ui.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> items = new ArrayList<>();

    public BasePagerAdapter(List<T> list) {
        setItems(list);
    }

    public void setItems(List<T> list) {
        if (list != null) {
            // Keeps the caller's list itself, not a copy, so outside edits change the pages and
            // need notifyDataSetChanged. A null list is ignored and the previous items stay.
            this.items = list;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != items && items.size() > 0) {
            count = items.size();
        }
        return count;
    }

    /**
     * The container must be a ViewPager, since it is cast before the page view is removed.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position);
        container.addView(view);
        return view;
    }

    /**
     * The default makes an empty View, and subclasses override it to build real pages.
     */
    public View createView(ViewGroup container, int position) {
        return new View(container.getContext());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

}
