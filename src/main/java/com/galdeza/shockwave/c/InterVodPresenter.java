/*
 * Fragment that reads its doc id from the arguments, requests the VOD detail once the activity
 * exists, and hands the result to the inherited player. It keeps the activity reference only while
 * attached.
 */
package com.galdeza.shockwave.c;

import android.app.Activity;
import android.os.Bundle;

import com.galdeza.shockwave.e.a.ResultCallback;
import com.galdeza.shockwave.model.InterVodDetails;
import com.galdeza.shockwave.util.StatisticsUtil;

/**
 * Interactive VOD: loads the detail of its doc id and plays it.
 */
public class InterVodPresenter extends InteractBaseFragment {
    public Activity activity;
    public ResultCallback<InterVodDetails> detailCallback = new ResultCallback<InterVodDetails>() {
        @Override
        public void onResult(InterVodDetails result) {
            // The result is ignored when it is empty or when the player view has not been created,
            // so replies that come too late change nothing.
            if (result != null && mediaPlayer != null) {
                mediaPlayer.setProgram(result);
            }
        }
    };

    public static InterVodPresenter newInstance(String docId) {
        InterVodPresenter fragment = new InterVodPresenter();
        // The doc id is stored as argument "id", which onActivityCreated reads back.
        fragment.setArguments(args("id", docId));
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        StatisticsUtil.requestInterVodDetail(activity, detailCallback, getArguments().getString("id"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
