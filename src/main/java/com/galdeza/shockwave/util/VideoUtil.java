/*
 * Stores upload records through GreenDaoHelper and makes PNG thumbnails from video frames.
 * saveVideoThumbnail pulls a frame with extractVideoFrame, scales it to 140 by 80 and writes it
 * beside the video file.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.UploadingVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class VideoUtil {

    public static long saveUploadingVideo(Context context, UploadingVideo video) {
        // Copies the fields into a new entity before inserting; the returned value is the row id
        // from the DAO insert.
        UploadingVideo newVideo = new UploadingVideo(video.getId(), video.getTitle(), video.getContext(),
                video.getUrl(), video.getFileSize(), video.getPercent(), video.getImage());
        return GreenDaoHelper.getInstance(context).getUploadingVideoDao().insert(newVideo);
    }

    public static List<UploadingVideo> loadUploadingVideos(Context context) {
        return GreenDaoHelper.getInstance(context).getUploadingVideoDao()
                .queryBuilder().list();
    }

    /**
     * 获取视频帧图片
     * @param path 视频路径
     * @param width 图片宽度
     * @param height 图片高度
     * @param kind 为 1 时按宽高生成缩略图，否则返回原帧
     * @return 图片
     */
    public static Bitmap extractVideoFrame(String path, int width, int height, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // Any failure to open or decode leaves bitmap null, which is returned without an
            // error; the retriever is released either way.
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch(Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        if (kind == 1 && bitmap != null)
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public static String saveVideoThumbnail(String path) {
        String ext;
        Bitmap bitmap = extractVideoFrame(path, 140, 80, 1);
        if (bitmap == null)
            return "";
        // Swaps the extension, so /a/clip.mp4 becomes /a/clip.png; a path with no dot yields just
        // "png".
        ext = path.substring(0, path.lastIndexOf('.') + 1) + "png";
        File file = new File(ext);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            bitmap.recycle();
        } catch (Exception e) {
            Log.e("UploadVideoUtil", "save bitmap ", e);
        }
        // The path is returned even when writing failed, and the bitmap is recycled only after a
        // successful write.
        return ext;
    }

}
