/*
 * Hands out view ids. API 17 and above uses the platform generator; older devices advance a shared
 * counter with a compare-and-set retry.
 */
package cn.evvitra.ad.utils;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成不与其他视图冲突的 View id
 */
public class IdGenerator {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public static int generate() {
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        }
        // API 16 没有 View.generateViewId：同样的取法，只用 aapt 不会分配的 0x00FFFFFF 以内的值
        for (;;) {
            int result = nextId.get();
            // At 0x00FFFFFF the counter wraps to 1, so 0 is never handed out.
            int newValue = result + 1 > 0x00FFFFFF ? 1 : result + 1;
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
