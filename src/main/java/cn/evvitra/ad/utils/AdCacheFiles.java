package cn.evvitra.ad.utils;

import android.content.Context;

import cn.evvitra.ad.core.Config;

import java.io.File;

/**
 * 广告文件缓存目录 (应用缓存目录下)
 */
public class AdCacheFiles {
    public static String getCachePath(Context context, String dirName) {
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, dirName);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 删除以 name 命名的缓存文件
     */
    public static void delete(Context context, String name) {
        File[] files = new File(getCachePath(context, Config.video_path)).listFiles();
        if (files == null || name == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(name)) {
                file.delete();
            }
        }
    }
}
