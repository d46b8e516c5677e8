/*
 * Callback that hands back the list of special effects once they have been applied.
 */
package com.rd.xpkuisdk.listener;

import com.rd.xpkuisdk.model.SpecialEffectInfo;

import java.util.ArrayList;

public interface SpecialApplyCallback {
    void onApplied(ArrayList<SpecialEffectInfo> effects);
}
