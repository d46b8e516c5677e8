/*
 * Binds a HintItem to a row with an image, two text lines and a share button. The text lines
 * always get the same fixed text, the image address comes from the item's hint, and taps on share
 * go to onShare.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.HintItem;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramNews extends HolderBase<HintItem> {

    @BindView(R.id.image)
    protected SimpleDraweeView imageview;

    @BindView(R.id.msg_1)
    protected TextView msg_1;

    @BindView(R.id.msg_2)
    protected TextView msg_2;

    @BindView(R.id.share)
    protected Button share;

    public HolderProgramNews(View itemView) {
        super(itemView);
    }


    @Override
    public void bindData(HintItem hintItem) {

        msg_1.setText("男子打伤女子后，潜逃");
        msg_2.setText("都没人管吗，还有没有王法了？");

        imageview.getHierarchy().setPlaceholderImage(R.drawable.list_item_image_load_fail);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null or empty hint is swapped for an empty string, so Uri.parse never receives null.
        // The placeholder set above stays in view when no image loads.
        imageview.setImageURI(Uri.parse(TextUtils.isEmpty(hintItem.getHint())?"":hintItem.getHint()));
    }

    @OnClick(R.id.share)
    protected void onShare(){

    }
}
