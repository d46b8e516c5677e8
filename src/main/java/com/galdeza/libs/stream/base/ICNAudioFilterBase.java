package com.galdeza.libs.stream.base;

import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * 对于音频的filter接口控制
 */
public interface ICNAudioFilterBase {
    /**
     * 获取SinkPin（音频帧的输入）
     */
    SinkPin<AudioBufFrame> getSinkPin();

    /**
     * 获取SrcPin（音频帧的输出）
     */
    SrcPin<AudioBufFrame> getSrcPin();

    /**
     * 释放资源
     */
    void release();
}
