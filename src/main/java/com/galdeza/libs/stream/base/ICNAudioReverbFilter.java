package com.galdeza.libs.stream.base;

/**
 * Reverb control. Level 1 means reverb off, and levels 2 to 5 select a preset.
 */
public interface ICNAudioReverbFilter {
    /**
     * 设置音频混响类型
     * @param level 混响类型 AUDIO_REVERB_LEVEL_1 原声关闭
     *                          AUDIO_REVERB_LEVEL_2 KTV
     *                          AUDIO_REVERB_LEVEL_3 舞台
     *                          AUDIO_REVERB_LEVEL_4 复古
     *                          AUDIO_REVERB_LEVEL_5 冥想
     */
    void setReverbLevel(int level);
    /**
     * These values equal IStreamer.AUDIO_REVERB_LEVEL_1..5, so the two sets must change together.
     */
    int AUDIO_REVERB_LEVEL_1 = 1;
    int AUDIO_REVERB_LEVEL_2 = 2;
    int AUDIO_REVERB_LEVEL_3 = 3;
    int AUDIO_REVERB_LEVEL_4 = 4;
    int AUDIO_REVERB_LEVEL_5 = 5;

    /**
     * 获取当前的混响
     */
    int getReverbType();


    /**
     * 设置是否效果生效
     * @param takeEffect true 生效 false取消
     */
    void setTakeEffect(boolean takeEffect);

}
