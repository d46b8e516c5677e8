/*
 * Builds a transition whose outgoing overlap copy is given a gray media file path, while the
 * incoming copy keeps its source's last rectangle with no fades. The constructor checks only that
 * the path is not empty, then clamps the duration and prepares the overlap copies. onApply lays
 * out both copies with move animation and a single rectangle each. The path travels through clone,
 * and through the Parcel round trip after the base class fields.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VisualMediaObject;

import java.security.InvalidParameterException;

/**
 * 灰度效果片段. <br /> 将一个视频片段使用灰度效果.
 */
public class TransitionGray extends Transition {
    /**
     * Lower bound in ms; setTransitionTime raises the default 0 from the three-argument
     * constructor to 300.
     */
    private static final int MIN_TRANSITION_TIME = 300;
    public static final Parcelable.Creator<TransitionGray> CREATOR = new Parcelable.Creator<TransitionGray>() {

        @Override
        public TransitionGray createFromParcel(final Parcel in) {
            // Uses the private constructor, which skips the path check, so filePath comes only
            // from readFromParcel.
            TransitionGray media = new TransitionGray();
            media.readFromParcel(in);
            return media;
        }

        @Override
        public TransitionGray[] newArray(final int size) {
            return new TransitionGray[size];
        }
    };

    private String filePath;

    private TransitionGray() {
        // the user can not use this costruction function
    }

    /**
     * 构造函数.
     *
     * @param in       转场之前片段
     * @param out      转场之后片段
     * @param filePath 转场片段
     */
    public TransitionGray(final VisualMediaObject in, final VisualMediaObject out,
                          final String filePath) {
        this(in, out, filePath, 0);
    }

    /**
     * 构造函数.
     *
     * @param in             转场之前片段
     * @param out            转场之后片段
     * @param filePath       转场片段
     * @param transitionTime 转场时长
     */
    public TransitionGray(final VisualMediaObject in, final VisualMediaObject out,
                          final String filePath, final int transitionTime) {
        super(in, out);
        // Only a null or empty path is rejected; unlike the APNG variant, nothing here checks that
        // the file exists.
        if (TextUtils.isEmpty(filePath)) {
            throw new InvalidParameterException("gray file path is null");
        }
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
        this.filePath = filePath;
    }

    @Override
    public Transition clone(VisualMediaObject beforeCloneMedia, VisualMediaObject afterCloneMedia) {
        // The stored duration is already at least 300, so the copy keeps it, and the new instance
        // runs the path check again.
        final TransitionGray t = new TransitionGray(beforeCloneMedia, afterCloneMedia,
                filePath, m_nTransitionTime);
        return t;
    }

    @Override
    protected boolean onApply(final EnhanceVideoEditor e) {
        // in media
        getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        // The incoming rectangle falls back from end to start to full frame; the second check runs
        // on whichever rectangle the first step left.
        Rect rect = getOverlapIn(true).getShowRectangleEnd();
        if (rect.isEmpty()) {
            rect = getOverlapIn(true).getShowRectangleStart();
        }
        if (rect.isEmpty()) {
            rect.set(0, 0, getWidth(), getHeight());
        }
        getOverlapIn().setFadeInOut(0, 0);
        getOverlapIn().setShowRectangle(rect, null, getWidth(), getHeight());

        // out media
        getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        // The zero and null arguments are passed unchanged; the outgoing copy is then placed at
        // its source's start rectangle, or the full frame when that is empty, with fades set to
        // zero.
        getOverlapOut().setGrayMediaFilePath(filePath, 0, 0, null);
        rect = getOverlapOut(true).getShowRectangleStart();
        if (rect.isEmpty()) {
            rect.set(0, 0, getWidth(), getHeight());
        }
        getOverlapOut().setShowRectangle(rect, null, getWidth(), getHeight());
        getOverlapOut().setFadeInOut(0, 0);
        return true;
    }

    @Override
    protected void readFromParcel(final Parcel in) {
        super.readFromParcel(in);
        // Must read filePath after the base fields, matching the order that writeToParcel writes
        // them.
        filePath = in.readString();
    }

    /**
     * 设置转场时间.
     *
     * @param ms 转场时间 ms(最小值为300).
     */
    @Override
    public void setTransitionTime(final int ms) {
        // For example, 500 stays 500 and 100 becomes 300.
        m_nTransitionTime = Math.max(ms, MIN_TRANSITION_TIME);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(filePath);
    }
}
