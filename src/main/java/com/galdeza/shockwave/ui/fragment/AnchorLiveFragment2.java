/*
 * Hosts a live or on-demand video screen with two overlay bars that a tap shows or hides together.
 * onCreate reads the arguments and onCreateView builds the overlays. loadData or retryLoad then
 * asks the base class to bind the program. When an activityId was passed, loadData also posts an
 * encrypted join request. Detail responses from success or handleResponse all go through
 * onDetailResult, which shows a "cannot play" message for any non-"0" error code. CNTouchView
 * reports taps and seek drags back through the OperationListener methods.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.ui.widget.player.CNTouchView;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnchorLiveFragment2 extends BaseAnchorVideoFragment implements CNTouchView.OperationListener {
    private Unbinder unbinder3;

    /**
     * Stores every value in the arguments bundle rather than in fields, so the values survive the
     * system re-creating the fragment; onCreate passes them to readArguments.
     */
    public static AnchorLiveFragment2 newInstance(String screenDirect, String nick, String type, String mediaId,
                                                  String activityId, String shareImage, String careNum, String avatar) {
        Bundle bundle = new Bundle();
        bundle.putString("screenDirect", screenDirect);
        bundle.putString("nick", nick);
        bundle.putString("type", type);
        bundle.putString("mediaId", mediaId);
        bundle.putString("shareImage", shareImage);
        bundle.putString("careNum", careNum);
        bundle.putString("avatar", avatar);
        bundle.putString("activityId", activityId);
        AnchorLiveFragment2 anchorLiveFragment = new AnchorLiveFragment2();
        anchorLiveFragment.setArguments(bundle);
        return anchorLiveFragment;
    }

    @Override
    protected void onDataLoaded(ErrorMessage errorMessage) {
        onDetailReady((MVodDetail) errorMessage);
    }

    @Override
    public void handleResponse(ErrorMessage errorMessage, Response response) {
        // Delegates to onDetailResult, which calls super.handleResponse directly; calling
        // this.handleResponse there would loop back here forever.
        this.onDetailResult((MVodDetail) errorMessage, response);
    }

    private View infoView;

    @Override
    public void success(Object o, Response response) {
        // The body is cast to MVodDetail, so a response of any other type throws
        // ClassCastException here.
        this.onDetailResult((MVodDetail) o, response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the argument values are in place before onCreateView and loadData
        // use them.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the view is rebuilt, the old binding is released before the new view tree is bound
        // further down.
        if (unbinder3 != null) {
            unbinder3.unbind();
        }
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.foregroundLayout);

        // The portrait flag picks index 0 or 1 of topLayouts and closeLayouts, so a top bar and
        // close layout exist for each orientation.
        placeholderView = LayoutInflater.from(getActivity()).inflate(portrait ? topLayouts[0] : topLayouts[1], null, false);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.anchot_layout_program_bottom, null, false);
        // These two are inflated against rootLayout without attaching, so they get RelativeLayout
        // params. The header and bottom bar above were inflated with a null parent, which is why
        // they get explicit params below.
        infoView = LayoutInflater.from(getActivity()).inflate(portrait ? closeLayouts[0] : closeLayouts[1], rootLayout, false);
        overlayView = LayoutInflater.from(getActivity()).inflate(R.layout.anchor_layout_loading, rootLayout, false);
        // Later children draw on top, so infoView stays above the loading overlay.
        rootLayout.addView(overlayView);
        rootLayout.addView(infoView);
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        placeholderView.setLayoutParams(headerLayoutParams);

        containerLayout.addView(placeholderView);

        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        contentView.setLayoutParams(bottomLayoutParams);

        containerLayout.addView(contentView);

        // Gestures go to cnTouchView instead of touchView; it calls back onTap and
        // formatProgressText on this fragment.
        touchView.setVisibility(View.GONE);
        cnTouchView.setVisibility(View.VISIBLE);
        cnTouchView.setListener(this);

        unbinder3 = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the coin info panel and lets the progress bar span the full width without padding.
        anchorChinaCoinInfoLayout.setVisibility(View.GONE);
        videoProgressBar.setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onHandlerMessage(Message msg) {
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();

        // With no program yet and no mediaId, only the error text is shown. With a mediaId,
        // playbackState restarts at 0. With a program already present, playbackState counts up on
        // each retry, so two retries leave it two higher.
        if (program == null) {
            if (TextUtils.isEmpty(mediaId)) {
                //说明没有传入媒资Id,弹出告警提示
                showLoading(true, "抱歉，节目暂不能播放");
            } else {
                playbackState = 0;
                bindProgram(program);
            }
        } else {
            playbackState++;
            bindProgram(program);
        }
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(mediaId)) {
            //说明没有传入媒资Id,弹出告警提示
            showLoading(true, "抱歉，节目暂不能播放");
        } else {
            // The program is handed to bindProgram as it stands, even when it is still null.
            bindProgram(program);
            // The join request is sent only when an activityId argument is non-null; an empty
            // string still goes through.
            if (activityId != null) {
                share();
            }
        }
    }


    protected void onDetailReady(MVodDetail mediaDetail) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
    }

    // Sends the encrypted activity parameters to the server
    private void share() {
        // The query carries the activity id, the user's uid and the package key, and is encrypted
        // with DesCipher before it is sent.
        String params = String.format("activeId=%s&sid=%s&uuid=%s&plat=a",
                activityId,
                UserAccountManager.getInstance(getActivity()).getProfile().getUid(),
                AppConstants.packageKey);
        params = DesCipher.encrypt(params, "CHANGEME");
        // The callback is created on the first call only and reused on later calls.
        if (detailCallback == null) {
            detailCallback = new retrofit.Callback<ErrorMessage>() {
                @Override
                public void success(ErrorMessage errorMessage, Response response) {
                    onResponse(errorMessage, response);
                }

                public void onResponse(ErrorMessage errorMessage, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {
                }
            };
        }
        ApiFactory.getMobileHdApi().enterChatroom("003_003", params, detailCallback);
    }

    private retrofit.Callback<ErrorMessage> detailCallback;

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        // The toast needs an attached activity, but the error text is set either way.
        if (getActivity() != null) {
            ToastUtil2.showError(getActivity());
        }
        showLoading(true, "抱歉，节目暂不能播放");
    }

    public void onDetailResult(MVodDetail response, Response raw) {
        super.handleResponse(response, raw);
        // "0" is the only code treated as success; any other code keeps the player area showing
        // the failure message.
        if (!response.getErrorCode().equals("0")) {
            showLoading(true, "抱歉，节目暂不能播放");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_live;
    }

    @Override
    public String formatProgressText(int progress, boolean increase) {
        if (increase) {
            liveVideoView.seekTo(lastPosition);
            scheduleProgressUpdate();
        } else {
            cancelProgressUpdate();
            int duration = (int) liveVideoView.getDuration();
            // Positions are in milliseconds. Example: duration 600000, progress 5 and lastPosition
            // 100000 give 130000. Progress -20 gives -20000, which the clamp raises to 0.
            int newPosition = duration * progress / 100 + lastPosition;
            newPosition = ToastUtil.clamp(newPosition, 0, duration);
            lastPosition = newPosition;
            videoProgressBar.setProgress(lastPosition);
            String currentTime = ToastUtil.formatTime((long) (lastPosition / 1000));
            String totalTime = ToastUtil.formatTime(liveVideoView.getDuration() / 1000L);
            String time = currentTime + "/" + totalTime;
            if (videoTime != null) {
                videoTime.setText(time);
            }
        }
        // Both branches return lastPosition in seconds, formatted, for the gesture view to
        // display.
        String currentTime = ToastUtil.formatTime((long) (lastPosition / 1000));
        return currentTime;
    }

    /**
     * Starts true because both bars are visible when first added in onCreateView.
     */
    private boolean bottomVisible = true;

    @Override
    public void onTap() {
        // Toggles the top and bottom overlays
        placeholderView.setVisibility(bottomVisible ? View.GONE : View.VISIBLE);
        contentView.setVisibility(bottomVisible ? View.GONE : View.VISIBLE);
        // The flag flips only after both views are set, so the two bars always read the same old
        // value and stay in step.
        bottomVisible = !bottomVisible;
    }
}
