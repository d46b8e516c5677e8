/*
 * Base for profile screens that adds the avatar update flow to BackBaseActivity and shares
 * adapter, contents and uid with its subclass. pickImage or takePhoto starts another activity;
 * onActivityResult then shows a progress dialog and hands the image path to a PathResolveThread.
 * That thread's callback posts message 4099 or 4100 to uploadHandler. On 4099 the file is uploaded
 * with UserUtil.uploadFace; on success, row 0 of contents gets the new face URL and the account's
 * avatar field is updated. The subclass must create contents and adapter, with the avatar row at
 * index 0, before an upload completes.
 */
package com.galdeza.shockwave.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galdeza.libs.user.UserUtil;
import com.galdeza.libs.user.model.UserData;
import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.PersonalContent;
import com.galdeza.shockwave.ui.adapter.PersonalAdapter;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.LogUtils;
import com.galdeza.shockwave.util.PathResolveThread;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.UriUtils;

import java.io.File;
import java.util.List;

public abstract class UserPersonalBaseActivity extends BackBaseActivity {
    /**
     * Filled by the subclass; the upload callback writes into contents and refreshes adapter
     * through these fields.
     */
    public PersonalAdapter adapter;
    public List<PersonalContent> contents;
    /**
     * Output file of the last camera capture. It is read again when the 4098 result arrives and
     * deleted after each upload.
     */
    private String cameraImagePath = "";

    public int uid;

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (progressDialog == null) {
            // Created once and not cancelable, so the user cannot dismiss it while an image is
            // being prepared or uploaded.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.upload_image_dialog));
            progressDialog.setCancelable(false);
        }
    }



    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 4097 marks a gallery pick; onActivityResult reads the chosen Uri from the
        // returned Intent.
        startActivityForResult(intent, 4097);
    }


    public void takePhoto() {
        cameraImagePath = UriUtils.getImageSavePath(this);
        // If no save path is available, no camera is opened and nothing else happens.
        if (!TextUtils.isEmpty(cameraImagePath)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the photo to cameraImagePath, so the 4098 result
            // is read from that path rather than from the returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
            startActivityForResult(cameraIntent, 4098);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4097: {
                    showProgress();
                    prepareAvatar(UriUtils.getPath(this, data.getData()));
                    break;
                }
                case 4098: {
                    showProgress();
                    prepareAvatar(cameraImagePath);
                    break;
                }
            }
        }
    }

    private void prepareAvatar(String url) {
        (new PathResolveThread(this, url, new UriUtils.FileCallback() {
            @Override
            public void onFileReady(File avatar) {

                Message msg = Message.obtain();
                msg.what = 4099;
                msg.obj = avatar;
                // The result is posted to uploadHandler rather than handled here, so the upload
                // and the UI updates run on the handler's thread, the one that created the
                // activity.
                uploadHandler.sendMessage(msg);
            }

            @Override
            public void onFileError(String errorMsg) {
                uploadHandler.sendEmptyMessage(4100);
                LogUtils.logDebug(errorMsg);
            }
        })).start();
    }

    // 4099: avatar file ready for upload, 4100: preparing the avatar failed
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4099) {
                File avatar = (File) msg.obj;
                // The progress dialog stays visible until the upload callback answers.
                uploadAvatar(avatar);
            } else if (msg.what == 4100) {
                hideProgress();
                // The failure toast is shown only when checkNetwork returns true.
                if (ToastUtil2.checkNetwork(UserPersonalBaseActivity.this)) {
                    ToastUtil.showToast(UserPersonalBaseActivity.this, "上传头像失败，请重试！");
                }
            }
        }
    };

    private void uploadAvatar(final File avatar) {

        UserUtil.uploadFace(String.valueOf(uid), ShockwaveApplication.appSecret, avatar, new com.galdeza.libs.util.data.network.Callback() {
            @Override
            public void onState(int state, String result, Object extra) {
                if (state == 0) {
                    UserAccountManager userAccountManager = UserAccountManager.getInstance(UserPersonalBaseActivity.this);
                    // Only a UserData result carries the new face URL; it replaces row 0, which
                    // must be the avatar row.
                    if (extra instanceof UserData) {
                        String faceUrl = ((UserData) extra).getData().getFaceUrl();
                        contents.set(0,new PersonalContent("A", 0, "头像", faceUrl));
                        if(adapter != null) {
                            adapter.replaceAll(contents);
                        }
                        hideProgress();
                        ToastUtil.showToast(UserPersonalBaseActivity.this, "上传头像成功！");
                        userAccountManager.updateUserField("avatar", faceUrl);
                    }
                } else if (state == 8) {
                    ToastUtil2.showToast(UserPersonalBaseActivity.this, getString(R.string.user_token_invalid));
                    ShockwaveApplication.uid = 0;
                    UserAccountManager.getInstance(UserPersonalBaseActivity.this).logout();
                    ChatUtil.logOut(null);
                    finish();
                } else {
                    hideProgress();
                    if (ToastUtil2.checkNetwork(UserPersonalBaseActivity.this)) {
                        ToastUtil.showToast(UserPersonalBaseActivity.this, "上传头像失败，请重试！");
                    }
                }
                // This runs for every state, so the prepared file and the camera file are removed
                // whether or not the upload worked.
                deleteTempFiles(avatar);
            }
        });

    }

    private void deleteTempFiles(File avatar) {
        avatar.delete();
        File tempImage = new File(cameraImagePath);
        if (tempImage != null) {
            tempImage.delete();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding on pause keeps the dialog from staying on screen while the activity is in the
        // background.
        hideProgress();
    }

    private void showProgress() {
        // The isShowing checks let show and hide be called repeatedly with no effect when the
        // dialog is already in that state.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
