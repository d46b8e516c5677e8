package com.rd.xpkuisdk.model;

import android.content.res.AssetManager;

import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.Transition;

/** Builds one kind of transition between two clips. */
public abstract class TransitionEffect {
    /** @return the transition, or null when its material is missing */
    public abstract Transition create(ImageObject from, ImageObject to, int durationMs, AssetManager assets);
}
