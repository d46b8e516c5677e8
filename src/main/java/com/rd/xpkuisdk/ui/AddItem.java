/*
 * Holds one transition between two images: an effect index, a duration in milliseconds and the
 * Transition built from them, and can be passed between components as a Parcelable. apply resolves
 * the index, looks it up in the shared TransitionRegistry.effects table and stores the result.
 * level, type, duration and transition go through a Parcel in that order.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpkuisdk.model.TransitionEffect;
import com.rd.xpkuisdk.util.TransitionRegistry;

public class AddItem implements Parcelable {
    public int type = -1;
    public int duration = 1000;
    public Transition transition = null;
    private int level;

    public AddItem() {
        // Math.random() is below 1, so the cast gives an index from 0 to 10 inclusive.
        type = (int) (Math.random() * 11.0D);
    }

    public AddItem(int type) {
        this.type = type;
    }

    public AddItem(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every value.
     */
    private AddItem(Parcel in) {
        level = in.readInt();
        type = in.readInt();
        duration = in.readInt();
        transition = (Transition) in.readParcelable(Transition.class.getClassLoader());
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A type of -1 picks a random index from 0 to 10, and a missing image forces index 0. If the
     * registry table is null or has no effect at that index, transition keeps its previous value.
     */
    public void apply(int type, ImageObject o1, ImageObject o2, Context context) {
        this.type = type == -1 ? (int) (Math.random() * 11.0D) : type;
        if (o1 == null || o2 == null) {
            this.type = 0;
        }
        if (TransitionRegistry.effects != null) {
            TransitionEffect ef = TransitionRegistry.effects.get(this.type);
            if (ef != null) {
                // Effect 10 is capped at 1100 ms, so a duration of 2000 builds with 1100 while 900
                // passes through unchanged.
                if (this.type == 10 && duration > 1100) {
                    transition = ef.create(o1, o2, 1100, context.getAssets());
                } else {
                    transition = ef.create(o1, o2, duration, context.getAssets());
                }
            }
        }
    }

    public void apply(ImageObject o1, ImageObject o2, Context context) {
        apply(type, o1, o2, context);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(type);
        dest.writeInt(duration);
        dest.writeParcelable(transition, 0);
    }

    public static final Parcelable.Creator<AddItem> CREATOR = new Parcelable.Creator<AddItem>() {
        @Override
        public AddItem createFromParcel(Parcel source) {
            return new AddItem(source);
        }

        @Override
        public AddItem[] newArray(int size) {
            return new AddItem[size];
        }
    };
}
