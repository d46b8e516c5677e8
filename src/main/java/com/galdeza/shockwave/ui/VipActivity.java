/*
 * Hosts a VipFragment in R.id.container and keeps the toolbar title in step with the fragment back
 * stack. The fragment is built from the "prdid", "title" and "vip" intent extras. When "prdid" is
 * absent, the fragment still gets created, with null strings and false.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.UserUsageRecordFragment;
import com.galdeza.shockwave.ui.fragment.VipFragment;

public class VipActivity extends BackBaseActivity{
    private String prdId;
    private String title;
    private boolean isVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveshow_vip);

        // All three extras are read only when "prdid" is present, so a "title" or "vip" extra
        // without it is ignored.
        if (getIntent().hasExtra("prdid")) {
            title = getIntent().getStringExtra("title");
            prdId = getIntent().getStringExtra("prdid");
            isVip = getIntent().getBooleanExtra("vip", false);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.container, VipFragment.newInstance(R.id.foreground, prdId, isVip, title)).commit();
    }

    @Override
    public void onBackStackChanged() {
        // While the stack has entries, the fragment in R.id.foreground decides the title. A
        // UserUsageRecordFragment gets a fixed title, and a VipFragment leaves the title as it is.
        // Once the stack is empty, the root VipFragment in R.id.container supplies the title
        // again.
        if (fragmentManager.getBackStackEntryCount() > 0) {//有fragment
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.foreground);
            if (f!=null && f instanceof VipFragment ) {
            } else if(f!=null && f instanceof UserUsageRecordFragment){//使用记录 页
                setToolbarTitle("\u4f7f\u7528\u8bb0\u5f55");
            }
        } else {//第一级fragment时，更改title
            setToolbarTitle(((VipFragment)getSupportFragmentManager().findFragmentById(R.id.container)).getToolbarTitle());
        }
    }
}
