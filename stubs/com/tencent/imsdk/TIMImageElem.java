// Stand-in for Tencent IM's com.tencent.imsdk.TIMImageElem (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private final ArrayList<TIMImage> images = new ArrayList<>();

    public TIMElemType getType() { return TIMElemType.Image; }

    public void setPath(String path) { this.path = path; }

    public String getPath() { return path; }

    public ArrayList<TIMImage> getImageList() { return images; }

    protected void upload() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        images.clear();
        // Every type keeps the original file and size; Tencent IM shrinks Thumb and Large.
        for (TIMImageType t : TIMImageType.values()) images.add(new TIMImage(t, path, Math.max(o.outWidth, 0), Math.max(o.outHeight, 0)));
        super.upload();
    }
}
