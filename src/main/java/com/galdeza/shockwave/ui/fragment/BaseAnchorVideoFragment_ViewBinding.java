/*
 * Wires the anchor video fragment's widgets from a layout into its fields and routes every
 * clickable widget's taps to the fragment's single onClick(View); unbind undoes all of it. Every
 * lookup here is optional, so one binding serves layouts that hold only some of these views, and
 * the fragment must expect null fields. Views that get a listener are also kept in this class's
 * own fields, so unbind can detach exactly the listeners it set. The constructor runs first, and
 * unbind may run only once.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;
import com.galdeza.shockwave.ui.widget.AnchorLiveTouchView;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;
import com.galdeza.shockwave.ui.widget.player.CNTouchView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * All twelve listeners call the same target.onClick, so the fragment tells sources apart by the
 * view passed in.
 */
public class BaseAnchorVideoFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  /**
   * Cleared in unbind; a null here is how a second unbind is detected.
   */
  private BaseAnchorVideoFragment target;

  /**
   * Set only when the avatar view was found and given a listener; each view field below follows
   * the same rule for its own id.
   */
  private View viewAvatar;

  private View viewFocusOn;

  private View viewChinaCoinInfoLayout;

  private View viewAnchorPlay;

  private View viewRetry;

  private View viewAnchorShare;

  private View viewReport;

  private View viewClose;

  private View viewAnchorComments;

  private View viewAnchorGift;

  private View viewBtnEndClose;

  private View viewLoadingRootLayout;

  /**
   * source is the view tree searched for ids; target is the fragment whose fields are filled, and
   * the click listeners capture it too.
   */
  public BaseAnchorVideoFragment_ViewBinding(final BaseAnchorVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups return null when the id is absent, but they throw when a found view has a
    // different type than the field expects.
    target.liveVideoView = Utils.findOptionalViewAsType(source, R.id.liveVideoView, "field 'liveVideoView'", KSYVideoView.class);
    target.touchView = Utils.findOptionalViewAsType(source, R.id.touchView, "field 'touchView'", AnchorLiveTouchView.class);
    target.cnTouchView = Utils.findOptionalViewAsType(source, R.id.cnTouchView, "field 'cnTouchView'", CNTouchView.class);
    // findViewById followed by castView is used where the view also needs a listener, so the raw
    // view can be kept and wired as well as typed into the field.
    view = source.findViewById(R.id.avatar);
    target.anchorAvatar = Utils.castView(view, R.id.avatar, "field 'anchorAvatar'", SimpleDraweeView.class);
    if (view != null) {
      viewAvatar = view;
      // A DebouncingOnClickListener drops further clicks until a reset it posts to the main thread
      // has run, so a fast double tap on any of these views reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.anchorName = Utils.findOptionalViewAsType(source, R.id.name, "field 'anchorName'", TextView.class);
    target.anchorPersonCount = Utils.findOptionalViewAsType(source, R.id.personCount, "field 'anchorPersonCount'", TextView.class);
    view = source.findViewById(R.id.focusOn);
    target.anchorFocusOn = Utils.castView(view, R.id.focusOn, "field 'anchorFocusOn'", TextView.class);
    if (view != null) {
      viewFocusOn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.chinaCoinInfoLayout);
    // This layout is stored as a plain View with no cast, so any view type under this id is
    // accepted.
    target.anchorChinaCoinInfoLayout = view;
    if (view != null) {
      viewChinaCoinInfoLayout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.anchorChinaCoinCount = Utils.findOptionalViewAsType(source, R.id.chinaCoinCount, "field 'anchorChinaCoinCount'", TextView.class);
    target.videoProgressBar = Utils.findOptionalViewAsType(source, R.id.videoProgressBar, "field 'videoProgressBar'", SeekBar.class);
    target.videoTime = Utils.findOptionalViewAsType(source, R.id.time, "field 'videoTime'", TextView.class);
    view = source.findViewById(R.id.anchorPlay);
    target.anchorPlay = Utils.castView(view, R.id.anchorPlay, "field 'anchorPlay'", ImageView.class);
    if (view != null) {
      viewAnchorPlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.loadingGif = Utils.findOptionalViewAsType(source, R.id.loadingGif, "field 'loadingGif'", SimpleDraweeView.class);
    target.loadingImage = Utils.findOptionalViewAsType(source, R.id.loadingImage, "field 'loadingImage'", SimpleDraweeView.class);
    target.loadingContent = Utils.findOptionalViewAsType(source, R.id.loadingContent, "field 'loadingContent'", TextView.class);
    view = source.findViewById(R.id.retry);
    target.retryView = Utils.castView(view, R.id.retry, "field 'retryView'", TextView.class);
    if (view != null) {
      viewRetry = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // loadingLayout and endView are plain views and get no listener.
    target.loadingLayout = source.findViewById(R.id.loadingLayout);
    target.endView = source.findViewById(R.id.streamer_end);
    target.endTag = Utils.findOptionalViewAsType(source, R.id.end_tag, "field 'endTag'", TextView.class);
    target.endLook = Utils.findOptionalViewAsType(source, R.id.end_view, "field 'endLook'", TextView.class);
    target.endLike = Utils.findOptionalViewAsType(source, R.id.end_like, "field 'endLike'", TextView.class);
    target.endAward = Utils.findOptionalViewAsType(source, R.id.end_award, "field 'endAward'", TextView.class);
    view = source.findViewById(R.id.anchorShare);
    target.anchorShare = view;
    if (view != null) {
      viewAnchorShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // report, close, anchorComments, anchorGift, btn_end_close and loadingRootLayout have no field
    // in the fragment; they are only wired for clicks.
    view = source.findViewById(R.id.report);
    if (view != null) {
      viewReport = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.close);
    if (view != null) {
      viewClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.anchorComments);
    if (view != null) {
      viewAnchorComments = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.anchorGift);
    if (view != null) {
      viewAnchorGift = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btn_end_close);
    if (view != null) {
      viewBtnEndClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.loadingRootLayout);
    if (view != null) {
      viewLoadingRootLayout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  /**
   * Undoes construction in reverse: the fragment fields first, then the listeners, and the base
   * binding last, since the constructor called super first.
   */
  @Override
  public void unbind() {
    BaseAnchorVideoFragment target = this.target;
    // Clearing target before anything else makes a repeated call fail with IllegalStateException
    // rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds its views, and any code that reads these fields
    // later sees null.
    target.liveVideoView = null;
    target.touchView = null;
    target.cnTouchView = null;
    target.anchorAvatar = null;
    target.anchorName = null;
    target.anchorPersonCount = null;
    target.anchorFocusOn = null;
    target.anchorChinaCoinInfoLayout = null;
    target.anchorChinaCoinCount = null;
    target.videoProgressBar = null;
    target.videoTime = null;
    target.anchorPlay = null;
    target.loadingGif = null;
    target.loadingImage = null;
    target.loadingContent = null;
    target.retryView = null;
    target.loadingLayout = null;
    target.endView = null;
    target.endTag = null;
    target.endLook = null;
    target.endLike = null;
    target.endAward = null;
    target.anchorShare = null;

    // Only views that were found got a listener, so the null checks skip the rest. Removing the
    // listener stops the view from keeping the fragment reachable through the anonymous listener
    // that captured target.
    if (viewAvatar != null) {
      viewAvatar.setOnClickListener(null);
      viewAvatar = null;
    }
    if (viewFocusOn != null) {
      viewFocusOn.setOnClickListener(null);
      viewFocusOn = null;
    }
    if (viewChinaCoinInfoLayout != null) {
      viewChinaCoinInfoLayout.setOnClickListener(null);
      viewChinaCoinInfoLayout = null;
    }
    if (viewAnchorPlay != null) {
      viewAnchorPlay.setOnClickListener(null);
      viewAnchorPlay = null;
    }
    if (viewRetry != null) {
      viewRetry.setOnClickListener(null);
      viewRetry = null;
    }
    if (viewAnchorShare != null) {
      viewAnchorShare.setOnClickListener(null);
      viewAnchorShare = null;
    }
    if (viewReport != null) {
      viewReport.setOnClickListener(null);
      viewReport = null;
    }
    if (viewClose != null) {
      viewClose.setOnClickListener(null);
      viewClose = null;
    }
    if (viewAnchorComments != null) {
      viewAnchorComments.setOnClickListener(null);
      viewAnchorComments = null;
    }
    if (viewAnchorGift != null) {
      viewAnchorGift.setOnClickListener(null);
      viewAnchorGift = null;
    }
    if (viewBtnEndClose != null) {
      viewBtnEndClose.setOnClickListener(null);
      viewBtnEndClose = null;
    }
    if (viewLoadingRootLayout != null) {
      viewLoadingRootLayout.setOnClickListener(null);
      viewLoadingRootLayout = null;
    }

    super.unbind();
  }
}
