/*
 * Binds one live-list program into a square cell, whose height is set to the narrower screen side:
 * cover image, avatar, names, a status badge with counts, and a flag driven by
 * getChinaWebCelebrity. The cover's tag holds the adapter position from bindProgram, and a tap on
 * the cover passes that position to the ItemActionListener given at construction. Status 1 and
 * status 2 each show their own badge text, background and count view, and any other status hides
 * all three.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * anchor直播item
 */
public class HolderAnchorLiveList extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.playState)
    TextView playState;
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.liveFocusCount)
    TextView liveFocusCount;
    @BindView(R.id.lookCount)
    TextView lookCount;
    @BindView(R.id.netHotFlag)
    ImageView netHotFlag;
    private ItemActionListener listener;

    public HolderAnchorLiveList(View itemView, ItemActionListener listener) {
        super(itemView);

        int minScreenSize = DeviceUtils.getMinScreenSize(itemView.getContext());
        // Only the height is set here; the width stays as the layout gives it.
        itemView.getLayoutParams().height = minScreenSize;
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @OnClick(R.id.image)
    void onClick(View s) {
        // The tag is the position stored by bindProgram, so the cover must be bound before it can
        // be clicked.
        int currentItem = (int) s.getTag();
        // With no listener, clicks do nothing.
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }

    public void bindProgram(Program program, int position) {
        // 1 直播, 2 回放
        int status = program.getStatus();
        String c = "";
        if (!TextUtils.isEmpty(program.getImg())) {
            c = program.getImg();
        }
        // Keeps the URL only if it splits into exactly two parts around "://". A value without the
        // separator gives one part and one with it twice gives three, and both are replaced by an
        // empty string.
        String[] split = c.split("://");

        if (split.length != 2)
            c = "";
        image.setImageURI(Uri.parse(c));
        // Stored for onClick, which reads it back as the selected index.
        image.setTag(position);
        ProgramDisplayHelper.setVipBadge(program.getVipFlag(), program.getType(), image);
        avatar.setImageURI(Uri.parse(TextUtils.isEmpty(program.getSmallImg()) ? "" : program.getSmallImg()));
        nickName.setText(program.getSubTitle());
        content.setText(program.getTitle());
        if (status == 1) {
            // Status 1 shows the care count in liveFocusCount, hidden when the count is empty, and
            // hides lookCount.
            liveFocusCount.setVisibility(TextUtils.isEmpty(program.getCareNum()) ? View.GONE : View.VISIBLE);
            lookCount.setVisibility(View.GONE);
            playState.setVisibility(View.VISIBLE);
            liveFocusCount.setText(" " + program.getCareNum());
            playState.setText("直 播");
            playState.setBackgroundResource(R.drawable.anchor_living_bg);
        } else if (status == 2) {
            liveFocusCount.setVisibility(View.GONE);
            // Status 2 uses lookCount instead, with a suffix after the count, and hides
            // liveFocusCount.
            lookCount.setVisibility(TextUtils.isEmpty(program.getCareNum()) ? View.GONE : View.VISIBLE);
            playState.setVisibility(View.VISIBLE);
            lookCount.setText(program.getCareNum() + " 看过");
            playState.setText("回 放");
            playState.setBackgroundResource(R.drawable.anchor_back_play_bg);
        } else {
            playState.setVisibility(View.GONE);
            liveFocusCount.setVisibility(View.GONE);
            lookCount.setVisibility(View.GONE);
        }
        // Only the exact string "true" shows the flag; null or any other value hides it.
        netHotFlag.setVisibility("true".equals(program.getChinaWebCelebrity()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks for the cell; this holder calls only onItemSelected.
     */
    public interface ItemActionListener {
        void onItemSelected(int index);

        void onMoreClicked();
    }


}
