/*
 * Builds a transition between two visual media in which the outgoing overlap copy is given an APNG
 * file, while the incoming copy keeps its source's last placement. The constructor checks the
 * file, clamps the duration and prepares the overlap copies of both media. onApply later lays out
 * those copies without fades. The file path is carried through clone, and through the Parcel round
 * trip after the base class state.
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

import java.io.File;
import java.security.InvalidParameterException;

/**
 * 利用apng作特效片段.
 */
public class TransitionApng extends Transition {
    /**
     * Lower bound in ms for m_nTransitionTime; setTransitionTime raises anything below it, so the
     * default 0 from the three-argument constructor becomes 300.
     */
    private static final int MIN_TRANSITION_TIME = 300;
    public static final Parcelable.Creator<TransitionApng> CREATOR = new Parcelable.Creator<TransitionApng>() {

        @Override
        public TransitionApng createFromParcel(final Parcel in) {
            // Built through the private no-argument constructor, which skips the file check, so a
            // parcel-built instance gets all its state, filePath included, from readFromParcel.
            TransitionApng media = new TransitionApng();
            media.readFromParcel(in);
            return media;
        }

        @Override
        public TransitionApng[] newArray(final int size) {
            return new TransitionApng[size];
        }
    };
    private String filePath;

    private TransitionApng() {
        // the user can not use this costruction function
    }

    /**
     * @param in 转场前的多媒体
     * @param out 转场后的多媒体
     * @param apngFilePath apng文件路径
     */
    public TransitionApng(final VisualMediaObject in, final VisualMediaObject out,
                          final String apngFilePath) {
        this(in, out, apngFilePath, 0);
    }

    /**
     * @param in            转场前的多媒体
     * @param out           转场后的多媒体
     * @param apngFilePath  apng文件路径
     * @param transitionTime 转场时间(ms)
     */
    public TransitionApng(final VisualMediaObject in, final VisualMediaObject out,
                          final String apngFilePath, final int transitionTime) {
        super(in, out);
        // Rejects a null or empty path, or one that names no existing file, before any overlap
        // objects are created.
        if (TextUtils.isEmpty(apngFilePath) || !new File(apngFilePath).exists()) {
            throw new InvalidParameterException("Apng file path is null or not exists!");
        }
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
        filePath = apngFilePath;
    }

    @Override
    public Transition clone(VisualMediaObject beforeCloneMedia, VisualMediaObject afterCloneMedia) {
        // m_nTransitionTime is already at least 300, so the clamp in the new instance keeps it;
        // the new instance runs the file check again and throws if the file no longer exists.
        final TransitionApng t = new TransitionApng(beforeCloneMedia, afterCloneMedia,
                filePath, m_nTransitionTime);
        return t;
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor editor) {
        // in media
        getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
        // Keeps the incoming copy where its source ends: the end rectangle first, else the start
        // rectangle, else the full getWidth() x getHeight() frame; Rect.isEmpty is true when right
        // <= left or bottom <= top.
        Rect rect = getOverlapIn(true).getShowRectangleEnd();
        if (rect.isEmpty()) {
            rect = getOverlapIn(true).getShowRectangleStart();
            if (rect.isEmpty()) {
                rect.set(0, 0, getWidth(), getHeight());
            }
        }
        getOverlapIn().setFadeInOut(0, 0);
        getOverlapIn().setShowRectangle(rect, null, getWidth(), getHeight());

        // out media
        getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
        // The APNG file goes to the outgoing copy, which is placed at its source's start rectangle
        // or, when that is empty, the full frame, with fades set to zero.
        getOverlapOut().setAPNGMediaFilePath(filePath);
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
        // Must read filePath after the base fields, in the same order that writeToParcel writes
        // them.
        filePath = in.readString();
    }

    /**
     * {@inheritDoc}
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
