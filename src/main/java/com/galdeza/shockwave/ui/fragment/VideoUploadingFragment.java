/*
 * Lists the videos stored locally as uploading, refreshes that list on resume and on
 * EventRefreshUploadVideo events, and lets the user retry an upload by tapping it. A retry makes
 * two API calls in sequence. initVideoUpload returns an access key and an active id, which
 * UploadTokenCallback passes to submitVideo. UploadCompleteCallback then replaces the stored
 * record and starts UploadVideoService to send the file. uploadingList holds the videos whose
 * retry is in progress so a second tap cannot start another; each error branch removes the video
 * again, as does a completed submission.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.UploadingVideo;
import com.galdeza.shockwave.model.SUploadVideo;
import com.galdeza.shockwave.model.UploadVideo;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.eventbus.EventRefreshUploadVideo;
import com.galdeza.shockwave.service.UploadVideoService;
import com.galdeza.shockwave.ui.adapter.VideoUploadingAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.FileContentUtil;
import com.galdeza.shockwave.util.StorageUtils;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.VideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 正在上传视频列表
 */
public class VideoUploadingFragment extends BaseBindFragment implements VideoUploadingAdapter.UploadingClickListener{

    @BindView(R.id.download_list)
    RecyclerView listView;

    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.download_system_info)
    TextView downloadSystemInfo;

    private VideoUploadingAdapter adapter;

    /**
     * Videos whose retry is in progress; checked on each tap to block duplicate requests.
     */
    private List<UploadingVideo> uploadingList = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the rows from storage on every resume so that records saved while the fragment
        // was away appear.
        adapter.setVideos(VideoUtil.loadUploadingVideos(getActivity()));
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // Events reach onEvent only between onResume and onPause.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    public void onEvent(EventRefreshUploadVideo event) {
        switch (event.getAction()) {
            case Upload:
                // Upload progress is written onto the adapter's object for the row with that id.
                int positionUpdateById = adapter.getPositionById(event.getId());
                UploadingVideo upload = adapter.getVideo(positionUpdateById);
                upload.setPercent(event.getPercent());
                break;
            case Delete:
                int positionDeletedById = adapter.getPositionById(event.getId());
                adapter.removeVideo(positionDeletedById);
                // Shows the empty view once the last row is removed; hiding it again happens in
                // onResume.
                if (adapter.getItemCount() == 0) {
                    empty.setVisibility(View.VISIBLE);
                }
                break;
            case Init:
                // Init reloads all rows from storage without changing the empty view.
                adapter.setVideos(VideoUtil.loadUploadingVideos(getActivity()));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view starts hidden; onResume sets its visibility after loading the rows.
        empty.setBackgroundResource(R.drawable.uploading_empty);
        downloadSystemInfo.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        // Rows are loaded here and again in onResume.
        adapter = new VideoUploadingAdapter(getActivity(), VideoUtil.loadUploadingVideos(getActivity()), this);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
    }

    @Override
    public void onVideoClicked(UploadingVideo video) {
        // Only a video with a percent of -1 can be retried, and only when no retry for it is
        // pending; contains relies on the video's equals.
        if (video.getPercent() == -1 && !uploadingList.contains(video)) {
            uploadingList.add(video);
            int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
            // First step: asks for an upload token, passing 2 and the user's id; the callback
            // keeps the video for the next step.
            ApiFactory.getUploadApi(AppConstants.apiUrl)
                    .initVideoUpload("YOUR_APP_ID",
                            "YOUR_APP_SECRET",
                            2,
                            uid,
                            new UploadTokenCallback(video));
        }
    }

    /**
     * Handles the token response for one video and, on success, submits that video's metadata.
     */
    private class UploadTokenCallback implements Callback{
        private UploadingVideo video;

        public UploadTokenCallback(UploadingVideo video) {
            this.video = video;
        }

        @Override
        public void success(Object o, Response response) {
            onUploadTokenReceived((UploadVideo) o, response);
        }

        public void onUploadTokenReceived(UploadVideo result, Response response) {
            if (result.getCode() == 100) {
                // Collects the file name, title, description, access key and user details for the
                // submission.
                final String path = video.getUrl();
                final String name = StorageUtils.getFileName(path);
                final String title = video.getTitle();
                final String desc = video.getContext();
                final String upToken = result.getData().getServer_access_key();
                UserProfile profile = UserAccountManager.getInstance(getActivity()).getProfile();
                final int uid = profile.getUid();
                final String nickName = profile.getNickname();
                File fileSendToServer = new File(path);
                String fileDes = "";
                // If describe throws, the stack trace is printed, fileDes stays empty and the
                // submission still goes ahead.
                try {
                    fileDes = FileContentUtil.describe(fileSendToServer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String localFileDes = fileDes;
                // Metadata sent as one JSON string. Each "" + value turns the value into text, so
                // a null becomes "null".
                Map<String, String> vinfo = new HashMap<>();
                vinfo.put("appId", "1");
                vinfo.put("userId", "" + uid);
                vinfo.put("nickName", "" + nickName);
                vinfo.put("mediaName", "" + name);
                vinfo.put("mediaComment", "" + desc);
                vinfo.put("uuid", "" + AppConstants.packageKey);
                JSONObject jsonObject = new JSONObject(vinfo);
                // Second step: the access key and active id from the token response go into
                // submitVideo, and UploadCompleteCallback receives both the token response and the
                // video.
                ApiFactory.getUploadApi(AppConstants.apiUrl)
                        .submitVideo(name, title,
                                "YOUR_APP_ID",
                                "YOUR_APP_SECRET",
                                upToken,
                                jsonObject.toString(),
                                String.valueOf(uid),
                                "",
                                desc,
                                1,
                                2,
                                0,
                                "",
                                localFileDes,
                                "a",
                                result.getData().getActive_id(),
                                new UploadCompleteCallback(result, video));
            } else {
                // A non-100 code frees the video for another tap and shows a failure toast.
                uploadingList.remove(video);
                ToastUtil2.showToast(getActivity(), "重新上传失败.");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            uploadingList.remove(video);
            ToastUtil2.showToast(getActivity(), "重新上传失败.");
        }


    }

    /**
     * Handles the submission response; on success it rewrites the stored record and hands the file
     * to the upload service.
     */
    private class UploadCompleteCallback implements Callback {
        private UploadVideo uploadInfo;

        private UploadingVideo video;

        public UploadCompleteCallback(UploadVideo uploadInfo, UploadingVideo video) {
            this.video = video;
            this.uploadInfo = uploadInfo;
        }

        @Override
        public void success(Object o, Response response) {
            onUploadComplete((SUploadVideo) o, response);
        }


        public void onUploadComplete(SUploadVideo result, Response response) {
            // Skipped once the fragment has no activity, since the DAO, adapter and service calls
            // below need it.
            if (getActivity() == null) {
                return;
            }
            if (result.getCode() == 100) {
                uploadingList.remove(video);
                // The position is looked up by the old id before the record is deleted and the id
                // cleared.
                int positionUpdateById = adapter.getPositionById(video.getId());
                GreenDaoHelper.getInstance(getActivity())
                        .getUploadingVideoDao()
                        .delete(video);

                // The record is deleted and then saved again with a null id and a percent of -2.
                // The id returned by the save is set on the video, shown in the same row and
                // passed to the service.
                video.setId(null);
                video.setPercent(-2);
                long videoId = VideoUtil.saveUploadingVideo(getActivity(), video);
                video.setId(videoId);
                adapter.updateVideo(video, positionUpdateById);

                final String path = video.getUrl();
                final String name = StorageUtils.getFileName(path);
                // The service receives the file name and path, the token response, the server's
                // video uuid and the new record id.
                Intent mIntent = new Intent(getActivity(), UploadVideoService.class);
                mIntent.putExtra("recording_name", name);
                mIntent.putExtra("recording_path", path);
                mIntent.putExtra("recording_data", uploadInfo);
                mIntent.putExtra("recording_video_uuid", result.getData().getVideo_uuid());
                mIntent.putExtra("recording_id", videoId);
                getActivity().startService(mIntent);
            } else {
                uploadingList.remove(video);
                ToastUtil2.showToast(getActivity(), "重新上传失败.");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed request frees the video so it can be retried.
            uploadingList.remove(video);
            ToastUtil2.showToast(getActivity(), "重新上传失败.");
        }
    }
}
