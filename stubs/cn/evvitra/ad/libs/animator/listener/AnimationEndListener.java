// Stands in for ExpectAnim (florent37), which the Evvitra SDK ships repackaged; not served by a registry.
package cn.evvitra.ad.libs.animator.listener;

import cn.evvitra.ad.libs.animator.ExpectAnim;

public interface AnimationEndListener {
    void onAnimationEnd(ExpectAnim animator);
}
