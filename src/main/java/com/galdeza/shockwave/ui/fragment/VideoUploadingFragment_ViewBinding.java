/*
 * Binds VideoUploadingFragment's list, empty text and system info text by id through ButterKnife,
 * and fails if any of them is missing. There is no base binding and no click listener, so unbind
 * only clears the three fields. A second call to unbind throws because target is already null.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;

public class VideoUploadingFragment_ViewBinding implements Unbinder {
  private VideoUploadingFragment target;

  public VideoUploadingFragment_ViewBinding(VideoUploadingFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.download_list, "field 'listView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.downloadSystemInfo = Utils.findRequiredViewAsType(source, R.id.download_system_info, "field 'downloadSystemInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoUploadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.empty = null;
    target.downloadSystemInfo = null;
  }
}
