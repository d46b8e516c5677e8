/*
 * Converts WebP input streams to JPEG or PNG through native methods, and reports which WebP
 * variants the platform can decode by itself. Class initialization first calls
 * ImagePipelineNativeLoader.load(), then runs checkWebpSupport once and stores the answer in
 * webpSupported. isFormatSupported reads that cached answer for lossless and extended images.
 */
package com.facebook.imagepipeline.nativecode;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import com.facebook.common.internal.DoNotStrip;
import com.facebook.common.internal.Preconditions;
import com.facebook.imageformat.ImageFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@DoNotStrip
public class WebpTranscoder {
    private static final boolean webpSupported;

    @DoNotStrip
    private static native void nativeTranscodeWebpToJpeg(InputStream inputStream, OutputStream outputStream, int i) throws IOException;

    @DoNotStrip
    private static native void nativeTranscodeWebpToPng(InputStream inputStream, OutputStream outputStream) throws IOException;

    private static boolean checkWebpSupport() {
        // Below API 17 this returns false and from API 18 up it returns true without decoding
        // anything, so only API 17 reaches the probe.
        boolean z = Build.VERSION.SDK_INT >= 17;
        if (!z || Build.VERSION.SDK_INT != 17) {
            return z;
        }
        // On API 17 only, decode the bounds of a 1x1 extended WebP image to confirm it is supported
        byte[] decode = Base64.decode("UklGRkoAAABXRUJQVlA4WAoAAAAQAAAAAAAAAAAAQUxQSAwAAAARBxAR/Q9ERP8DAABWUDggGAAAABQBAJ0BKgEAAQAAAP4AAA3AAP7mtQAAAA==", 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
        // inJustDecodeBounds fills only the dimensions without allocating pixels, and any result
        // other than exactly 1x1 counts as unsupported.
        return options.outHeight == 1 && options.outWidth == 1;
    }

    public static boolean isFormatSupported(ImageFormat imageFormat) {
        // A null imageFormat throws NullPointerException in the enum switch, and a format not
        // listed here fails checkArgument(false), which throws IllegalArgumentException before the
        // trailing return.
        switch (imageFormat) {
            case WEBP_ANIMATED:
                return false;
            case WEBP_SIMPLE:
                return Build.VERSION.SDK_INT >= 14;
            case WEBP_LOSSLESS:
            case WEBP_EXTENDED:
            case WEBP_EXTENDED_WITH_ALPHA:
                return webpSupported;
            default:
                Preconditions.checkArgument(false);
                return false;
        }
    }

    public static void transcodeToJpeg(InputStream inputStream, OutputStream outputStream, int i) throws IOException {
        // Both streams are checked for null before the native call, and i is passed through
        // unchanged.
        nativeTranscodeWebpToJpeg(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream), i);
    }

    public static void transcodeToPng(InputStream inputStream, OutputStream outputStream) throws IOException {
        nativeTranscodeWebpToPng(Preconditions.checkNotNull(inputStream), Preconditions.checkNotNull(outputStream));
    }

    static {
        // The native loader runs before the probe, so the native methods are ready before
        // webpSupported is set.
        ImagePipelineNativeLoader.load();
        webpSupported = checkWebpSupport();
    }
}
