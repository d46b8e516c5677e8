/*
 * One overlay per guide, made through GuideViewBuilder: show() checks the app version and a
 * per-image preference flag, then, once the target is laid out, places the image and attaches the
 * overlay to the activity's decor view. onDraw paints the dim layer and clears a circle over the
 * target on every draw.
 */
package com.galdeza.shockwave.ui.widget.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galdeza.shockwave.util.AppInfoUtils;
import com.galdeza.shockwave.util.AppPreferences;

/**
 * First-run hint over the whole screen: dims everything but a circle around the target view and
 * puts a guide image beside it. Shown once, and only by app versions inside the given range.
 */
public class GuideView extends FrameLayout {
    public enum GuideViewSide {RIGHT, LEFT_BOTTOM}

    public enum GuideViewShape {CIRCULAR}

    private View target;
    private int image;
    private GuideViewSide side;
    private int minVersion;
    private int maxVersion;
    private int offsetX;
    private int offsetY;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        // Drawing must be enabled on a FrameLayout for onDraw to run, and the software layer lets
        // CLEAR cut a see-through hole in the dim layer rather than paint black.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        final AppPreferences prefs = AppPreferences.getInstance(getContext());
        // The flag is keyed by the image resource, so each guide image is shown at most once, and
        // two guides sharing an image share the flag.
        final String key = "guide_shown_" + image;
        int version = AppInfoUtils.getVersionCode(getContext());
        // The range is inclusive at both ends; target must be set before show(), since it is used
        // right after.
        if (version < minVersion || version > maxVersion || prefs.getBoolean(key, false)) {
            return;
        }
        // Posting to the target waits until it is laid out, so its window location and size are
        // real.
        target.post(new Runnable() {
            @Override
            public void run() {
                ImageView guide = new ImageView(getContext());
                guide.setImageResource(image);
                int[] location = new int[2];
                target.getLocationInWindow(location);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (side == GuideViewSide.RIGHT) {
                    params.leftMargin = location[0] + target.getWidth() + offsetX;
                    params.topMargin = location[1] + offsetY;
                } else {
                    // LEFT_BOTTOM starts the image one target width left of the target, never past
                    // the left edge: a target at x 40 and 100 wide gives max(-60 + offsetX, 0).
                    params.leftMargin = Math.max(location[0] - target.getWidth() + offsetX, 0);
                    params.topMargin = location[1] + target.getHeight() + offsetY;
                }
                addView(guide, params);
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(GuideView.this);
                // The flag is saved only once the overlay is attached.
                prefs.putBoolean(key, true);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
        int[] location = new int[2];
        int[] own = new int[2];
        target.getLocationInWindow(location);
        getLocationInWindow(own);
        // The target's window coordinates are turned into this view's coordinates; the radius is
        // half the longer side, so a 100 by 60 target gets a 50 px hole.
        canvas.drawCircle(location[0] - own[0] + target.getWidth() / 2f, location[1] - own[1] + target.getHeight() / 2f,
                Math.max(target.getWidth(), target.getHeight()) / 2f, clearPaint);
    }

    public static class GuideViewBuilder {
        private final GuideView guideView;

        private GuideViewBuilder(Context context) {
            guideView = new GuideView(context);
        }

        public static GuideViewBuilder with(Context context) {
            return new GuideViewBuilder(context);
        }

        public GuideViewBuilder target(View target) {
            guideView.target = target;
            return this;
        }

        public GuideViewBuilder image(int image) {
            guideView.image = image;
            return this;
        }

        public GuideViewBuilder side(GuideViewSide side) {
            guideView.side = side;
            return this;
        }

        public GuideViewBuilder shape(GuideViewShape shape) {
            return this;
        }

        public GuideViewBuilder range(int minVersion, int maxVersion) {
            guideView.minVersion = minVersion;
            guideView.maxVersion = maxVersion;
            return this;
        }

        public GuideViewBuilder offset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public GuideViewBuilder cancelable(final boolean cancelable) {
            // Any listener makes the overlay clickable, so taps never reach the views below; with
            // false, taps do nothing and the overlay stays.
            guideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        ((ViewGroup) guideView.getParent()).removeView(guideView);
                    }
                }
            });
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
