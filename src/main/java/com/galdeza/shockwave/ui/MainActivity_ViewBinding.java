/*
 * Binds MainActivity's seven annotated view fields to views found by id in the source view, after
 * the base class's bindings, and clears them in unbind. Utils.findRequiredViewAsType fails when a
 * view is missing or of the wrong type, naming the quoted field in its error. unbind works once; a
 * second call throws IllegalStateException.
 */
package com.galdeza.shockwave.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseActivity_ViewBinding;
import android.support.v4.app.FragmentTabHost;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.guidePager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'guidePager'", ViewPager.class);
    // The tab host uses the framework id android.R.id.tabhost, not an app id.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.spotAdContainer = Utils.findRequiredViewAsType(source, R.id.spotAdContainer, "field 'spotAdContainer'", RelativeLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", RelativeLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'bannerLayout'", RelativeLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", RelativeLayout.class);
    target.closeBanner = Utils.findRequiredViewAsType(source, R.id.close_banner, "field 'closeBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target marks bindings that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guidePager = null;
    target.mTabHost = null;
    target.spotAdContainer = null;
    target.adLayout = null;
    target.bannerLayout = null;
    target.bannerContainer = null;
    target.closeBanner = null;

    // The base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
