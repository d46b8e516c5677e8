/*
 * A player banner that shows one interaction or ad item as an icon, a title and an action label.
 * setData stores the item's values in fields, and refreshViews copies them into the views, so
 * reset can re-inflate the layout, rebind and redraw without new data. A click on the label reads
 * the tag chosen by setData: "ad" posts an EventShowPlayerWeb for the stored item, and
 * "interaction" opens the topic panel on the parent player's controller. Either way the banner
 * then hides itself.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ADMarketItem;
import com.galdeza.shockwave.model.XMPPADItem;
import com.galdeza.shockwave.model.XMPPItem;
import com.galdeza.shockwave.model.eventbus.EventPlayerInteractionInfo;
import com.galdeza.shockwave.model.eventbus.EventShowPlayerWeb;
import com.galdeza.shockwave.ui.fragment.DetailHostFragment;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class CNInteractionItemInfo extends LinearLayout {
    @BindView(R.id.icon)
    protected SimpleDraweeView vImage;

    @BindView(R.id.message)
    protected TextView vTitle;

    @BindView(R.id.click_view)
    protected TextView vClickView;

    /**
     * Indexed by the position of an item's type in DetailHostFragment.VALID_TYPES, so both lists
     * must keep the same order.
     */
    public static final String[] typeLabels = {"打赏", "博彩", "投票", "竞猜", "问答", "参与"};

    /**
     * Index 0 is the vertical layout and index 1 is the horizontal one.
     */
    public static final int[] layoutIds = {R.layout.cnplayer_interaction_item_info_vertical, R.layout.cnplayer_interaction_item_info_horizontal};

    /**
     * Set only by reset. The binding made in init is not kept in this field.
     */
    private Unbinder binding;

    /**
     * Set only by the XMPPItem overload of setData. The event overload leaves any earlier item in
     * place.
     */
    private XMPPItem item;

    private String label;
    private String title;
    private String iconUrl;
    private String tag;

    public CNInteractionItemInfo(Context context) {
        this(context, null);
    }

    public CNInteractionItemInfo(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CNInteractionItemInfo(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        // The context must be an Activity. A requested portrait orientation selects the vertical
        // layout.
        setControllerInteration(((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
    }

    private void setControllerInteration(boolean isVertical) {
        // Removing the old children makes re-inflation replace the previous layout rather than add
        // a second copy.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(isVertical ? layoutIds[0] : layoutIds[1], this);
    }

    /**
     * Steps run in order: release the old binding, inflate the layout, bind the new views, refill
     * them from the stored fields, then size the view. Here a true flag selects the vertical
     * layout.
     */
    public void reset(boolean isMiniEnabled) {
        if (binding != null) {
            binding.unbind();
        }
        setControllerInteration(isMiniEnabled);
        binding = ButterKnife.bind(this);
        refreshViews();
        setInteractionItemInfoWidth(isMiniEnabled);
    }

    protected void setData(EventPlayerInteractionInfo event) {
        title = event.getItem().getTitle();
        iconUrl = event.getIcon();
        String type = event.getItem().getType();
        // The type must appear in VALID_TYPES. Otherwise indexOf returns -1 and the array access
        // throws.
        label = typeLabels[DetailHostFragment.VALID_TYPES.indexOf(type)];
        tag = "interaction";
        refreshViews();
    }

    protected void setData(XMPPItem item) {
        title = item.getTitle();
        // Cleared first, so an XMPPItem that is neither ad class shows no icon rather than the
        // previous one.
        iconUrl = null;
        this.item = item;
        if (item instanceof XMPPADItem)
            iconUrl = ((XMPPADItem) item).getImageUrl();
        else if (item instanceof ADMarketItem)
            iconUrl = ((ADMarketItem) item).getImg();
        label = "抽奖";
        tag = "ad";
        refreshViews();
    }

    /**
     * 根据全屏还是小屏设置互动组件宽度
     *
     * @param isMiniEnabled 是否为小屏模式
     */
    protected void setInteractionItemInfoWidth(boolean isMiniEnabled) {
        // The view must already have layout params, which usually means it has been added to a
        // parent. Height is 38dp in mini mode and 53dp otherwise.
        getLayoutParams().height = isMiniEnabled ? DensityUtil.dpToPx(getContext(), 38.0F) : DensityUtil.dpToPx(getContext(), 53.0F);
        if (vTitle != null && vClickView != null) {
            // The title width leaves room for the label. For example, if 70dp came to 210px and
            // the label were 150px wide, a 1080px short edge would give 720 - 210 - 150 = 360px in
            // mini mode. Before layout the label width reads 0.
            vTitle.setMaxWidth(isMiniEnabled
                    ? DeviceUtils.getMinScreenSize(getContext()) * 2 / 3 - DensityUtil.dpToPx(getContext(), 70.0F) - vClickView.getWidth()
                    : DeviceUtils.getScreenLongEdge(getContext()) / 2 - DensityUtil.dpToPx(getContext(), 94.0F) - vClickView.getWidth());
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    private void refreshViews() {
        vTitle.setText(title);
        // An empty string is substituted because Uri.parse throws on null.
        vImage.setImageURI(Uri.parse(TextUtils.isEmpty(iconUrl) ? "" : iconUrl));
        vClickView.setText(label);
        vClickView.setTag(tag);
    }

    private CNMediaPlayer getMediaPlayer() {
        // The parent must be a CNMediaPlayer, or this cast fails.
        return (CNMediaPlayer)getParent();
    }

    @OnClick(R.id.click_view)
    protected void onClick(View v) {
        // The tag comes from refreshViews, so setData must have run first, or getTag returns null
        // and toString throws.
        String tag = v.getTag().toString();
        if (tag.equals("ad") && item != null) {
            EventBus.getDefault().post(new EventShowPlayerWeb(item));
        } else if (tag.equals("interaction")) {
            getMediaPlayer().getController().showTopic();
        }
        // The banner hides after every click, even when the tag is "ad" and no item is stored.
        setVisibility(GONE);
    }
}
