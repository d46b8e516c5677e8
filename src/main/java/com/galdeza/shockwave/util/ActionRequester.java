/*
 * Builds a query from the package key, the action type, the award and the user id, DES-encrypts it
 * and sends it through the vote API's awardReward with the caller's callback.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;

import retrofit.Callback;

/** Claims the award of a player action (type "100": a watched cut ad). */
public class ActionRequester {

    public static void sendAction(Context context, Callback<ErrorMessage> callback, String type, String award, String uid) {
        // uid goes in as the sid field.
        String param = String.format("plat=a&uuid=%s&type=%s&award=%s&sid=%s", AppConstants.packageKey, type, award, uid);
        ApiFactory.getVoteApi().awardReward("003_003", DesCipher.encrypt(param, "YOUR_KEY"), callback);
    }
}
