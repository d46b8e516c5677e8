/*
 * Represents an audio track whose type (main, background or dubbing), mix factor and playback
 * speed are held in native integer slots 20, 18 and 19. The public constructor sets up a dubbing
 * track with mix factor 75. The speed changes the duration reported by getDuration(false) but not
 * the intrinsic duration. Parceling adds no fields of its own beyond the base class.
 */
package com.rd.xpk.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频对象
 */
public class AudioObject extends MediaObject {
    /**
     * 主音频类型
     */
    public static final int AUDIO_TYPE_MAIN = 0;
    /**
     * 背景音乐
     */
    public static final int AUDIO_TYPE_BACKGROUND = 1;
    /**
     * 配音
     */
    public static final int AUDIO_TYPE_DUBBING = 2;

    /**
     * Used only by CREATOR, which then fills the object from the parcel.
     */
    private AudioObject() {
        super();
    }

    public AudioObject(AudioObject ao) {
        super(ao);
    }

    /**
     * 构造一个配音音频。配音类型由{@link AudioObject#setAudioType(int)} 定义.
     */

    public AudioObject(String mediaFilePath, int duration) {
        super();
        setIntrinsicDuration(duration);
        setMediaFilePath(mediaFilePath);
        setMixFactor(75);
        setAudioType(AUDIO_TYPE_DUBBING);
    }


    /**
     * 获取音频类型
     *
     * @return 类型
     */
    public int getAudioType() {
        return native_getInteger(20);
    }

    @Override
    protected int getDuration(boolean raw) {
        // A speed of 0 (never set) keeps the raw duration. Otherwise the duration is divided by
        // the speed: 10000 ms at speed 2.0 gives 5000.
        if (!raw && getSpeed() != 0f)
            return (int) (super.getDuration(raw) / getSpeed());
        return super.getDuration(raw);
    }

    @Override
    protected int getMediaObjectType() {
        setId(hashCode());
        return 3;
    }

    /**
     * 获取混音系数
     *
     * @return int
     */
    public int getMixFactor() {
        return native_getInteger(18);
    }

    public float getSpeed() {
        // Speed is kept in hundredths: a stored 150 reads back as 1.5.
        return native_getInteger(19) / 100F;
    }

    @Override
    public MediaObject clone() {
        return new AudioObject(this);
    }

    @Override
    protected void readFromParcel(Parcel p) {
        super.readFromParcel(p);
    }

    public static final Parcelable.Creator<AudioObject> CREATOR = new Parcelable.Creator<AudioObject>() {
        public AudioObject createFromParcel(Parcel p) {
            AudioObject ret = new AudioObject();
            ret.readFromParcel(p);
            return ret;
        }

        public AudioObject[] newArray(int size) {
            return new AudioObject[size];
        }
    };

    /**
     * 设置音频类型
     *
     * @param audioType 音频类型
     * @return boolean 是否设置成功
     */
    public boolean setAudioType(int audioType) {
        boolean ret = false;
        // Only types 0 to 2 are stored. Any other value returns false and leaves the slot
        // unchanged.
        if (audioType >= 0 && audioType <= 2) {
            native_setData(20, audioType);
            ret = true;
        }
        return ret;
    }

    @Override
    public void setMediaFilePath(String path) {
        super.setMediaFilePath(path);
    }

    /**
     * 设置混音系数
     *
     * @param mixFactor 系数
     */
    public void setMixFactor(int mixFactor) {
        native_setData(18, mixFactor);
    }

    /**
     * 设置音频的速度，范围在[0.25-4]
     */
    public boolean setSpeed(float sp) {
        boolean ret = false;
        // Both ends of the range are inclusive. A value is stored as hundredths and truncated, so
        // 1.5 becomes 150 and 0.333 becomes 33, which reads back as 0.33. Values out of range
        // return false.
        if (sp >= 0.25 && sp <= 4) {
            int sampleRate = (int) (sp * 100);
            native_setData(19, sampleRate);
            //will not affect to intrinsicDuration, just getDuration.
            ret = true;
        }
        return ret;
    }

    @Override
    public String toString() {
        // Adds the mix factor to the base class text.
        return String.format("%s,factor(%d)", super.toString(), getMixFactor());
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
    }
}
