package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdeza.shockwave.ui.adapter.DownloadPagerAdapter;
import com.galdeza.shockwave.ui.fragment.DownloadCachedFragment;
import com.galdeza.shockwave.util.BooleanCallback;
import android.support.design.widget.TabLayout;
import com.galdeza.shockwave.util.StatisticsUtil;

/**
 * Tabbed offline-cache screen; every page of the adapter is cast to BooleanCallback, so each page
 * must implement it.
 */
public class DownloadActivity extends BaseActivity {
	private ViewPager viewPager;
	DownloadPagerAdapter adapter;
	boolean editing = false;

	/**
	 * Always returns false, whatever the previous editing state was.
	 */
	static boolean clearEditing(DownloadActivity activity) {
		activity.editing = false;
		return false;
	}

	// Leaves edit mode on every page and refreshes the first one
	static void exitEditMode(DownloadActivity activity) {
		// Only page 0 is cast to DownloadCachedFragment and reloaded, so that page must be one.
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			((BooleanCallback) activity.adapter.getItem(i)).onResult(false);
			if (i == 0) {
				((DownloadCachedFragment) activity.adapter.getItem(i)).reloadData();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		setActionbarView(findViewById(R.id.custom_actionbar));
		setActionbarTitle("离线缓存");

		TabLayout indicator = (TabLayout) findViewById(R.id.download_pageindicator);
		viewPager = (ViewPager) findViewById(R.id.download_viewpager);
		adapter = new DownloadPagerAdapter(fragmentManager);
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		indicator.setupWithViewPager(viewPager);

		// The right action-bar button drives toggleEditMode.
		rightButton.setVisibility(View.VISIBLE);

		StatisticsUtil.report(this, "1107", "hdtv/my/cache");
	}

	@Override
	public void onClick(View view) {
		// No ids are handled here; every click goes on to the base class.
		switch (view.getId()) {
		}
		super.onClick(view);
	}

	@Override
	public final void toggleEditMode() {
		super.toggleEditMode();
		// Only the page currently shown gets the new mode; pages swiped to later keep their own
		// state until exitEditMode runs.
		editing = !editing;
		rightButton.setText(editing ? "取消" : "编辑");
		rightButton.setTextColor(editing ? getResources().getColor(R.color.text_green_color) : getResources().getColor(R.color.text_input_color));
		((BooleanCallback) adapter.getItem(viewPager.getCurrentItem())).onResult(editing);
	}
}
