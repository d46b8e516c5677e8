/*
 * Builds a tooltip: a text bubble and a small arrow view stacked vertically, with the arrow above
 * or below the text and placed sideways by its margins. update sets the text and adds both
 * children, arrow first or text first. measure later recomputes the arrow margins from the current
 * widths and reports the combined size.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.xpkuisdk.R;

public class AutoView extends LinearLayout {
    private boolean arrowAbove;
    private View arrowView;
    private int offsetX;
    private String text;

    private TextView textView;
    private final int arrowSize = 45;
    private double anchorRatio;
    private boolean alignLeft;
    private Paint paint = new Paint();

    public AutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_10);
        this.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(15);
        paint.setTextSize(15);
        paint.setAntiAlias(true);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setPadding(8, 8, 8, 8);
        textView.setBackgroundResource(R.drawable.autoview_bg);
        arrowView = new View(context);
    }

    /**
     * stickX is the x the arrow points at, and -1 hides the arrow. Each call adds both child
     * views, and adding a view that already has a parent throws, so call this once per instance.
     */
    public void update(boolean aboveControl, int stickX, int stringId, boolean alignLeft, double anchorRatio) {
        this.arrowAbove = aboveControl;
        this.alignLeft = alignLeft;
        this.anchorRatio = anchorRatio;
        if (stickX == -1) {
            arrowView.setVisibility(View.GONE);
        }
        text = textView.getResources().getString(stringId);
        // Centres the 45-pixel arrow on stickX: with stickX 100 the left margin is 78 and the
        // arrow spans 78 to 123.
        offsetX = stickX - 22;
        textView.setText(text);
        LinearLayout.LayoutParams textViewlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(textViewlp);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(arrowSize, arrowSize);

        if (aboveControl) {
            arrowView.setBackgroundResource(R.drawable.up);
            if (alignLeft) {
                lp.setMargins(offsetX, 0, offsetX + lp.width, lp.height);
            } else {
                // With right alignment, offsetX counts from the text's right edge: text width 300
                // and offsetX 78 give rangeX 222 and a left margin of 177.
                int rangeX = textView.getWidth() - offsetX;
                lp.setMargins(rangeX - arrowSize, 0, rangeX, lp.height);
            }
            arrowView.setLayoutParams(lp);
            this.addView(arrowView);
            // The arrow's bottom margin equals its height, so this negative top margin pulls the
            // text back up by the same 45 pixels and cancels the gap.
            textViewlp.setMargins(0, -lp.bottomMargin, 0, 0);
            textView.setLayoutParams(textViewlp);
            this.addView(textView);
        } else {
            textView.setLayoutParams(textViewlp);
            this.addView(textView);

            if (alignLeft) {
                lp.setMargins(offsetX, 0, offsetX + lp.width, lp.height);
            } else {
                int width = textView.getWidth();
                int rangeX = width - offsetX;
                lp.setMargins(rangeX - arrowSize, 0, rangeX, lp.height);
            }
            arrowView.setBackgroundResource(R.drawable.down);
            arrowView.setLayoutParams(lp);
            this.addView(arrowView);
        }
    }

    /**
     * Call after layout, when getWidth returns real sizes. A nonzero anchorRatio replaces offsetX
     * with a fraction of the text width minus half the arrow: width 300, ratio 0.5 and arrow width
     * 45 give 150 - 22 = 128.
     */
    public int[] measure() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(arrowSize, arrowSize);
        if (anchorRatio != 0) {
            offsetX = (int) (textView.getWidth() * anchorRatio - arrowView.getWidth() / 2);
        }
        if (arrowAbove) {

            if (alignLeft) {
                lp.setMargins(offsetX, 0, offsetX + lp.width, lp.height);
            } else {
                int rangeX = textView.getWidth() - offsetX;
                lp.setMargins(rangeX - arrowSize, 0, rangeX, lp.height);
            }
            arrowView.setLayoutParams(lp);

        } else {

            if (alignLeft) {
                lp.setMargins(offsetX, 0, offsetX + lp.width, lp.height);
            } else {
                int rangeX = textView.getWidth() - offsetX;
                lp.setMargins(rangeX - arrowSize, 0, rangeX, lp.height);
            }
            arrowView.setLayoutParams(lp);
        }

        // The width is the text's alone, and the height adds the arrow's.
        return new int[]{textView.getWidth(), textView.getHeight()
                + arrowView.getHeight()};
    }
}
