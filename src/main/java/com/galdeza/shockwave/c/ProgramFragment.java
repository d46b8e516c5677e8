package com.galdeza.shockwave.c;

import android.os.Bundle;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Old player for one VOD program: loads its detail and plays it; related items play in place.
 */
public class ProgramFragment extends InteractBaseFragment implements Callback<MVodDetail> {

    public static ProgramFragment newInstance(String id, String mediaId, String title, String roomId) {
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args("id", id, "mediaId", mediaId, "title", title, "roomId", roomId));
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playMedia(getArguments().getString("id"));
    }

    public void playMedia(String contentId) {
        ApiFactory.getIntertvZgwApi().getProgramDetail(contentId, AppConstants.REQUEST_PARAM, this);
    }

    public void selectItem(int position) {
        mediaPlayer.controllerView.playRelatedItem(position);
    }

    @Override
    public void success(MVodDetail detail, Response response) {
        if (detail != null && mediaPlayer != null) {
            mediaPlayer.setProgram(detail.toProgram());
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (getActivity() != null) ToastUtil.showToast(getActivity(), "节目加载失败");
    }
}
