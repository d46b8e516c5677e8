/*
 * Lets the user rotate, mirror and crop one ImageObject passed in the intent under
 * "video_info_key", while a VideoOb under "extra_media_ob" carries the crop mode. An
 * EnhancePlaybackView loops the object behind a CropView. At start the existing clip rectangle is
 * copied into cropRect and then cleared on the object, so the preview shows the whole frame. Once
 * the player is prepared, applyCropMode places the crop frame. Rotating or mirroring changes the
 * object and reloads the player. Sure writes the frame back as the clip rectangle and returns both
 * extras with RESULT_OK, and Cancel returns RESULT_CANCELED. Whether the Reset label is clickable
 * doubles as the record of whether anything differs from the untouched image.
 */
package com.rd.xpkuisdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.crop2.CropView;
import com.rd.xpkuisdk.model.VideoOb;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.util.FeatureSwitch;

public class CropRotateMirrorActivity extends BaseActivity {
    private CropView cropView;
    private ImageObject mediaObject;
    private EnhancePlaybackView playbackView;
    private TextView resetAllView;
    private VideoOb videoOb;
    /**
     * Holds the crop frame to restore. While it is empty, applyCropMode uses the full media frame
     * instead.
     */
    private RectF cropRect = null;
    /**
     * These mode values match the ones setupViews, applyCropMode and the proportion dialog use.
     */
    private final int cropModeNormal = 2;
    private final int cropMode1x1 = 1;
    private final int cropModeFree = 0;
    private boolean isLandscape = false;
    /**
     * The crop frame captured in onPause and put back in onResume.
     */
    private RectF savedCropRect = null;
    /**
     * Set before leaving through Sure or Cancel, so onPause keeps the crop view visible while the
     * screen closes.
     */
    private boolean finishing = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pageName = getString(R.string.preview_edit_pic);
        setContentView(R.layout.activity_video_rotate_crop);
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, and in landscape the title
        // bar styling and title text updates are skipped.
        if (getResources().getConfiguration().orientation == 2) {
            this.isLandscape = true;
        } else {
            this.isLandscape = false;
        }
        this.mediaObject = (ImageObject) getIntent().getParcelableExtra("video_info_key");
        this.videoOb = (VideoOb) getIntent().getParcelableExtra("extra_media_ob");
        // With no media object the screen closes before any view or player is set up.
        if (this.mediaObject == null) {
            finish();
            return;
        }
        setupViews();
        initPlayback();
    }

    @Override
    protected void onPause() {
        if (this.cropView != null) {
            this.savedCropRect = this.cropView.getCropRect();
        }
        if (!this.finishing) {
            this.cropView.setVisibility(View.INVISIBLE);
        }
        pausePlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (this.savedCropRect != null) {
            // A copy is used, so later edits to cropRect do not change savedCropRect; the same
            // rectangle is passed as both the frame and its bounds.
            RectF rectF = new RectF(this.savedCropRect);
            this.cropRect = rectF;
            this.cropView.setCropRect(rectF, rectF, 0);
        }
        // showPauseIcon also restarts playback, so every resume resumes the preview.
        showPauseIcon();
        super.onResume();
        if (FeatureSwitch.isEnabled() && this.isLandscape) {
        }
    }

    private void pausePlayback() {
        if (this.playbackView.isPlaying()) {
            this.playbackView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.playbackView != null) {
            this.playbackView.cleanUp();
            this.playbackView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Playback stops first, and the screen finishes 200 ms later with no transition animation.
        // Sure and Cancel both set their result before routing through here.
        this.playbackView.stop();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CropRotateMirrorActivity.this.finish();
                CropRotateMirrorActivity.this.overridePendingTransition(0, 0);
            }
        }, 200);
    }

    private void setupViews() {
        // Portrait only: restyles the bar, hides the side buttons, and titles the screen by crop
        // mode when XpkSdk.getTitleMode() is 1, or by pageName otherwise.
        if (!this.isLandscape) {
            findViewById(R.id.titlebar_layout).setBackgroundColor(getResources().getColor(R.color.public_background_color));
            findViewById(R.id.left).setVisibility(View.INVISIBLE);
            findViewById(R.id.right).setVisibility(View.INVISIBLE);
            findViewById(R.id.public_menu_sure).setBackgroundColor(getResources().getColor(R.color.sub_menu_bgcolor));
            findViewById(R.id.public_menu_cancel).setBackgroundColor(getResources().getColor(R.color.sub_menu_bgcolor));
            if (XpkSdk.getTitleMode() == 1) {
                TextView textView = (TextView) findViewById(R.id.title);
                if (this.videoOb.getCropMode() == 0) {
                    textView.setText(R.string.crop_free_title);
                } else if (this.videoOb.getCropMode() == 1) {
                    textView.setText(R.string.crop_1x1_title);
                } else if (this.videoOb.getCropMode() == 2) {
                    textView.setText(R.string.crop_normal_title);
                }
            } else {
                ((TextView) findViewById(R.id.title)).setText(this.pageName);
            }
        }
        this.resetAllView = (TextView) findViewById(R.id.tvResetAll);
        this.cropView = (CropView) findViewById(R.id.cvVideoCrop);
        this.cropView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.cropView.setCropListener(new CropView.CropListener() {
            @Override
            public void onPlayToggle() {
                if (CropRotateMirrorActivity.this.playbackView.isPlaying()) {
                    CropRotateMirrorActivity.this.pausePlayback();
                    CropRotateMirrorActivity.this.cropView.setStatusIcon(BitmapFactory.decodeResource(CropRotateMirrorActivity.this.getResources(), R.drawable.btn_play));
                    return;
                }
                CropRotateMirrorActivity.this.playbackView.start();
                CropRotateMirrorActivity.this.cropView.setStatusIcon(BitmapFactory.decodeResource(CropRotateMirrorActivity.this.getResources(), R.drawable.btn_pause));
                CropRotateMirrorActivity.this.cropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CropRotateMirrorActivity.this.cropView.setStatusIcon((Bitmap) null);
                    }
                }, 500);
            }

            @Override
            public void onCropChanged() {
                // Enables Reset only while it is still disabled, and only when the frame's float
                // width or height differs exactly from the media size; for 1280x720 media, a frame
                // of 1280x700 enables it.
                if (!CropRotateMirrorActivity.this.resetAllView.isClickable() && (CropRotateMirrorActivity.this.cropView.getCropRect().width() != CropRotateMirrorActivity.this.mediaObject.getWidth() || CropRotateMirrorActivity.this.cropView.getCropRect().height() != CropRotateMirrorActivity.this.mediaObject.getHeight())) {
                    CropRotateMirrorActivity.this.setResetEnabled(true);
                }
            }
        });
        PreviewFrameLayout previewFrameLayout = (PreviewFrameLayout) findViewById(R.id.rlVideoCropFramePreview);
        // The width is cast to double before dividing so the ratio keeps its fraction: 1280/720
        // gives 1.777... rather than 1.
        previewFrameLayout.setAspectRatio((double) this.mediaObject.getWidth() / this.mediaObject.getHeight());
        // Tapping the preview area does the same toggle as onPlayToggle.
        previewFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CropRotateMirrorActivity.this.playbackView.isPlaying()) {
                    CropRotateMirrorActivity.this.pausePlayback();
                    CropRotateMirrorActivity.this.cropView.setStatusIcon(BitmapFactory.decodeResource(CropRotateMirrorActivity.this.getResources(), R.drawable.btn_play));
                    return;
                }
                CropRotateMirrorActivity.this.playbackView.start();
                CropRotateMirrorActivity.this.cropView.setStatusIcon(BitmapFactory.decodeResource(CropRotateMirrorActivity.this.getResources(), R.drawable.btn_pause));
                CropRotateMirrorActivity.this.cropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CropRotateMirrorActivity.this.cropView.setStatusIcon((Bitmap) null);
                    }
                }, 500);
            }
        });
    }

    @Override
    public void clickView(View view) {
        int id = view.getId();
        if (id == R.id.tvResetAll) {
            // Reset clears the angle, the mirror and both rectangles, returns to free mode,
            // restores the aspect ratio, then reloads and restarts playback.
            this.mediaObject.setAngle(0);
            this.mediaObject.setFlipType(0);
            applyCropMode(0);
            this.mediaObject.setShowRectangle((RectF) null, (RectF) null, 0, 0);
            this.mediaObject.setClipRectangle(null, null);
            ((PreviewFrameLayout) findViewById(R.id.rlVideoCropFramePreview)).setAspectRatio((double) this.mediaObject.getWidth() / this.mediaObject.getHeight());
            setResetEnabled(false);
            reloadPlaybackSource();
            showPauseIcon();
        } else if (id == R.id.ivRotateCounterClock) {
            // Passing false for both flags adds 270 to the angle.
            rotate(false, false);
            setResetEnabled(true);
        } else if (id == R.id.ivMirrorUpdown) {
            flip(true);
            setResetEnabled(true);
        } else if (id == R.id.ivMirrorLeftright) {
            flip(false);
            setResetEnabled(true);
        } else if (id == R.id.ivProportion) {
            // Dialog choice 0 picks mode 2, choice 1 picks mode 1 and choice 2 picks free mode 0.
            // Each choice then empties cropRect so the next mode change starts from the full
            // frame, and only the first two enable Reset.
            DialogHelper.showListDialog(this, "", getResources().getStringArray(R.array.crop_menu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == 0) {
                        CropRotateMirrorActivity.this.applyCropMode(2);
                        CropRotateMirrorActivity.this.cropRect.setEmpty();
                        CropRotateMirrorActivity.this.setResetEnabled(true);
                    } else if (which == 1) {
                        CropRotateMirrorActivity.this.applyCropMode(1);
                        CropRotateMirrorActivity.this.cropRect.setEmpty();
                        CropRotateMirrorActivity.this.setResetEnabled(true);
                    } else if (which == 2) {
                        CropRotateMirrorActivity.this.applyCropMode(0);
                        CropRotateMirrorActivity.this.cropRect.setEmpty();
                    }
                }
            });
        } else if (id == R.id.public_menu_sure) {
            Intent intent = new Intent();
            RectF cropArea = this.cropView.getCropRect();
            // Unless the angle is 90 or 270 and the object is also mirrored (1 or 2), the frame is
            // stored as is, rounded to whole pixels.
            if ((this.mediaObject.getAngle() != 90 && this.mediaObject.getAngle() != 270) || (this.mediaObject.getFlipType() != 1 && this.mediaObject.getFlipType() != 2)) {
                // Math.round rounds halves up, so 10.4 becomes 10 and 10.5 becomes 11.
                Rect rect = new Rect(Math.round(cropArea.left), Math.round(cropArea.top), Math.round(cropArea.right), Math.round(cropArea.bottom));
                this.mediaObject.setClipRectangle(rect, rect);
                this.mediaObject.setShowRectangle((RectF) null, null, 0, 0);
                this.mediaObject.resetSortWeight();
                intent.putExtra("video_info_key", this.mediaObject);
                intent.putExtra("extra_media_ob", this.videoOb);
                setResult(RESULT_OK, intent);
                // Setting finishing before onBackPressed keeps onPause from hiding the crop view
                // during the delayed finish.
                this.finishing = true;
                onBackPressed();
                return;
            }
            // Rotated by 90/270 and mirrored: the crop area is mirrored on both axes
            Rect rect2 = new Rect(Math.round(this.mediaObject.getWidth() - cropArea.right), Math.round(this.mediaObject.getHeight() - cropArea.bottom), Math.round(this.mediaObject.getWidth() - cropArea.left), Math.round(this.mediaObject.getHeight() - cropArea.top));
            this.mediaObject.setClipRectangle(rect2, rect2);
            this.mediaObject.setShowRectangle((RectF) null, null, 0, 0);
            this.mediaObject.resetSortWeight();
            intent.putExtra("video_info_key", this.mediaObject);
            intent.putExtra("extra_media_ob", this.videoOb);
            setResult(RESULT_OK, intent);
            this.finishing = true;
            onBackPressed();
        } else if (id == R.id.public_menu_cancel) {
            setResult(RESULT_CANCELED);
            this.finishing = true;
            onBackPressed();
        }
    }

    /**
     * The clickable state set here is what onCropChanged checks before enabling Reset again.
     */
    private void setResetEnabled(boolean enabled) {
        if (enabled) {
            this.resetAllView.setClickable(true);
            this.resetAllView.setTextColor(getResources().getColor(R.drawable.main_orange_button));
            return;
        }
        this.resetAllView.setTextColor(getResources().getColor(R.color.border_no_checked));
        this.resetAllView.setClickable(false);
    }

    private void initPlayback() {
        this.playbackView = (EnhancePlaybackView) findViewById(R.id.vvMain);
        // Auto-repeat keeps the preview looping while the user edits.
        this.playbackView.setAutoRepeat(true);
        this.playbackView.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {
            @Override
            public void onPlayerPrepared(EnhancePlaybackView enhancePlaybackView) {
                // The crop view appears only once the player is prepared, and the loading dialog
                // that playbackListener may have shown is dismissed here.
                CropRotateMirrorActivity.this.applyPlaybackSize(CropRotateMirrorActivity.this.mediaObject.getWidth(), CropRotateMirrorActivity.this.mediaObject.getHeight());
                CropRotateMirrorActivity.this.cropView.setVisibility(View.VISIBLE);
                DialogHelper.dismissLoading();
                CropRotateMirrorActivity.this.cropView.showCropFrame();
            }

            @Override
            public void onGetCurrentPosition(EnhancePlaybackView enhancePlaybackView, int msec) {
            }

            @Override
            public boolean onPlayerError(EnhancePlaybackView enhancePlaybackView, int what, int msg) {
                DialogHelper.showAlert(CropRotateMirrorActivity.this, R.string.string_null, R.string.error_preview_retry, 0);
                return true;
            }

            @Override
            public void onPlayerCompletion(EnhancePlaybackView enhancePlaybackView) {
            }
        });
        // A copy is taken because the clip rectangle is cleared on the object below, and an empty
        // rectangle means there was no earlier crop.
        this.cropRect = new RectF(this.mediaObject.getClipRectangleStart());
        if (this.cropRect.isEmpty()) {
            setResetEnabled(false);
        } else {
            // Rotated and mirrored objects store their clip flipped on both axes, so the mapping
            // Sure uses is undone here.
            if ((this.mediaObject.getAngle() == 90 || this.mediaObject.getAngle() == 270) && (this.mediaObject.getFlipType() == 1 || this.mediaObject.getFlipType() == 2)) {
                this.cropRect = new RectF(new Rect(Math.round(this.mediaObject.getWidth() - this.cropRect.right), Math.round(this.mediaObject.getHeight() - this.cropRect.bottom), Math.round(this.mediaObject.getWidth() - this.cropRect.left), Math.round(this.mediaObject.getHeight() - this.cropRect.top)));
            }
            // A difference of 0.05 or more in width or height counts as a real crop; for 1280x720
            // media, a width of 1279.98 differs by only 0.02 and leaves Reset disabled.
            if (Math.abs(this.cropRect.width() - this.mediaObject.getWidth()) >= 0.05d || Math.abs(this.cropRect.height() - this.mediaObject.getHeight()) >= 0.05d) {
                setResetEnabled(true);
            } else {
                setResetEnabled(false);
            }
        }
        // Any rotation, any mirror or a crop mode other than free also enables Reset, whatever the
        // crop check decided.
        if (this.mediaObject.getAngle() != 0 || this.mediaObject.getFlipType() != 0) {
            setResetEnabled(true);
        }
        if (this.videoOb.getCropMode() != 0) {
            setResetEnabled(true);
        }
        // Both rectangles are cleared before the object is handed to the player, so the preview
        // shows the whole frame and the crop is edited on top of it. Sure writes the clip back.
        this.mediaObject.setClipRectangle(null, null);
        this.mediaObject.setShowRectangle((RectF) null, null, 0, 0);
        this.playbackView.addDataSource(this.mediaObject);
        this.playbackView.setClearFirst(true);
        this.playbackView.setOnInfoListener(this.playbackListener);
        this.playbackView.start();
    }

    private EnhanceVideoEditor.OnInfoListener playbackListener = new EnhanceVideoEditor.OnInfoListener() {
        @Override
        public boolean onInfo(EnhanceVideoEditor enhanceVideoEditor, int what, int extra, Object obj) {
            // Code 2 shows the loading dialog that onPlayerPrepared later dismisses, and every
            // code returns false.
            if (what == 2) {
                DialogHelper.showLoading(CropRotateMirrorActivity.this, R.string.isloading, false, null);
            }
            return false;
        }
    };

    protected void applyPlaybackSize(int width, int height) {
        // Applies the crop mode stored in videoOb, then empties cropRect so later calls to
        // applyCropMode start from the full frame. It also hides the cover image.
        applyCropMode(this.videoOb.getCropMode());
        this.cropRect.setEmpty();
        setVisible(R.id.ivVideoConver, false);
    }

    void applyCropMode(int cropMode) {
        // The full frame in media pixels, used as the crop bounds and as the fallback frame.
        RectF rectF = new RectF(0.0f, 0.0f, this.mediaObject.getWidth(), this.mediaObject.getHeight());
        if (!this.isLandscape) {
            TextView textView = (TextView) findViewById(R.id.title);
            if (cropMode == 0) {
                textView.setText(R.string.crop_free_title);
            } else if (cropMode == 1) {
                textView.setText(R.string.crop_1x1_title);
            } else if (cropMode == 2) {
                textView.setText(R.string.crop_normal_title);
            }
        }
        // The mode is stored on videoOb so that it travels back with the result.
        this.videoOb.setCropMode(cropMode);
        if (this.cropRect.isEmpty()) {
            this.cropRect = rectF;
        }
        this.cropView.setCropRect(this.cropRect, rectF, 0);
        this.cropView.setCropHint(getText(R.string.preview_crop).toString());
        // Mode 1 locks the frame to a square, mode 2 locks it to the media's own aspect ratio, and
        // any other value leaves it free.
        if (cropMode == 1) {
            this.cropView.setSquareRatio();
        } else if (cropMode == 2) {
            this.cropView.setAspectRatio(this.mediaObject.getWidth(), this.mediaObject.getHeight());
        } else {
            this.cropView.setFreeRatio();
        }
    }

    private void showPauseIcon() {
        // The player is started here as well as the icon being shown, so callers that only reload
        // the source rely on this to resume playback.
        this.playbackView.start();
        this.cropView.setStatusIcon(BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause));
        this.cropView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CropRotateMirrorActivity.this.cropView.setStatusIcon((Bitmap) null);
            }
        }, 500);
    }

    /**
     * by90 turns by 90, by180 by 180, otherwise by 270 added to the current angle, and any crop is
     * dropped.
     */
    private void rotate(boolean by90, boolean by180) {
        if (this.mediaObject != null) {
            this.cropView.setVisibility(View.INVISIBLE);
            if (this.mediaObject instanceof VideoObject) {
                if (((VideoObject) this.mediaObject).getClipListSize() != 0) {
                    ((VideoObject) this.mediaObject).removeAllClipTimeList();
                }
            }
            // The angle is read before the rectangles are cleared, and the sum below is not
            // reduced modulo 360 here.
            int angle = this.mediaObject.getAngle();
            this.mediaObject.setShowRectangle((RectF) null, (RectF) null, 0, 0);
            this.mediaObject.setClipRectangle(null, null);
            if (by90) {
                this.mediaObject.setAngle(angle + 90);
            } else if (by180) {
                this.mediaObject.setAngle(angle + 180);
            } else {
                this.mediaObject.setAngle(angle + 270);
            }
            ((PreviewFrameLayout) findViewById(R.id.rlVideoCropFramePreview)).setAspectRatio((double) this.mediaObject.getWidth() / this.mediaObject.getHeight());
            reloadPlaybackSource();
            showPauseIcon();
        }
    }

    /**
     * vertical flips vertically and otherwise horizontally; mirror 1 and 2 are the two directions
     * and 0 means none.
     */
    private void flip(boolean vertical) {
        this.cropView.setVisibility(View.INVISIBLE);
        if (vertical) {
            // Vertical mirroring sets flip type 2 and horizontal sets 1. Adding a flip in the
            // other direction instead clears the flip type and rotates by 180, because mirroring
            // on both axes equals a half turn.
            if (2 == this.mediaObject.getFlipType()) {
                this.mediaObject.setFlipType(0);
            } else if (1 == this.mediaObject.getFlipType()) {
                this.mediaObject.setFlipType(0);
                rotate(false, true);
            } else {
                this.mediaObject.setFlipType(2);
            }
        } else if (1 == this.mediaObject.getFlipType()) {
            this.mediaObject.setFlipType(0);
        } else if (2 == this.mediaObject.getFlipType()) {
            this.mediaObject.setFlipType(0);
            rotate(false, true);
        } else {
            this.mediaObject.setFlipType(1);
        }
        reloadPlaybackSource();
        showPauseIcon();
    }

    private void reloadPlaybackSource() {
        // The source is reset and added again but not started here; callers follow this with
        // showPauseIcon, which starts playback.
        this.playbackView.reset();
        this.playbackView.addDataSource(this.mediaObject);
    }
}
