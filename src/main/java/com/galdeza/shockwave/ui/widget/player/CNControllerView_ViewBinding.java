/*
 * Connects a CNControllerView's layout to that view's fields and handler methods, and undoes the
 * connection in unbind. The constructor looks up each id in source. Most lookups are optional: a
 * missing view leaves its field null and gets no listener, so a layout without some controls still
 * binds. Each view that gets a listener is also kept in a private field, so unbind can detach
 * exactly those listeners. Clicks go through DebouncingOnClickListener, which drops rapid repeat
 * clicks. unbind may run once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class CNControllerView_ViewBinding implements Unbinder {
  /**
   * The view being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private CNControllerView target;

  /**
   * This and each field below hold a view that received a listener, or stay null when the id was
   * absent. unbind therefore only touches listeners this constructor attached.
   */
  private View playView;

  private View favoriteView;

  private View downloadView;

  private View resolutionView;

  private View videosView;

  private View barrageView;

  private View editMessageView;

  private View topicView;

  private View relatedView;

  private View seriesView;

  private View backView;

  private View shareView;

  private View screenChangeView;

  public CNControllerView_ViewBinding(CNControllerView target, View source) {
    this.target = target;

    View view;
    // Each numbered step reuses the one local view: look the view up, store it in target, then
    // attach a listener only if it exists.
    view = source.findViewById(R.id.play);
    // castView passes a missing view through as null. A view found under this id that is not an
    // ImageButton makes the cast fail instead of binding it.
    target.btn_play = Utils.castView(view, R.id.play, "field 'btn_play'", ImageButton.class);
    if (view != null) {
      playView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // castParam checks that the clicked view is an ImageButton before handing it to the
          // handler typed for that class.
          target.onPlayBtnClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "onPlayBtnClick", 0, ImageButton.class));
        }
      });
    }
    // This is a display-only field, so an optional typed lookup is enough: null when absent and no
    // listener to keep.
    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = source.findViewById(R.id.favorite);
    target.favorite = Utils.castView(view, R.id.favorite, "field 'favorite'", ImageButton.class);
    if (view != null) {
      favoriteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFavoriteClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "onFavoriteClick", 0, ImageButton.class));
        }
      });
    }
    view = source.findViewById(R.id.download);
    target.download = Utils.castView(view, R.id.download, "field 'download'", ImageButton.class);
    if (view != null) {
      downloadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDownloadClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "onDownloadClick", 0, ImageButton.class));
        }
      });
    }
    target.current_time = Utils.findOptionalViewAsType(source, R.id.current_time, "field 'current_time'", TextView.class);
    target.duration_time = Utils.findOptionalViewAsType(source, R.id.duration_time, "field 'duration_time'", TextView.class);
    // The seek bar is only stored here. Any progress listener has to be set by CNControllerView
    // itself.
    target.mSeekBar = Utils.findOptionalViewAsType(source, R.id.video_progressbar, "field 'mSeekBar'", SeekBar.class);
    view = source.findViewById(R.id.resolution);
    target.mResoltionBtn = Utils.castView(view, R.id.resolution, "field 'mResoltionBtn'", Button.class);
    if (view != null) {
      resolutionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowResolution(Utils.<Button>castParam(p0, "doClick", 0, "onShowResolution", 0, Button.class));
        }
      });
    }
    view = source.findViewById(R.id.videos);
    target.mVideosBtn = Utils.castView(view, R.id.videos, "field 'mVideosBtn'", Button.class);
    if (view != null) {
      videosView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowVideos(Utils.<Button>castParam(p0, "doClick", 0, "onShowVideos", 0, Button.class));
        }
      });
    }
    view = source.findViewById(R.id.barrage);
    // The barrage switch is bound as SwitchCompat. The cast to CompoundButton below relies on that
    // class hierarchy.
    target.mBarrage = Utils.castView(view, R.id.barrage, "field 'mBarrage'", SwitchCompat.class);
    // This is a checked-change listener rather than a click listener, so it is not debounced. It
    // also fires when the checked state is changed in code.
    if (view != null) {
      barrageView = view;
      ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // The new checked value p1 is dropped, so onBarrageSwitch must read the state from the
          // switch it receives.
          target.onBarrageSwitch(Utils.<SwitchCompat>castParam(p0, "onCheckedChanged", 0, "onBarrageSwitch", 0, SwitchCompat.class));
        }
      });
    }
    view = source.findViewById(R.id.edit_message);
    target.edit_message = Utils.castView(view, R.id.edit_message, "field 'edit_message'", ImageButton.class);
    if (view != null) {
      editMessageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The handler takes no argument, so no parameter cast is needed here.
          target.showEditText();
        }
      });
    }
    view = source.findViewById(R.id.topic);
    target.vTopic = Utils.castView(view, R.id.topic, "field 'vTopic'", ImageButton.class);
    if (view != null) {
      topicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showTopic();
        }
      });
    }
    view = source.findViewById(R.id.related);
    target.vRelated = Utils.castView(view, R.id.related, "field 'vRelated'", Button.class);
    if (view != null) {
      relatedView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowRelated();
        }
      });
    }
    view = source.findViewById(R.id.series);
    target.vSeries = Utils.castView(view, R.id.series, "field 'vSeries'", Button.class);
    if (view != null) {
      seriesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShowSeries();
        }
      });
    }
    // The back, share and screen-change controls get listeners but no target field, so
    // CNControllerView has no reference to them.
    view = source.findViewById(R.id.btn_back);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackPress();
        }
      });
    }
    view = source.findViewById(R.id.share);
    if (view != null) {
      shareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "onShareClick", 0, ImageButton.class));
        }
      });
    }
    view = source.findViewById(R.id.screen_change);
    if (view != null) {
      screenChangeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScreenChange();
        }
      });
    }
    // The three container layouts are collected in the order top, bottom, right, for code that
    // handles them as a group.
    target.mViewGroups = Utils.listOf(source.findViewById(R.id.top_layout), source.findViewById(R.id.bottom_layout), source.findViewById(R.id.right_layout));
  }

  @Override
  public void unbind() {
    CNControllerView target = this.target;
    // A null target means unbind already ran; failing here stops a second run from clearing
    // another binding's state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops CNControllerView from keeping references to views of a layout
    // that is being released.
    target.btn_play = null;
    target.title = null;
    target.favorite = null;
    target.download = null;
    target.current_time = null;
    target.duration_time = null;
    target.mSeekBar = null;
    target.mResoltionBtn = null;
    target.mVideosBtn = null;
    target.mBarrage = null;
    target.edit_message = null;
    target.vTopic = null;
    target.vRelated = null;
    target.vSeries = null;
    target.mViewGroups = null;

    // Listeners are removed so the views no longer call back into the now-unbound target.
    if (playView != null) {
      playView.setOnClickListener(null);
      playView = null;
    }
    if (favoriteView != null) {
      favoriteView.setOnClickListener(null);
      favoriteView = null;
    }
    if (downloadView != null) {
      downloadView.setOnClickListener(null);
      downloadView = null;
    }
    if (resolutionView != null) {
      resolutionView.setOnClickListener(null);
      resolutionView = null;
    }
    if (videosView != null) {
      videosView.setOnClickListener(null);
      videosView = null;
    }
    // The barrage view had a checked-change listener, not a click listener, so that is the
    // listener cleared here.
    if (barrageView != null) {
      ((CompoundButton) barrageView).setOnCheckedChangeListener(null);
      barrageView = null;
    }
    if (editMessageView != null) {
      editMessageView.setOnClickListener(null);
      editMessageView = null;
    }
    if (topicView != null) {
      topicView.setOnClickListener(null);
      topicView = null;
    }
    if (relatedView != null) {
      relatedView.setOnClickListener(null);
      relatedView = null;
    }
    if (seriesView != null) {
      seriesView.setOnClickListener(null);
      seriesView = null;
    }
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    if (shareView != null) {
      shareView.setOnClickListener(null);
      shareView = null;
    }
    if (screenChangeView != null) {
      screenChangeView.setOnClickListener(null);
      screenChangeView = null;
    }
  }
}
