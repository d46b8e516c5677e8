/*
 * Holds two ChatGiftAnimationView rows, gift_top and gift_bottom, inflated from
 * view_chat_gift_layout. New gift messages go to the less busy row, clear and refresh calls are
 * forwarded to both, and how many rows show follows the layout's height.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ChatMessage;
import com.galdeza.shockwave.util.DensityUtil;

public class ChatGiftMessageLayout extends RelativeLayout {

    @BindView(R.id.gift_top)
    public ChatGiftAnimationView gift_top;

    @BindView(R.id.gift_bottom)
    public ChatGiftAnimationView gift_bottom;


    public ChatGiftMessageLayout(Context context) {
        this(context, null);
    }

    public ChatGiftMessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGiftMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the rows are inflated and bound whichever one the system
        // calls.
        initView();
    }

    public void clearAnimations() {
        gift_top.clearMessages();
        gift_bottom.clearMessages();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_gift_layout, this);
        // Binding must follow the inflate, since the two rows exist only once the layout is
        // attached to this.
        ButterKnife.bind(this);
    }

    public void refresh() {
        gift_top.refresh();
        gift_bottom.refresh();
    }

    public void addMessage(ChatMessage message) {
        // The top row gets the message only when the bottom row's show count is higher, so ties go
        // to the bottom: 2 against 1 picks top, 1 against 1 picks bottom.
        ChatGiftAnimationView view = gift_bottom.getShowCount() > gift_top.getShowCount() ? gift_top : gift_bottom;
        view.addMessage(message);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // At 154 dp or more, both rows show. From 77 to 154 dp only the bottom row shows, and
        // below 77 dp the whole layout is hidden but still laid out, so it shows again once it grows.
        if (h >= DensityUtil.dpToPx(getContext(), 154)) {
            // gift_top is set back to VISIBLE because an earlier, smaller size may have set it
            // GONE; at density 2 the limits are 308 px and 154 px.
            setVisibility(VISIBLE);
            gift_top.setVisibility(VISIBLE);
        } else if (h < DensityUtil.dpToPx(getContext(), 154) && h >= DensityUtil.dpToPx(getContext(), 77)) {
            setVisibility(VISIBLE);
            gift_top.setVisibility(GONE);
        } else {
            setVisibility(INVISIBLE);
        }
    }
}
