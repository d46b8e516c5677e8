package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdeza.shockwave.a.DownloadPagerAdapter;
import com.galdeza.shockwave.c.DownloadListFragment;
import com.galdeza.shockwave.c.EditableFragment;
import com.galdeza.shockwave.indicator.TabPageIndicator;
import com.galdeza.shockwave.util.StatisticsUtil;

/**
 * Tabbed offline-cache screen; every page of the adapter is cast to EditableFragment, so each page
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
		// Only page 0 is cast to DownloadListFragment and refreshed, so that page must be one.
		for (int i = 0; i < activity.adapter.c(); i++) {
			((EditableFragment) activity.adapter.a(i)).setEditMode(false);
			if (i == 0) {
				((DownloadListFragment) activity.adapter.a(i)).refresh();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		setActionbarView(findViewById(R.id.custom_actionbar));
		setActionbarTitle("离线缓存");

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.download_pageindicator);
		viewPager = (ViewPager) findViewById(R.id.download_viewpager);
		adapter = new DownloadPagerAdapter(b);
		viewPager.setAdapter(adapter);

		indicator.setOnPageChangeListener(new PageChangeListener(this));
		indicator.setViewPager(viewPager);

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
		((EditableFragment) adapter.a(viewPager.getCurrentItem())).setEditMode(editing);
	}
}
