/*
 * Supplies the register screen's pager with a fixed set of fragments and their tab titles, taken
 * from two parallel arrays indexed by page position.
 */
package com.galdeza.shockwave.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galdeza.shockwave.ui.fragment.RegisterByMobileFragment;

/** Pages of the register screen: registration by mobile number. */
public class RegisterPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments are created once, with the adapter. pages and titles must stay the same length,
     * since getCount reads only pages.
     */
    private final Fragment[] pages = {RegisterByMobileFragment.newInstance()};
    private final String[] titles = {"手机注册"};

    public RegisterPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
