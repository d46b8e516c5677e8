/*
 * Sends play statistics without waiting for an answer. reportMediaProbe sends one player step to
 * the step tracker, and reportPlayInfo sends one program record to the play tracker. Each call
 * builds a TrackingApi service on its own base URL and fills unused fields with "". It reads
 * ShockwaveApplication.uid (and homeTab for plays) at the moment of the call. The LogCallback it
 * passes only logs the outcome, so callers never learn of a failure.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.TrackingApi;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.orhanobut.logger.Logger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Play probes of the KSY player, sent like ProbeReporter's (step.js and play.js). */
public class PlayStatsUtil {
    /**
     * Player name put into every report.
     */
    private static final String PLAYER = "ksy";

    /** One player step: eventValue (e.g. 30100 error, 303xx buffering) with its status. */
    public static void reportMediaProbe(Context context, String eventValue, String mediaId, String status, String ptype) {
        // The media id goes through ProbeReporter.emptyIfNull, and a ptype that is not a number
        // becomes 0 through toInt.
        ApiFactory.createService("http://playerdur.sta.media.example", TrackingApi.class).trackStep("1.1", AppConstants.packageKey, "", PLAYER,
                eventValue, status, ProbeReporter.emptyIfNull(mediaId), ShockwaveApplication.uid, toInt(ptype), "a", new LogCallback("probe_step"));
    }

    /** The program being played; status "1" at start, "2" on each poll. */
    public static void reportPlayInfo(Context context, String vid, String vname, String catId, String catName, String ptype,
                                      String colId, String colName, String producerId, String editorId, String status, String cmsChannel) {
        // The timestamp is taken when the report is built. Most of these arguments are Strings, so
        // their order must match TrackingApi.trackPlay's parameters; a swap would still compile.
        ApiFactory.createService("http://play.sta.media.example", TrackingApi.class).trackPlay("3.3", AppConstants.packageKey, System.currentTimeMillis(),
                ProbeReporter.getClientId(context), "", "", AppInfoUtils.getVersionName(context), ShockwaveApplication.homeTab, PLAYER, status,
                ProbeReporter.emptyIfNull(vid), ProbeReporter.emptyIfNull(vname), ShockwaveApplication.uid, ProbeReporter.emptyIfNull(catId),
                ProbeReporter.emptyIfNull(catName), toInt(ptype), "", ProbeReporter.emptyIfNull(colId), ProbeReporter.emptyIfNull(colName),
                ProbeReporter.emptyIfNull(producerId), ProbeReporter.emptyIfNull(editorId), "a", ProbeReporter.emptyIfNull(cmsChannel), new LogCallback("probe_play"));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text that is not a
     * number. So "", null and "abc" all give 0, while "2" gives 2.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Logs success or error under the given tag with the com.orhanobut Logger, not this package's
     * Logger. The response body is never read.
     */
    private static class LogCallback implements Callback<Response> {
        private final String tag;

        LogCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void success(Response o, Response response) {
            Logger.d(tag, "success");
        }

        @Override
        public void failure(RetrofitError error) {
            Logger.d(tag, "error");
        }
    }
}
