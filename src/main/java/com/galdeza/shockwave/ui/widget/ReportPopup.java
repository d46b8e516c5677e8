/*
 * Shows a caller-supplied view as a full-width popup pinned to the top of the anchor's window, and
 * closes it when the view's btn_cancel is clicked or a tap lands above its pop_layout panel. While
 * it is shown, a global layout listener on the anchor compares the anchor's height with lastHeight
 * and resizes the popup when the change equals navigationBarHeight. The dismiss listener
 * unregisters that layout listener.
 */
package com.galdeza.shockwave.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.shockwave.R;

public class ReportPopup extends PopupWindow
{
    private View contentView;
    private View anchorView;
    private Context context;
    private TextView cancelButton;

    /**
     * contentView must contain a TextView with id btn_cancel and a view with id pop_layout. The
     * popup is already on screen when this constructor returns.
     */
    public ReportPopup(final View anchor, Activity context, final View contentView)
    {
        super(context);
        this.context = context;
        anchorView = anchor;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = contentView;
        cancelButton = (TextView) this.contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        this.setContentView(this.contentView);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // This is the baseline for the layout listener. It runs after the field initializers
        // below, so their value of 0 does not overwrite it.
        lastHeight = anchor.getHeight();
        navigationBarHeight = getNavigationBarHeight();
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.CustomDialogStyle);
        // 设置半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // The anchor only supplies the window; Gravity.TOP with zero offsets places the popup at
        // that window's top edge.
        showAtLocation(anchor, Gravity.TOP, 0, 0);
        this.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Removes the same listener instance that is registered below, so the anchor stops
                // calling a dismissed popup.
                anchor.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        });

        // 监听布局高度变化
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        this.contentView.setAnimation(AnimationUtils.loadAnimation(
                this.contentView.getContext(), R.anim.popup_in));
        // 添加触摸事件
        this.contentView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The top of pop_layout divides a backdrop area above it from the panel below it.
                // If pop_layout's top is at 1200 px, lifting the finger at y 300 closes the popup
                // and lifting it at 1500 does not. Returning true consumes every event.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < height)
                    {
                        v.performClick();
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    private int lastHeight = 0;
    private int navigationBarHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {

            int currentHeight = anchorView.getHeight();
            // lastHeight moves only when one of the two branches matches, so any other change is
            // still measured from the old baseline.
            if (lastHeight - currentHeight == navigationBarHeight)
            {
                update(LayoutParams.MATCH_PARENT, contentView.getHeight() - navigationBarHeight);
                lastHeight = currentHeight;
            }
            else if (lastHeight - currentHeight == -navigationBarHeight)
            {
                update(LayoutParams.MATCH_PARENT, contentView.getHeight() + navigationBarHeight);
                lastHeight = currentHeight;
            }
        }
    };

    // 只读取导航栏高度,结果未使用,始终返回0
    private int getNavigationBarHeight()
    {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0)
        {
            resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
