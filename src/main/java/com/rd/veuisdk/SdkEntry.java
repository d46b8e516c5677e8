/*
 * Starts the video engine and opens the album, editor and trim screens by explicit class name,
 * passing the work as intent extras. The edit and trim entries reject missing media with
 * InvalidArgumentException before checking initialization, so bad input throws even while the
 * engine is down. Media paths go through createMedia, which probes each file as a picture first
 * and otherwise reads video metadata. Every launch ends in start, which picks a result-returning
 * launch or a new-task launch.
 */
package com.rd.veuisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InitializeException;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.veuisdk.manager.EditObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.VideoObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Entry of the video SDK: initialises the engine (licence keys) and opens the SDK's album, editor and
 * trim screens. Every screen entry refuses while the SDK is not initialised.
 */
public final class SdkEntry {
    private static final String TAG = "SdkEntry";
    private static final String ALBUM_SCREEN = "com.rd.xpkuisdk.SelectMediaActivity";
    private static final String EDIT_SCREEN = "com.rd.xpkuisdk.VideoEditActivity";
    private static final String TRIM_SCREEN = "com.rd.xpkuisdk.CropVideoVerActivity";
    /** Request code the editor answers with when no code is given. */
    public static final int EDIT_REQUEST_CODE = 102;
    /** Picture length in the editor (ms). */
    private static final int PICTURE_DURATION = 3000;

    /**
     * One shared instance; openAlbum reads its UI config when no format is given.
     */
    private static final SdkService service = new SdkService();

    private SdkEntry() {
    }

    /**
     * @return true once the engine accepted the keys and its libraries loaded
     */
    public static boolean initialize(Context context, String appDir, String appKey, String appSecret) {
        try {
            RdVECore.initialize(context, appDir, appKey, appSecret, false);
        } catch (InitializeException e) {
            Log.e(TAG, "initialize failed", e);
        }
        // An InitializeException is only logged, so the result is read back from the engine rather
        // than taken from the catch.
        return isInitialized();
    }

    public static boolean isInitialized() {
        return RdVECore.isInitialized();
    }

    public static SdkService getSdkService() {
        return service;
    }

    /**
     * The camera screen is not part of this SDK build: recording is refused.
     */
    public static boolean record(Context context, int requestCode) {
        // Always false; the log tells an uninitialized SDK apart from the missing camera screen.
        Log.e(TAG, isInitialized() ? "record: no camera screen in this SDK build" : "record: SDK not initialized");
        return false;
    }

    /**
     * @param format 0 as configured, 1 videos only, 2 pictures and videos
     */
    public static boolean openAlbum(Context context, int format, int requestCode) {
        if (!checkInitialized("openAlbum")) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, ALBUM_SCREEN);
        // A non-zero format passes through; 0 takes the config's albumSupportFormat, or 2 without
        // a config, e.g. openAlbum(ctx, 0, 5) with no config sends album_format 2.
        intent.putExtra("album_format", format != 0 ? format
                : (service.getUIConfig() != null ? service.getUIConfig().albumSupportFormat : 2));
        return start(context, intent, requestCode);
    }

    public static boolean selectMedia(Context context) {
        // Request code 0 makes start use a new-task launch, so no result comes back.
        return openAlbum(context, 0, 0);
    }

    public static boolean editMedia(Context context, ArrayList<String> mediaPaths) throws InvalidArgumentException {
        // From an Activity the editor's answer arrives in onActivityResult under 102.
        return editMedia(context, mediaPaths, EDIT_REQUEST_CODE);
    }

    public static boolean editMedia(Context context, ArrayList<String> mediaPaths, int requestCode)
            throws InvalidArgumentException {
        if (mediaPaths == null || mediaPaths.isEmpty()) {
            throw new InvalidArgumentException("No media to edit");
        }
        if (!checkInitialized("editMedia")) {
            return false;
        }
        ArrayList<MediaObject> medias = new ArrayList<>();
        for (String path : mediaPaths) {
            // Blank entries are skipped; if all are blank, e.g. ["", null], the list stays empty
            // and startEditor throws.
            if (!TextUtils.isEmpty(path)) {
                // A file that is neither a picture nor a readable video throws here and aborts the
                // whole call.
                medias.add(createMedia(path, 0, 0));
            }
        }
        return startEditor(context, medias, requestCode);
    }

    public static boolean editMedia(Context context, EditObject editObject, int requestCode)
            throws InvalidArgumentException {
        if (editObject == null || TextUtils.isEmpty(editObject.getMediaPath())) {
            throw new InvalidArgumentException("No media to edit");
        }
        if (!checkInitialized("editMedia")) {
            return false;
        }
        ArrayList<MediaObject> medias = new ArrayList<>();
        // The clip is cut only when the end time is after the start time; otherwise the whole
        // video is kept.
        medias.add(createMedia(editObject.getMediaPath(), editObject.getStartTime(), editObject.getEndTime()));
        return startEditor(context, medias, requestCode);
    }

    public static boolean trimVideo(Context context, String videoPath, int requestCode) throws InvalidArgumentException {
        if (TextUtils.isEmpty(videoPath)) {
            throw new InvalidArgumentException("No video to trim");
        }
        if (!checkInitialized("trimVideo")) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, TRIM_SCREEN);
        // A picture path still yields an ImageObject here, since createMedia tries pictures first.
        intent.putExtra("video_info_key", createMedia(videoPath, 0, 0));
        return start(context, intent, requestCode);
    }

    private static boolean checkInitialized(String what) {
        if (!isInitialized()) {
            Log.e(TAG, what + ": SDK not initialized");
            return false;
        }
        return true;
    }

    private static boolean startEditor(Context context, ArrayList<MediaObject> medias, int requestCode)
            throws InvalidArgumentException {
        // Catches the list entry whose every path was blank.
        if (medias.isEmpty()) {
            throw new InvalidArgumentException("No media to edit");
        }
        Intent intent = new Intent().setClassName(context, EDIT_SCREEN);
        intent.putParcelableArrayListExtra("extra_media_list", medias);
        return start(context, intent, requestCode);
    }

    private static boolean start(Context context, Intent intent, int requestCode) {
        // A result is delivered only to an Activity with a positive code; any other context or
        // code gets FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs to start an
        // activity.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // true means the intent was dispatched, not that the screen finished.
        return true;
    }

    /**
     * A picture becomes an image clip; anything else is read as a video, cut to [startMs, endMs) when endMs > startMs.
     */
    private static MediaObject createMedia(String path, int startMs, int endMs) throws InvalidArgumentException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; outWidth and outHeight are positive
        // only when the file decodes as a picture.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            // Pictures get a fixed 3000 ms in the editor.
            return new ImageObject(path, PICTURE_DURATION, options.outWidth, options.outHeight);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Missing metadata parses to 0, so a file without a video track gets width and height
            // 0.
            int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            VideoObject video = new VideoObject(path, duration, width, height);
            if (endMs > startMs) {
                // The end is clamped to the duration, e.g. duration 8000, start 1000, end 10000
                // gives 1000 to 8000.
                video.setTimeRange(startMs, Math.min(duration, endMs));
            }
            return video;
        } catch (RuntimeException e) {
            throw new InvalidArgumentException("Unsupported media: " + path, e);
        } finally {
            try {
                // Runs on every path; its IOException is only logged so it cannot replace the
                // returned clip or the wrapped exception.
                retriever.release();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }

    private static int parse(String value) {
        // Non-numeric text throws NumberFormatException, which createMedia turns into
        // InvalidArgumentException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
