/*
 * Converts a CNImgTexFormat into the library's ImgTexFormat by copying its three values unchanged.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFormat;

/**
 * 图像尺寸类包装
 */
public class ImgTxtFormatUtil {

    protected static ImgTexFormat toImgTexFormat(CNImgTexFormat cnFormat){
        // A null cnFormat throws NullPointerException here.
        int colorFormat = cnFormat.getColorFormat();
        int width = cnFormat.getWidth();
        int height = cnFormat.getHeight();

        ImgTexFormat format = new ImgTexFormat(colorFormat,width,height);

        return format;
    }
}
