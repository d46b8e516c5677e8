package cn.evvitra.ad.utils;

import android.view.View;

/**
 * 生成不与其他视图冲突的 View id
 */
public class IdGenerator {
    public static int generate() {
        return View.generateViewId();
    }
}
