/*
 * Plays one short video described by a Program passed in the arguments, building on
 * BaseShortVideoFragment. onCreateView stacks three extra layers on the base layout: top and
 * bottom control bars in the foreground layout, and a loading layer in the root layout. It then
 * binds views only after those layers are attached, so their ids can be found. Loading and retries
 * go through bindProgram, and any reply or network failure whose result is not error code "0"
 * shows the "cannot play" loading message.
 */
package com.galdeza.shockwave.shortvideo.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShortVideoPlayerFragment extends BaseShortVideoFragment {
    /**
     * Holds the binding made in onCreateView, so a later view creation can unbind the earlier one
     * first.
     */
    private Unbinder unbinder2;

    /**
     * The base class hands over a generic ErrorMessage; here it is cast to MVodDetail, so any
     * other type would throw ClassCastException.
     */
    @Override
    protected void onDataLoaded(ErrorMessage error) {
        onDetailLoaded((MVodDetail) error);
    }
    @Override
    public void handleResponse(ErrorMessage error, Response response) {
        onDetailResponse((MVodDetail) error, response);
    }
    /**
     * Casts the raw result to MVodDetail and handles it the same way as handleResponse.
     */
    @Override
    public void success(Object o, Response response) {
        onDetailResponse((MVodDetail) o, response);
    }

    public static ShortVideoPlayerFragment newInstance(Program program) {
        ShortVideoPlayerFragment fragment = new ShortVideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("program", program);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view exists.
        loadProgramInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater, container, savedInstanceState);
        // Releases the binding from an earlier view before the new layers are built and bound.
        if (unbinder2!=null){
            unbinder2.unbind();
        }
        rootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
        spareLayout = (RelativeLayout) view.findViewById(R.id.foregroundLayout);

        //播放视图顶层
        anchorView = LayoutInflater.from(getActivity()).inflate(portrait ? R.layout.short_video_top_layout : R.layout.short_video_top_layout_land, null, false);
        //播放视图底层
        secondaryView = LayoutInflater.from(getActivity()).inflate(R.layout.short_video_bottom_layout, null, false);
        //播放视图中层
        hideableView = LayoutInflater.from(getActivity()).inflate(R.layout.anchor_layout_loading, rootLayout, false);
        rootLayout.addView(hideableView);
        //顶层
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        anchorView.setLayoutParams(params);
        spareLayout.addView(anchorView);
        //底层
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        secondaryView.setLayoutParams(params1);
        spareLayout.addView(secondaryView);

        // Runs after all layers are attached, so lookups by id from view also reach views inside
        // the top, bottom and loading layers.
        unbinder2=ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar.setPadding(0,0,0,0);
    }


    @Override
    protected void onHandleMessage(Message message) {
    }
    /**
     * Three cases. Without a program and without a media id, the message is shown. Without a
     * program but with a media id, sourceType is reset to 0 and bindProgram is called with null.
     * With a program, sourceType goes up by one on each retry before rebinding.
     */
    @Override
    protected void retryLoad() {
        super.retryLoad();
        if (program==null){
            if (TextUtils.isEmpty(mediaId)) {
                showLoading(true,"抱歉，节目暂不能播放");
            } else  {
                sourceType = 0;
                bindProgram(program);
            }
        }else{
            sourceType++;
            bindProgram(program);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_player;
    }

    /**
     * An empty or null mediaId shows the "cannot play" message instead of binding.
     */
    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(mediaId)) {
            showLoading(true,"抱歉，节目暂不能播放");
        } else  {
            bindProgram(program);
        }
    }
    /**
     * Returns at once when detached; when attached it currently does nothing more.
     */
    protected void onDetailLoaded(MVodDetail data) {
        if (getActivity()==null){
            return;
        }

    }

    /**
     * Shows the network error toast only while attached, but always shows the "cannot play"
     * loading message.
     */
    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        if (getActivity()!=null){
            ToastUtil2.showNetworkError(getActivity());
        }
        showLoading(true,"抱歉，节目暂不能播放");
    }

    /**
     * The base handling runs first; any error code other than "0" then replaces the view with the
     * "cannot play" message.
     */
    public void onDetailResponse(MVodDetail data, Response response) {
        super.handleResponse(data, response);
        if(!data.getErrorCode().equals("0")) {
            showLoading(true,"抱歉，节目暂不能播放");
        }
    }
}
