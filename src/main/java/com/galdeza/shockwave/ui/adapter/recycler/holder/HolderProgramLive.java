/*
 * Binds a TextItem to a row with two text lines and an image. Both text lines always get the same
 * fixed text; only the image comes from the item, whose text is used as the image address.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.adapter.recycler.item.TextItem;
import com.facebook.drawee.view.SimpleDraweeView;

public class HolderProgramLive extends HolderBase<TextItem> {

    @BindView(R.id.image)
    protected SimpleDraweeView imageview;

    @BindView(R.id.msg_1)
    protected TextView msg_1;

    @BindView(R.id.msg_2)
    protected TextView msg_2;

    public HolderProgramLive(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(TextItem textItem) {

        msg_1.setText("正在直播：《雪豹》第20集");
        msg_2.setText("即将直播：《雪豹》第21集");

        imageview.getHierarchy().setPlaceholderImage(R.drawable.list_item_image_load_fail);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        // TextUtils.isEmpty is also true for null, so a null or empty text becomes an empty string
        // and Uri.parse never receives null. The placeholder set above stays in view when no image
        // loads.
        imageview.setImageURI(Uri.parse(TextUtils.isEmpty(textItem.getText())?"":textItem.getText()));
    }
}
