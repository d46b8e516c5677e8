/*
 * Opens an interactive list chosen by the intent's "type" extra. "ilive" and "itv" both get a
 * LiveListFragment with the given id and title and differ only in the statistics path they report.
 * "ivod" gets a VodListFragment. The title extra also becomes the action bar title.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdeza.shockwave.c.LiveListFragment;
import com.galdeza.shockwave.c.VodListFragment;
import com.galdeza.shockwave.util.StatisticsUtil;

/**
 * 互动列表：
 *   1，虚拟直播
 *   2，电视直播
 *   3，点播
 */
public class InterLiveListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.c().b().c();
		setContentView(R.layout.activity_interact);

		// All three extras are required; without any one of them the screen keeps only its layout
		// and adds no fragment.
		if(getIntent().hasExtra("id")&&getIntent().hasExtra("title")&&getIntent().hasExtra("type")){
			String id=getIntent().getStringExtra("id");
			String title=getIntent().getStringExtra("title");
			String type = getIntent().getStringExtra("type");
			setActionbarTitle(title);
			Fragment fragment = null;
			// A type other than the three listed leaves fragment null, so nothing is added or
			// reported.
			if (type.equals("ilive")) {
				fragment = LiveListFragment.newInstance(id, title);
				StatisticsUtil.report(this, "1103", "hdtv/hd/xuni");
			} else if (type.equals("itv")) {
				fragment = LiveListFragment.newInstance(id, title);
				StatisticsUtil.report(this, "1103", "hdtv/hd/weishi");
			} else if (type.equals("ivod")) {
				fragment = VodListFragment.newInstance(id, title);
				StatisticsUtil.report(this, "1103", "hdtv/hd/dianbo");
			}

			// On re-creation the fragment manager restores the fragment it already had, so adding
			// one only when there is no saved state avoids a second copy in the container.
			if(fragment != null && savedInstanceState == null){
				fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
			}
		}
	}
}
