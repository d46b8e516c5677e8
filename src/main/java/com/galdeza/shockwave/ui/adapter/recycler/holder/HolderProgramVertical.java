/*
 * Fills one row of up to three program posters in equal columns, each slot pairing an image, a
 * title and a clickable layout. The programs array from the last bind stays in the holder so the
 * shared click handler can launch the program in the tapped slot. bindDataWithLive sets the live
 * flag and then delegates to bindData, which sizes each poster from a column width computed once
 * in the constructor.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramArrayItem;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramVertical extends HolderBase<ProgramArrayItem> {

  @BindView(R.id.image_1)
  protected SimpleDraweeView image_1;
  @BindView(R.id.image_2)
  protected SimpleDraweeView image_2;
  @BindView(R.id.image_3)
  protected SimpleDraweeView image_3;
  @BindView(R.id.title_1)
  protected TextView title_1;
  @BindView(R.id.title_2)
  protected TextView title_2;
  @BindView(R.id.title_3)
  protected TextView title_3;

  @BindView(R.id.layout_1)
  protected LinearLayout layout_1;
  @BindView(R.id.layout_2)
  protected LinearLayout layout_2;
  @BindView(R.id.layout_3)
  protected LinearLayout layout_3;

  /**
   * Kept from the last bindData and read by onClick, so indexes 0, 1 and 2 must line up with
   * layout_1, layout_2 and layout_3.
   */
  private Program[] programs;

  /**
   * Persists across binds: a plain bindData call reuses whatever value the last bindDataWithLive
   * left, and false for a fresh holder.
   */
  private boolean liveMode = false;
  private int itemWidth;

  public HolderProgramVertical(View view) {
    super(view);
    // Column width in pixels: 14dp comes off the screen value, the rest is split three ways, then
    // 6dp is taken from each column. Example: with 1080 and dpToPx giving 42 and 18, (1080 - 42) /
    // 3 = 346 by integer division, and 346 - 18 gives 328.
    itemWidth = (DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 14.0F)) / 3 - DensityUtil.dpToPx(context, 6.0F);
  }

  /**
   * Use this instead of bindData when the live flag should change, since the flag is stored before
   * delegating.
   */
  public void bindDataWithLive(ProgramArrayItem programArrayItem, boolean isLive) {
    liveMode = isLive;
    bindData(programArrayItem);
  }

  @Override
  public void bindData(ProgramArrayItem programArrayItem) {
    // The array must have at least three slots; a null slot hides or blanks that column instead of
    // binding it.
    programs = programArrayItem.getPrograms();

    if (programs[0] != null) {
      // A null or empty image path becomes an empty string, so Uri.parse never receives null.
      image_1.setImageURI(Uri.parse(TextUtils.isEmpty(programs[0].getImg()) ? "" : programs[0].getImg()));
      ProgramDisplayHelper.setVipBadge(programs[0].getVipFlag(), programs[0].getType(), image_1);
      applyImageSize(image_1);

      if (liveMode) {
        // In live mode a non-empty current-play text replaces the title behind a fixed prefix;
        // otherwise the plain title is shown.
        if (!TextUtils.isEmpty(programs[0].getCurrentPlay())) {
          title_1.setText("正在直播：" + programs[0].getCurrentPlay());
        } else {
          title_1.setText(programs[0].getTitle());
        }
        // The smaller text size is applied only on the live path.
        title_1.setTextSize(12);
      } else {
        title_1.setText(programs[0].getTitle());
      }
      layout_1.setVisibility(View.VISIBLE);
    } else {
      layout_1.setVisibility(View.GONE);
    }

    if (programs[1] != null) {
      image_2.setImageURI(Uri.parse(TextUtils.isEmpty(programs[1].getImg()) ? "" : programs[1].getImg()));
      ProgramDisplayHelper.setVipBadge(programs[1].getVipFlag(), programs[1].getType(), image_2);
      applyImageSize(image_2);

      if (liveMode) {
        if (!TextUtils.isEmpty(programs[1].getCurrentPlay())) {
          title_2.setText("正在直播：" + programs[1].getCurrentPlay());
        } else {
          title_2.setText(programs[1].getTitle());
        }
        title_2.setTextSize(12);
      } else {
        title_2.setText(programs[1].getTitle());
      }
      layout_2.setVisibility(View.VISIBLE);
    } else {
      // Depends on layout_1's visibility having just been set above: when slot 1 shows, an empty
      // slot stays INVISIBLE and keeps its column space so the filled posters keep their
      // positions; when slot 1 is empty too, the slot collapses with GONE.
      if (layout_1.getVisibility() == View.VISIBLE) {
        layout_2.setVisibility(View.INVISIBLE);
      } else {
        layout_2.setVisibility(View.GONE);
      }
    }

    if (programs[2] != null) {
      image_3.setImageURI(Uri.parse(TextUtils.isEmpty(programs[2].getImg()) ? "" : programs[2].getImg()));
      ProgramDisplayHelper.setVipBadge(programs[2].getVipFlag(), programs[2].getType(), image_3);
      applyImageSize(image_3);

      if (liveMode) {
        if (!TextUtils.isEmpty(programs[2].getCurrentPlay())) {
          title_3.setText("正在直播：" + programs[2].getCurrentPlay());
        } else {
          title_3.setText(programs[2].getTitle());
        }
        title_3.setTextSize(12);
      } else {
        title_3.setText(programs[2].getTitle());
      }
      layout_3.setVisibility(View.VISIBLE);
    } else {
      if (layout_1.getVisibility() == View.VISIBLE) {
        layout_3.setVisibility(View.INVISIBLE);
      } else {
        layout_3.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Writes the column width and a height of width times 1.3556, truncated to int; for a width of
   * 328 the height is (int) 444.6368 = 444.
   */
  private void applyImageSize(View view) {
    // one of three columns; height follows a fixed portrait ratio
    view.getLayoutParams().width = itemWidth;
    view.getLayoutParams().height = (int) (itemWidth * 1.3556);
  }

  /**
   * One handler serves all three slot layouts: the view id picks the array index, and a tap on a
   * null slot does nothing.
   */
  @OnClick({R.id.layout_1, R.id.layout_2, R.id.layout_3})
  protected void onClick(View view) {
    switch (view.getId()) {
      case R.id.layout_1:
        if (programs[0] != null) {
          ProgramLauncher.launchProgram(context, programs[0]);
        }
        break;
      case R.id.layout_2:
        if (programs[1] != null) {
          ProgramLauncher.launchProgram(context, programs[1]);
        }
        break;
      case R.id.layout_3:
        if (programs[2] != null) {
          ProgramLauncher.launchProgram(context, programs[2]);
        }
        break;
    }
  }
}
