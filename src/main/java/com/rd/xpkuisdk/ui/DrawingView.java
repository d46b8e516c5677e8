/*
 * Keeps all strokes in one Path: each touch-down starts a new sub-path, and every other event adds
 * a line. The same Path is drawn on screen and into the saved bitmap, and clear empties it.
 * Touches are taken only while drawing is on.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finger drawing over the preview; the strokes are saved as a transparent PNG for the doodle overlay.
 */
public class DrawingView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawing;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        // Width in pixels, not dp, so the line looks thinner on denser screens.
        paint.setStrokeWidth(8);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
        // Turning drawing off hides the view but keeps the strokes.
        setVisibility(drawing ? VISIBLE : GONE);
    }

    public boolean isEmpty() {
        return path.isEmpty();
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    public boolean save(String file) {
        // Matches the view's size and starts fully transparent, so only the strokes are opaque in
        // the PNG. The view must be laid out first, since a zero width or height makes
        // createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bmp).drawPath(path, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns compress's result; the quality value has no effect for PNG.
            return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Recycled on every path out, failure included.
            bmp.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else {
            // Move, up and any other action all extend the current stroke.
            path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }
}
