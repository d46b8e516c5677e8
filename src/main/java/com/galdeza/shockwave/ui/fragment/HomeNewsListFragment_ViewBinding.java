/*
 * Connects HomeNewsListFragment's bound fields and click methods to views in the inflated layout,
 * then releases them on unbind. The constructor first lets the base binding fill the inherited
 * fields, then looks up each required view by id; the lookup throws if a view is missing or has
 * the wrong type. The two click targets get debounced listeners that call back into the fragment.
 * unbind works only once: it clears the fragment's view fields, detaches the listeners and then
 * calls the base unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadPlayerFragment_ViewBinding;
import com.galdeza.shockwave.ui.view.SmallVideoImageView;
import com.galdeza.shockwave.ui.view.VideoListRecyclerView;
import com.galdeza.shockwave.ui.view.VideoParentLayout;

public class HomeNewsListFragment_ViewBinding extends BaseLoadPlayerFragment_ViewBinding {
  private HomeNewsListFragment target;

  /**
   * Views that received click listeners are kept so that unbind can detach those listeners.
   */
  private View closeSmallVideoView;

  private View searchButtonView;

  /**
   * Must run after the fragment's layout is inflated, since every lookup here is required.
   */
  public HomeNewsListFragment_ViewBinding(final HomeNewsListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", VideoListRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.videoParentLayout = Utils.findRequiredViewAsType(source, R.id.video_parent_layout, "field 'videoParentLayout'", VideoParentLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
    target.smallVideoSurfaceLayout = Utils.findRequiredViewAsType(source, R.id.small_video_surface_layout, "field 'smallVideoSurfaceLayout'", LinearLayout.class);
    // closeSmallVideo is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.closeSmallVideo, "field 'closeSmallVideo' and method 'closeSmallVideoClick'");
    target.closeSmallVideo = Utils.castView(view, R.id.closeSmallVideo, "field 'closeSmallVideo'", ImageView.class);
    closeSmallVideoView = view;
    // A debounced listener drops rapid repeat taps and forwards the click to closeSmallVideoClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSmallVideoClick();
      }
    });
    target.scrollToCurrent = Utils.findRequiredViewAsType(source, R.id.scrollToCurrent, "field 'scrollToCurrent'", SmallVideoImageView.class);
    target.playPause = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'playPause'", SmallVideoImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.classification_layout = Utils.findRequiredViewAsType(source, R.id.classification_layout, "field 'classification_layout'", LinearLayout.class);
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", TextView.class);
    // The search button has no field; it only forwards its click, with the clicked view, to
    // onClick, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onClick'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeNewsListFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.videoParentLayout = null;
    target.videoLayout = null;
    target.smallVideoSurfaceLayout = null;
    target.closeSmallVideo = null;
    target.scrollToCurrent = null;
    target.playPause = null;
    target.searchLayout = null;
    target.classification_layout = null;
    target.search_text = null;

    // Listeners are removed so the views no longer reference the fragment.
    closeSmallVideoView.setOnClickListener(null);
    closeSmallVideoView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    super.unbind();
  }
}
