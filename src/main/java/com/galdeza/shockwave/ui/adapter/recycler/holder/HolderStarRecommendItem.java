/*
 * Shows one related-video cell. Its constructor binds the views and keeps the application context,
 * and bindData fills the image, VIP badge, title and description from a Program.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderStarRecommendItem extends RecyclerView.ViewHolder {

  @BindView(R.id.image)
  SimpleDraweeView image;

  @BindView(R.id.title)
  TextView title;

  @BindView(R.id.message)
  TextView message;

  private Context context;


  public HolderStarRecommendItem(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    // The application context outlives the activity, so holding it here does not keep the screen
    // alive.
    context = itemView.getContext().getApplicationContext();
  }

  public void bindData(Program item) {
    this.program = item;
    image.setImageURI(Uri.parse(TextUtils.isEmpty(item.getImg()) ? "" : item.getImg()));
    // The badge depends on both the VIP flag and the program type and is drawn on the same image
    // view.
    ProgramDisplayHelper.setVipBadge(item.getVipFlag(),item.getType(),image);
    title.setText(item.getTitle());
    // A null description clears the text, so a recycled cell never shows the previous program's
    // line.
    if (item.getDocDescription() != null) {
      message.setText(item.getDocDescription());
    } else {
      message.setText("");
    }
  }

  private Program program;
}
