// Stands in for ExpectAnim (florent37), which the Evvitra SDK ships repackaged; not served by a registry.
// expect(view).toBe(...) records target states; setNow() applies them at once, start() animates them,
// concat(...) plays several one after the other.
package cn.evvitra.ad.libs.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import cn.evvitra.ad.libs.animator.core.Expectations;
import cn.evvitra.ad.libs.animator.listener.AnimationEndListener;
import cn.evvitra.ad.libs.animator.listener.AnimationStartListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records pairs of a view and its expectations: expect() sets the view that the next toBe() pairs
 * with, so a toBe() before any expect() stores a null view. play() turns each recorded scale,
 * alpha and translation into ObjectAnimators that run together in one AnimatorSet of the set
 * duration. When the set starts, views bound for a positive alpha become visible. When it ends,
 * the end listeners run, and then a concat sequence starts its next animation.
 */
public class ExpectAnim {
    private final List<View> views = new ArrayList<>();
    private final List<Expectations[]> expectations = new ArrayList<>();
    private final List<AnimationStartListener> startListeners = new ArrayList<>();
    private final List<AnimationEndListener> endListeners = new ArrayList<>();
    private ExpectAnim[] sequence;
    private View current;
    private long duration = 300;

    public ExpectAnim expect(View view) {
        current = view;
        return this;
    }

    public ExpectAnim toBe(Expectations... e) {
        views.add(current);
        expectations.add(e);
        return this;
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    public ExpectAnim setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ExpectAnim addStartListener(AnimationStartListener listener) {
        startListeners.add(listener);
        return this;
    }

    public ExpectAnim addEndListener(AnimationEndListener listener) {
        endListeners.add(listener);
        return this;
    }

    public static ExpectAnim concat(ExpectAnim... anims) {
        ExpectAnim anim = new ExpectAnim();
        anim.sequence = anims;
        return anim;
    }

    public void setNow() {
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            for (Expectations e : expectations.get(i)) {
                if (e.scaleX != null) { v.setScaleX(e.scaleX); v.setScaleY(e.scaleY); }
                if (e.alpha != null) v.setAlpha(e.alpha);
                if (e.translationX != null) { v.setTranslationX(e.translationX); v.setTranslationY(e.translationY); }
                if (e.above != null) v.setTranslationY(e.translationYFor(v));
            }
        }
    }

    public void start() {
        if (sequence != null) {
            startSequence(0);
        } else {
            play(null);
        }
    }

    private void startSequence(final int index) {
        if (index < sequence.length) {
            sequence[index].play(new Runnable() {
                @Override
                public void run() {
                    startSequence(index + 1);
                }
            });
        }
    }

    private void play(final Runnable then) {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            final View v = views.get(i);
            for (Expectations e : expectations.get(i)) {
                if (e.scaleX != null) {
                    animators.add(ObjectAnimator.ofFloat(v, View.SCALE_X, e.scaleX));
                    animators.add(ObjectAnimator.ofFloat(v, View.SCALE_Y, e.scaleY));
                }
                if (e.alpha != null) {
                    animators.add(ObjectAnimator.ofFloat(v, View.ALPHA, e.alpha));
                }
                if (e.translationX != null) {
                    animators.add(ObjectAnimator.ofFloat(v, View.TRANSLATION_X, e.translationX));
                    animators.add(ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, e.translationY));
                }
                if (e.above != null) {
                    animators.add(ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, e.translationYFor(v)));
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (int i = 0; i < views.size(); i++) {
                    for (Expectations e : expectations.get(i)) {
                        if (e.alpha != null && e.alpha > 0) views.get(i).setVisibility(View.VISIBLE);
                    }
                }
                for (AnimationStartListener l : startListeners) l.onAnimationStart(ExpectAnim.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationEndListener l : endListeners) l.onAnimationEnd(ExpectAnim.this);
                if (then != null) then.run();
            }
        });
        set.start();
    }
}
