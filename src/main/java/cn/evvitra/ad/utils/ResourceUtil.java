package cn.evvitra.ad.utils;

import android.content.Context;

/**
 * 按名称查找宿主应用中的资源
 */
public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
