/*
 * Plays one audio file through its own EnhanceVideoEditor, converting the seconds callers use into
 * the milliseconds the AudioObject and editor take. Each setDataSource recycles the previous
 * AudioObject, resets the editor and then adds the new object, so speed, time range and volume
 * calls apply to the source set last. The listener setters wrap caller callbacks so the editor's
 * events reach them without the editor argument. After release both fields are null, so no other
 * method may be called on the instance.
 */
package com.rd.vecore;

import android.content.Context;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioObject;

/**
 * 音乐播放类
 *
 */
public class MusicPlayer {
    private EnhanceVideoEditor editor;
    private AudioObject audioObject;


    public MusicPlayer(Context context) {
        editor = new EnhanceVideoEditor(context);
    }

    /**
     * 设置播放路径
     *
     * @param path     路径
     * @param duration 播放时长 混合时长
     */
    public void setDataSource(String path, float duration) {

        if (audioObject != null) {
            audioObject.recycle();
        }
        // Duration in seconds becomes whole milliseconds, e.g. 12.5 gives 12500.
        audioObject = new AudioObject(path, (int) (1000 * duration));
        editor.reset();
        editor.addDataSource(audioObject);
    }

    /**
     * 设置地址
     *
     */
    public void setDataSource(String path) {

        if (audioObject != null) {
            audioObject.recycle();
        }
        // The engine builds the object from the file, and the cast throws ClassCastException if
        // what it returns is not an AudioObject.
        audioObject = (AudioObject) EnhanceVideoEditor.createMediaObject(path);
        editor.reset();
        editor.addDataSource(audioObject);
    }

    /**
     * 设置播放速度。
     *
     * @param speed 播放速度
     */
    public void setSpeed(float speed) {

        // There is no null check, so this must follow a setDataSource call.
        audioObject.setSpeed(speed);

    }

    /**
     * 设置音乐开始结束时间
     *
     */
    public boolean setTimeRange(float start, float end) {
        if (audioObject != null) {
            // For example, 1.25..3 seconds becomes 1250..3000 ms; with no source set the method
            // returns false and changes nothing.
            audioObject.setTimeRange((int) (start * 1000), (int) (end * 1000));
            return true;
        }
        return false;
    }

    /**
     * 修改音量
     *
     * @param volume 音量，[0,1]
     */
    public boolean setVolume(float volume) {
        if (audioObject != null) {
            // The value is clamped to [0,1] before scaling to 0–100, e.g. 1.7 gives 100, and 0.456
            // gives 45 after truncation.
            volume = Math.max(0, Math.min(1, volume));
            audioObject.setMixFactor((int) (volume * 100));
            return true;
        }
        return false;
    }

    /**
     * 设置循环播放
     *
     */
    public void setAutoRepeat(boolean loop) {

        editor.setAutoRepeat(loop);
    }

    /**
     * 开始播放
     */
    public void start() {

        editor.start();
    }

    /**
     * 暂停
     */
    public void pause() {

        editor.pause();
    }

    /**
     * 停止
     */
    public void stop() {
        editor.stop();
    }

    /**
     * 是否正在播放
     *
     */
    public boolean isPlaying() {
        return editor.isPlaying();
    }

    /**
     * 当前播放位置
     *
     */
    public float getCurrentPostion() {
        // The editor position in milliseconds is converted to seconds, e.g. 2500 gives 2.5.
        return (float) editor.getCurrentPostion() / 1000;
    }

    /**
     * 重置
     */
    public void reset() {
        editor.reset();
        if (audioObject != null)
            audioObject.recycle();
    }

    /**
     * 准备
     */
    public void prepare() {
        editor.prepare();
    }

    /**
     * 释放
     */
    public void release() {
        // Both fields are cleared after freeing, so a second release does nothing.
        if (editor != null) {
            editor.release();
            editor = null;
        }
        if (audioObject != null) {
            audioObject.recycle();
            audioObject = null;
        }

    }

    /**
     * 完成监听
     *
     * @param listener 回调对象
     */
    public void setOnCompletionListener(final OnCompletionListener listener) {
        this.editor.setOnCompletionListener(new EnhanceVideoEditor.OnCompletionListener() {
            @Override
            public void onCompletion(EnhanceVideoEditor mp) {
                // The listener must be non-null, since it is invoked unconditionally on
                // completion.
                listener.onCompletion();
            }
        });
    }

    /**
     * 错误监控
     *
     * @param listener 回调对象
     */
    public void setOnErrorListener(final OnErrorListener listener) {
        this.editor.setOnErrorListener(new EnhanceVideoEditor.OnErrorListener() {
            @Override
            public boolean onError(EnhanceVideoEditor mp, int what, int extra) {
                // The caller's boolean result goes straight back to the editor.
                return listener.onError(what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        this.editor.setOnInfoListener(new EnhanceVideoEditor.OnInfoListener() {
            @Override
            public boolean onInfo(EnhanceVideoEditor mp, int what, int extra, Object obj) {
                return listener.onInfo(what, extra, obj);
            }
        });
    }

    public interface OnCompletionListener {
        /**
         * 播放完成
         */
        void onCompletion();
    }

    public interface OnErrorListener {
        /**
         * 播放错误
         *
         * @param what  错误消息参数
         * @param extra 错误代码
         */

        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        /**
         * 出现状态消息
         *
         * @param msgState 消息参数类型
         * @param result   消息结果
         * @param obj      保留值
         */
        boolean onInfo(int msgState, int result, Object obj);
    }
}
