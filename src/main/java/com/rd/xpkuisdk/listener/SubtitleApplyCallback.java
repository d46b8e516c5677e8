/*
 * Callback that hands back the list of subtitle objects once they have been applied.
 */
package com.rd.xpkuisdk.listener;

import com.rd.xpk.editor.modal.SubtitleEffectsObject;

import java.util.ArrayList;

public interface SubtitleApplyCallback {
    void onApplied(ArrayList<SubtitleEffectsObject> subs);
}
