/*
 * A RadioButton drawn as a coloured square. Its background colour and optional caption come from
 * the squareview styleable attributes. A border appears while it is checked, and the caption is
 * centred over a translucent overlay. onSizeChanged keeps the border rect in step with the view
 * size for onDraw.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.rd.xpkuisdk.R;

public class SquareView extends RadioButton {
    private Paint textPaint = new Paint();
    private Paint borderPaint = new Paint();
    private String text = "";
    private Rect borderRect = new Rect();
    private int bgColor;

    public SquareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public SquareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.squareview);

        // A missing attribute gives null, which the isEmpty check in onDraw treats like an empty
        // caption.
        text = array.getString(R.styleable.squareview_square_text);
        bgColor = array.getColor(R.styleable.squareview_square_bg,
                getResources().getColor(R.color.white));
        array.recycle();

        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_16));

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.special_checked));
        borderPaint.setStrokeWidth(4f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // drawColor fills the whole canvas, so it paints over whatever super.onDraw drew.
        canvas.drawColor(bgColor);

        if (isChecked()) {
            canvas.drawRect(borderRect, borderPaint);
        }

        if (!TextUtils.isEmpty(text)) {
            // The overlay is drawn after the border, so when there is a caption the checked border
            // is tinted as well.
            canvas.drawColor(getResources().getColor(R.color.transparent_white));
            int textWidth = (int) textPaint.measureText(text);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            int x = (getWidth() - textWidth) / 2;
            int y = (int) ((int) (getHeight() / 2 + Math.abs(fontMetrics.ascent) / 2)
                    - Math.abs(fontMetrics.descent));
            // The extra 2 px plus borderRect.top (another 2 px) puts the baseline 4 px lower than
            // the centred position.
            canvas.drawText(text, x, y + 2 + borderRect.top, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by half the 4 px stroke width so the stroked border lies entirely inside the view.
        borderRect.set(2, 2, getWidth() - 2, getHeight() - 2);
    }
}
