// Stands in for ExpectAnim (florent37), which the Evvitra SDK ships repackaged; not served by a registry.
// Only the expectations the SDK uses: scale, original scale/position, visible/invisible, above another view.
package cn.evvitra.ad.libs.animator.core;

import android.view.View;

public class Expectations {
    public Float scaleX, scaleY, alpha, translationX, translationY;
    public View above;

    public static Expectations scale(float x, float y) {
        Expectations e = new Expectations();
        e.scaleX = x;
        e.scaleY = y;
        return e;
    }

    public static Expectations atHisOriginalScale() {
        return scale(1f, 1f);
    }

    public static Expectations atHisOriginalPosition() {
        Expectations e = new Expectations();
        e.translationX = 0f;
        e.translationY = 0f;
        return e;
    }

    public static Expectations visible() {
        Expectations e = new Expectations();
        e.alpha = 1f;
        return e;
    }

    public static Expectations invisible() {
        Expectations e = new Expectations();
        e.alpha = 0f;
        return e;
    }

    public static Expectations aboveOf(View other) {
        Expectations e = new Expectations();
        e.above = other;
        return e;
    }

    /** Translation that puts the view's bottom on the drawn top of the other view (scaled about its centre). */
    public float translationYFor(View view) {
        float otherTop = above.getTop() + above.getTranslationY() + above.getHeight() * (1 - above.getScaleY()) / 2;
        return otherTop - view.getBottom();
    }
}
