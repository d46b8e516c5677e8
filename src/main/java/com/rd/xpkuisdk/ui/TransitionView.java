/*
 * Vertical item, 40×86 dp, showing a transition icon above a one-line label. select swaps in the
 * pressed icon, a highlight color and new text; deselect restores the normal icon and white text
 * but keeps the text.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.R;

public class TransitionView extends LinearLayout {

    private ImageView icon; // 图片
    private TextView label; // 文字

    private Resources resources;

    public TransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The view sets its own layout params here, with margins in raw pixels rather than dp. A
        // parent that adds it with other params replaces them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                CoreUtils.dpToPixel(40), CoreUtils.dpToPixel(86));
        params.setMargins(3, 0, 3, 0);
        this.setLayoutParams(params);
        icon = new ImageView(context);
        label = new TextView(context);
        addView(icon);
        addView(label);
        icon.setLayoutParams(new LinearLayout.LayoutParams(CoreUtils.dpToPixel(20),
                CoreUtils.dpToPixel(71)));
        icon.setBackgroundResource(R.drawable.transition_select_n);
        // The label takes the item's full 40 dp width, so centered text can use all of it.
        label.setLayoutParams(new LinearLayout.LayoutParams(params.width,
                CoreUtils.dpToPixel(16)));
        label.setText(R.string.show_style_item_null);
        label.setSingleLine(true);
        label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setTextColor(resources.getColor(R.color.white));
    }

    /**
     * 选择
     *
     * @param resId 字符串ID
     */
    public void select(int resId) {
        // -1 means nothing to select; an ID that cannot be resolved is ignored and leaves the view
        // unchanged.
        if (resId != -1)
            try {
                String r = resources.getString(resId);
                select(r);
            }
            catch (Exception e) {
            }
    }

    /**
     * 选择
     *
     * @param text 字符串
     */
    public void select(String text) {
        icon.setBackgroundResource(R.drawable.transition_select_p);
        label.setText(text);
        label.setTextColor(resources.getColor(R.color.auto_tx_color));
    }

    /**
     * 得到自己的标签名称
     */
    public String getText() {
        return (String) label.getText();
    }

    /**
     * 设置标签文本
     */
    public void setText(String text) {
        label.setText(text);
    }

    /**
     * 取消选择
     */
    public void deselect() {
        Resources res = getResources();
        icon.setBackgroundResource(R.drawable.transition_select_n);
        // Only the icon and color revert; the text from the last select stays shown.
        label.setTextColor(res.getColor(R.color.white));
    }

}
