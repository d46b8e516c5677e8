package cn.evvitra.ad.core;

import android.content.Context;

import cn.evvitra.ad.utils.AdCacheFiles;

import java.io.File;

/**
 * SDK 初始化时在后台执行：清掉上次运行留下的广告缓存文件
 */
public class StartupTask {
    public static void execute(Context context) {
        File[] files = new File(AdCacheFiles.getCachePath(context, Config.video_path)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
