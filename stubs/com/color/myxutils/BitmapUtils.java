// Stand-in for the xUtils fork's com.color.myxutils.BitmapUtils: display(view, uri) loads an image from the
// app's assets ("assets/..."), a file path or an http(s) URL on a worker thread and shows it in the view
// (an ImageView's image, else the view's background).
package com.color.myxutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) { this.context = context.getApplicationContext(); }

    public <T extends View> void display(final T view, final String uri) {
        new Thread() {
            public void run() {
                Bitmap b = null;
                try (InputStream in = uri.startsWith("assets/") ? context.getAssets().open(uri.substring(7))
                        : uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri)) {
                    b = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap bitmap = b;
                if (bitmap != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
                        else view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                    }
                });
            }
        }.start();
    }
}
