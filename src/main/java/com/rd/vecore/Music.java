/*
 * Holds the settings of one music clip: file path, trim range and timeline range in seconds,
 * volume, speed, fades, and the file's own length, read once at construction. Once an AudioObject
 * is attached with setAudioObject, volume and fade changes are also pushed to it, and the volume
 * getter reads from it. The trim, timeline and speed setters only store values here. The whole
 * state, including the attached AudioObject, round-trips through a Parcel, so writeToParcel and
 * the Parcel constructor must list the fields in the same order.
 */
package com.rd.vecore;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioObject;

/**
 * 音乐对象
 *
 */
public class Music implements Parcelable {
    private String musicPath;
    private float trimStart = 0;
    private float trimEnd = 0;
    private float timelineStart = 0;
    private float timelineEnd = 0;
    /**
     * Default volume of 50, which getMixFactor returns only while no AudioObject is attached.
     */
    private int mixFactor = 50;
    private float speed = 0;
    private float fadeIn = 0;
    private float fadeOut = 0;
    private float intrinsicDuration = 0;
    private AudioObject audioObject;

    protected Music(Parcel in) {
        musicPath = in.readString();
        trimStart = in.readFloat();
        trimEnd = in.readFloat();
        timelineStart = in.readFloat();
        timelineEnd = in.readFloat();
        mixFactor = in.readInt();
        speed = in.readFloat();
        fadeIn = in.readFloat();
        fadeOut = in.readFloat();
        intrinsicDuration = in.readFloat();
        // Reads the fields in exactly the order writeToParcel writes them, and the AudioObject
        // class loader is needed to rebuild the nested Parcelable.
        audioObject = in.readParcelable(AudioObject.class.getClassLoader());
    }

    Music(String musicPath) {
        // The value from getMediaInfo is divided by 1000 to give seconds, the unit that fadeIn and
        // fadeOut also use before setFadeInOut multiplies them by 1000 for the AudioObject.
        this.intrinsicDuration = (float) EnhanceVideoEditor.getMediaInfo(musicPath, null, null) / 1000;
        this.musicPath = musicPath;
    }

    protected void setAudioObject(AudioObject audioObject) {
        this.audioObject = audioObject;
    }

    protected float getFadeIn() {
        return fadeIn;
    }

    protected float getFadeOut() {
        return fadeOut;
    }

    /**
     * 设置音频的截取时间段
     *
     */
    public void setTimeRange(float trimStart, float trimEnd) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }

    /**
     * 获取音乐开始修剪时间
     *
     * @return 开始时间
     */
    public float getTrimStart() {
        return trimStart;
    }

    /**
     * 获取音乐结束修剪时间
     *
     * @return 结束时间
     */
    public float getTrimEnd() {
        return trimEnd;
    }

    /**
     * 设置音频的音量大小
     *
     * @param volume 音量，默认50
     */
    public void setMixFactor(int volume) {
        this.mixFactor = volume;
        // Without an attached AudioObject the value is only kept in the field.
        if (audioObject != null) {
            audioObject.setMixFactor(volume);
        }

    }

    /**
     * 得到音频的音量大小
     *
     * @return 音频音量
     */
    public int getMixFactor() {
        // Once an AudioObject is attached its value wins, so a volume stored before setAudioObject
        // is not what this returns until setMixFactor is called again.
        return audioObject != null ? audioObject.getMixFactor() : mixFactor;
    }

    /**
     * 设置音乐在时间轴中的起始时刻，结束时刻。
     *
     * @param timelineStart 开始时间
     * @param timelineEnd   结束时间
     * @see #getTimelineEnd()
     * @see #getTimelineStart()
     */
    public void setTimelineRange(float timelineStart, float timelineEnd) {
        this.timelineStart = timelineStart;
        this.timelineEnd = timelineEnd;
    }

    /**
     * 获取音乐在时间轴的结束时间
     *
     * @return 时间轴的结束时间
     */
    public float getTimelineEnd() {
        return timelineEnd;
    }

    /**
     * 获取音乐在时间轴的开始时间
     *
     * @return 时间轴的开始时间
     */
    public float getTimelineStart() {
        return timelineStart;
    }

    /**
     * 获取音频路径
     *
     * @return 音频路径
     */
    public String getMusicPath() {
        return musicPath;
    }

    /**
     * 设置播放速度。
     *
     * @param speed 播放速度
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 获取音频的播放速度
     *
     * @return 音频速度
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * 设置音频的淡入淡出时长
     *
     * @param fadeIn  淡入时长
     * @param fadeOut 淡出时长
     * @see #getFadeIn()
     * @see #getFadeOut()
     */
    public void setFadeInOut(float fadeIn, float fadeOut) {
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        if (audioObject != null) {
            // Seconds become whole milliseconds by truncation, e.g. fadeIn 1.5 and fadeOut 0.0004
            // give 1500 and 0.
            audioObject.setFadeInOut((int) (fadeIn * 1000), (int) (fadeOut * 1000));
        }
    }


    /**
     * 获取音乐文件的时长(去除倍速的时长)
     *
     * @return 音频文件时长
     */
    public float getDuration() {
        // A trim range counts only when trimEnd is above both zero and trimStart, e.g. trim 2..5
        // gives 3, while the default 0..0 or an inverted range falls back to the file length;
        // speed plays no part here.
        if (trimStart < trimEnd && trimEnd > 0) {
            return trimEnd - trimStart;
        }
        return intrinsicDuration;
    }

    /**
     * 得到音频文件真实的时长
     *
     * @return 音频文件时长
     */
    public float getIntrinsicDuration() {
        return intrinsicDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicPath);
        dest.writeFloat(trimStart);
        dest.writeFloat(trimEnd);
        dest.writeFloat(timelineStart);
        dest.writeFloat(timelineEnd);
        dest.writeInt(mixFactor);
        dest.writeFloat(speed);
        dest.writeFloat(fadeIn);
        dest.writeFloat(fadeOut);
        dest.writeFloat(intrinsicDuration);
        // Written last, so the Parcel constructor must also read it last.
        dest.writeParcelable(audioObject, flags);
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
