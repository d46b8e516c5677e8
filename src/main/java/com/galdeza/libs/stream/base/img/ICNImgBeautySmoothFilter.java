/*
 * Declares a beauty filter contract with whiten, ruddy and grind ratio setters and support checks,
 * a version string, indexed sink pins, a source pin, a GL renderer and an error listener. Its
 * members are those of ICNImgBeautyAdvanceFilter plus getVersion.
 */
package com.galdeza.libs.stream.base.img;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public interface ICNImgBeautySmoothFilter {

        /**
         * 设置美白参数
         *
         * @param ratio 美白强度
         */
        public void setWhitenRatio(float ratio);

        /**
         * 返回true证明支持美白参数
         */
        public boolean isWhitenRatioSupported();

        /**
         * 返回true证明支持红润参数
         */
        public boolean isRuddyRatioSupported();
        /**
         * Grind support check, which pairs with setGrindRatio below.
         */
        public boolean isGrindRatioSupported();
        /**
         * 设置红润参数
         *
         * @param ratio 红润强度
         */
        public void setRuddyRatio(float ratio);
        /**
         * 设置磨皮参数
         *
         * @param ratio 磨皮强度
         */
        public void setGrindRatio(float ratio);

        String getVersion();

        int getSinkPinNum();

        SinkPin<ImgTexFrame> getSinkPin(int i);

        SrcPin<ImgTexFrame> getSrcPin();

        public void setGLRender(GLRender glRender);

        /**
         * The listener type is ICNImgFilterBase.OnErrorListener, whose callback receives an int
         * error code.
         */
        void setOnErrorListener(ICNImgFilterBase.OnErrorListener listener);
}
