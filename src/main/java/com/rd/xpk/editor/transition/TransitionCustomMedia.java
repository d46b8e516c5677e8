/*
 * A transition that plays a separate media item, loaded from a path, across the join of two image
 * objects. The constructor checks the path through EnhanceVideoEditor.createMediaObject, sets the
 * transition time, and registers the loaded media as the incoming overlap. onApply later sizes
 * each overlap to the output and trims it to the transition time. In the parcel, mediaPath is
 * written after the base class state and read back in the same order.
 */
package com.rd.xpk.editor.transition;

import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VisualMediaObject;

public class TransitionCustomMedia extends Transition {
    public static final Parcelable.Creator<TransitionCustomMedia> CREATOR = new Parcelable.Creator<TransitionCustomMedia>() {
        @Override
        public TransitionCustomMedia createFromParcel(Parcel parcel) {
            TransitionCustomMedia transitionCustomMedia = new TransitionCustomMedia();
            transitionCustomMedia.readFromParcel(parcel);
            // mediaPath must be read after readFromParcel because writeToParcel writes it after
            // the superclass fields.
            transitionCustomMedia.mediaPath = parcel.readString();
            return transitionCustomMedia;
        }

        @Override
        public TransitionCustomMedia[] newArray(int size) {
            return new TransitionCustomMedia[size];
        }
    };
    private String mediaPath;

    /**
     * Only CREATOR uses this, and it fills mediaPath after construction.
     */
    protected TransitionCustomMedia() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mediaPath);
    }

    public TransitionCustomMedia(String mediaPath, ImageObject in, ImageObject out, int timeMs) {
        super(in, out);
        // A path that yields null raises IllegalArgumentException below, and a media object of
        // another type fails this cast.
        ImageObject media = (ImageObject) EnhanceVideoEditor.createMediaObject(mediaPath);
        if (media == null) {
            throw new IllegalArgumentException("Illegal media path:" + mediaPath);
        }
        this.mediaPath = mediaPath;
        // Zero or a negative timeMs falls back to the media's own duration, and setTransitionTime
        // then raises anything below 300, so 100 becomes 300.
        setTransitionTime(timeMs <= 0 ? media.getDuration() : timeMs);
        // Only the incoming overlap is set, so in onApply only the first branch finds an object
        // unless another caller sets the outgoing one.
        setOverlapObjects(media, null);
        setTransitionInputObjectsStatus(in, out);
        setTimelineRange(getTimelineFrom(), getTimelineFrom() + 1);
    }

    @Override
    public Transition clone(VisualMediaObject in, VisualMediaObject out) {
        // The clone reloads the media from the stored path, so it fails the same way if that path
        // no longer resolves.
        return new TransitionCustomMedia(this.mediaPath, (ImageObject) in, (ImageObject) out, getDuration());
    }

    // Duration is never shorter than 300
    public void setTransitionTime(int timeMs) {
        m_nTransitionTime = Math.max(timeMs, 300);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor enhanceVideoEditor) {
        if (getOverlapIn() != null) {
            getOverlapIn().applyOutputRectangle(getWidth(), getHeight(), enhanceVideoEditor);
            // Each overlap plays from 0 for the shorter of its own duration and the transition
            // time; media of 2000 with a time of 500 gets the range 0 to 500.
            getOverlapIn().setTimeRange(0, Math.min(getOverlapIn().getDuration(), m_nTransitionTime));
        }
        if (getOverlapOut() != null) {
            getOverlapOut().applyOutputRectangle(getWidth(), getHeight(), enhanceVideoEditor);
            getOverlapOut().setTimeRange(0, Math.min(getOverlapOut().getDuration(), m_nTransitionTime));
        }
        return true;
    }
}
