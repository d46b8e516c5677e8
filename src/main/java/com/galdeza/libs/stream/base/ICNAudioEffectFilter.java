package com.galdeza.libs.stream.base;

/**
 * Audio voice-change filter. Effect types are plain int codes starting at 9, and pitch levels are
 * signed semitone-style offsets with 0 meaning the original voice.
 */
public interface ICNAudioEffectFilter {
    /**
     * 设置音频变声效果
     * @param type 变声效果 AUDIO_EFFECT_TYPE_PITCH 音调变化
     *                     AUDIO_EFFECT_TYPE_FEMALE 女声偏移
     *                     AUDIO_EFFECT_TYPE_MALE 男生偏移
     *                     AUDIO_EFFECT_TYPE_HEROIC 英雄偏移
     *                     AUDIO_EFFECT_TYPE_ROBOT 机器偏移
     */
    void setAudioEffectType(int type);

    /**
     * Effect codes run 9 to 13 and are compared by value, so they must not collide with other
     * effect codes passed through the same setter.
     */
    int AUDIO_EFFECT_TYPE_PITCH = 9;
    int AUDIO_EFFECT_TYPE_FEMALE = 10;
    int AUDIO_EFFECT_TYPE_MALE = 11;
    int AUDIO_EFFECT_TYPE_HEROIC = 12;
    int AUDIO_EFFECT_TYPE_ROBOT = 13;
    /**
     * 获取当前的音频效果
     */
    int getAudioEffectType();

    /**
     * 设置偏移等级
     * @param level  AUDIO_PITCH_LEVEL_1 音调偏移-3
     *               AUDIO_PITCH_LEVEL_2 音调偏移-2
     *               AUDIO_PITCH_LEVEL_3 音调偏移-1
     *               AUDIO_PITCH_LEVEL_4 音调偏移0 正常原声
     *               AUDIO_PITCH_LEVEL_5 音调偏移1
     *               AUDIO_PITCH_LEVEL_6 音调偏移2
     *               AUDIO_PITCH_LEVEL_7 音调偏移3
     */
    void setPitchLevel(int level);

    /**
     * Pitch levels are the offset itself, not an index: LEVEL_1 is -3 and LEVEL_7 is +3, so the
     * valid range is -3..3.
     */
    int AUDIO_PITCH_LEVEL_1 =-3;
    int AUDIO_PITCH_LEVEL_2 =-2;
    int AUDIO_PITCH_LEVEL_3 = -1;
    /**
     * Zero offset leaves the voice unchanged.
     */
    int AUDIO_PITCH_LEVEL_4 = 0;
    int AUDIO_PITCH_LEVEL_5 = 1;
    int AUDIO_PITCH_LEVEL_6 = 2;
    int AUDIO_PITCH_LEVEL_7 = 3;

    /**
     * 获取当前声音偏移级别
     */
    int getPitchLevel();


}
