/*
 * Maps transition ids from 1 to 10 to factories that build the editor's Transition objects between
 * two images. init must run before any lookup. It replaces both static collections, leaves
 * transitions empty and puts no entry under 0, so a lookup of 0 yields null. The grey-mask and
 * APNG factories need an image file on disk: on first use, assetFile copies it from the assets'
 * transition folder into the SDK cache, and later calls reuse the cached copy.
 */
package com.rd.xpkuisdk.util;

import android.content.res.AssetManager;
import android.util.SparseArray;

import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.transition.TransitionApng;
import com.rd.xpk.editor.transition.TransitionBlinkBlack;
import com.rd.xpk.editor.transition.TransitionBlinkWhite;
import com.rd.xpk.editor.transition.TransitionDown;
import com.rd.xpk.editor.transition.TransitionGray;
import com.rd.xpk.editor.transition.TransitionLeft;
import com.rd.xpk.editor.transition.TransitionRight;
import com.rd.xpk.editor.transition.TransitionUp;
import com.rd.xpkuisdk.model.TransitionEffect;
import com.rd.xpkuisdk.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The transition types of the transition screen: 0 none, 1 wind, 2 recovery, 3 mosaic, 4 up,
 * 5 down, 6 left, 7 right, 8 flash white, 9 flash black, 10 watch. Wind, recovery and mosaic are
 * grey-mask transitions and watch an APNG, read from the "transition" assets.
 */
public class TransitionRegistry {
    /**
     * Factories keyed by transition id; a SparseArray returns null for an id with no entry.
     */
    public static SparseArray<TransitionEffect> effects;
    /**
     * Created empty by init; nothing in this class adds to it.
     */
    public static List<Transition> transitions;

    public static void init() {
        transitions = new ArrayList<>();
        effects = new SparseArray<>();
        // Ids 1 to 3 differ only in the mask image that gray binds.
        effects.put(1, gray("wind.png"));
        effects.put(2, gray("recovery.png"));
        effects.put(3, gray("mosaic.png"));
        // Ids 4 to 9 build a built-in transition from the two images and the duration; they do not
        // use the AssetManager.
        effects.put(4, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                return new TransitionUp(from, to, durationMs);
            }
        });
        effects.put(5, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                return new TransitionDown(from, to, durationMs);
            }
        });
        effects.put(6, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                return new TransitionLeft(from, to, durationMs);
            }
        });
        effects.put(7, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                return new TransitionRight(from, to, durationMs);
            }
        });
        effects.put(8, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                return new TransitionBlinkWhite(from, to, durationMs);
            }
        });
        effects.put(9, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                return new TransitionBlinkBlack(from, to, durationMs);
            }
        });
        effects.put(10, new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                String path = assetFile(assets, "watch.png");
                // Yields null instead of a transition when the asset could not be copied, so
                // callers must check for null.
                return path == null ? null : new TransitionApng(from, to, path, durationMs);
            }
        });
    }

    /**
     * Binds one mask file name into a factory; the file is copied when create runs, not when init
     * runs.
     */
    private static TransitionEffect gray(final String asset) {
        return new TransitionEffect() {
            @Override
            public Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets) {
                String path = assetFile(assets, asset);
                return path == null ? null : new TransitionGray(from, to, path, durationMs);
            }
        };
    }

    /** Copies transition/name out of the assets once; null when the asset is missing. */
    private static String assetFile(AssetManager assets, String name) {
        File file = new File(PathUtils.getAssetCachePath("transition", name));
        // An existing cache file is returned without copying again, whatever its contents.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        try {
            InputStream in = assets.open("transition/" + name);
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // An asset that cannot be opened and a cache path that cannot be written both end
            // here, and the factory then returns null.
            return null;
        }
    }
}
