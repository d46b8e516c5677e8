/*
 * Hosts the registration pages in a ViewPager filled by RegisterPagerAdapter with the shared
 * fragmentManager, linked to a TabLayout so tabs and pages stay in step.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.galdeza.shockwave.adapter.RegisterPagerAdapter;
import android.support.design.widget.TabLayout;

/**
 * 注册主界面
 * 
 */
public class UserRegisterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		setActionbarView(findViewById(R.id.custom_actionbar));
		setActionbarTitle("");
		TabLayout indicator = (TabLayout) findViewById(R.id.register_pageindicator);
		ViewPager viewPager = (ViewPager) findViewById(R.id.register_viewpager);
		
		// setupWithViewPager below builds its tabs from the adapter set here.
		viewPager.setAdapter(new RegisterPagerAdapter(fragmentManager));
		indicator.setupWithViewPager(viewPager);
	}
}
