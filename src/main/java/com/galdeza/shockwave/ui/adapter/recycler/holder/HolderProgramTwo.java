/*
 * Binds a pair of programs side by side, each with a cover, VIP badge, title and description, and
 * opens whichever program is tapped. Both covers share one width, computed once in the constructor
 * from the screen size. bindData fills the first cell every time and fills the second only when a
 * second program exists, hiding that cell otherwise. Live mode, set through bindWithLiveMode,
 * replaces the title and description with current and next broadcast text when both are present.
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

public class HolderProgramTwo extends HolderBase<ProgramArrayItem>{
  @BindView(R.id.view_1)
  protected SimpleDraweeView view_1;
  @BindView(R.id.view_2)
  protected SimpleDraweeView view_2;
  @BindView(R.id.layout_2)
  protected LinearLayout layout_2;
  @BindView(R.id.title_1)
  protected TextView title_1;
  @BindView(R.id.title_2)
  protected TextView title_2;
  @BindView(R.id.desc_1)
  protected TextView desc_1;
  @BindView(R.id.desc_2)
  protected TextView desc_2;

  /**
   * Kept from the last bind so onClick can tell which program each cover opens.
   */
  private Program[] programs;

  private int itemWidth = 0;

  /**
   * Retained between binds; a plain bindData call reuses the value from the last bindWithLiveMode.
   */
  private boolean liveMode = false;

  public HolderProgramTwo(View itemView) {
    super(itemView);

    // Half of the shorter screen side less 20 dp, minus a further 3 dp per cell. With 1080 px, 60
    // px for 20 dp and 9 px for 3 dp, (1080 - 60) / 2 - 9 = 501.
    itemWidth = (DeviceUtils.getMinScreenSize(context) - DensityUtil.dpToPx(context, 20)) / 2 - DensityUtil.dpToPx(context, 3);

  }

  public void bindWithLiveMode(ProgramArrayItem item, boolean liveMode){
    this.liveMode = liveMode;
    bindData(item);
  }


  @Override
  public void bindData(ProgramArrayItem item) {

    // The array needs at least two slots, and slot 0 must be non-null. Slot 1 may be null, which
    // leaves the second cell empty.
    programs = item.getPrograms();

    view_1.setImageURI(Uri.parse(TextUtils.isEmpty(programs[0].getImg())?"":programs[0].getImg()));
    ProgramDisplayHelper.setVipBadge(programs[0].getVipFlag(), programs[0].getType(), view_1);
    setCoverSize(view_1);

    if (liveMode){
      if (!TextUtils.isEmpty(programs[0].getCurrentPlay())&& !TextUtils.isEmpty(programs[0].getNextPlay())){
        title_1.setText("正在直播："+programs[0].getCurrentPlay());
        desc_1.setText("即将直播："+programs[0].getNextPlay());
      }else {
        title_1.setText(programs[0].getTitle());
        desc_1.setText(programs[0].getSubTitle());
      }
      title_1.setTextSize(12);
      desc_1.setTextSize(10);
    }else {
      title_1.setText(programs[0].getTitle());
      desc_1.setText(programs[0].getSubTitle());
    }

    if (programs[1]!=null) {

      view_2.setImageURI(Uri.parse(TextUtils.isEmpty(programs[1].getImg())?"":programs[1].getImg()));
      ProgramDisplayHelper.setVipBadge(programs[1].getVipFlag(), programs[1].getType(), view_2);
      setCoverSize(view_2);

      if (liveMode){
        if (!TextUtils.isEmpty(programs[1].getCurrentPlay())&&!TextUtils.isEmpty(programs[1].getNextPlay())){
          title_2.setText("正在直播："+programs[1].getCurrentPlay());
          desc_2.setText("即将直播："+programs[1].getNextPlay());
        }else {
          title_2.setText(programs[1].getTitle());
          desc_2.setText(programs[1].getSubTitle());
        }
        title_2.setTextSize(12);
        desc_2.setTextSize(10);
      }else {
        title_2.setText(programs[1].getTitle());
        desc_2.setText(programs[1].getSubTitle());
      }

      layout_2.setVisibility(View.VISIBLE);
    }else {
      // INVISIBLE rather than GONE keeps the empty cell's space in the layout.
      layout_2.setVisibility(View.INVISIBLE);
    }

  }

  private void setCoverSize(View view) {
    view.getLayoutParams().width = itemWidth;
    // The height is 0.657 of the width; for itemWidth 501 that is (int) 329.157 = 329.
    view.getLayoutParams().height = (int) (itemWidth * 0.657);
  }


  @OnClick({R.id.view_1,R.id.view_2})
  protected void onClick(View view) {
    // Both covers share this handler. The tapped view's id picks the array slot, and a null slot
    // opens nothing.
    switch (view.getId()){
      case R.id.view_1:
        if (programs[0]!=null) {
          ProgramLauncher.launchProgram(context, programs[0]);
        }
        break;
      case R.id.view_2:
        if (programs[1]!=null) {
          ProgramLauncher.launchProgram(context, programs[1]);
        }
        break;
    }
  }


}
