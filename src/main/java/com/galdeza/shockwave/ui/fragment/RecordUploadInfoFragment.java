/*
 * Collects a title, description and cover image for a recorded video and uploads them through
 * CNUpload. The cover starts as a thumbnail passed in or a frame grabbed from the video. It can be
 * replaced by a camera shot, a gallery image cropped square, or a frame chosen in
 * VideoInterceptionActivity; each replacement is resolved on a background thread and reaches
 * coverFile through imageHandler. Files under 16 MiB go up in one request, while larger ones run
 * initiate, part-by-part upload, list parts and complete, with each step queued on uploadHandler.
 * progressDialog, retryFlag and the success and retry dialogs report the outcome.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.libs.upload.listener.CNCompleteMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNInitiateMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNListPartsResponseListener;
import com.galdeza.libs.upload.listener.CNPutObjectResponseListener;
import com.galdeza.libs.upload.listener.CNUploadPartResponseListener;
import com.galdeza.libs.upload.model.CNPartETag;
import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.acl.CNCannedAccessControlList;
import com.galdeza.libs.upload.model.result.CNCompleteMultipartUploadResult;
import com.galdeza.libs.upload.model.result.CNInitiateMultipartUploadResult;
import com.galdeza.libs.upload.model.result.CNListPartsResult;
import com.galdeza.libs.upload.services.CNCompleteMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNInitiateMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNListPartsRequest;
import com.galdeza.libs.upload.services.CNPutObjectRequest;
import com.galdeza.libs.upload.services.CNUploadPartRequest;
import com.galdeza.libs.upload.upload.CNUpload;
import com.galdeza.libs.upload.upload.callback.Callback;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.shortvideo.PartSplitter;
import com.galdeza.shockwave.shortvideo.ui.activity.VideoInterceptionActivity;
import com.galdeza.shockwave.shortvideo.utils.BitmapSaver;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.widget.ReportPopup;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.PathResolveThread;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.UriUtils;
import com.rd.vecore.VirtualVideo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.Timer;

import org.apache.http.Header;

/**
 * Fragment hosting the upload form; its views are bound through BindView and its clicks through
 * OnClick, so the layout from getLayoutId must contain every referenced id.
 */
public class RecordUploadInfoFragment extends BaseBindFragment {

    @BindView(R.id.toolbar_title)
    protected TextView toolbar_title;

    @BindView(R.id.edit_title)
    protected EditText edit_title;

    @BindView(R.id.edit_content)
    protected EditText edit_content;

    @BindView(R.id.checkbox)
    protected CheckBox checkbox;

    @BindView(R.id.title_size)
    protected TextView title_size;

    @BindView(R.id.content_size)
    protected TextView content_size;

    @BindView(R.id.image)
    protected ImageView release_image;

    @BindView(R.id.image_layout)
    protected RelativeLayout coverImageLayout;

    @BindView(R.id.click_text)
    protected TextView click_text;

    /**
     * Request codes for the cover sources started with startActivityForResult; onActivityResult
     * tells the sources apart by these values.
     */
    private static final int PICK_PHOTO = 4097;
    private static final int TAKE_PHOTO = 4098;
    private static final int CUT_COVER = 4101;
    /**
     * 69 matches the request code UCrop uses by default, so the crop result started in cropCover
     * is handled under this case.
     */
    private static final int COVER_REQUEST_CODE = 69;

    /**
     * Message codes that compressCover's background callbacks send to imageHandler.
     */
    private static final int MSG_COVER_READY = 4099;
    private static final int MSG_COVER_FAILED = 4100;

    /**
     * Message codes driving the multipart upload chain in UploadHandler, in the order upload
     * parts, list parts, complete.
     */
    private static final int MSG_UPLOAD_PART = 2;
    private static final int MSG_LIST_PARTS = 3;
    private static final int MSG_COMPLETE_UPLOAD = 4;

    /**
     * Cover sent with either upload path; it stays null when no thumbnail was passed in and the
     * snapshot in createCoverFrame fails.
     */
    File coverFile;
    Uri coverUri;
    private String videoPath;
    private String videoTitle;
    private String videoContent;
    private CNUpload uploader;
    private Bitmap coverBitmap;
    private UploadProgressDialog progressDialog;
    private final UploadHandler uploadHandler = new UploadHandler();
    /**
     * Path the camera writes to in takePhoto; onActivityResult reads it again for TAKE_PHOTO, so
     * it must survive until the camera returns.
     */
    private String cameraPath = "";
    // 0 when the video is at least as tall as it is wide, otherwise 1
    private int orientation = 1;
    private ReportPopup coverDialog;
    /**
     * Part splitter for the current multipart session; it is built from the bucket, key and upload
     * id returned by the initiate request.
     */
    private PartSplitter requestFactory;
    private Dialog successDialog;
    private Dialog retryDialog;
    /**
     * Set when the upload failed with one of the retryable status codes; showRetryDialog then
     * re-syncs data instead of uploading the whole video again.
     */
    private boolean retryFlag = false;
    private boolean uploading = false;
    private int videoWidth;
    private int videoHeight;
    String pickedImagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_upload_info;
    }

    /**
     * Packs the video path, its pixel size and an optional saved cover path into the arguments
     * that onCreate reads back.
     */
    public static RecordUploadInfoFragment newInstance(String path,int width,int height,String cover) {
        Bundle args = new Bundle();
        args.putString("video_path", path);
        args.putString("cover_path", cover);
        args.putInt("video_width",width);
        args.putInt("video_height",height);
        RecordUploadInfoFragment fragment = new RecordUploadInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getStringArg("video_path");
        videoHeight = getIntArg("video_height");
        videoWidth = getIntArg("video_width");

        // The cover frame is grabbed here, before any view exists. onViewCreated then shows
        // coverBitmap as the initial preview.
        // RecordResultFragment hands on the thumbnail it saved; only without one is a frame grabbed.
        if (TextUtils.isEmpty(getStringArg("cover_path"))) {
            createCoverFrame(videoPath,videoWidth,videoHeight);
        } else {
            coverFile = new File(getStringArg("cover_path"));
            coverBitmap = BitmapFactory.decodeFile(coverFile.getPath());
        }

        // Integer division decides the orientation: 1080 by 1920 gives 1920/1080 = 1, so 0; 1920
        // by 1080 gives 0, so 1. A zero width also selects 0, which avoids dividing by zero.
        if (videoWidth == 0 || videoHeight/videoWidth >= 1){
            orientation = 0;
        } else {
            orientation = 1;
        }

        // A single uploader serves the single, multipart and sync requests for the fragment's
        // whole lifetime.
        uploader = new CNUpload(getActivity());
    }


    /**
     * Fills coverBitmap with a snapshot of the video; a zero width or height falls back to a 256
     * by 256 bitmap so that createBitmap still gets a valid size.
     */
    private void createCoverFrame(String videoPath, int width, int height) {
        if (width == 0 || height == 0){
            coverBitmap = Bitmap.createBitmap(256,256, Bitmap.Config.ARGB_8888);
        } else {
            coverBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        }

        // getSnapShot draws into the bitmap passed in and reports success; on failure coverBitmap
        // stays a blank bitmap and is still shown as the preview.
        boolean flag = VirtualVideo.getSnapShot(videoPath,0.1f,coverBitmap,true);

        // Only a successful snapshot is saved to disk, because coverFile is what the upload sends.
        if (flag){
            coverFile = new File(BitmapSaver.saveBitmap(getActivity(),coverBitmap));
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar_title.setText("上传视频");

        // The title allows 30 units and the description 40, counted by countChars, where most
        // ASCII characters weigh half a unit.
        edit_title.addTextChangedListener(new LimitTextWatcher(30, edit_title, title_size));
        edit_content.addTextChangedListener(new LimitTextWatcher(40, edit_content, content_size));
        release_image.setImageBitmap(coverBitmap);

    }

    /**
     * Trims an EditText back to maxUnits after each edit and writes the "used/max" count into
     * counterView.
     */
    private class LimitTextWatcher implements TextWatcher {
        private int maxUnits= 0;
        private EditText inputEdit;
        private TextView counterView;

        public LimitTextWatcher(int maxUnits, EditText input, TextView counter) {
            inputEdit = input;
            counterView = counter;
            this.maxUnits = maxUnits;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int listenStart = inputEdit.getSelectionStart();
            int listenEnd = inputEdit.getSelectionEnd();
            // The watcher detaches itself while it edits and calls setText, otherwise those
            // changes would call afterTextChanged again recursively.
            inputEdit.removeTextChangedListener(this);
            // Each pass deletes from one character before the cursor up to the selection end, then
            // moves both bounds back one, so the text typed or pasted most recently is removed
            // first until the count fits.
            while (countChars(s.toString()) > maxUnits) {
                s.delete(listenStart - 1, listenEnd);
                listenStart--;
                listenEnd--;
            }
            // Writing the trimmed text back resets the cursor, so the saved start position is
            // restored right after.
            inputEdit.setText(s);
            inputEdit.setSelection(listenStart);
            inputEdit.addTextChangedListener(this);
            counterView.setText(countChars(s)+"/" + maxUnits);
        }
    }

    /**
     * Counts characters 1 to 126 as half a unit and every other char as one, then rounds: "ab中" is
     * 0.5 + 0.5 + 1 = 2, and "abc" is 1.5, which rounds to 2.
     */
    private long countChars(CharSequence str) {
        double resultCount = 0;
        for (int i = 0; i < str.length(); i++) {
            char tempChar = str.charAt(i);
            if (tempChar > 0 && tempChar < 127) {
                resultCount += 0.5;
            } else {
                resultCount++;
            }
        }
        // Math.round rounds halves up, so a single ASCII character already counts as 1.
        resultCount = Math.round(resultCount);
        return (long) resultCount;
    }

    /**
     * Opens the upload terms page in WebViewActivity, with a title extra for its toolbar.
     */
    @OnClick(R.id.click_text)
    protected void onShowProvision() {

        Intent provision = new Intent(getActivity(), WebViewActivity.class);
        provision.putExtra("title", "用户服务条款");
        provision.setData(Uri.parse("http://terms.example/term/hdtv/upload.html"));
        startActivity(provision);

    }


    /**
     * The soft keyboard is hidden first so it does not cover the cover chooser popup.
     */
    @OnClick(R.id.image_layout)
    protected void onCoverImgClick() {
        //隐藏虚拟键盘
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        //弹出选择器
        View emailView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_short_video_cover_alert_dialog, null);
        // The popup is anchored on the activity's cut_cover_layout view; all three buttons share
        // coverClickListener, which dismisses it before acting.
        coverDialog = new ReportPopup(getActivity().findViewById(R.id.cut_cover_layout), getActivity(), emailView);

        emailView.findViewById(R.id.btn_take_photo).setOnClickListener(coverClickListener);
        emailView.findViewById(R.id.btn_pick_photo).setOnClickListener(coverClickListener);
        emailView.findViewById(R.id.btn_cut_cover).setOnClickListener(coverClickListener);
    }

    /**
     * Gate order: the agreement checkbox, then login, then title and description checks. Each
     * failed check shows feedback and returns, so no upload starts.
     */
    @OnClick(R.id.upload)
    protected void onUploadInfo() {

        if (!checkbox.isChecked()){
            ToastUtil2.showToast(getActivity(),"请先阅读并接受上传协议");
            return;
        } else if (!isLoggedIn()){
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return;
        }

        // Input is read and validated only while uploading is false.
        if (!uploading){
            videoTitle = edit_title.getText().toString();
            videoContent = edit_content.getText().toString();


            // A title made only of whitespace counts as empty; the description is not trimmed
            // before checkInputInvalid.
            if (FormatUtil.isEmpty(videoTitle.trim())) {
                ToastUtil2.showToast(getActivity(), "亲，还未输入标题哦");
            } else if (!ToastUtil2.checkInputInvalid(
                    getActivity(), "标题", videoTitle.trim()) && !ToastUtil2.checkInputInvalid(getActivity(), "视频的详细描述", videoContent)) {

                // The profile uid identifies the uploader and is passed on as the user id of every
                // upload request.
                int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();

                // A leftover progress dialog from an earlier attempt is dismissed before a fresh
                // one is shown for this attempt.
                if(progressDialog != null){
                    progressDialog.dismissProgress();
                }
                progressDialog = new UploadProgressDialog(getActivity(), R.style.dialog);
                progressDialog.show();
                uploadVideo(uid);
            }
        }

    }

    @OnClick(R.id.toolbar_back)
    protected void onBack() {
        getActivity().onBackPressed();
    }

    /**
     * Chooses the upload path by file size: below 16777216 bytes (16 MiB), one put request; from
     * 16 MiB up, multipart. A file that cannot be read reports length 0 and takes the single path.
     */
    private void uploadVideo(int userID) {
        File videoFile = new File(videoPath);
        if (videoFile.length() < 16777216L)
            putObjectUpload(userID);
        else
            multipartUpload(userID);
    }

    private void putObjectUpload(final int userID) {
        CNPutObjectRequest putObjectRequest = new CNPutObjectRequest();
        putObjectRequest.setCannedACL(CNCannedAccessControlList.PublicRead);
        putObjectRequest.setContentType("video/mp4");

        // Besides the video, the request carries the title, description, cover file, orientation
        // and a sync endpoint, so one call delivers both the file and its metadata.
        uploader.upload(putObjectRequest, String.valueOf(userID), videoPath, videoTitle, videoContent, coverFile, orientation,
                "http://sync.example/icms_service/api/syncShortVideo.do", new CNPutObjectResponseListener() {
                    @Override
                    public void onTaskStart() {
                        if (progressDialog != null) {
                            progressDialog.showUploading();
                        }
                    }

                    @Override
                    public void onTaskProgress(double progress) {
                        if (progressDialog != null) {
                            progressDialog.updateProgress(progress);
                        }
                    }

                    @Override
                    public void onTaskFinish() {

                    }

                    @Override
                    public void onTaskFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable exception) {

                        if (progressDialog != null) {
                            progressDialog.showUploadResult(false, content);
                        }

                            // Only the three status codes -1011 to -1013 mark the failure as
                            // retryable and offer the retry dialog; any other code just shows the
                            // failure text.
                            switch (statusCode) {
                                case -1013:
                                case -1012:
                                case -1011:
                                    retryFlag = true;
                                    showRetryDialog();
                                    break;
                                default:
                                    break;
                            }
                    }

                    @Override
                    public void onTaskSuccess(int statusCode, Header[] headers, String responseBody) {

                        if (progressDialog != null) {
                            progressDialog.showUploadResult(true, null);
                        }

                        // A success clears retryFlag so that a later retry dialog would start a
                        // full upload again.
                        retryFlag = false;
                        showUploadSuccess();

                    }

                    @Override
                    public void onTaskCancel() {

                    }
                });


    }

    /**
     * The dialog switches to its uploading state before the initiate request, since no start
     * callback exists on this path.
     */
    private void multipartUpload(final int userID) {
        if (progressDialog != null) {
            progressDialog.showUploading();
        }
        final CNInitiateMultipartUploadRequest initiateMultipartUploadRequest = new CNInitiateMultipartUploadRequest();
        initiateMultipartUploadRequest.setContentType("video/mp4");
        initiateMultipartUploadRequest.setCannedACL(CNCannedAccessControlList.PublicRead);
        // The initiate request carries the same metadata as the single upload; its result provides
        // the bucket, key and upload id for the parts.
        uploader.initiateMultipartUpload(initiateMultipartUploadRequest, String.valueOf(userID), videoPath, videoTitle,
                videoContent, coverFile, orientation, "http://sync.example/icms_service/api/syncShortVideo.do", new CNInitiateMultipartUploadResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, CNInitiateMultipartUploadResult result) {
                        onInitiateSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable exception) {

                        if (progressDialog != null) {
                            progressDialog.showUploadResult(false, content);
                        }
                    }
                });

    }

    /**
     * Builds the splitter with a 5242880-byte (5 MiB) part size and queues the first
     * MSG_UPLOAD_PART, which starts the part loop.
     */
    private void onInitiateSuccess(CNInitiateMultipartUploadResult result) {
        requestFactory = new PartSplitter(result.getBucket(), result.getKey(), result.getUploadId(),
                new File(videoPath), 5242880L);

        Message msg = uploadHandler.obtainMessage();
        msg.what = MSG_UPLOAD_PART;
        Bundle bundle = new Bundle();
        bundle.putSerializable("requestFactory", requestFactory);
        msg.setData(bundle);
        uploadHandler.sendMessage(msg);

    }

    /**
     * Uploads one part per call. Each success queues MSG_UPLOAD_PART again with the same splitter,
     * so parts go up one after another; once nothing remains, MSG_LIST_PARTS is queued instead.
     */
    private void uploadPart(final PartSplitter splitter) {    //这里将RequestFactory传进来的目的：获取下一分块和已上传的字节长度。

        if (splitter.hasRemaining()) {
            // nextPart advances the splitter, so calling hasRemaining before it is what ends the
            // loop.
            final CNUploadPartRequest uploadPartRequest = splitter.nextPart();

            uploader.uploadPart(uploadPartRequest, new CNUploadPartResponseListener() {
                double progress = 0.0;

                @Override
                public void onSuccess(int statusCode, Header[] headers, CNPartETag tag) {

                    // Going back through uploadHandler runs the next part on the handler's thread
                    // rather than inside the uploader's callback.
                    Message msg = uploadHandler.obtainMessage();
                    msg.what = MSG_UPLOAD_PART;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("requestFactory", splitter);
                    msg.setData(bundle);
                    uploadHandler.sendMessage(msg);

                }

                @Override
                public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable exception) {

                    if (progressDialog != null) {
                        progressDialog.showUploadResult(false, content);
                    }
                }

                @Override
                public void onTaskProgress(double curProgress) {

                    // Overall progress adds this part's sent bytes to the splitter's uploaded
                    // count. With a part length of 5242880 at 50% and getUploadedBytes() at
                    // 5242880, currentBytes is 7864320; for a 12582912-byte file that is 62.5,
                    // shown as 62%. A zero-length file gives -1.
                    long currentBytes = (long) (curProgress / 100 * uploadPartRequest.getContentLength()) + splitter.getUploadedBytes();

                    progress = uploadPartRequest.getFile().length() > 0 ? (currentBytes * 1.0 / uploadPartRequest.getFile().length()) * 100 : -1;

                    if (progressDialog != null) {
                        progressDialog.updateProgress(progress);
                    }

                }

            });

        } else {

            // With no parts left the splitter moves on to listing the parts stored under this
            // session.
            Message msg = uploadHandler.obtainMessage();
            msg.what = MSG_LIST_PARTS;
            Bundle bundle = new Bundle();
            bundle.putSerializable("requestFactory", splitter);
            msg.setData(bundle);
            uploadHandler.sendMessage(msg);
        }
    }

    /**
     * The listed parts are passed through uploadHandler as msg.obj, and completeUpload builds its
     * request from them.
     */
    private void requestListParts(CNListPartsRequest request) {
        uploader.listParts(request, new CNListPartsResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CNListPartsResult result) {

                Message msg = uploadHandler.obtainMessage();
                msg.what = MSG_COMPLETE_UPLOAD;
                msg.obj = result;
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable exception) {

                if (progressDialog != null) {
                    progressDialog.showUploadResult(false, null);
                }
            }
        });

    }

    /**
     * Final step of the multipart chain; success and failure handling mirror the single-request
     * upload.
     */
    private void completeUpload(CNCompleteMultipartUploadRequest request) {
        uploader.completeMultipartUpload(request, new CNCompleteMultipartUploadResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CNCompleteMultipartUploadResult result, String address) {

                if (progressDialog != null) {
                    progressDialog.showUploadResult(true, null);
                }

                retryFlag = false;
                showUploadSuccess();

            }

            @Override
            public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable exception) {

                if (progressDialog != null) {
                    progressDialog.showUploadResult(false, null);
                }

                // Same rule as the single upload: only codes -1011 to -1013 set retryFlag and
                // offer a retry.
                switch (statusCode) {
                    case -1013:
                    case -1012:
                    case -1011:
                        retryFlag = true;
                        showRetryDialog();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Offers two ways out after a success: open MyVideoActivity, or return to MainActivity with
     * CLEAR_TOP. Either choice finishes the host activity.
     */
    private void showUploadSuccess() {

        successDialog = DialogUtils.showTwoButtonDialog(getActivity(), "现在去查看", "知道了", "上传成功，可到“我的”-->“我的视频”中查看", new DialogUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                startActivity(new Intent(getActivity(), MyVideoActivity.class));
                successDialog.dismiss();
                getActivity().finish();
            }

            @Override
            public void onNegative() {
                successDialog.dismiss();

                Intent main = new Intent(getActivity(), MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(main);
                getActivity().finish();
            }
        });
    }


    /**
     * A uid of 0 is taken to mean no signed-in user.
     */
    protected boolean isLoggedIn() {
        return UserAccountManager.getInstance(getActivity()).getProfile().getUid() != 0;
    }

    /**
     * Handles the three buttons of the cover chooser popup; each choice comes back through
     * onActivityResult with its own request code.
     */
    private View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(coverDialog != null && coverDialog.isShowing()){
                coverDialog.dismiss();
            }

            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takePhoto();
                    break;

                case R.id.btn_pick_photo:
                    pickPhoto();
                    break;

                case R.id.btn_cut_cover:
                    // The video path and size are sent so the frame-picking screen can open the
                    // same video; it returns the chosen image path in the "cover_img" extra.
                    Intent interception = new Intent(getActivity(), VideoInterceptionActivity.class);
                    interception.putExtra("video_path", videoPath);
                    interception.putExtra("video_width",videoWidth);
                    interception.putExtra("video_height",videoHeight);
                    startActivityForResult(interception, CUT_COVER);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Opens any image picker through ACTION_GET_CONTENT; the returned URI goes to cropCover under
     * PICK_PHOTO.
     */
    public void pickPhoto() {
        coverUri = Uri.parse("file:///sdcard/com.galdeza.shockwave/sv_cover_img/" +
                System.currentTimeMillis() + ".png");

        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pickIntent, PICK_PHOTO);
    }

    /**
     * Starts a square crop of the chosen image as a PNG at quality 90, with a 2 by 2 grid and
     * toolbar colors from R.color.ff4e51; the result is handled under COVER_REQUEST_CODE.
     */
    public void cropCover (Uri uri){
        String destinationFileName = System.currentTimeMillis() +  ".png";

        Uri iUri = uri;
        String outUri = getActivity().getCacheDir() + destinationFileName;

        UCrop uCrop = UCrop.of(iUri, Uri.fromFile(new File(outUri)))
                .withAspectRatio(1f, 1f);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);
        options.setMaxScaleMultiplier(5);
        options.setMaxBitmapSize(500);
        options.setShowCropFrame(true);
        options.setCropGridStrokeWidth(2);
        options.setCropGridColor(0xFFFFFFFF);
        options.setCropGridColumnCount(2);
        options.setCropGridRowCount(2);
        options.setHideBottomControls(true);
        options.setCompressionQuality(90);
        options.withAspectRatio(1,1);

        int color = getResources().getColor(R.color.ff4e51);
        options.setToolbarColor(color);
        options.setStatusBarColor(color);
        uCrop.withOptions(options);
        // The crop is started from the host activity rather than from this fragment.
        uCrop.start(getActivity());

    }

    /**
     * Takes a photo only when a save path could be obtained; the camera writes the full image to
     * that file through EXTRA_OUTPUT.
     */
    public void takePhoto() {
        cameraPath = UriUtils.getImageSavePath(getActivity());
        if (!TextUtils.isEmpty(cameraPath)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri picUri = Uri.fromFile(new File(cameraPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * Only RESULT_OK results change the cover; every branch except PICK_PHOTO ends in
     * compressCover with a file path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PICK_PHOTO:
                    // A gallery pick is cropped first, and the crop result later arrives as
                    // COVER_REQUEST_CODE.
                    cropCover(data.getData());
                    break;

                case CUT_COVER:
                    String cameraImagePath = data.getStringExtra("cover_img");
                    compressCover(data.getStringExtra("cover_img"));
                    break;

                case TAKE_PHOTO:
                    // The camera returns no path in the intent, so the path saved in takePhoto is
                    // used.
                    compressCover(cameraPath);
                    break;

                case COVER_REQUEST_CODE:
                    Uri resultUri = UCrop.getOutput(data);

                    // The crop output URI is turned into a file path before the cover is resolved.
                    compressCover(UriUtils.getPath(getActivity(),resultUri));
                    break;

                default:
                    break;
            }

        } else if(resultCode == UCrop.RESULT_ERROR){
            final String error =UCrop.getError(data).getMessage();
        }

    }

    /**
     * Resolves the source into a file on a PathResolveThread; both callbacks post to imageHandler
     * so the views are only touched on that handler's thread.
     */
    private void compressCover(String sourcePath) {
        // The path is kept so imageHandler can decode the preview from it once the file is ready.
        pickedImagePath = sourcePath;
        new PathResolveThread(getActivity(), sourcePath, new UriUtils.FileCallback() {
            @Override
            public void onFileReady(File file) {

                Message message = Message.obtain();
                message.what = MSG_COVER_READY;
                message.obj = file;
                imageHandler.sendMessage(message);
            }

            @Override
            public void onFileError(String error) {
                imageHandler.sendEmptyMessage(MSG_COVER_FAILED);
                LogUtils.logDebug(error);

            }
        }).start();
    }

    /**
     * Applies a resolved cover: the preview is decoded from pickedImagePath while the resolved
     * file becomes coverFile for the upload.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COVER_READY) {
                Bitmap bitmap = BitmapFactory.decodeFile(pickedImagePath);   //读取图像到内存中
                release_image.setImageBitmap(bitmap);
                coverFile = (File)msg.obj;
            } else if (msg.what == MSG_COVER_FAILED) {
                ToastUtil2.showToast(getActivity(), "图片选取失败，请重试");
            }

        }
    };

    /**
     * Drives the multipart chain one step per message: MSG_UPLOAD_PART uploads a part,
     * MSG_LIST_PARTS lists them, MSG_COMPLETE_UPLOAD completes. Uploader callbacks only queue
     * messages here.
     */
    class UploadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPLOAD_PART:       //分块长传
                    // The splitter travels in the message Bundle under "requestFactory", the same
                    // key that every sender uses.
                    PartSplitter factory = (PartSplitter) msg.getData().get("requestFactory");
                    uploadPart(factory);
                    break;

                case MSG_LIST_PARTS:   //查询已上传的分块
                    PartSplitter splitter = (PartSplitter) msg.getData().get("requestFactory");
                    // The listing is keyed by the splitter's bucket, file name and session token
                    // from the initiate step.
                    CNListPartsRequest listRequest = new CNListPartsRequest(splitter.getBucketName(),
                            splitter.getFileName(), splitter.getSessionToken());
                    requestListParts(listRequest);
                    break;

                case MSG_COMPLETE_UPLOAD:   //提交到分块的请求
                    CNListPartsResult listResult = (CNListPartsResult) msg.obj;

                    // The complete request is built directly from the listed parts.
                    CNCompleteMultipartUploadRequest completeRequest = new CNCompleteMultipartUploadRequest(listResult);
                    completeUpload(completeRequest);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Full-screen dialog showing upload state and a percentage; its updates go through
     * runOnUiThread so upload callbacks on any thread can call them.
     */
    private class UploadProgressDialog extends AlertDialog {        //上传进度条对话框

        protected UploadProgressDialog(Context context, int theme) {
            super(context, theme);
        }

        private RelativeLayout rootLayout;
        private TextView stateText;
        private TextView progressText;
        private ProgressBar progressBar;
        private int width;
        private int height;
        private AlertDialog loadingDialog;

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            // The content view is sized to the whole display, and the screen is kept on while the
            // dialog shows.
            Display disPlay = getActivity().getWindowManager().getDefaultDisplay();

            width = disPlay.getWidth();
            height = disPlay.getHeight();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.compose_layout, null);
            this.setContentView(contentView, layoutParams);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            rootLayout = (RelativeLayout) contentView.findViewById(R.id.compose_root);
            progressBar = (ProgressBar) contentView.findViewById(R.id.state_progress);
            progressText = (TextView) contentView.findViewById(R.id.progress_text);
            stateText = (TextView) contentView.findViewById(R.id.state_text);
        }

        /**
         * Every key, back included, returns false here without any handling in the switch.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

            }
            return false;
        }

        /**
         * showUploading must follow show(), since the views it changes are only bound in onCreate.
         */
        public void showUploading() {
            stateText.setText("文件上传中...");

            showProgressViews();
        }

        /**
         * Both outcomes show the state text and dismiss the progress dialog. Failure also toasts
         * the message, or a blank when it is null; success also closes loadingDialog when one
         * exists.
         */
        public void showUploadResult(final boolean succeed, final String msg) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (succeed) {
                        stateText.setVisibility(View.VISIBLE);
                        stateText.setText(R.string.upload_file_success);

                        if (progressDialog != null) {
                            progressDialog.dismissProgress();
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    } else {
                        stateText.setVisibility(View.VISIBLE);
                        stateText.setText(R.string.upload_file_fail);

                        if (progressDialog != null) {
                            progressDialog.dismissProgress();
                        }
                        Toast.makeText(getActivity(), "上传失败  " + ((msg == null) ? " " : msg), Toast.LENGTH_SHORT).show();

                    }

                }
            });
        }

        /**
         * Progress is truncated to a whole percent, so 62.9 shows as 62.
         */
        public void updateProgress(double progress) {
            setProgressText((int) progress);
        }

        private void showProgressViews() {
            stateText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);

        }

        /**
         * Text is written only while progressText is visible, that is after showProgressViews has
         * run.
         */
        private void setProgressText(final int progress) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressText.getVisibility() == View.VISIBLE) {
                        progressText.setText(String.valueOf(progress) + "%");
                    }
                }
            });
        }

        private Timer progressTimer;

        /**
         * Besides dismissing, it clears the fragment's progressDialog field, so later callbacks'
         * null checks skip the dialog.
         */
        public void dismissProgress() {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            this.dismiss();
            if (progressDialog != null)
                progressDialog = null;
        }
    }

    /**
     * The first button is cancel and the second is retry, so onPositive clears retryFlag and
     * onNegative retries.
     */
    private void showRetryDialog() {

        retryDialog = DialogUtils.showTwoButtonDialog(getActivity(), "取消", "重试", "上传失败，是否重试", new DialogUtils.ConfirmListener() {
            @Override
            public void onPositive() {       //取消重试
                retryFlag = false;
                retryDialog.dismiss();
            }

            @Override
            public void onNegative() {       //点击重试按钮后
                // After a retryable failure only the data sync is repeated; otherwise the whole
                // submission runs again from onUploadInfo with its checks.
                if (retryFlag) {
                    retryDialog.dismiss();
                    syncData();
                } else {
                    onUploadInfo();
                }
            }
        });
    }

    /**
     * Asks the uploader to sync the uploaded video's data again; success reports through the
     * progress dialog and shows the success dialog.
     */
    private void syncData() {
        uploader.synchroData(new Callback() {
            @Override
            public void onError(int code, String message) {
                // A failed sync offers the retry dialog again, but only once one has been created.
                if (retryDialog != null)
                    showRetryDialog();
            }

            @Override
            public void onInfo(int code, Object info) {
                if (progressDialog != null) {
                    // The info object is cast to String and passed as the dialog's message.
                    progressDialog.showUploadResult(true, (String) info);
                }

                showUploadSuccess();

            }
        });

    }
}
