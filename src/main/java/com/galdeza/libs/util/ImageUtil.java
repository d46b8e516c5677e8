/*
 * Shows a remote image in an ImageView through Universal Image Loader, reached only by reflection
 * so that the library is not needed at compile time. showImage fetches the loader singleton,
 * builds display options and calls displayImage; a missing class, method or field is caught and
 * logged instead of thrown.
 */
package com.galdeza.libs.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 功能: 图片加载类
 */
public class ImageUtil {

    public static void showImage(String url, int resId, ImageView imageView) {

        try {
            // A null view or an empty URL returns without touching the loader.
            if (imageView == null || TextUtils.isEmpty(url)) return;
            Object imageLoader = getImageLoader();
            Class imageLoaderClass = imageLoader.getClass();
            Method displayImage = imageLoaderClass.getMethod("displayImage", String.class, ImageView.class, Class.forName("com.nostra13.universalimageloader.core.DisplayImageOptions"));
            displayImage.invoke(imageLoader, url, imageView, buildDisplayOptions(resId));
        } catch (Exception e) {
            Log.e("ImageUtil","E : ",e);
        }
    }

    /**
     * 功能: 设置对象私有变量值
     * @param findObject 从此对象找变量
     * @param valName 变量名称
     * @param valVal 变量值
     */
    private static void setPrivateField(Object findObject, String valName, Object valVal) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones; Field.set unboxes the Integer and Boolean values passed in for primitive fields.
        Class<?> findClazz = findObject.getClass();
        Field field = findClazz.getDeclaredField(valName);
        field.setAccessible(true);
        field.set(findObject, valVal);
    }

    private static Object getImageLoader() throws Exception {
        Class<?> imageLoaderClazz = Class.forName("com.nostra13.universalimageloader.core.ImageLoader");
        Method getInstanceMethod = imageLoaderClazz.getMethod("getInstance");
        return getInstanceMethod.invoke(null);
    }

    /**
     * Writes the builder's private fields by name instead of calling its setters, so each name
     * must match the library's internals exactly or a NoSuchFieldException stops the display. The
     * same resId is shown while loading, for an empty URI and on failure.
     */
    private static Object buildDisplayOptions(int resId) throws Exception {

        Class<?> displayOptionsClazz = Class.forName("com.nostra13.universalimageloader.core.DisplayImageOptions$Builder");
        Object builder = displayOptionsClazz.getConstructor().newInstance();
        setPrivateField(builder, "imageResOnLoading", resId);
        setPrivateField(builder, "imageResForEmptyUri", resId);
        setPrivateField(builder, "imageResOnFail", resId);
        setPrivateField(builder, "cacheInMemory", true);
        setPrivateField(builder, "cacheOnDisk", true);
        setPrivateField(builder, "considerExifParams", true);
        Class<?> imageScaleTypeClass = Class.forName("com.nostra13.universalimageloader.core.assist.ImageScaleType");
        setPrivateField(builder, "imageScaleType", Enum.valueOf((Class<Enum>) imageScaleTypeClass, "EXACTLY_STRETCHED"));
        // bitmapConfig is reached as a public builder method rather than by field.
        builder.getClass().getMethod("bitmapConfig", Bitmap.Config.class).invoke(builder, Bitmap.Config.RGB_565);
        setPrivateField(builder, "resetViewBeforeLoading", true);

        Object displayer = Class.forName("com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer").getConstructor(int.class).newInstance(1000);
        setPrivateField(builder, "displayer", displayer);

        return displayOptionsClazz.getMethod("build").invoke(builder);
    }
}
