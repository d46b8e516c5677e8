/*
 * Connects the views of a short-video fragment's layout to the fragment's fields and sends their
 * clicks to the fragment. The constructor looks each view up by id in the given root and assigns
 * it to a field on the target. Clickable views also get a debounced listener that calls
 * target.onClick, and are kept in this object's own fields. Views missing from the layout are
 * tolerated: fields stay null and no listener is attached. unbind undoes all of this once,
 * clearing the target's fields, then detaching the listeners, then letting the base binding clear
 * its part.
 */
package com.galdeza.shockwave.shortvideo.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseLoadFragment_ViewBinding;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseShortVideoFragment_ViewBinding extends BaseLoadFragment_ViewBinding {
  /**
   * The fragment being bound; set to null by unbind, which marks the binding as cleared.
   */
  private BaseShortVideoFragment target;

  /**
   * Views that received a click listener, kept so unbind can detach each one; each stays null when
   * its id was not found in the layout.
   */
  private View attentionBtnView;
  private View playBtnView;
  private View editLayoutView;
  private View commentLayoutView;
  private View thumbsUpLayoutView;
  private View shareLayoutView;
  private View retryView;
  private View reportLayoutView;
  private View shortVideoBackView;
  private View endCloseView;
  private View reportView;

  /**
   * The base class binds its own fields first, so the view lookups below run on a target whose
   * inherited bindings are already set.
   */
  public BaseShortVideoFragment_ViewBinding(final BaseShortVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // The optional lookup returns null when the id is absent from this layout, so every field
    // bound this way may be null at run time.
    target.liveVideoView = Utils.findOptionalViewAsType(source, R.id.liveVideoView, "field 'liveVideoView'", KSYVideoView.class);
    target.headImg = Utils.findOptionalViewAsType(source, R.id.head_img, "field 'headImg'", SimpleDraweeView.class);
    target.channelName = Utils.findOptionalViewAsType(source, R.id.channel_name, "field 'channelName'", TextView.class);
    View view;
    // Looked up once and reused: the same view is stored in the target field and, when present,
    // gets the click listener and is remembered for unbind.
    view = source.findViewById(R.id.attention_btn); 
    target.atttentionBtn = Utils.castView(view, R.id.attention_btn, "field 'atttentionBtn'", TextView.class); 
    // The null check lets layouts without an attention button still bind; the field is then null
    // and no listener is set.
    if (view != null) { 
      attentionBtnView = view; 
      // All clickable views below share this pattern and route to the same target.onClick, so the
      // fragment must tell them apart by view id; the debouncing listener drops clicks that arrive
      // too close together.
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          // Uses the final constructor parameter captured by the anonymous class, so the listener
          // keeps the fragment reachable until unbind removes it.
          target.onClick(p0); 
        } 
      }); 
    } 
    target.videoDes = Utils.findOptionalViewAsType(source, R.id.video_des, "field 'videoDes'", TextView.class);
    view = source.findViewById(R.id.play_btn); 
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class); 
    if (view != null) { 
      playBtnView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    target.progressTxt = Utils.findOptionalViewAsType(source, R.id.progress_txt, "field 'progressTxt'", TextView.class);
    target.seekBar = Utils.findOptionalViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.totalTimeTxt = Utils.findOptionalViewAsType(source, R.id.total_time_txt, "field 'totalTimeTxt'", TextView.class);
    target.optionLayout = Utils.findOptionalViewAsType(source, R.id.option_layout, "field 'optionLayout'", LinearLayout.class);
    view = source.findViewById(R.id.edit_layout); 
    target.editLayout = Utils.castView(view, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class); 
    if (view != null) { 
      editLayoutView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    view = source.findViewById(R.id.comment_layout); 
    target.commentLayout = Utils.castView(view, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class); 
    if (view != null) { 
      commentLayoutView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    target.commentTxt = Utils.findOptionalViewAsType(source, R.id.comment_txt, "field 'commentTxt'", TextView.class);
    view = source.findViewById(R.id.thumbs_up_layout); 
    target.thumbsUpLayout = Utils.castView(view, R.id.thumbs_up_layout, "field 'thumbsUpLayout'", RelativeLayout.class); 
    if (view != null) { 
      thumbsUpLayoutView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    target.thumbsUpImg = Utils.findOptionalViewAsType(source, R.id.thumbs_up_img, "field 'thumbsUpImg'", ImageView.class);
    target.thumbsUpTxt = Utils.findOptionalViewAsType(source, R.id.thumbs_up_txt, "field 'thumbsUpTxt'", TextView.class);
    view = source.findViewById(R.id.share_layout); 
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class); 
    if (view != null) { 
      shareLayoutView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    // The field named layout_content is bound to the portrait_layout_content id.
    target.layout_content = Utils.findOptionalViewAsType(source, R.id.portrait_layout_content, "field 'layout_content'", FrameLayout.class);
    target.loadingGif = Utils.findOptionalViewAsType(source, R.id.loadingGif, "field 'loadingGif'", SimpleDraweeView.class);
    target.loadingImage = Utils.findOptionalViewAsType(source, R.id.loadingImage, "field 'loadingImage'", SimpleDraweeView.class);
    target.loadingContent = Utils.findOptionalViewAsType(source, R.id.loadingContent, "field 'loadingContent'", TextView.class);
    // The binding's own retryView field holds the listener view, while target.retryView holds the
    // same view as a TextView.
    view = source.findViewById(R.id.retry); 
    target.retryView = Utils.castView(view, R.id.retry, "field 'retryView'", TextView.class); 
    if (view != null) { 
      retryView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    // Bound as a plain View with no type cast, so any view type with this id is accepted.
    target.loadingLayout = source.findViewById(R.id.loadingLayout); 
    target.endView = source.findViewById(R.id.streamer_end); 
    target.endTag = Utils.findOptionalViewAsType(source, R.id.end_tag, "field 'endTag'", TextView.class);
    target.endLook = Utils.findOptionalViewAsType(source, R.id.end_view, "field 'endLook'", TextView.class);
    target.endLike = Utils.findOptionalViewAsType(source, R.id.end_like, "field 'endLike'", TextView.class);
    target.endAward = Utils.findOptionalViewAsType(source, R.id.end_award, "field 'endAward'", TextView.class);
    target.anchorShare = source.findViewById(R.id.anchorShare); 
    // This view and the three after it only get a click listener; the fragment has no field for
    // them.
    view = source.findViewById(R.id.report_layout); 
    if (view != null) { 
      reportLayoutView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    view = source.findViewById(R.id.short_video_back); 
    if (view != null) { 
      shortVideoBackView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    view = source.findViewById(R.id.btn_end_close); 
    if (view != null) { 
      endCloseView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
    view = source.findViewById(R.id.report); 
    if (view != null) { 
      reportView = view; 
      view.setOnClickListener(new DebouncingOnClickListener() { 
        @Override 
        public void doClick( 
          View p0 
        ) { 
          target.onClick(p0); 
        } 
      }); 
    } 
  }

  /**
   * Must be called at most once per binding.
   */
  @Override
  public void unbind() {
    BaseShortVideoFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding counts as spent even if a later step fails.
    this.target = null;

    target.liveVideoView = null;
    target.headImg = null;
    target.channelName = null;
    target.atttentionBtn = null;
    target.videoDes = null;
    target.playBtn = null;
    target.progressTxt = null;
    target.seekBar = null;
    target.totalTimeTxt = null;
    target.optionLayout = null;
    target.editLayout = null;
    target.commentLayout = null;
    target.commentTxt = null;
    target.thumbsUpLayout = null;
    target.thumbsUpImg = null;
    target.thumbsUpTxt = null;
    target.shareLayout = null;
    target.layout_content = null;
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

    // Removing each listener drops the anonymous class's reference to the fragment; the null
    // checks skip views that were absent from the layout.
    if (attentionBtnView != null) {
      attentionBtnView.setOnClickListener(null);
      attentionBtnView = null;
    }
    if (playBtnView != null) {
      playBtnView.setOnClickListener(null);
      playBtnView = null;
    }
    if (editLayoutView != null) {
      editLayoutView.setOnClickListener(null);
      editLayoutView = null;
    }
    if (commentLayoutView != null) {
      commentLayoutView.setOnClickListener(null);
      commentLayoutView = null;
    }
    if (thumbsUpLayoutView != null) {
      thumbsUpLayoutView.setOnClickListener(null);
      thumbsUpLayoutView = null;
    }
    if (shareLayoutView != null) {
      shareLayoutView.setOnClickListener(null);
      shareLayoutView = null;
    }
    if (retryView != null) {
      retryView.setOnClickListener(null);
      retryView = null;
    }
    if (reportLayoutView != null) {
      reportLayoutView.setOnClickListener(null);
      reportLayoutView = null;
    }
    if (shortVideoBackView != null) {
      shortVideoBackView.setOnClickListener(null);
      shortVideoBackView = null;
    }
    if (endCloseView != null) {
      endCloseView.setOnClickListener(null);
      endCloseView = null;
    }
    if (reportView != null) {
      reportView.setOnClickListener(null);
      reportView = null;
    }

    // Runs last, so the base class clears its fields after this subclass has finished with its
    // own.
    super.unbind();
  }
}
