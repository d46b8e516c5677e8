/*
 * Connects the upload-details views to RecordUploadInfoFragment and sends four clickable views to
 * its handlers, then reverses this on unbind. Plain fields such as the title and content editors,
 * their size labels, the checkbox and the toolbar title are only looked up and stored. Views that
 * take clicks are also kept in this class's own fields, so unbind can detach their
 * DebouncingOnClickListeners. unbind may run once; it clears the target first and throws if called
 * again.
 */
package com.galdeza.shockwave.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class RecordUploadInfoFragment_ViewBinding implements Unbinder {
  private RecordUploadInfoFragment target;

  private View clickTextView;

  private View imageLayoutView;

  private View releaseImageUploadView;

  private View backBtnView;

  public RecordUploadInfoFragment_ViewBinding(final RecordUploadInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately with the quoted field name if the layout lacks the id or uses
    // a different view class.
    target.release_image = Utils.findRequiredViewAsType(source, R.id.image, "field 'release_image'", ImageView.class);
    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", EditText.class);
    target.title_size = Utils.findRequiredViewAsType(source, R.id.title_size, "field 'title_size'", TextView.class);
    target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", EditText.class);
    target.content_size = Utils.findRequiredViewAsType(source, R.id.content_size, "field 'content_size'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // click_text is both a stored field and the trigger for onShowProvision, so the found view is
    // reused for the cast and the listener.
    view = Utils.findRequiredView(source, R.id.click_text, "field 'click_text' and method 'onShowProvision'");
    target.click_text = Utils.castView(view, R.id.click_text, "field 'click_text'", TextView.class);
    clickTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowProvision();
      }
    });
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // The whole image_layout container is the tap target for onCoverImgClick, not the ImageView
    // inside it.
    view = Utils.findRequiredView(source, R.id.image_layout, "field 'coverImageLayout' and method 'onCoverImgClick'");
    target.coverImageLayout = Utils.castView(view, R.id.image_layout, "field 'coverImageLayout'", RelativeLayout.class);
    imageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoverImgClick();
      }
    });
    // release_image_upload and back_btn are bound only for clicks; the fragment gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.release_image_upload, "method 'onUploadInfo'");
    releaseImageUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBack'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    RecordUploadInfoFragment target = this.target;
    // The guard makes a second unbind throw rather than dereference listener views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.release_image = null;
    target.edit_title = null;
    target.title_size = null;
    target.edit_content = null;
    target.content_size = null;
    target.checkbox = null;
    target.click_text = null;
    target.toolbar_title = null;
    target.coverImageLayout = null;

    // Detaching each listener releases the anonymous class holding the fragment, after the
    // fragment's own view fields were cleared above.
    clickTextView.setOnClickListener(null);
    clickTextView = null;
    imageLayoutView.setOnClickListener(null);
    imageLayoutView = null;
    releaseImageUploadView.setOnClickListener(null);
    releaseImageUploadView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
