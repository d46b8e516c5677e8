/*
 * Runs the video editing screen. It reads clips and per-clip transition items from the launching
 * Intent, previews them in an EnhancePlaybackView, and opens edit modules as fragments or
 * controllers: music, dubbing, subtitles, effects, filters, MV, theme, transitions, doodle and
 * part edit. Portrait menus send radio ids to switchMode, while landscape buttons go through
 * clickView, which records the open module in subState. After each edit, updateMedia rebuilds the
 * playback sources from collectMedia, which merges the clips with audio and overlay layers held
 * here or in the EditSession singleton. doExport and startExport clip the timeline to the maximum
 * duration, add trailer and watermark layers, and report through exportCallback, while two 500 ms
 * Timers drive the orientation-restore and menu-hide counters.
 */
package com.rd.xpkuisdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rd.lib.ui.ExtButton;
import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.lib.ui.RotateRelativeLayout;
import com.rd.lib.utils.CoreUtils;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AnimationEffects;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.BlendVideoObject;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VideoObject;
import com.rd.xpkuisdk.data.CaptionStore;
import com.rd.xpkuisdk.data.EditorContextHolder;
import com.rd.xpkuisdk.data.EffectStore;
import com.rd.xpkuisdk.data.FilterStore;
import com.rd.xpkuisdk.data.MaterialStore;
import com.rd.xpkuisdk.data.MusicStore;
import com.rd.xpkuisdk.data.MvStore;
import com.rd.xpkuisdk.data.ThemeStore;
import com.rd.xpkuisdk.fragment.AudioFragment;
import com.rd.xpkuisdk.fragment.BaseEditFragment;
import com.rd.xpkuisdk.fragment.DoodleFragment;
import com.rd.xpkuisdk.fragment.FilterFragment;
import com.rd.xpkuisdk.fragment.FilterGridFragment;
import com.rd.xpkuisdk.fragment.MenuFragment;
import com.rd.xpkuisdk.fragment.MusicFragment;
import com.rd.xpkuisdk.fragment.MusicItem;
import com.rd.xpkuisdk.fragment.MvFragment;
import com.rd.xpkuisdk.fragment.SoundtrackFragment;
import com.rd.xpkuisdk.fragment.ThemeFragment;
import com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment;
import com.rd.xpkuisdk.fragment.TransitionFragment;
import com.rd.xpkuisdk.fragment.VoiceFragment;
import com.rd.xpkuisdk.listener.SpecialApplyCallback;
import com.rd.xpkuisdk.listener.SubtitleApplyCallback;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.manager.UIConfiguration;
import com.rd.xpkuisdk.model.MusicInfo;
import com.rd.xpkuisdk.model.SpecialEffectInfo;
import com.rd.xpkuisdk.model.VideoOb;
import com.rd.xpkuisdk.model.WordInfo;
import com.rd.xpkuisdk.player.AudioPreviewPlayer;
import com.rd.xpkuisdk.player.PlayerCache;
import com.rd.xpkuisdk.player.VoicePlayer;
import com.rd.xpkuisdk.theme.ThemeLayout;
import com.rd.xpkuisdk.theme.ThemeTitles;
import com.rd.xpkuisdk.ui.AddItem;
import com.rd.xpkuisdk.ui.DrawingView;
import com.rd.xpkuisdk.ui.ExportProgressDialog;
import com.rd.xpkuisdk.ui.FunctionSwitch;
import com.rd.xpkuisdk.ui.ProgressView;
import com.rd.xpkuisdk.ui.RdSeekBar;
import com.rd.xpkuisdk.util.AnimationHelper;
import com.rd.xpkuisdk.utils.AppUtils;
import com.rd.xpkuisdk.utils.AssetReader;
import com.rd.xpkuisdk.util.DialogHelper;
import com.rd.xpkuisdk.utils.EditConfig;
import com.rd.xpkuisdk.utils.ErrorLog;
import com.rd.xpkuisdk.utils.PathUtils;
import com.rd.xpkuisdk.utils.PreviewSizeHolder;
import com.rd.xpkuisdk.util.TimeFormatter;
import com.rd.xpkuisdk.util.TransitionRegistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class VideoEditActivity extends BaseActivity implements EditorHandler, EditorHandler.EditorCallback {
    /**
     * Filter type id applied to the preview and to the exporter. It is static, so it survives
     * recreate(), and refreshPreview or a filter confirmation copies it from the filter fragments'
     * static currentFilter.
     */
    public static int currentMode = 0;
    /**
     * Orientation policy copied from UIConfiguration in onCreate. startAutoHideTimer maps 1 to
     * portrait and 2 to sensor landscape, and any other value to SCREEN_ORIENTATION_BEHIND;
     * onCreate recreates the activity when the current orientation disagrees with 1 or 2.
     */
    public static int orientationSetting = 0;
    /**
     * Main-looper handler that posts delayedInit. Because it is static, the removeCallbacks call
     * in loadIntentData also drops a run still pending from an earlier instance.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView totalTimeView;
    private TextView curTimeView;
    /**
     * Portrait menu id that restoreLastMenu checks again after a sub page closes. The tail of
     * switchMode writes it, falling back to rb_music or rb_filter1 when the clicked button was not
     * checked.
     */
    private int lastCheckedId;
    private ImageView fullScreenView;
    private ImageView backView;
    private ImageView sureView;
    private ImageView cancelView;
    /**
     * Output file of the current export, chosen in startExport. It is returned to the caller on
     * success and deleted when onSavePost reports a failure.
     */
    protected String exportedPath;
    private RelativeLayout titleBarLayout;
    private boolean fullScreen;
    private MusicFragment musicFragment;
    /**
     * Passed to swapFragment as its animate flag. The subtitle, special and transition-error paths
     * clear it so the next page replaces the fragment without the slide animation; a recorded menu
     * switch sets it again.
     */
    protected boolean animate;
    private SoundtrackFragment soundtrackFragment;
    /**
     * Set just before setFullScreen requests landscape itself, so the next onConfigurationChanged
     * skips posting MSG_RECREATE. The flag is cleared after that one change.
     */
    private boolean ignoreConfigChange;
    private ProgressView progressView;
    /**
     * Aspect ratio of the preview area in landscape, which is the screen minus 130 dp of width and
     * 70 dp of height. It is computed in initViews.
     */
    private float editAspect;
    private TextView releaseView;
    private TextView centerTimeView;
    private RadioGroup bottomMenuGroup;
    /**
     * Screen width divided by the real screen height. setFullScreen uses it as the full-screen
     * preview ratio, or its inverse for wide video.
     */
    private float screenAspect;
    /**
     * Proportion choice sent to and returned from the part editor together with mediaProportion: 0
     * follows the media, 1 is square, and 2 is 16/9.
     */
    private int proportionStatus;
    private IntentFilter specialDownloadFilter;
    private View contentView;
    private VoiceFragment voiceFragment;
    protected String cachePath;
    private RdSeekBar playbackSeekBar;
    private MvFragment mvFragment;
    /**
     * Trailer settings from ExportConfiguration. Its fade duration fades the music in and out, and
     * its path and durations add the closing trailer layers during export.
     */
    private XpkSdk.VideoTrailer trailer;
    private BaseEditFragment currentFragment;
    private int subtitleTop;
    /**
     * True while one automatic retry is still allowed. startExport also passes it as the hardware
     * encoder and decoder switch, so the retry after a codec failure runs with hardware codecs
     * off.
     */
    private boolean retryOnFail;
    /**
     * Non-null from startExport until onSavePost or the cancel dialog clears it. doExport refuses
     * to start while it is set, and onResume does not restore playback during an export.
     */
    private EnhanceVideoEditor exporter;
    /**
     * Export length limit in milliseconds. Zero or a negative value means no limit in startExport,
     * and a positive value smaller than the preview duration makes onConfirmClicked show the
     * duration dialog first.
     */
    private int maxDurationMs;
    private Dialog cancelDialog;
    private IntentFilter subFilter;
    private ArrayList<ImageObject> imageObjects;
    private int menuCount;
    private FilterGridFragment filterGridFragment;
    private RelativeLayout previewSlideLayout;
    /**
     * Preview duration reported by the last onPlayerPrepared. It becomes the session duration
     * unless the preview was rebuilt with isSoundEdited set.
     */
    private int mediaDuration;
    private FrameLayout linearWords;
    /**
     * Last reported playback position. A value of -1 means nothing is to be restored, 0 makes
     * onResume seek to the start, and a positive value makes onResume seek there and resume.
     */
    private int lastPosition;
    private RelativeLayout musicContainer;
    private MenuFragment menuFragment;
    private boolean isPaused;
    private boolean isSoundEdited;
    private DrawingView drawingView;
    private PreviewFrameLayout previewLayout;
    private PreviewFrameLayout videoPreviewLayout;
    private ThemeFragment themeFragment;
    private SubtitleController subtitleController;
    private TextView titleText;
    /**
     * Output size from EnhanceVideoEditor.getMediaObjectOutSize for the clips and mediaProportion.
     * delayedInit uses it to build subtitle effects, and startExport uses it to place the
     * watermark.
     */
    private EnhanceVideoEditor.OutputSize editorSize;
    private Handler uiHandler;
    private EnhancePlaybackView playbackView;
    private RadioGroup modeGroup;
    private FilterFragment filterFragment;
    /**
     * One entry per clip. Entry i describes the transition between clip i-1 and clip i, and entry
     * 0 only receives a level. applyMediaItems, startExport and the part editor read it in step
     * with mediaList.
     */
    private ArrayList<AddItem> addItems;
    /**
     * Clips followed by the Transition objects that applyMediaItems appends. Every path that hands
     * the list to another activity or the retained Intent first removes those transitions, and
     * applyMediaItems rebuilds them on return.
     */
    private ArrayList<MediaObject> mediaList;
    private RotateRelativeLayout rotateLayout;
    private AudioFragment audioFragment;
    private IntentFilter ttfFilter;
    private SpecialController specialController;
    private ExtButton exportButton;
    private ImageView playStateIcon;
    private TimerTask hideMenuTask;
    private TimerTask orientationTask;
    private Timer hideMenuTimer;
    private DoodleFragment doodleFragment;
    private TransitionFragment transitionFragment;
    private Timer orientationTimer;
    /**
     * Incremented by hideMenuTask every 500 ms from a zero start delay. Once it passes 8, on about
     * the ninth tick or roughly four seconds after a reset, MSG_HIDE_MENU hides the portrait
     * playback bar. Seek-bar drags and showMenu reset it to 0.
     */
    private int menuHideCounter;
    private ExtButton leftButton;
    private final String TAG = "VideoEditActivity";
    private final int defaultRequest = 1;
    /**
     * True while the dubbing page is open. updateMedia then feeds the recorded audios instead of
     * the session music items, and the back and confirm paths stop or save the recording.
     */
    private boolean isAudioMode = false;
    /**
     * True while the voice sub menu is open. Back and confirm treat it as a nested page, the
     * factor seek bar only forwards values while it is set, and onResume does not auto-resume
     * during it.
     */
    private boolean subMenuOpen = false;
    private ArrayList<VideoOb> mediaObList = null;
    /**
     * Playback listeners registered by edit modules, keyed by their hashCode. A second listener
     * with the same hash replaces the first one.
     */
    private SparseArray<EditorHandler.PlaybackTimeListener> timeListeners = new SparseArray<>();
    /**
     * True while the main menu is showing rather than a module edit page. switchMode and clickView
     * read the old value as applyEffects, which decides whether a page rewinds to 0.
     */
    private boolean mainToolbarVisible = true;
    /**
     * False while a module hides the preview controls. play, pausePlayback and resetPlayback then
     * keep the centre play icon hidden, and switchMode or clickView also hide the progress view.
     */
    private boolean previewVisible = true;
    private boolean fromRecorder = false;
    /**
     * Makes the next onPlayerPrepared set the preview ratio and default menu. It is reset after
     * the part editor returns new media, so the ratio follows the new clips.
     */
    private boolean firstPreviewFrame = true;
    /**
     * Fixed output proportion: 0 follows the media, 1.0 is square, and 1.7777778 (that is 16/9) is
     * widescreen. It feeds the preview, the output size and the exporter's save call.
     */
    private float mediaProportion = 0.0F;
    private final int stateIdle = 1;
    /**
     * Path from the "temp_file" extra. onDestroy deletes it unless the instance was retained or
     * wizard mode is enabled.
     */
    private String tempFile = null;
    private boolean initialized = false;
    /**
     * Incremented every 500 ms by orientationTask, which re-applies orientationSetting when the
     * count reaches exactly 4. Setting it to AUTO_HIDE_FOREVER moves it past 4, so the orientation
     * stays locked until a reset to 0 starts a new count.
     */
    private int autoTimerCount = 0;
    private String savePath = null;
    private boolean allMediaMuted = false;
    /**
     * Set when the instance is handed to the next activity instance across a configuration change.
     * onDestroy then keeps the EditSession, the reverse cache and the temp file.
     */
    private boolean retained = false;
    /**
     * Whether a default soundtrack may be chosen. initSoundtrack only picks one when this is true
     * and no music is set yet, and VideoState carries it across recreation.
     */
    private boolean musicEnabled = true;
    /**
     * True when XpkSdk's edit mode is 1. This screen then uses the bottom RadioGroup instead of
     * modeGroup, a fixed 16/9 proportion, a fixed 75 dp menu height and an 848x480, 30 fps export.
     */
    private boolean specialLayout = false;
    private boolean isLandscape = false;
    /**
     * True until the first buffering info event, which also locks the orientation once through
     * AUTO_HIDE_FOREVER.
     */
    private boolean firstLoad = false;
    /**
     * Set when onCreate recreates the activity to match orientationSetting. onPause and onResume
     * then do nothing, and onRetainCustomNonConfigurationInstance returns null.
     */
    private boolean recreating = false;
    private boolean musicDisabled = false;
    private boolean audioDisabled = false;
    private boolean editPartDisabled = false;
    private boolean subtitleDisabled = false;
    private boolean specialDisabled = false;
    private boolean filterDisabled = false;
    /**
     * Starts true and is overwritten in onCreate from UIConfiguration.enableMV before any menu is
     * built.
     */
    private boolean mvDisabled = true;
    /**
     * Dubbing layout type from UIConfiguration. A value of 2 hides the rb_audio tab and passes the
     * type on to SoundtrackFragment.
     */
    private int voiceLayoutType = 1;
    private ExportConfiguration exportConfig = null;
    private UIConfiguration uiConfig = null;
    /**
     * Runs 100 ms after loadIntentData, once the views exist. It builds the subtitle effects at
     * the output size, stores them in the session, then rebuilds and starts the preview.
     */
    private Runnable delayedInit = new Runnable() {

        @Override
        public void run() {
            ArrayList<SubtitleEffectsObject> subtitles = subtitleController.getEffects(editorSize.width, editorSize.height);
            EditSession.getInstance().setSubtitleEffects(subtitles);
            updateMedia(false);
            play();
        }
    };
    /**
     * Makes updateMedia show the loading dialog on the first normal rebuild only. onPlayerPrepared
     * dismisses that dialog, and MSG_LOADED also clears the flag.
     */
    private boolean firstLoading = true;
    private boolean wizardMode = false;
    /**
     * Listener for SoundtrackFragment. It toggles the original sound of every VideoObject in both
     * mediaList and mediaObList, then rebuilds and replays the preview so the change is heard.
     */
    private SoundtrackFragment.Listener soundtrackListener = new SoundtrackFragment.Listener() {

        @Override
        public void onOriginalSoundChanged(boolean on) {
            if (on) {
                allMediaMuted = false;
                for (MediaObject mo : mediaList) {
                    if (mo instanceof VideoObject) {
                        ((VideoObject) mo).setAudioMute(allMediaMuted);
                    }
                }
                if (mediaObList != null) {
                    for (VideoOb video : mediaObList) {
                        if (video.media instanceof VideoObject) {
                            ((VideoObject) video.media).setAudioMute(allMediaMuted);
                        }
                    }
                }
                updateMedia(false);
                play();
            } else {
                allMediaMuted = true;
                for (MediaObject mo : mediaList) {
                    if (mo instanceof VideoObject) {
                        ((VideoObject) mo).setAudioMute(allMediaMuted);
                    }
                }
                if (mediaObList != null) {
                    for (VideoOb video : mediaObList) {
                        if (video.media instanceof VideoObject) {
                            ((VideoObject) video.media).setAudioMute(allMediaMuted);
                        }
                    }
                }
                updateMedia(false);
                play();
            }
        }

        // Landscape resets subState to 0 first because clickView ignores clicks while a sub page
        // is recorded as open. Portrait routes the view through the normal radio click handler.
        @Override
        public void onMenuClick(View v) {
            if (isLandscape) {
                subState = 0;
                clickView(v);
            } else {
                clickListener.onClick(v);
            }
        }
    };
    /**
     * Bridges player events to the progress bars, the time labels and every registered
     * PlaybackTimeListener.
     */
    private EnhancePlaybackView.PlaybackListener playbackListener = new EnhancePlaybackView.PlaybackListener() {
        // Makes the stored filter apply once on the first prepare, when currentMode is non-zero,
        // for example after a recreate.
        private boolean firstPrepared = true;
        private boolean firstMenu = true;

        @Override
        public void onPlayerPrepared(EnhancePlaybackView view) {
            mediaDuration = view.getDuration();
            // A rebuild made with isSoundEdited set keeps the earlier session duration.
            if (!isSoundEdited) {
                EditSession.getInstance().setDuration(mediaDuration);
            }
            if (firstPrepared && currentMode != 0) {
                playbackView.setFilterType(currentMode);
                firstPrepared = false;
            }
            progressView.setMax(mediaDuration);
            DialogHelper.dismissLoading();
            if (mainToolbarVisible) {
                autoTimerCount = 0;
                startAutoHideTimer();
            }
            // The total-time labels are refreshed on every prepare, because rebuilding the sources
            // can change the timeline length, for example after the part editor returns.
            setText(R.id.tvEditorDuration, formatTime(playbackView.getDuration()));
            if (!isLandscape) {
                totalTimeView.setText(formatTime(playbackView.getDuration()));
            }
            playbackSeekBar.setMax(playbackView.getDuration());
            int size = timeListeners.size();
            for (int i = 0; i < size; i++) {
                timeListeners.valueAt(i).onPrepared();
            }
            // The first prepare of a media set fixes the preview's aspect ratio from the decoded
            // video size and picks the default tab. firstMenu is local and is never reset, so only
            // the very first call passes true; a later call with firstPreviewFrame set only hides
            // rb_theme.
            if (firstPreviewFrame) {
                setPreviewRatio(view.getVideoWidth(), view.getVideoHeight());
                firstPreviewFrame = false;
                setDefaultMenu(firstMenu);
                firstMenu = false;
            }
        }

        @Override
        public boolean onPlayerError(EnhancePlaybackView v, int what, int error) {
            DialogHelper.dismissLoading();
            AppUtils.showToast(VideoEditActivity.this, R.string.preview_error);
            return false;
        }

        @Override
        public void onPlayerCompletion(EnhancePlaybackView v) {
            // Outside subtitle or effect editing and the dubbing page, the end of playback shows
            // the play icon and rewinds to 0. Listeners are told about completion in every case.
            if (!subtitleController.isEditing() && !specialController.isEditing()
                    && !(currentFragment instanceof AudioFragment)) {
                playStateIcon.setImageResource(R.drawable.btn_play);
                if (previewVisible) {
                    playStateIcon.setVisibility(View.VISIBLE);
                }
                seekTo(0);
            }
            for (int i = 0; i < timeListeners.size(); i++) {
                timeListeners.valueAt(i).onCompleted();
            }
        }

        // Mirrors the position into both progress widgets and the time label. lastPosition is kept
        // current here so onPause and onResume can restore it.
        @Override
        public void onGetCurrentPosition(EnhancePlaybackView view, int progress) {
            progressView.setProgress(progress);
            playbackSeekBar.setProgress(progress);
            lastPosition = progress;
            if (!isLandscape) {
                curTimeView.setText(formatTime(progress));
            }
            for (int i = 0; i < timeListeners.size(); i++) {
                timeListeners.valueAt(i).onProgress(progress, view.getDuration());
            }
        }
    };
    /**
     * Drives the ProgressView drag. Playback pauses during the drag and resumes afterwards unless
     * the theme tab is selected.
     */
    private ProgressView.ProgressListener progressListener = new ProgressView.ProgressListener() {

        boolean wasPlaying = false;

        @Override
        public void onDragStart() {
            wasPlaying = isPlaying();
            if (wasPlaying) {
                pausePlayback();
            }
        }

        @Override
        public void onProgressChange(int progress) {
            // Reports the new position through playbackListener right after seeking, so the labels
            // and time listeners follow the drag even though playback is paused.
            seekTo(progress);
            playbackListener.onGetCurrentPosition(playbackView, getCurrentPosition());
        }

        @Override
        public void onDragEnd() {
            if (wasPlaying && !isThemeSelected()) {
                play();
            }
        }

        @Override
        public void onTap() {
            showMenu();
        }

        @Override
        public void onScrollRateChange(int max) {
        }
    };
    /**
     * Opens the theme title editor for the title visible at the current position.
     */
    private ProgressView.BoxListener dragListener = new ProgressView.BoxListener() {

        @Override
        public void onBoxClick(View titleView, Rect rect) {
            ThemeTitles.TextElement element = themeFragment.getTitleElement(getCurrentPosition());
            if (element != null) {
                int[] location = new int[2];
                titleView.getLocationOnScreen(location);
                int titleHeight = findViewById(R.id.titlebar_layout).getMeasuredHeight();
                // Moves the rect into activity coordinates below the title bar. For example, a
                // title view at screen (40, 300) with a 120 px title bar shifts the rect by (40,
                // 180).
                rect.offset(location[0], location[1] - titleHeight);
                ThemeTitleEditorFragment following = ThemeTitleEditorFragment.show(getSupportFragmentManager(), rect);
                // The text scale is the on-screen title width over ThemeLayout.baseWidth, so the
                // editor draws text at the preview's size.
                following.setTextScale((float) titleView.getWidth() / ThemeLayout.baseWidth);
                following.setTextElement(element);
                setExportButton();
            }
        }
    };
    private boolean loadingDone = true;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switchMode(id);
        }
    };
    /**
     * Pseudo menu id that switchMode treats as "show the full MenuFragment". setDefaultMenu and
     * restoreLastMenu use it when both music and filter are disabled.
     */
    private final int MODE_MENU_ALL = 15;
    private boolean audioVisible = true;
    /**
     * Landscape module that is open, one of the MENU_ constants below, or 0 when none is open.
     * clickView only reacts at 0, and back and confirm branch on it.
     */
    private int subState = 0;
    private final int MENU_LAND_MUSIC = 1;
    private final int MENU_AUDIO = 2;
    private final int MENU_LAND_SUBTITLE = 3;
    private final int MENU_LAND_FILTER = 4;
    private final int MENU_LAND_SPECIAL = 5;
    private final int MENU_PART_EDIT = 6;
    private final int MENU_LAND_MV = 7;
    /**
     * Playback seek bar. It pauses while the thumb is held and resumes afterwards unless the theme
     * tab is selected.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        private boolean wasPlaying;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. Setting the progress from code in seekTo or
            // onGetCurrentPosition must not seek again, and each drag step restarts the menu-hide
            // count.
            if (fromUser) {
                com.rd.xpk.editor.utils.Logger.d(TAG, "SeekBar.onProgressChanged:" + progress);
                progressListener.onProgressChange(progress);
                menuHideCounter = 0;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (playbackView.isPlaying()) {
                pausePlayback();
                wasPlaying = true;
            } else {
                wasPlaying = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (wasPlaying && !isThemeSelected()) {
                play();
            }
        }
    };
    /**
     * Receives SubtitleController events and adapts the title, the export button and the edit
     * layout to them.
     */
    private SubtitleController.Listener subListener = new SubtitleController.Listener() {

        @Override
        public void onTitleChanged(int title) {
            if (!isLandscape) {
                titleText.setText(title);
            }
        }

        @Override
        public void onExit() {
            // Saves the edited subtitles. applyEffects ends by posting MSG_LOADED, which rebuilds
            // the preview with the saved subtitles and restores the menu.
            applyEffects(true, false);
            if (isLandscape) {
                hideView(R.id.rightViewSubtitle);
                centerTimeView.setVisibility(View.GONE);
                mainToolbarVisible = true;
            }
        }

        @Override
        public void onRightButtonVisible(boolean visible) {
            if (!isLandscape) {
                exportButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onEditLayoutChanged(boolean show) {
            if (show) {
                showFullEditLayout();
            } else {
                restoreEditLayout();
            }
        }

        @Override
        public void onLayoutChanged(boolean show) {
            applyLayoutForState(show);
        }
    };
    /**
     * Same role as subListener for SpecialController. onExit saves the effects through
     * applyEffects(false, false).
     */
    private SpecialController.Listener spListener = new SpecialController.Listener() {

        @Override
        public void onRightButtonVisible(boolean visible) {
            if (!isLandscape) {
                exportButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onExit() {
            applyEffects(false, false);
            if (isLandscape) {
                hideView(R.id.rightViewSpecial);
                centerTimeView.setVisibility(View.GONE);
                mainToolbarVisible = true;
            }
        }

        @Override
        public void onEditLayoutChanged(boolean show) {
            if (show) {
                showFullEditLayout();
            } else {
                restoreEditLayout();
            }
        }

        @Override
        public void onLayoutChanged(boolean show) {
            applyLayoutForState(show);
        }
    };
    /**
     * Tracks one export. It owns the progress dialog and the "really cancel" dialog, and it cleans
     * up both on completion.
     */
    private EnhanceVideoEditor.OnSaveListener exportCallback = new EnhanceVideoEditor.OnSaveListener() {

        private ExportProgressDialog progressDialog = null;
        private Dialog confirmDialog = null;

        @Override
        public void onSaving(EnhanceVideoEditor editor, int progress, int max) {
            if (progressDialog != null) {
                progressDialog.setProgress(progress);
                progressDialog.setMax(max);
            }
        }

        @Override
        public void onSaveStart(EnhanceVideoEditor editor) {
            // When onSavePost retries after a codec failure, it returns before dismissing the
            // dialog, so this check keeps the existing progress dialog for the second attempt.
            if (progressDialog == null) {
                progressDialog = DialogHelper.showExportProgress(VideoEditActivity.this,
                        getString(R.string.exporting), false, true,
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling stops the save and posts MSG_CANCEL_EXPORT, which
                                // shows a "canceling" dialog until onSavePost reports the end.
                                exporter.cancelSave();
                                progressDialog = null;
                                uiHandler.obtainMessage(MSG_CANCEL_EXPORT).sendToTarget();
                            }
                        });
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelClickListener(new ExportProgressDialog.CancelListener() {

                    @Override
                    public void onCancelClicked() {
                        confirmDialog = DialogHelper.showAlert(VideoEditActivity.this, "",
                                getString(R.string.cancel_export), getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressDialog.cancel();
                                        progressDialog.dismiss();
                                        if (wizardMode) {
                                            // 清空录音和字幕数据
                                            clearTempData();
                                        }
                                    }
                                });
                    }
                });
                // Locks the current orientation for the length of the export, because the timer
                // cannot reach its restore count from AUTO_HIDE_FOREVER.
                autoTimerCount = AUTO_HIDE_FOREVER;
                if (isLandscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onSavePost(EnhanceVideoEditor editor, int result) {
            // Clean-up that runs for every result: the exporting flag, the orientation timer, the
            // exporter and the screen-on flag are released before the result is handled.
            EditConfig.setExporting(false);
            autoTimerCount = 0;
            startAutoHideTimer();
            if (exporter != null) {
                exporter.release();
                exporter = null;
            }
            // Clearing the flag stops the canceling dialog's cancel listener from finishing the
            // activity after the export has already ended.
            cancelFinishPending = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // A non-negative result is success. In wizard mode finishWithResult(true) hands back
            // the path with RESULT_CANCELED; otherwise the path is returned with RESULT_OK.
            if (result >= 0) {
                if (trailer != null) {
                    AppUtils.clearCache(trailer.trailerPath);
                }
                if (fromRecorder) {
                    ExportNotifier.getInstance().notifyFromRecorder(VideoEditActivity.this, exportedPath);
                } else {
                    ExportNotifier.getInstance().notifyExported(VideoEditActivity.this, exportedPath);
                }
                if (uiConfig.enableWizard) {
                    finishWithResult(true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("编辑返回媒体地址", exportedPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // A failed or cancelled export leaves a partial file, which is removed.
                new File(exportedPath).delete();
                // Result -8 only dismisses the canceling dialog. Every other negative result shows
                // a message, and -281 selects the no-free-space text.
                if (result != -8) {
                    // 解码器创建失败时换用另一种编解码方式重试一次
                    if (result == -264 && retryOnFail) {
                        // retryOnFail becomes false before the restart, so the second attempt
                        // passes false to enableHWEncoder and enableHWDecoder and cannot retry
                        // again.
                        autoTimerCount = AUTO_HIDE_FOREVER;
                        retryOnFail = false;
                        startExport();
                        return;
                    }
                    String toastarg = getString(R.string.export_failed);
                    if (result == -281) {
                        toastarg = getString(R.string.export_failed_no_free_space);
                    }
                    DialogHelper.showMessage(VideoEditActivity.this, null, toastarg, 0);
                    ErrorLog.record(toastarg + ",result:" + result);
                    com.rd.xpk.editor.utils.Logger.e(TAG, toastarg + ",result:" + result);
                } else if (cancelDialog != null) {
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
                // doExport stopped the preview, so it is rebuilt here and resumed unless the
                // activity is paused.
                updateMedia(false);
                if (!isPaused) {
                    play();
                }
            }
            // Closes any open confirmation and progress dialog so neither is left showing after
            // the export ends.
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog.cancel();
                confirmDialog = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };
    private final int MSG_CANCEL_EXPORT = 6;
    private final int MSG_LOADED = 55;
    private final int MSG_HIDE_MENU = 7;
    private final int MSG_SHOW_PREVIEW = 11;
    private int MSG_RECREATE = 21;
    /**
     * Lets the canceling dialog finish the activity. MSG_CANCEL_EXPORT sets it, and onSavePost
     * clears it once the export has wound down.
     */
    private boolean cancelFinishPending = true;
    /**
     * Reacts to broadcasts from the edit pages. The "bshowsave" extra switches the title bar
     * between confirm mode, with the orientation locked to portrait, and normal mode, which
     * restarts the orientation timer. "action_show_right_btn" passes download state to both
     * controllers.
     */
    private BroadcastReceiver headerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "aciton_show_headeraciton_show_header")) {
                if (intent.getBooleanExtra("bshowsave", false)) {
                    mainToolbarVisible = false;
                    if (!isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    setExportButton();
                } else {
                    autoTimerCount = 0;
                    startAutoHideTimer();
                    mainToolbarVisible = true;
                    updateTitleBar();
                }
            } else if (TextUtils.equals(action, "action_show_right_btn")) {
                // Missing extras default to "downloading", so the controllers treat an incomplete
                // broadcast as still busy.
                boolean isFontDownloading = intent.getBooleanExtra("item_is_downloading", true);
                specialController.onDownloadStateChanged(isFontDownloading);
                subtitleController.onDownloadStateChanged(isFontDownloading);
            }
        }
    };
    /**
     * Forwards the dubbing factor to voiceFragment, but only while the voice sub menu is open.
     */
    private SeekBar.OnSeekBarChangeListener factorSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (voiceFragment != null && subMenuOpen) {
                voiceFragment.setFactor(progress);
            }
        }
    };
    /**
     * A missing or false "canshow" extra clears pending state through clearPendingState.
     */
    private BroadcastReceiver canShowReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getBooleanExtra("canshow", false)) {
                clearPendingState();
            }
        }
    };
    private final int EXIT = 1;
    private final int DIALOG_DURATION_LIMIT = 2;
    /**
     * Listener for MusicFragment. Muting or unmuting the original sound only changes mediaList
     * clips, then rebuilds and replays the preview.
     */
    private MusicFragment.Listener musicListener = new MusicFragment.Listener() {

        @Override
        public void onOriginalSoundOn() {
            for (MediaObject mediaObject : mediaList) {
                if (mediaObject instanceof VideoObject) {
                    ((VideoObject) mediaObject).setAudioMute(false);
                }
            }
            updateMedia(false);
            play();
        }

        @Override
        public void onOriginalSoundOff() {
            for (MediaObject mediaObject : mediaList) {
                if (mediaObject instanceof VideoObject) {
                    ((VideoObject) mediaObject).setAudioMute(true);
                }
            }
            updateMedia(false);
            play();
        }

        @Override
        public void onMusicEnabled(boolean use) {
            musicEnabled = use;
        }

        @Override
        public void onShowPreview() {
            if (isLandscape) {
                uiHandler.sendEmptyMessage(MSG_SHOW_PREVIEW);
            }
        }

        @Override
        public void onMusicConfirmed() {
            // Passes the session music's start and duration back to the fragment so its selection
            // matches what was confirmed.
            AudioObject audioObject = EditSession.getInstance().getMusic();
            if (audioObject != null) {
                musicFragment.setAudioSelection(audioObject, MusicFragment.SELECTION_TYPE, audioObject.getTimeStart(), 0,
                        audioObject.getDuration());
            }
        }

        @Override
        public void onVoiceClick() {
            switchMode(R.id.btnVoice);
        }
    };
    /**
     * Any value above 4 keeps orientationTask from reaching its restore count until something
     * resets autoTimerCount to 0.
     */
    private final int AUTO_HIDE_FOREVER = 10;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the first buffering event lock the orientation while loading.
        firstLoad = true;
        EditorContextHolder.getInstance().init(this);
        // Configuration is read before super.onCreate because these fields decide the layout and
        // menus built later in loadIntentData.
        exportConfig = XpkSdk.getXpksdkService().getExportConfig();
        uiConfig = XpkSdk.getXpksdkService().getUIConfig();
        orientationSetting = uiConfig.orientation;
        mvDisabled = !uiConfig.enableMV;
        voiceLayoutType = uiConfig.voiceLayoutTpye;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        pageName = getString(R.string.video_edit_ac_name);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        // On devices where AppUtils reports no high-quality support, the preview quality is set to
        // 1.0F.
        if (!AppUtils.supportsHighQuality((Context) this)) {
            EditConfig.setPreviewQuality(1.0F);
        }
        initHandler();
        // 当前方向与配置的方向不一致时重新创建
        if ((isLandscape && orientationSetting == 1) || (!isLandscape && orientationSetting == 2)) {
            // The recreate pass skips loadIntentData, so initialized stays false and onDestroy
            // only calls super for this instance.
            recreating = true;
            recreate();
        } else if (Build.VERSION.SDK_INT >= 23) {
            int permission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            List<String> needReqArr = new ArrayList<>();
            if (permission != PackageManager.PERMISSION_GRANTED) {
                needReqArr.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (!needReqArr.isEmpty()) {
                requestPermissions(needReqArr.toArray(new String[needReqArr.size()]), defaultRequest);
            } else {
                loadIntentData();
            }
        } else {
            loadIntentData();
        }
    }

    /**
     * Loads the data when the permission was granted. A denial shows a message and finishes, since
     * editing needs storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case defaultRequest:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        loadIntentData();
                    } else {
                        DialogHelper.showMessage(this, null, getString(R.string.un_allow_video_photo), 0);
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds the whole editing state. The order matters: the Intent lists, then the transitions
     * through applyMediaItems, then the material stores, views, controllers, durations, receivers,
     * and finally the delayed first preview. initViews must come before initSubtitleAndSpecial
     * because the controllers use linearWords and centerTimeView.
     */
    private void loadIntentData() {
        TransitionRegistry.init();
        Object lastInstance = getLastCustomNonConfigurationInstance();
        // After a configuration change, the music and musicEnabled come from the VideoState
        // returned by onRetainCustomNonConfigurationInstance. That method has already written the
        // lists back into this Intent.
        if (lastInstance != null) {
            VideoState state = (VideoState) lastInstance;
            EditSession.getInstance().setMusic(state.audio);
            musicEnabled = state.muted;
        }
        Intent intent = getIntent();
        mediaList = intent.getParcelableArrayListExtra("extra_media_list");
        imageObjects = intent.getParcelableArrayListExtra("extra_media_list");
        addItems = intent.getParcelableArrayListExtra("extra_additem_list");
        specialLayout = XpkSdk.getEditMode() == 1;
        mediaObList = intent.getParcelableArrayListExtra("extra_mediaob_list");
        savePath = exportConfig.savePath;
        maxDurationMs = exportConfig.exportVideoDuration;
        trailer = new XpkSdk.VideoTrailer(exportConfig.trailerPath, exportConfig.trailerDuration,
                exportConfig.trailerFadeDuration);
        musicDisabled = FunctionSwitch.isMusicDisabled();
        audioDisabled = FunctionSwitch.isAudioDisabled();
        // With music disabled the clips start muted, and finishWithResult and the part editor
        // receive this value.
        allMediaMuted = musicDisabled;
        editPartDisabled = FunctionSwitch.isPartEditDisabled();
        filterDisabled = FunctionSwitch.isFilterDisabled();
        specialDisabled = FunctionSwitch.isSpecialDisabled();
        subtitleDisabled = FunctionSwitch.isSubtitleDisabled();
        proportionStatus = intent.getIntExtra("edit_proportion_status", 0);
        mediaProportion = intent.getFloatExtra("extra_media_proportion", 0.0F);
        contentView = findViewById(android.R.id.content);
        // Special layout forces 16/9. A fresh start outside wizard mode takes
        // UIConfiguration.videoProportion: 0 selects auto (0.0F, status 0), 1 selects square, and
        // any other value selects 16/9. A restored or wizard start keeps the Intent's values.
        if (specialLayout) {
            mediaProportion = 1.7777778F;
        } else if (lastInstance == null && !uiConfig.enableWizard) {
            if (uiConfig.videoProportion == 0) {
                mediaProportion = 0.0F;
                proportionStatus = 0;
            } else if (uiConfig.videoProportion == 1) {
                mediaProportion = 1.0F;
                proportionStatus = 1;
            } else {
                mediaProportion = 1.7777778F;
                proportionStatus = 2;
            }
        }
        // Without items from the caller, one default item is made per clip. Special layout uses
        // type 0, which startExport treats as no transition.
        if (addItems == null) {
            addItems = new ArrayList<>();
            for (int i = 0; i < mediaList.size(); i++) {
                if (specialLayout) {
                    addItems.add(new AddItem(0));
                } else {
                    addItems.add(new AddItem());
                }
            }
        }
        // applyMediaItems appends the Transition objects to mediaList, so the totalMediaDuration
        // call below also adds their durations.
        applyMediaItems();
        initialized = true;
        MaterialStore.getInstance().init(this);
        CaptionStore.getInstance().init(this);
        EffectStore.getInstance().init(this);
        FilterStore.getInstance().init(this);
        MvStore.getInstance().init(this);
        fromRecorder = getIntent().getBooleanExtra("来自录像界面->editpriview->videoedit", false);
        tempFile = getIntent().getStringExtra("temp_file");
        initViews();
        initSubtitleAndSpecial();
        int totalDuration = totalMediaDuration();
        EditSession.getInstance().setOriginalDuration(totalDuration);
        EditSession.getInstance().setDuration(totalDuration);
        playbackView.setFixedAspectRatio(mediaProportion);
        ArrayList<MediaObject> intentMedia = getIntent().getParcelableArrayListExtra("extra_media_list");
        editorSize = new EnhanceVideoEditor.OutputSize(0, 0);
        // The size is computed from the Intent's own list, which holds no appended transitions.
        EnhanceVideoEditor.getMediaObjectOutSize(intentMedia, mediaProportion, editorSize);
        // Special layout pins the menu to 75 dp. Otherwise a default soundtrack is chosen unless
        // music is disabled or the soundtrack layout type is 2.
        if (specialLayout) {
            findViewById(R.id.llEditorGroups)
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CoreUtils.dpToPixel(75.0F)));
        } else if (!FunctionSwitch.isMusicDisabled() && uiConfig.soundTrackLayoutTpye != 2) {
            initSoundtrack();
        }
        ttfFilter = new IntentFilter("action_ttf");
        specialDownloadFilter = new IntentFilter("special_downLoaded");
        subFilter = new IntentFilter("sub_downLoaded");
        // These receivers are unregistered in onDestroy, which only happens when initialized is
        // true, the same condition under which they are registered here.
        registerReceiver(subtitleController.subReceiver, subFilter);
        registerReceiver(subtitleController.ttfReceiver, ttfFilter);
        registerReceiver(specialController.downloadReceiver, specialDownloadFilter);
        IntentFilter headerFilter = new IntentFilter();
        headerFilter.addAction("aciton_show_headeraciton_show_header");
        headerFilter.addAction("action_show_right_btn");
        registerReceiver(headerReceiver, headerFilter);
        registerReceiver(canShowReceiver, new IntentFilter("actionfactorview_Action"));
        // After layout, places theframelayout from the menu's top down to the bottom of the
        // screen. For example, on a 1920 px screen with the menu at y=1100, it gets height 820 and
        // a top margin of 1100.
        previewLayout.post(new Runnable() {

            @Override
            public void run() {
                DisplayMetrics dm = CoreUtils.getMetrics();
                View menuview = findViewById(R.id.rlEditorMenuAndSubLayout);
                int[] locationSub = new int[2];
                menuview.getLocationInWindow(locationSub);
                LinearLayout.LayoutParams newParamsOne;
                if (isLandscape) {
                    newParamsOne = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels - locationSub[1]);
                } else {
                    newParamsOne = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels - locationSub[1]);
                }
                newParamsOne.setMargins(0, locationSub[1], 0, dm.heightPixels);
                findViewById(R.id.theframelayout).setLayoutParams(newParamsOne);
            }
        });
        // Starts the first preview 100 ms later, after the views are laid out, replacing any run
        // still pending.
        mainHandler.removeCallbacks(delayedInit);
        mainHandler.postDelayed(delayedInit, 100L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recreate pass has no controllers or player to pause. Otherwise the position is saved
        // before pausing so onResume can restore it.
        if (!recreating) {
            isPaused = true;
            if (subtitleController != null && specialController != null && playbackView != null) {
                subtitleController.onPause();
                specialController.onPause();
                playbackView.onPause();
                lastPosition = playbackView.getCurrentPosition();
                pausePlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!recreating) {
            isPaused = false;
            if (subtitleController != null && specialController != null && playbackView != null) {
                subtitleController.onResume();
                specialController.onResume();
                playbackView.onResume();
                // A saved position of 0 means start from the beginning. A positive position is
                // restored and playback resumes only when no editor, sub menu or export is active.
                // lastPosition is then set to -1 until playback reports a position again.
                if (lastPosition == 0) {
                    playbackView.seekTo(0);
                }
                if (!subtitleController.isEditing() && !specialController.isEditing() && lastPosition > 0
                        && !subMenuOpen && exporter == null && playbackView != null) {
                    playbackView.seekTo(lastPosition);
                    lastPosition = -1;
                    if (!isThemeSelected()) {
                        play();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        // Unless ignoreConfigChange covers a self-requested rotation, a configuration change
        // recreates the activity through the handler. The flag is cleared either way, so it covers
        // a single change.
        if (!ignoreConfigChange) {
            uiHandler.sendEmptyMessage(MSG_RECREATE);
        }
        ignoreConfigChange = false;
        super.onConfigurationChanged(c);
    }

    /**
     * The first listener is bound to the "cancel" button and the second to the "sure" button.
     */
    private void showConfirm(String tip, DialogInterface.OnClickListener save, DialogInterface.OnClickListener delete) {
        DialogHelper.showAlert(this, getString(R.string.dialog_tips), tip, getString(R.string.cancel), save,
                getString(R.string.sure), delete);
    }

    /**
     * Confirming discards the dubbing changes and then runs the normal confirm flow.
     */
    protected void showCancelConfirm() {
        showConfirm(getString(R.string.cancel_all_changed), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (audioFragment != null) {
                    audioFragment.discardChanges();
                }
                onConfirmClicked();
            }
        });
    }

    /**
     * Confirming throws away the voice edits, closes the sub menu and returns to the last tab.
     */
    protected void showRevertConfirm() {
        showConfirm(getString(R.string.cancel_all_changed), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                voiceFragment.finishEdit(true);
                subMenuOpen = false;
                restoreLastMenu();
            }
        });
    }

    @Override
    protected void onDestroy() {
        DialogHelper.dismissLoading();
        // An instance that never finished loadIntentData (recreate pass, permission pending or
        // denied) registered nothing, so only super runs.
        if (!initialized) {
            super.onDestroy();
        } else {
            unregisterReceiver(subtitleController.ttfReceiver);
            unregisterReceiver(specialController.downloadReceiver);
            unregisterReceiver(subtitleController.subReceiver);
            unregisterReceiver(headerReceiver);
            unregisterReceiver(canShowReceiver);
            if (playbackView != null) {
                playbackView.cleanUp();
                playbackView = null;
            }
            VoicePlayer.getInstance().release();
            AudioPreviewPlayer.getInstance().release();
            // A retained instance or wizard mode keeps the session, the reverse cache and the temp
            // file, because the next instance or the caller still uses them.
            if (!retained && !uiConfig.enableWizard) {
                PathUtils.deleteCacheDir("reverse");
                if (EditSession.getInstance() != null) {
                    EditSession.getInstance().clear();
                }
                if (!TextUtils.isEmpty(tempFile)) {
                    try {
                        new File(tempFile).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tempFile = null;
                }
            }
            // The timers are cancelled so their tasks stop changing the orientation or posting
            // menu-hide messages after destroy.
            if (hideMenuTask != null) {
                hideMenuTask.cancel();
                hideMenuTask = null;
            }
            if (hideMenuTimer != null) {
                hideMenuTimer.cancel();
                hideMenuTimer = null;
            }
            if (orientationTimer != null) {
                orientationTimer.cancel();
                orientationTimer = null;
            }
            if (orientationTask != null) {
                orientationTask.cancel();
                orientationTask = null;
            }
            specialController.release();
            subtitleController.release();
            PlayerCache.clear();
            MaterialStore.getInstance().release();
            CaptionStore.getInstance().release();
            EffectStore.getInstance().release();
            FilterStore.getInstance().release();
            ThemeStore.getInstance().release();
            MvStore.getInstance().release();
            EditSession.getInstance().setAspectRatio(0);
            EditorContextHolder.getInstance().release();
            MusicStore.getInstance().release();
            AppUtils.clearCache(cachePath);
            super.onDestroy();
            if (musicFragment != null) {
                musicFragment.release();
                musicFragment = null;
            }
            if (mvFragment != null) {
                mvFragment = null;
            }
            if (TransitionRegistry.transitions != null) {
                TransitionRegistry.transitions.clear();
                TransitionRegistry.transitions = null;
            }
        }
    }

    /**
     * Public entry for callers that pass their own media list; it never marks the rebuild as
     * sound-edited.
     */
    @Override
    public void updateMedia(boolean clear, List<MediaObject> extraList) {
        updateMedia(false, clear, extraList);
    }

    /**
     * Two modes. clear=true keeps the video sources and replaces only the audio tracks, while
     * clear=false resets the player and re-adds every source from extraList or collectMedia. The
     * isSoundEdited value is stored for onPlayerPrepared.
     */
    private void updateMedia(boolean isSoundEdited, boolean clear, List<MediaObject> extraList) {
        this.isSoundEdited = isSoundEdited;
        if (clear) {
            if (playbackView.isPlaying()) {
                playbackView.pause();
            }
            // Passing null with true clears the audio sources. A false return means nothing was
            // cleared, so nothing is re-added and an error is logged.
            if (playbackView.addAudioSource(null, true)) {
                AudioObject musicAudio = EditSession.getInstance().getMusic();
                if (musicAudio != null) {
                    if (trailer != null) {
                        musicAudio.setFadeInOut(trailer.fadeDuration, trailer.fadeDuration);
                    }
                    playbackView.addAudioSource(musicAudio, false);
                }
                // The dubbing page previews its own recordings instead of the session music items.
                // Voice, theme and MV audio are added in either case.
                if (isAudioMode) {
                    if (audioFragment != null) {
                        for (MediaObject mo : audioFragment.getAudios()) {
                            playbackView.addAudioSource((AudioObject) mo, false);
                        }
                    }
                } else {
                    ArrayList<MusicItem> items = EditSession.getInstance().getMusicItems();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        playbackView.addAudioSource(items.get(i).getAudioObject(), false);
                    }
                }
                if (voiceFragment != null) {
                    for (MediaObject mo : voiceFragment.getVoices()) {
                        playbackView.addAudioSource((AudioObject) mo, false);
                    }
                }
                if (themeFragment != null) {
                    List<MediaObject> ttfs = themeFragment.getThemeAudios();
                    if (ttfs != null) {
                        for (MediaObject mo : ttfs) {
                            playbackView.addAudioSource((AudioObject) mo, false);
                        }
                    }
                }
                if (mvFragment != null) {
                    List<MediaObject> ttfs = mvFragment.getMvAudios();
                    if (ttfs != null) {
                        for (MediaObject mo : ttfs) {
                            playbackView.addAudioSource((AudioObject) mo, false);
                        }
                    }
                }
            } else {
                com.rd.xpk.editor.utils.Logger.e(TAG, "Clear audio failed");
            }
        } else if (playbackView != null) {
            // The current aspect ratio is read before reset. A sound-edited rebuild re-applies it,
            // for example 1280x720 giving 1.7778.
            float percentage = (float) playbackView.getVideoWidth() / playbackView.getVideoHeight();
            playbackView.reset();
            if (this.isSoundEdited) {
                playbackView.setFixedAspectRatio(percentage);
            }
            ArrayList<MediaObject> list = new ArrayList<>();
            // A non-empty extraList replaces collectMedia entirely. Only the music-disabled mute
            // of mediaList is still applied.
            if (extraList != null && extraList.size() > 0) {
                if (musicDisabled) {
                    for (MediaObject mo : mediaList) {
                        if (mo instanceof VideoObject) {
                            ((VideoObject) mo).setAudioMute(true);
                        }
                    }
                }
                list.addAll(extraList);
            } else {
                // The loading dialog appears on the first normal rebuild outside subtitle or
                // effect editing. onPlayerPrepared dismisses it.
                if (!specialController.isEditing() && !subtitleController.isEditing() && firstLoading) {
                    firstLoading = false;
                    DialogHelper.showLoadingDialog(this, getString(R.string.isloading), false, null);
                }
                collectMedia(list);
            }
            // Old seek-bar markers are cleared; new ones arrive through info event 201 on the
            // rebuilt preview.
            playbackSeekBar.setPoints(null);
            for (MediaObject object : list) {
                playbackView.addDataSource(object);
            }
            // reset drops the filter, so the current filter is re-applied.
            playbackView.setFilterType(currentMode);
        }
    }

    @Override
    public void updateMedia(boolean clear) {
        updateMedia(false, clear, null);
    }

    @Override
    public void play() {
        // Icon handling depends on the open tab. In landscape and special layout the checked id
        // stays 0, so the centre icon animates when the preview is visible. Any MusicFragment
        // preview playback is stopped.
        if (playbackView != null) {
            playbackView.start();
            playStateIcon.setImageResource(R.drawable.btn_pause);
            int checkID = 0;
            if (!isLandscape && !specialLayout) {
                checkID = modeGroup.getCheckedRadioButtonId();
            }
            if (checkID == R.id.rb_word) {
                subtitleController.setPlayStateIcon(R.drawable.edit_music_pause);
            } else if (checkID == R.id.rb_special) {
                specialController.setPlayStateIcon(R.drawable.edit_music_pause);
            } else if (previewVisible) {
                AnimationHelper.startIconAnimation(this, playStateIcon);
            }
            if (musicFragment != null && musicFragment.isPlaying()) {
                musicFragment.stopPlaying();
            }
        }
    }

    @Override
    public void pausePlayback() {
        // Mirrors play(): subtitle and effect tabs get their own play icon, and other states show
        // the centre play icon.
        if (playbackView.isPlaying()) {
            playbackView.pause();
        }
        int checkedId;
        if (isLandscape) {
            checkedId = 0;
        } else if (specialLayout) {
            checkedId = 0;
        } else {
            checkedId = modeGroup.getCheckedRadioButtonId();
        }
        if (checkedId == R.id.rb_word) {
            subtitleController.setPlayStateIcon(R.drawable.edit_music_play);
        } else if (checkedId == R.id.rb_special) {
            specialController.setPlayStateIcon(R.drawable.edit_music_play);
        } else {
            playStateIcon.clearAnimation();
            playStateIcon.setImageResource(R.drawable.btn_play);
            if (previewVisible) {
                playStateIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps both progress widgets and the time label in step with the seek.
     */
    @Override
    public void seekTo(int msec) {
        playbackView.seekTo(msec);
        playbackSeekBar.setProgress(msec);
        progressView.setProgress(msec);
        if (!isLandscape) {
            curTimeView.setText(formatTime(msec));
        }
    }

    @Override
    public int getCurrentPosition() {
        return playbackView != null ? playbackView.getCurrentPosition() : 0;
    }

    @Override
    public void resetPlayback() {
        // Stops rather than pauses. lastPosition becomes -1, so onResume does not restore an old
        // position. For rb_word the main play icon is reset too, because the rb_special check is a
        // separate if whose else branch runs.
        playbackView.stop();
        playbackSeekBar.setProgress(0);
        lastPosition = -1;
        if (!isLandscape && !specialLayout) {
            if (modeGroup.getCheckedRadioButtonId() == R.id.rb_word) {
                subtitleController.setPlayStateIcon(R.drawable.edit_music_play);
            }
            if (modeGroup.getCheckedRadioButtonId() == R.id.rb_special) {
                specialController.setPlayStateIcon(R.drawable.edit_music_play);
            } else {
                playStateIcon.clearAnimation();
                playStateIcon.setImageResource(R.drawable.btn_play);
                if (previewVisible) {
                    playStateIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return playbackView != null && playbackView.isPlaying();
    }

    @Override
    public void refreshPreview(int mode) {
        // Starts playback when paused so the new filter is visible. currentMode is then copied
        // from the filter fragments' static field; when both fragments exist, FilterFragment's
        // value is the one kept.
        if (playbackView != null) {
            if (!playbackView.isPlaying()) {
                play();
            }
            playbackView.setFilterType(mode);
        }
        if (filterGridFragment != null) {
            currentMode = FilterGridFragment.currentFilter;
        }
        if (filterFragment != null) {
            currentMode = FilterFragment.currentFilter;
        }
    }

    @Override
    public int getTotalDuration() {
        return playbackView.getDuration();
    }

    @Override
    public void addTimeListener(EditorHandler.PlaybackTimeListener callback) {
        // Keyed by hashCode, so removeTimeListener must receive the same object.
        timeListeners.append(callback.hashCode(), callback);
    }

    @Override
    public void removeTimeListener(EditorHandler.PlaybackTimeListener callback) {
        timeListeners.remove(callback.hashCode());
    }

    @Override
    public List<ImageObject> getImageObjects() {
        return imageObjects;
    }

    /**
     * Sums getDuration over everything in mediaList, including any appended transitions.
     */
    private int totalMediaDuration() {
        int total = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            total += mediaList.get(i).getDuration();
        }
        return total;
    }

    /**
     * Saves subtitles (isSubtitle true) or effects at the current video size. loadingDone stays
     * false until MSG_LOADED, which keeps showMusicPage from starting playback mid-save. Outside
     * wizard mode the callback posts MSG_LOADED; in wizard mode it exports (export true) or
     * returns to the caller.
     */
    private void applyEffects(boolean isSubtitle, final boolean export) {
        loadingDone = false;
        resetPlayback();
        DialogHelper.showLoadingDialog(this, getString(R.string.isloading), false, null).show();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isSubtitle) {
            subtitleController.save(playbackView.getVideoWidth(), playbackView.getVideoHeight(), new SubtitleApplyCallback() {

                @Override
                public void onApplied(ArrayList<SubtitleEffectsObject> subs) {
                    EditSession.getInstance().setSubtitleEffects(subs);
                    if (wizardMode) {
                        if (export) {
                            DialogHelper.dismissLoading();
                            doExport();
                        } else {
                            finishWithResult(false);
                        }
                    } else {
                        uiHandler.sendEmptyMessage(MSG_LOADED);
                    }
                }
            });
        } else {
            specialController.save(playbackView.getVideoWidth(), playbackView.getVideoHeight(), new SpecialApplyCallback() {

                @Override
                public void onApplied(ArrayList<SpecialEffectInfo> effects) {
                    EditSession.getInstance().setSpecialEffects(effects);
                    if (wizardMode) {
                        if (export) {
                            DialogHelper.dismissLoading();
                            doExport();
                        } else {
                            finishWithResult(false);
                        }
                    } else {
                        uiHandler.sendEmptyMessage(MSG_LOADED);
                    }
                }
            });
        }
    }

    /**
     * Shared exit step for landscape sub pages: preview controls and the main menu come back, and
     * the confirm buttons give way to the back button.
     */
    private void restoreEditorState() {
        previewVisible = true;
        mainToolbarVisible = true;
        progressView.setVisible(true);
        progressView.setVisibility(View.VISIBLE);
        releaseView.setVisibility(View.VISIBLE);
        hideConfirmButtons();
        resetFragment();
    }

    @Override
    public void onBackPressed() {
        // Back is checked from the innermost state outward: full screen first, then the wizard
        // controllers, then the landscape subState or portrait tab pages. Only when nothing is
        // open does it leave the screen.
        if (fullScreen) {
            setFullScreen(false);
        } else if (wizardMode) {
            if (subtitleController != null && subtitleController.isEditing()) {
                // A handleBack result of 1 is treated as leaving the editor entirely. Any other
                // value means the controller handled the back press itself.
                if (subtitleController.handleBack() == 1) {
                    if (uiConfig.enableWizard) {
                        finishWithResult(false);
                    } else {
                        onCreateDialog(EXIT).show();
                    }
                }
            } else if (specialController != null && specialController.isEditing()) {
                if (specialController.handleBack() == 1) {
                    if (uiConfig.enableWizard) {
                        finishWithResult(false);
                    } else {
                        onCreateDialog(EXIT).show();
                    }
                }
            } else if (uiConfig.enableWizard) {
                finishWithResult(false);
            } else {
                onCreateDialog(EXIT).show();
            }
        } else {
            if (isLandscape) {
                // Landscape sub pages close in this order: MV, music or voice, dubbing, subtitle,
                // effects, filter. Each returns so the screen stays open.
                if (subState == MENU_LAND_MV) {
                    subState = 0;
                    resetPlayback();
                    restoreEditorState();
                    mainToolbarVisible = true;
                    releaseView.setVisibility(View.VISIBLE);
                    return;
                }
                if (subState == MENU_LAND_MUSIC) {
                    subState = 0;
                    if (subMenuOpen && voiceFragment != null) {
                        resetPlayback();
                        if (voiceFragment.hasChanges()) {
                            showRevertConfirm();
                        } else {
                            subMenuOpen = false;
                            restoreLastMenu();
                        }
                    } else if (musicFragment != null && musicFragment.exitEdit(false)) {
                        restoreEditorState();
                        releaseView.setVisibility(View.VISIBLE);
                    } else if (soundtrackFragment != null) {
                        restoreEditorState();
                        releaseView.setVisibility(View.VISIBLE);
                    }
                    mainToolbarVisible = true;
                    return;
                }
                if (isAudioMode) {
                    // Leaving while a recording runs asks for confirmation first, so the recording
                    // is not dropped silently.
                    if (audioFragment != null && audioFragment.isRecording()) {
                        showCancelConfirm();
                        return;
                    }
                    audioFragment.stopRecording();
                    isAudioMode = false;
                    restoreEditorState();
                    centerTimeView.setVisibility(View.GONE);
                    hideView(R.id.rightViewAudio);
                    audioFragment.showFactor(false);
                    findViewById(R.id.llAudioFactor).setVisibility(View.GONE);
                    return;
                }
                if (subtitleController != null && subtitleController.isEditing()) {
                    if (subtitleController.handleBack() == 1) {
                        subListener.onExit();
                        hideView(R.id.rightViewSubtitle);
                    }
                    return;
                }
                if (specialController != null && specialController.isEditing()) {
                    if (specialController.handleBack() == 1) {
                        spListener.onExit();
                        hideView(R.id.rightViewSpecial);
                    }
                    return;
                }
                // Backing out of the filter page restores the committed currentMode, discarding
                // the unconfirmed selection in the preview and the fragment.
                if (subState == MENU_LAND_FILTER) {
                    subState = 0;
                    restoreEditorState();
                    setVisible(R.id.hsvFliter, false);
                    playbackView.setFilterType(currentMode);
                    filterFragment.selectFilter(currentMode);
                    return;
                }
            } else if (!specialLayout) {
                // A fragment on the support back stack, such as the theme title editor, is closed
                // first.
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return;
                }
                if (doodleFragment != null && doodleFragment.isEditing()) {
                    doodleFragment.cancelEdit();
                    return;
                }
                if (subtitleController != null && subtitleController.isEditing()) {
                    if (subtitleController.handleBack() == 1) {
                        subListener.onExit();
                    }
                    return;
                }
                if (specialController != null && specialController.isEditing()) {
                    if (specialController.handleBack() == 1) {
                        spListener.onExit();
                    }
                    return;
                }
                if (modeGroup == null) {
                    return;
                }
                int modeID = modeGroup.getCheckedRadioButtonId();
                // With the list filter layout, back reverts the preview to the committed filter
                // and returns to the last tab.
                if (modeID == R.id.rb_filter && !musicDisabled && uiConfig.filterLayoutTpye != 2) {
                    restoreLastMenu();
                    playbackView.setFilterType(currentMode);
                    filterFragment.selectFilter(currentMode);
                    return;
                }
                // On the music tab, an open voice sub menu closes first, asking when it has
                // changes. MusicFragment may then consume back by leaving its own edit state.
                if (modeID == R.id.rb_music) {
                    if (subMenuOpen && voiceFragment != null) {
                        resetPlayback();
                        if (voiceFragment.hasChanges()) {
                            showRevertConfirm();
                            return;
                        }
                        subMenuOpen = false;
                        restoreLastMenu();
                        return;
                    }
                    if (musicFragment != null && musicFragment.exitEdit(false)) {
                        return;
                    }
                } else if (modeID == R.id.rb_transition) {
                    if (transitionFragment != null) {
                        transitionFragment.cancel();
                    }
                    restoreLastMenu();
                    return;
                }
                if (isAudioMode) {
                    if (audioFragment != null && audioFragment.isRecording()) {
                        showCancelConfirm();
                        return;
                    }
                    audioFragment.stopRecording();
                    isAudioMode = false;
                    audioFragment.showFactor(false);
                    findViewById(R.id.llAudioFactor).setVisibility(View.GONE);
                    restoreLastMenu();
                    return;
                }
                if (modeGroup.getCheckedRadioButtonId() == R.id.rb_transition) {
                    restoreLastMenu();
                    return;
                }
            }
            // With nothing open, wizard mode with part edit enabled returns to the caller;
            // otherwise the session aspect ratio is stored and the exit dialog is shown.
            if (uiConfig.enableWizard && !editPartDisabled) {
                finishWithResult(false);
            } else {
                EditSession.getInstance().setAspectRatio(EditSession.aspectRatio);
                onCreateDialog(EXIT).show();
            }
        }
    }

    /**
     * reset=true hands back the exported path with RESULT_CANCELED. Otherwise the clip lists and
     * proportion return with RESULT_OK and transitions removed, since the receiver rebuilds them
     * from addItems.
     */
    private void finishWithResult(boolean reset) {
        if (reset) {
            Intent intent = new Intent();
            intent.putExtra("编辑返回媒体地址", exportedPath);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            Intent intent = new Intent();
            ArrayList<MediaObject> transis = new ArrayList<>();
            for (MediaObject mo : mediaList) {
                if (mo != null) {
                    if (mo instanceof Transition) {
                        transis.add(mo);
                    }
                    mo.resetSortWeight();
                }
            }
            // Transitions are removed in a second loop because removing inside the for-each over
            // mediaList would throw ConcurrentModificationException.
            for (MediaObject mo : transis) {
                mediaList.remove(mo);
            }
            intent.putExtra("extra_additem_list", addItems);
            intent.putExtra("extra_media_list", mediaList);
            intent.putExtra("extra_mediaob_list", mediaObList);
            intent.putExtra("edit_proportion_status", proportionStatus);
            intent.putExtra("extra_media_proportion", mediaProportion);
            intent.putExtra("xpk_all_media_mute", allMediaMuted);
            setResult(RESULT_OK, intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Reads the full display height including system bars through reflection on
     * Display.getRealMetrics. It returns 0 when that fails, and initViews then falls back to
     * getSize.
     */
    private int getRealScreenHeight() {
        int height = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
                    .invoke(display, dm);
            height = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    private void initViews() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int realHeight = getRealScreenHeight();
        int height = realHeight == 0 ? size.y : realHeight;
        // For example, 1080 width over a 1920 real height gives 0.5625.
        screenAspect = (float) size.x / height;
        // For example, a 1920x1080 landscape display at density 3 gives (1920-390)/(1080-210) ≈
        // 1.759.
        editAspect = (float) (size.x - CoreUtils.dpToPixel(130.0F)) / (size.y - CoreUtils.dpToPixel(70.0F));
        previewLayout = (PreviewFrameLayout) findViewById(R.id.rlPreviewLayout);
        // Landscape uses separate buttons, so each disabled feature hides its button and confirm,
        // cancel and back get their own handlers.
        if (isLandscape) {
            if (musicDisabled) {
                setVisible(R.id.extbMusic, false);
            }
            if (audioDisabled) {
                setVisible(R.id.extbAudio, false);
            }
            if (subtitleDisabled) {
                setVisible(R.id.extbSubtitle, false);
            }
            if (filterDisabled) {
                setVisible(R.id.extbFilter, false);
            }
            if (specialDisabled) {
                setVisible(R.id.extbSpecial, false);
            }
            if (editPartDisabled || uiConfig.enableWizard) {
                setVisible(R.id.extbPartedit, false);
            }
            if (mvDisabled) {
                setVisible(R.id.rb_mv, false);
            }
            centerTimeView = (TextView) findViewById(R.id.tvCenterTime);
            centerTimeView.setText("00:00");
            releaseView = (TextView) findViewById(R.id.tvRelease);
            releaseView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onConfirmClicked();
                }
            });
            previewLayout.setAspectRatio(editAspect);
            backView = (ImageView) findViewById(R.id.public_menu_back);
            cancelView = (ImageView) findViewById(R.id.public_menu_cancel);
            sureView = (ImageView) findViewById(R.id.public_menu_sure);
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            sureView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onConfirmClicked();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideConfirmButtons();
                    onBackPressed();
                }
            });
        } else {
            titleText = (TextView) findViewById(R.id.title);
            // Special layout drives its bottom RadioGroup directly: music and filter hide the
            // watermark container, watermark shows it, and part edit opens the part editor.
            if (specialLayout) {
                titleText.setText(R.string.editvideopriview);
                previewSlideLayout = (RelativeLayout) findViewById(R.id.sp_rl_watermark_container);
                bottomMenuGroup = (RadioGroup) findViewById(R.id.sp_rg_bottom_menu);
                bottomMenuGroup.setVisibility(View.VISIBLE);
                findViewById(R.id.hsvBottomMenu).setVisibility(View.GONE);
                bottomMenuGroup.check(R.id.sp_rb_music);
                hideBottomPreview();
                RadioButton rbBgm = (RadioButton) findViewById(R.id.sp_rb_music);
                RadioButton rbFilter = (RadioButton) findViewById(R.id.sp_rb_filter);
                RadioButton rbWaterMark = (RadioButton) findViewById(R.id.sp_rb_watermark);
                RadioButton rbPartEdit = (RadioButton) findViewById(R.id.sp_rb_partedit);
                rbBgm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideBottomPreview();
                    }
                });
                rbFilter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hidePreviewSlide();
                    }
                });
                rbWaterMark.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showPreviewSlide();
                    }
                });
                rbPartEdit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openPartEdit();
                    }
                });
                if (mvDisabled) {
                    setVisible(R.id.rb_mv, false);
                }
                if (FunctionSwitch.isAudioDisabled()) {
                    setVisible(R.id.rb_audio, false);
                    setVisible(R.id.btnVoice, false);
                } else if (voiceLayoutType == 2) {
                    setVisible(R.id.rb_audio, false);
                    audioVisible = false;
                } else {
                    setVisible(R.id.rb_audio, true);
                    setVisible(R.id.btnVoice, false);
                }
            } else {
                titleText.setText(R.string.priview_title);
                modeGroup = (RadioGroup) findViewById(R.id.edit_groups);
                findViewById(R.id.rb_theme).setOnClickListener(clickListener);
                findViewById(R.id.rb_music).setOnClickListener(clickListener);
                findViewById(R.id.rb_audio).setOnClickListener(clickListener);
                findViewById(R.id.rb_word).setOnClickListener(clickListener);
                findViewById(R.id.rb_filter).setOnClickListener(clickListener);
                findViewById(R.id.rb_filter1).setOnClickListener(clickListener);
                findViewById(R.id.rb_special).setOnClickListener(clickListener);
                findViewById(R.id.rb_doodle).setOnClickListener(clickListener);
                findViewById(R.id.rb_transition).setOnClickListener(clickListener);
                findViewById(R.id.rb_partedit).setOnClickListener(clickListener);
                findViewById(R.id.rb_mv).setOnClickListener(clickListener);
                // Starts from seven visible tabs and counts down for each hidden one. The count
                // feeds the padding formulas below.
                menuCount = 7;
                if (mvDisabled) {
                    setVisible(R.id.rb_mv, false);
                    menuCount--;
                }
                if (FunctionSwitch.isAudioDisabled()) {
                    setVisible(R.id.rb_audio, false);
                    setVisible(R.id.btnVoice, false);
                    menuCount--;
                } else if (voiceLayoutType == 2) {
                    setVisible(R.id.rb_audio, false);
                    menuCount--;
                    audioVisible = false;
                } else {
                    setVisible(R.id.rb_audio, true);
                    setVisible(R.id.btnVoice, false);
                }
                if (musicDisabled) {
                    setVisible(R.id.rb_music, false);
                    setVisible(R.id.rb_filter, false);
                    setVisible(R.id.rb_filter1, true);
                    View parent = findViewById(R.id.llEditorGroups);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
                    params.height = CoreUtils.dpToPixel(75.0F);
                    parent.setLayoutParams(params);
                    menuCount--;
                }
                if (subtitleDisabled) {
                    setVisible(R.id.rb_word, false);
                    menuCount--;
                }
                if (filterDisabled) {
                    setVisible(R.id.rb_filter, false);
                    setVisible(R.id.rb_filter1, false);
                    menuCount--;
                }
                if (specialDisabled) {
                    setVisible(R.id.rb_special, false);
                    menuCount--;
                }
                findViewById(R.id.rb_word).measure(0, 0);
                int width = findViewById(R.id.rb_word).getMeasuredWidth();
                if (!editPartDisabled && !uiConfig.enableWizard) {
                    // Spreads the tabs when fewer than six remain. For example, a 1080 px screen,
                    // 5 tabs, 120 px tab, 130 px part-edit tab and 45 px for 15 dp gives
                    // (1080-480-130-270)/6 = 33 px of left padding.
                    if (menuCount < 6) {
                        findViewById(R.id.rb_partedit).measure(0, 0);
                        int widthedit = findViewById(R.id.rb_partedit).getMeasuredWidth();
                        int padding = (size.x - width * (menuCount - 1) - widthedit
                                - (menuCount + 1) * CoreUtils.dpToPixel(15.0F)) / (menuCount + 1);
                        findViewById(R.id.rb_filter1).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_word).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_music).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_audio).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_filter).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_special).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_partedit).setPadding(padding, 0, 0, 0);
                        findViewById(R.id.rb_mv).setPadding(padding, 0, 0, 0);
                    }
                } else {
                    setVisible(R.id.rb_partedit, false);
                    menuCount--;
                    // Without part edit: for example, 6 tabs reduced to 5 with 120 px tabs and 45
                    // px spacing gives (1080-825-45)/6 = 35 px.
                    int padding = (size.x - (width + CoreUtils.dpToPixel(15.0F)) * menuCount
                            - CoreUtils.dpToPixel(15.0F)) / (menuCount + 1);
                    findViewById(R.id.rb_filter1).setPadding(padding, 0, 0, 0);
                    findViewById(R.id.rb_word).setPadding(padding, 0, 0, 0);
                    findViewById(R.id.rb_filter).setPadding(padding, 0, 0, 0);
                    findViewById(R.id.rb_special).setPadding(padding, 0, 0, 0);
                    findViewById(R.id.rb_music).setPadding(padding, 0, 0, 0);
                    findViewById(R.id.rb_audio).setPadding(padding, 0, 0, 0);
                    findViewById(R.id.rb_mv).setPadding(padding, 0, 0, 0);
                }
            }
            titleBarLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
            leftButton = (ExtButton) findViewById(R.id.left);
            leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_menu_cancel, 0, 0, 0);
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            leftButton.setPadding(25, 0, 0, 0);
            exportButton = (ExtButton) findViewById(R.id.right);
            exportButton.setVisibility(View.VISIBLE);
            exportButton.setText(R.string.export);
            exportButton.setTextColor(getResources().getColor(R.color.main_orange));
            exportButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideCurrentAudio();
                    onConfirmClicked();
                }
            });
            previewLayout.setAspectRatio(EditConfig.previewAspectRatio);
            rotateLayout = (RotateRelativeLayout) findViewById(R.id.rlPlayerBottomMenu);
            curTimeView = (TextView) findViewById(R.id.tvCurTime);
            totalTimeView = (TextView) findViewById(R.id.tvTotalTime);
            // The current-time label gets the total label's width plus 5 dp, so the layout does
            // not shift as the time text changes.
            totalTimeView.measure(0, 0);
            int tWidth = totalTimeView.getMeasuredWidth();
            curTimeView.setWidth(tWidth + CoreUtils.dpToPixel(5.0F));
            fullScreenView = (ImageView) findViewById(R.id.ivFullScreen);
            fullScreenView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The title bar's visibility tells whether full screen is active.
                    if (titleBarLayout.getVisibility() == View.VISIBLE) {
                        setFullScreen(true);
                    } else {
                        setFullScreen(false);
                    }
                }
            });
        }
        videoPreviewLayout = (PreviewFrameLayout) findViewById(R.id.rlPreview);
        linearWords = (FrameLayout) findViewById(R.id.linear_words);
        musicContainer = (RelativeLayout) findViewById(R.id.rl_music_soundtrack_layout);
        progressView = (ProgressView) findViewById(R.id.progressView);
        progressView.setVisible(true);
        progressView.setListener(progressListener);
        progressView.setBoxListener(dragListener);
        updateTitleBar();
        playStateIcon = (ImageView) findViewById(R.id.ivPlayerState1);
        playbackSeekBar = (RdSeekBar) findViewById(R.id.sbEditor);
        playbackSeekBar.setOnSeekBarChangeListener(seekBarListener);
        playbackSeekBar.setMax(100);
        lastPosition = -1;
        playbackView = (EnhancePlaybackView) findViewById(R.id.epvPreview);
        playbackView.setOnPlaybackListener(playbackListener);
        playbackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the preview toggles playback or shows the bar, except while the subtitle
                // or effect editor is active or the preview controls are hidden.
                if (!subtitleController.isEditing() && !specialController.isEditing() && previewVisible) {
                    showMenu();
                }
            }
        });
        playbackView.setOnInfoListener(new EnhanceVideoEditor.OnInfoListener() {

            @Override
            public boolean onInfo(EnhanceVideoEditor editor, int what, int arg, Object ext) {
                // Info 2 shows the loading dialog, and the first time it also locks the
                // orientation. Info 201 carries an int[] that becomes the seek-bar markers.
                if (what == 2) {
                    DialogHelper.showLoadingDialog(VideoEditActivity.this, getString(R.string.isloading), false,
                            null);
                    if (firstLoad) {
                        autoTimerCount = AUTO_HIDE_FOREVER;
                        if (isLandscape) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        firstLoad = false;
                    }
                } else if (what == 201 && ext != null) {
                    int[] values = (int[]) ext;
                    playbackSeekBar.setPoints(values);
                }
                return false;
            }
        });
        drawingView = (DrawingView) findViewById(R.id.pv_video_edit_drawing_view);
    }

    /**
     * Request code 1 is handled in onActivityResult, which restores the transitions or applies the
     * returned media. Transitions are stripped first because the part editor receives only clips.
     */
    private void openPartEdit() {
        resetPlayback();
        Intent intent = new Intent(this, EditPreviewActivity.class);
        ArrayList<MediaObject> transis = new ArrayList<>();
        for (MediaObject mo : mediaList) {
            if (mo != null) {
                if (mo instanceof Transition) {
                    transis.add(mo);
                }
                mo.resetSortWeight();
            }
        }
        for (MediaObject mo : transis) {
            mediaList.remove(mo);
        }
        intent.putExtra("extra_additem_list", addItems);
        intent.putExtra("extra_media_list", mediaList);
        intent.putExtra("extra_media_proportion", mediaProportion);
        intent.putExtra("extra_mediaob_list", mediaObList);
        intent.putExtra("edit_proportion_status", proportionStatus);
        intent.putExtra("xpk_all_media_mute", allMediaMuted);
        startActivityForResult(intent, 1);
        overridePendingTransition(0, 0);
    }

    /**
     * Makes the watermark container visible and registers a listener that runs the slide-in
     * animation on it when the loaded slide-out animation ends.
     */
    private void showPreviewSlide() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.editor_preview_slide_out);
        previewSlideLayout.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                previewSlideLayout.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.editor_preview_slide_in);
                previewSlideLayout.startAnimation(slideIn);
            }
        });
    }

    private void hidePreviewSlide() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.editor_preview_slide_out);
        // The slide-out only runs when the container is visible. The listener added after
        // startAnimation still catches the end, because the animation runs on later frames.
        if (previewSlideLayout.getVisibility() == View.VISIBLE) {
            previewSlideLayout.startAnimation(anim);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                previewSlideLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same hiding sequence as hidePreviewSlide, used when special layout starts and when the music
     * tab is picked.
     */
    private void hideBottomPreview() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.editor_preview_slide_out);
        if (previewSlideLayout.getVisibility() == View.VISIBLE) {
            previewSlideLayout.startAnimation(anim);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                previewSlideLayout.setVisibility(View.GONE);
            }
        });
    }

    // 全屏点击显示切换
    private void setFullScreen(boolean enable) {
        // Entering full screen hides the title bar and menu and chooses the orientation from the
        // preview shape. A wide preview gets sensor landscape at ratio 1/screenAspect, and
        // ignoreConfigChange stops that rotation from recreating the activity. Leaving restores
        // portrait and the configured preview ratio.
        if (enable) {
            titleBarLayout.setVisibility(View.GONE);
            if (CoreUtils.hasIceCreamSandwich()) {
                contentView.setSystemUiVisibility(5894);
            }
            findViewById(R.id.rlEditorMenuAndSubLayout).setVisibility(View.GONE);
            menuHideCounter = 0;
            // Holds the orientation while in full screen; leaving sets it back to 0 and restarts
            // the timer.
            autoTimerCount = AUTO_HIDE_FOREVER;
            fullScreen = true;
            if (playbackView.getWidth() > playbackView.getHeight()) {
                previewLayout.setAspectRatio(1.0F / screenAspect);
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    ignoreConfigChange = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            } else {
                previewLayout.setAspectRatio(screenAspect);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            fullScreenView.setBackgroundResource(R.drawable.edit_intercept_revert);
        } else {
            titleBarLayout.setVisibility(View.VISIBLE);
            if (CoreUtils.hasIceCreamSandwich()) {
                contentView.setSystemUiVisibility(1024);
            }
            findViewById(R.id.rlEditorMenuAndSubLayout).setVisibility(View.VISIBLE);
            menuHideCounter = 0;
            autoTimerCount = 0;
            fullScreen = false;
            previewLayout.setAspectRatio(EditConfig.previewAspectRatio);
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                ignoreConfigChange = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            startAutoHideTimer();
            fullScreenView.setBackgroundResource(R.drawable.edit_intercept_fullscreen);
        }
    }

    // 计数到一定次数后恢复配置的屏幕方向
    private void startAutoHideTimer() {
        // The task and Timer are created once and reused. Later calls that reset autoTimerCount to
        // 0 re-arm the restore, which lands on the fourth tick, roughly 1.5 to 2 seconds later.
        // The task runs on the Timer's own thread.
        if (orientationTask == null) {
            orientationTask = new TimerTask() {
                @Override
                public void run() {
                    autoTimerCount = autoTimerCount + 1;
                    if (autoTimerCount == 4) {
                        if (orientationSetting == 1) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (orientationSetting == 2) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                        }
                    }
                }
            };
        }
        if (orientationTimer == null) {
            orientationTimer = new Timer();
            orientationTimer.schedule(orientationTask, 0L, 500L);
        }
    }

    /**
     * The theme tab only exists in portrait modeGroup, so landscape and special layout report
     * false.
     */
    protected boolean isThemeSelected() {
        return !isLandscape && !specialLayout && modeGroup.getCheckedRadioButtonId() == R.id.rb_theme;
    }

    private void showMenu() {
        // Landscape and a visible portrait bar just toggle playback. A pause on the theme tab
        // re-reports the position so the time listeners show the paused frame.
        if (isLandscape) {
            if (isPlaying()) {
                pausePlayback();
                if (isThemeSelected()) {
                    playbackListener.onGetCurrentPosition(playbackView, getCurrentPosition());
                }
            } else {
                play();
            }
        } else {
            if (rotateLayout.getVisibility() == View.VISIBLE) {
                if (isPlaying()) {
                    pausePlayback();
                    if (isThemeSelected()) {
                        playbackListener.onGetCurrentPosition(playbackView, getCurrentPosition());
                    }
                } else {
                    play();
                }
            } else {
                // The hide timer is created on the first reveal and then keeps ticking. Resetting
                // menuHideCounter restarts the count each time the bar is shown.
                if (hideMenuTask == null) {
                    hideMenuTask = new TimerTask() {
                        @Override
                        public void run() {
                            menuHideCounter = menuHideCounter + 1;
                            if (menuHideCounter > 8) {
                                uiHandler.sendEmptyMessage(MSG_HIDE_MENU);
                            }
                        }
                    };
                }
                if (hideMenuTimer == null) {
                    hideMenuTimer = new Timer();
                    hideMenuTimer.schedule(hideMenuTask, 0L, 500L);
                }
            }
            menuHideCounter = 0;
            rotateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rb_theme is hidden on every call. With on true in portrait, the start tab is chosen in this
     * order: special layout music, wizard's first enabled module, MV, the full menu when music and
     * filter are both off, filter1 when music is off, then music.
     */
    protected void setDefaultMenu(boolean on) {
        setVisible(R.id.rb_theme, false);
        if (on && !isLandscape) {
            if (specialLayout) {
                bottomMenuGroup.check(R.id.sp_rb_music);
                hideBottomPreview();
            } else if (wizardMode) {
                int checkID = defaultCheckedId();
                modeGroup.check(checkID);
                switchMode(checkID);
            } else if (!mvDisabled) {
                modeGroup.check(R.id.rb_mv);
                switchMode(R.id.rb_mv);
            } else if (musicDisabled && filterDisabled) {
                modeGroup.check(-1);
                switchMode(MODE_MENU_ALL);
            } else if (musicDisabled) {
                modeGroup.check(R.id.rb_filter1);
                switchMode(R.id.rb_filter1);
            } else {
                modeGroup.check(R.id.rb_music);
                switchMode(R.id.rb_music);
            }
        }
    }

    /**
     * Prefers dubbing, then subtitles, then effects. It returns 0 when all three are disabled.
     */
    private int defaultCheckedId() {
        int checkID = 0;
        if (!FunctionSwitch.isAudioDisabled()) {
            checkID = R.id.rb_audio;
        } else if (!FunctionSwitch.isSubtitleDisabled()) {
            checkID = R.id.rb_word;
        } else if (!FunctionSwitch.isSpecialDisabled()) {
            checkID = R.id.rb_special;
        }
        return checkID;
    }

    // 恢复之前点击的模块
    private void restoreLastMenu() {
        // Returns the portrait menu to lastCheckedId, or to the full menu when music and filter
        // are both disabled, and re-arms the orientation restore. Special layout has no modeGroup
        // and is skipped.
        if (!specialLayout) {
            if (musicDisabled && filterDisabled) {
                switchMode(MODE_MENU_ALL);
                modeGroup.check(-1);
            } else {
                modeGroup.check(lastCheckedId);
                switchMode(lastCheckedId);
            }
            autoTimerCount = 0;
            startAutoHideTimer();
        }
    }

    private void showMusicPage(boolean applyEffects, String condition) {
        clearPendingState();
        updateTitleBar();
        progressView.setVisible(true);
        String title = getString(R.string.music);
        trackEvent("enterMusic", title);
        titleText.setText(title);
        // Soundtrack layout type 2 uses a SoundtrackFragment. Either fragment is created once and
        // reused on later visits.
        if (uiConfig.soundTrackLayoutTpye == 2) {
            if (soundtrackFragment == null) {
                soundtrackFragment = new SoundtrackFragment();
                soundtrackFragment.init(trailer, uiConfig.musicUrl, voiceLayoutType, soundtrackListener,
                        uiConfig.cloudMusicUrl);
            }
            showFragment(soundtrackFragment, true);
        } else {
            if (musicFragment == null) {
                musicFragment = new MusicFragment(mvDisabled, audioVisible);
                musicFragment.setContainer((View) musicContainer);
                LinearLayout factorLayout = (LinearLayout) findViewById(R.id.llMusicFactor);
                musicFragment.setFactorLayout(factorLayout);
                musicFragment.setListener(musicListener);
            }
            showFragment(musicFragment, true);
        }
        // Playback starts only after any pending applyEffects save is done. Coming from a hidden
        // main toolbar, the preview rewinds to 0.
        if (!isPlaying() && loadingDone) {
            play();
        }
        if (!applyEffects && loadingDone) {
            seekTo(0);
        }
    }

    private void showThemePage(boolean applyEffects, String condition) {
        updateTitleBar();
        String title = getString(R.string.theme);
        trackEvent("enterTheme", title);
        if (themeFragment == null) {
            themeFragment = new ThemeFragment();
        }
        showFragment(themeFragment, true);
        // Theme and MV pages play from the start when entered from a module page, because
        // applyEffects then carries the old false value of mainToolbarVisible.
        if (!isPlaying()) {
            play();
        }
        if (!applyEffects) {
            seekTo(0);
        }
        titleText.setText(title);
    }

    private void showMvPage(boolean applyEffects, String condition) {
        updateTitleBar();
        String title = getString(R.string.mv);
        trackEvent("enterMV", title);
        if (mvFragment == null) {
            mvFragment = new MvFragment(uiConfig.mvUrl, true);
        }
        showFragment(mvFragment, true);
        if (!isPlaying()) {
            play();
        }
        if (!applyEffects) {
            seekTo(0);
        }
        titleText.setText(title);
    }

    /**
     * Central portrait dispatcher. It resets the shared flags, opens the page for menuType, and
     * records the tab in lastCheckedId unless the branch set menuType to -1 to mark a full-screen
     * module that must not become the return target.
     */
    private void switchMode(int menuType) {
        // The old toolbar state is kept before being overwritten. False means a module page was
        // open, so pages that play from here rewind to 0.
        boolean applyEffects = mainToolbarVisible;
        boolean isEnabling;
        // isEnabling is the checked state of the clicked radio button. Pseudo ids and non-radio
        // views give false, which makes the tail fall back to the default tab.
        if (menuType != -1 && menuType != MODE_MENU_ALL) {
            View view = findViewById(menuType);
            RadioButton box;
            if (view != null && view instanceof RadioButton) {
                box = (RadioButton) view;
            } else {
                box = null;
            }
            if (box != null) {
                isEnabling = box.isChecked();
            } else {
                isEnabling = false;
            }
        } else {
            isEnabling = false;
        }
        // Every switch first locks the orientation and brings the preview controls back; each
        // branch then hides what it needs.
        autoTimerCount = AUTO_HIDE_FOREVER;
        mainToolbarVisible = true;
        isAudioMode = false;
        previewVisible = true;
        progressView.setVisible(true);
        progressView.setVisibility(View.VISIBLE);
        exportButton.setVisibility(View.VISIBLE);
        if (menuType == MODE_MENU_ALL) {
            autoTimerCount = 0;
            getString(R.string.priview_title);
            if (menuFragment == null) {
                menuFragment = new MenuFragment();
            }
            showFragment(menuFragment, true);
            updateTitleBar();
        } else if (menuType == R.id.rb_music) {
            autoTimerCount = 0;
            showMusicPage(applyEffects, "kong");
        } else if (menuType == R.id.rb_theme) {
            showThemePage(applyEffects, "kong");
        } else if (menuType == R.id.rb_mv) {
            showMvPage(applyEffects, "kong");
        } else {
            setExportButton();
            // Dubbing takes over the screen. Playback stops, the bar hides, and the factor layout
            // is attached once when the fragment is created.
            if (menuType == R.id.rb_audio || menuType == R.id.btnVoice || menuType == R.id.btnVoice2) {
                String audioTitle = getString(R.string.audio);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                trackEvent("enterDubbing", audioTitle);
                rotateLayout.setVisibility(View.INVISIBLE);
                previewVisible = false;
                isAudioMode = true;
                resetPlayback();
                if (audioFragment == null) {
                    audioFragment = new AudioFragment();
                    LinearLayout factorLayout = (LinearLayout) findViewById(R.id.llAudioFactor);
                    audioFragment.setFactorLayout(factorLayout);
                }
                audioFragment.showFactor(true);
                showFragment(audioFragment, false);
                titleText.setText(audioTitle);
                mainToolbarVisible = false;
                menuType = -1;
            } else if (menuType == R.id.rb_word) {
                // The subtitle editor drives its own playback, so auto-repeat is turned off and
                // the main edit layout fades out unless in wizard mode.
                playbackView.setAutoRepeat(false);
                String subTitle = getString(R.string.subtitle);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                trackEvent("enterCaption", subTitle);
                previewVisible = false;
                resetPlayback();
                rotateLayout.setVisibility(View.INVISIBLE);
                if (!wizardMode) {
                    setViewVisibility(R.id.edit_video_layout, View.GONE, R.anim.alpha_out);
                }
                playStateIcon.setVisibility(View.GONE);
                subtitleController.enter((FrameLayout) findViewById(R.id.linear_words), wizardMode);
                titleText.setText(R.string.add_subtitle);
                mainToolbarVisible = false;
                animate = false;
                menuType = -1;
            } else if (menuType != R.id.rb_filter && menuType != R.id.rb_filter1) {
                if (menuType == R.id.rb_transition) {
                    exportButton.setText("");
                    trackEvent("enterTransition", getString(R.string.transition));
                    // A transition needs two neighbouring items in mediaList. Otherwise a message
                    // appears and the previous tab is checked again.
                    if (mediaList.size() >= 2) {
                        resetPlayback();
                        if (transitionFragment == null) {
                            transitionFragment = new TransitionFragment();
                        }
                        showFragment(transitionFragment, false);
                        titleText.setText(getText(R.string.transition));
                        mainToolbarVisible = false;
                        menuType = -1;
                    } else {
                        DialogHelper.showMessage(getApplicationContext(), null,
                                getString(R.string.trans_need_two_medias), 0);
                        animate = false;
                        ((CompoundButton) modeGroup.findViewById(lastCheckedId)).setChecked(true);
                        menuType = -1;
                    }
                } else if (menuType == R.id.rb_special) {
                    // The effects editor hides the preview controls and the edit layout just like
                    // the subtitle editor, and also turns auto-repeat off.
                    playbackView.setAutoRepeat(false);
                    String spTitle = getString(R.string.special);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    trackEvent("enterSpecialEfficiency", spTitle);
                    previewVisible = false;
                    rotateLayout.setVisibility(View.INVISIBLE);
                    resetPlayback();
                    setViewVisibility(R.id.edit_video_layout, View.GONE, R.anim.alpha_out);
                    playStateIcon.setVisibility(View.GONE);
                    specialController.enter(wizardMode);
                    titleText.setText(R.string.add_special);
                    mainToolbarVisible = false;
                    animate = false;
                    menuType = -1;
                } else if (menuType == R.id.rb_doodle && isEnabling) {
                    previewVisible = false;
                    resetPlayback();
                    if (doodleFragment == null) {
                        doodleFragment = new DoodleFragment();
                    }
                    showFragment(doodleFragment, false);
                    titleText.setText(getText(R.string.doodle));
                    mainToolbarVisible = false;
                    doodleFragment.setDrawingView(drawingView);
                    menuType = -1;
                } else if (menuType == R.id.rb_partedit) {
                    updateTitleBar();
                    resetPlayback();
                    Intent intent = new Intent(this, EditPreviewActivity.class);
                    ArrayList<MediaObject> transis = new ArrayList<>();
                    for (MediaObject mo : mediaList) {
                        if (mo != null) {
                            if (mo instanceof Transition) {
                                transis.add(mo);
                            }
                            mo.resetSortWeight();
                        }
                    }
                    for (MediaObject mo : transis) {
                        mediaList.remove(mo);
                    }
                    intent.putExtra("extra_additem_list", addItems);
                    intent.putExtra("extra_media_list", mediaList);
                    intent.putExtra("extra_media_proportion", mediaProportion);
                    intent.putExtra("extra_mediaob_list", mediaObList);
                    intent.putExtra("edit_proportion_status", proportionStatus);
                    intent.putExtra("xpk_all_media_mute", allMediaMuted);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(0, 0);
                    menuType = -1;
                } else {
                    getString(R.string.other_menu);
                }
            } else {
                // Filter grid layout stays under the main menu. The list layout stays under the
                // menu only when music is disabled; otherwise it takes over the page and locks
                // portrait.
                String filterTitle = getString(R.string.filter);
                trackEvent("enterFilter", filterTitle);
                if (uiConfig.filterLayoutTpye == 2) {
                    if (filterGridFragment == null) {
                        filterGridFragment = new FilterGridFragment();
                    }
                    showFragment(filterGridFragment, true);
                    autoTimerCount = 0;
                    updateTitleBar();
                } else {
                    if (filterFragment == null) {
                        filterFragment = new FilterFragment(musicDisabled);
                    }
                    if (musicDisabled) {
                        autoTimerCount = 0;
                        showFragment(filterFragment, true);
                        updateTitleBar();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        showFragment(filterFragment, false);
                        mainToolbarVisible = false;
                        menuType = -1;
                    }
                }
                if (!isPlaying()) {
                    play();
                }
                if (!applyEffects) {
                    seekTo(0);
                }
                titleText.setText(filterTitle);
            }
        }
        // For a recorded tab, lastCheckedId becomes the clicked id, or the default tab if the
        // button was not checked.
        if (menuType != -1) {
            if (musicDisabled) {
                lastCheckedId = !isEnabling ? R.id.rb_filter1 : menuType;
            } else {
                lastCheckedId = !isEnabling ? R.id.rb_music : menuType;
            }
            animate = true;
        }
        // Pages that cleared previewVisible also lose the play icon and the progress view.
        if (!previewVisible) {
            playStateIcon.setVisibility(View.GONE);
            progressView.setVisible(false);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickView(View view) {
        if (subState == 0) {
            boolean applyEffects = mainToolbarVisible;
            mainToolbarVisible = true;
            autoTimerCount = AUTO_HIDE_FOREVER;
            int id = view.getId();
            if (id == R.id.extbPartedit) {
                subState = MENU_PART_EDIT;
                Intent intent = new Intent(this, EditPreviewActivity.class);
                ArrayList<MediaObject> transis = new ArrayList<>();
                for (MediaObject mo : mediaList) {
                    if (mo != null) {
                        if (mo instanceof Transition) {
                            transis.add(mo);
                        }
                        mo.resetSortWeight();
                    }
                }
                for (MediaObject mo : transis) {
                    mediaList.remove(mo);
                }
                intent.putExtra("extra_additem_list", addItems);
                intent.putExtra("extra_media_list", mediaList);
                intent.putExtra("extra_media_proportion", mediaProportion);
                intent.putExtra("extra_mediaob_list", mediaObList);
                intent.putExtra("edit_proportion_status", proportionStatus);
                intent.putExtra("xpk_all_media_mute", allMediaMuted);
                startActivityForResult(intent, 1);
                overridePendingTransition(0, 0);
            } else if (id == R.id.extbMV) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                subState = MENU_LAND_MV;
                showConfirmButtons();
                if (mvFragment == null) {
                    mvFragment = new MvFragment(uiConfig.mvUrl, true);
                }
                mainToolbarVisible = false;
                releaseView.setVisibility(View.GONE);
                animateFragment(mvFragment);
            } else if (id == R.id.extbMusic) {
                mainToolbarVisible = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                subState = MENU_LAND_MUSIC;
                showConfirmButtons();
                if (uiConfig.soundTrackLayoutTpye == 2) {
                    if (soundtrackFragment == null) {
                        soundtrackFragment = new SoundtrackFragment();
                        soundtrackFragment.init(trailer, uiConfig.musicUrl, voiceLayoutType, soundtrackListener,
                                uiConfig.cloudMusicUrl);
                    }
                    releaseView.setVisibility(View.GONE);
                    animateFragment(soundtrackFragment);
                } else {
                    if (musicFragment == null) {
                        musicFragment = new MusicFragment(mvDisabled, audioVisible);
                        LinearLayout factorLayout = (LinearLayout) findViewById(R.id.llMusicFactor);
                        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.rlMusicLandName);
                        musicFragment.setFactorLayout(factorLayout);
                        musicFragment.setNameLayout(nameLayout);
                        musicFragment.setListener(musicListener);
                    }
                    releaseView.setVisibility(View.GONE);
                    animateFragment(musicFragment);
                }
            } else if (id == R.id.extbAudio) {
                subState = MENU_AUDIO;
                showConfirmButtons();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                previewVisible = false;
                isAudioMode = true;
                resetPlayback();
                if (audioFragment == null) {
                    audioFragment = new AudioFragment(findViewById(R.id.rightViewAudio));
                    LinearLayout factorLayout = (LinearLayout) findViewById(R.id.llAudioFactor);
                    // The centre time label is shifted left by half its width so it sits centred
                    // over its anchor. It is then handed to the audio fragment.
                    int halfWidth = centerTimeView.getWidth() / 2;
                    centerTimeView.setTranslationX(-halfWidth);
                    audioFragment.setTimeView(centerTimeView);
                    audioFragment.setFactorLayout(factorLayout);
                }
                audioFragment.showFactor(true);
                releaseView.setVisibility(View.GONE);
                animateFragment(audioFragment);
                showView(R.id.rightViewAudio);
                mainToolbarVisible = false;
            } else if (id == R.id.extbSubtitle) {
                subState = MENU_LAND_SUBTITLE;
                View menuView = findViewById(R.id.rlEditorMenuAndSubLayout);
                int[] location = new int[2];
                menuView.getLocationInWindow(location);
                // Records the menu's top so restoreEditLayout can later put theframelayout back at
                // that offset.
                subtitleTop = location[1];
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                showConfirmButtons();
                int halfWidth = centerTimeView.getWidth() / 2;
                centerTimeView.setTranslationX(-halfWidth);
                releaseView.setVisibility(View.GONE);
                previewVisible = false;
                resetPlayback();
                showView(R.id.rightViewSubtitle);
                setViewVisibility(R.id.edit_video_layout, View.GONE, R.anim.alpha_out);
                playStateIcon.setVisibility(View.GONE);
                subtitleController.enter((FrameLayout) findViewById(R.id.linear_words), wizardMode);
                mainToolbarVisible = false;
                animate = false;
            } else if (id == R.id.extbFilter) {
                subState = MENU_LAND_FILTER;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                showConfirmButtons();
                if (filterFragment == null) {
                    // The landscape filter fragment renders into the layout's GridView. Showing
                    // hsvFliter makes it visible, and back or confirm hides it again.
                    filterFragment = new FilterFragment((GridView) findViewById(R.id.gvFliter), isLandscape);
                }
                releaseView.setVisibility(View.GONE);
                animateFragment(filterFragment);
                setVisible(R.id.hsvFliter, true);
                if (!isPlaying()) {
                    play();
                }
                if (!applyEffects) {
                    seekTo(0);
                }
                mainToolbarVisible = false;
            } else if (id == R.id.extbSpecial) {
                subState = MENU_LAND_SPECIAL;
                View menuView = findViewById(R.id.rlEditorMenuAndSubLayout);
                int[] location = new int[2];
                menuView.getLocationInWindow(location);
                subtitleTop = location[1];
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                showConfirmButtons();
                int halfWidth = centerTimeView.getWidth() / 2;
                centerTimeView.setTranslationX(-halfWidth);
                previewVisible = false;
                releaseView.setVisibility(View.GONE);
                showView(R.id.rightViewSpecial);
                resetPlayback();
                setViewVisibility(R.id.edit_video_layout, View.GONE, R.anim.alpha_out);
                playStateIcon.setVisibility(View.GONE);
                specialController.enter(wizardMode);
                mainToolbarVisible = false;
                animate = false;
            }
            if (!previewVisible) {
                playStateIcon.setVisibility(View.GONE);
                progressView.setVisible(false);
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Landscape sub pages swap the back arrow for explicit confirm and cancel buttons;
     * hideConfirmButtons undoes this.
     */
    private void showConfirmButtons() {
        sureView.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.GONE);
    }

    private void hideConfirmButtons() {
        sureView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
    }

    /**
     * Passing null makes animateFragment restore the empty base fragment and the main menu.
     */
    private void resetFragment() {
        animateFragment((BaseEditFragment) null);
    }

    private void showView(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    private void hideView(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    /**
     * Slides the menu area out, swaps the fragment in edit_video_layout when the slide-out ends,
     * then slides it back in. On the null restore path subState returns to 0 only after the
     * slide-in, so clickView ignores clicks during the animation.
     */
    private void animateFragment(final BaseEditFragment fragment) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.editor_preview_slide_out);
        findViewById(R.id.rlEditorMenuAndSubLayout).startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (fragment == null) {
                    ft.replace(R.id.edit_video_layout, new BaseEditFragment());
                    setVisible(R.id.llEditorGroups, true);
                    setVisible(R.id.edit_video_layout, true);
                } else {
                    ft.replace(R.id.edit_video_layout, fragment);
                    setVisible(R.id.llEditorGroups, false);
                }
                ft.commit();
                Animation slideIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.editor_preview_slide_in);
                findViewById(R.id.rlEditorMenuAndSubLayout).startAnimation(slideIn);
                slideIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (fragment == null) {
                            subState = 0;
                            autoTimerCount = 0;
                            startAutoHideTimer();
                        }
                    }
                });
            }
        });
    }

    /**
     * Portrait title bar in normal mode: back arrow on the left and an "export" text on the right.
     */
    public void updateTitleBar() {
        if (!isLandscape) {
            leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_back_button, 0, 0, 0);
            exportButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            exportButton.setText(R.string.export);
        }
    }

    /**
     * Portrait confirm mode outside wizard mode: the right button loses its text and shows the
     * confirm icon, and the left shows cancel.
     */
    protected void setExportButton() {
        if (!isLandscape && !wizardMode) {
            exportButton.setText("");
            leftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_menu_cancel, 0, 0, 0);
            exportButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_menu_sure, 0);
        }
    }

    /**
     * Uses the current animate flag, which edit pages clear so the next switch is immediate.
     */
    private void showFragment(BaseEditFragment fragment, boolean containMenu) {
        swapFragment(fragment, animate, containMenu);
    }

    private void setCurrentFragment(BaseEditFragment fragment) {
        currentFragment = fragment;
        // Auto-repeat follows UIConfiguration, except on the dubbing page and when no fragment is
        // set.
        if (uiConfig.enableAutoRepeat && fragment != null && !(fragment instanceof AudioFragment)) {
            playbackView.setAutoRepeat(true);
        } else {
            playbackView.setAutoRepeat(false);
        }
    }

    private void swapFragment(final BaseEditFragment fragment, boolean animate, final boolean containMenu) {
        // Showing the same fragment again only refreshes auto-repeat.
        if (currentFragment == fragment) {
            setCurrentFragment(fragment);
        } else {
            try {
                // The animated path commits inside the animation callback, so currentFragment
                // changes only when the slide-out ends. An exception such as the
                // IllegalStateException thrown when committing after state is saved is caught and
                // printed.
                if (!animate) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.fl_fragment_container, fragment);
                    ft.commit();
                    setCurrentFragment(fragment);
                    setVisible(R.id.llEditorGroups, containMenu);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.editor_preview_slide_out);
                    findViewById(R.id.rlEditorMenuAndSubLayout).startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.fl_fragment_container, fragment);
                            ft.commit();
                            Animation slideIn = AnimationUtils.loadAnimation(getBaseContext(),
                                    R.anim.editor_preview_slide_in);
                            findViewById(R.id.rlEditorMenuAndSubLayout).startAnimation(slideIn);
                            setVisible(R.id.llEditorGroups, containMenu);
                            setCurrentFragment(fragment);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setPreviewRatio(int width, int height) {
        // Also records the ratio in EditSession; for example, 1280x720 gives 1.7778. The preview's
        // measured size is published after layout through post.
        videoPreviewLayout.setAspectRatio((float) (width + 0.0) / height);
        EditSession.aspectRatio = (double) width / height;
        videoPreviewLayout.post(new Runnable() {
            @Override
            public void run() {
                PreviewSizeHolder.update(videoPreviewLayout.getWidth(), videoPreviewLayout.getHeight());
            }
        });
        videoPreviewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the subtitle or effect editor the lower half of the screen. For example, on a 1080 px
     * tall screen theframelayout starts at 540 with height 540, and only a close button remains.
     */
    private void showFullEditLayout() {
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = CoreUtils.getMetrics();
                int half = dm.heightPixels / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, half);
                params.setMargins(0, half, 0, 0);
                findViewById(R.id.theframelayout).setLayoutParams(params);
                backView.setBackgroundResource(R.drawable.land_edit_close);
                backView.setVisibility(View.VISIBLE);
                sureView.setVisibility(View.INVISIBLE);
                cancelView.setVisibility(View.INVISIBLE);
                centerTimeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Puts theframelayout back below the menu top recorded in subtitleTop and shows the confirm,
     * cancel and time views again.
     */
    private void restoreEditLayout() {
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = CoreUtils.getMetrics();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,
                        dm.heightPixels - subtitleTop);
                params.setMargins(0, subtitleTop, 0, dm.heightPixels);
                findViewById(R.id.theframelayout).setLayoutParams(params);
                backView.setBackgroundResource(R.drawable.land_edit_back);
                backView.setVisibility(View.INVISIBLE);
                sureView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                centerTimeView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * true anchors theframelayout at the menu's current top, as in the first layout pass; false
     * uses the lower-half layout of showFullEditLayout.
     */
    private void applyLayoutForState(final boolean show) {
        previewLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = CoreUtils.getMetrics();
                if (show) {
                    View menuView = findViewById(R.id.rlEditorMenuAndSubLayout);
                    int[] location = new int[2];
                    menuView.getLocationInWindow(location);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,
                            dm.heightPixels - location[1]);
                    params.setMargins(0, location[1], 0, dm.heightPixels);
                    findViewById(R.id.theframelayout).setLayoutParams(params);
                } else {
                    int half = dm.heightPixels / 2;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, half);
                    params.setMargins(0, half, 0, 0);
                    findViewById(R.id.theframelayout).setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Both controllers share linearWords and centerTimeView. The subtitle layout is initialised
     * after layout, because the view must be measured first.
     */
    private void initSubtitleAndSpecial() {
        View view = findViewById(R.id.roottreeview);
        subtitleController = new SubtitleController(view, subListener, this, linearWords,
                findViewById(R.id.rightViewSubtitle), centerTimeView);
        specialController = new SpecialController(findViewById(R.id.edit_video_special_layout), this, linearWords,
                spListener, findViewById(R.id.rightViewSpecial), isLandscape, centerTimeView);
        view.post(new Runnable() {
            @Override
            public void run() {
                subtitleController.initLayout(findViewById(R.id.edit_video_sub_layout), isLandscape);
            }
        });
    }

    /**
     * Builds the preview or export source list in layer order: clips with their transitions,
     * music, music items, fragment transitions, subtitles and effects placed below or above the MV
     * layer as configured, then doodles and theme media.
     */
    private void collectMedia(List<MediaObject> list) {
        int i = 0;
        List specials = null;
        // With music disabled the clips are muted and no music is added.
        if (musicDisabled) {
            for (MediaObject mo : mediaList) {
                if (mo instanceof VideoObject) {
                    ((VideoObject) mo).setAudioMute(true);
                }
            }
        }
        list.addAll(mediaList);
        if (!musicDisabled) {
            MediaObject music = EditSession.getInstance().getMusic();
            if (music != null) {
                if (trailer != null) {
                    music.setFadeInOut(trailer.fadeDuration, trailer.fadeDuration);
                } else {
                    // Without a trailer the music fades in and out over 800 ms.
                    music.setFadeInOut(800, 800);
                }
                list.add(music);
            }
            ArrayList<MusicItem> items = EditSession.getInstance().getMusicItems();
            int size = items.size();
            for (int j = 0; j < size; j++) {
                list.add(items.get(j).getAudioObject());
            }
        }
        if (transitionFragment != null) {
            list.addAll(transitionFragment.getTransitions());
        }
        List<MediaObject> mvMedia;
        if (mvFragment != null) {
            mvMedia = mvFragment.getMvMedia();
        } else {
            mvMedia = null;
        }
        List subtitles;
        // Outside wizard mode, saved subtitles are left out while the subtitle controller is
        // editing, and saved effects are left out while the effect controller is editing.
        if (subtitleController.isEditing() && !wizardMode) {
            subtitles = null;
        } else {
            subtitles = EditSession.getInstance().getSubtitleEffects();
        }
        if (!specialController.isEditing() || wizardMode) {
            specials = new ArrayList<>();
            List infos = EditSession.getInstance().getSpecialEffects();
            if (infos != null && infos.size() > 0) {
                int size = infos.size();
                // Flattens the SubtitleEffectsObject lists of each saved effect into one list,
                // skipping null entries and empty lists.
                for (; i < size; i++) {
                    SpecialEffectInfo info = (SpecialEffectInfo) infos.get(i);
                    if (info != null) {
                        ArrayList<SubtitleEffectsObject> effects = info.getEffects();
                        if (effects != null && effects.size() > 0) {
                            specials.addAll(effects);
                        }
                    }
                }
            }
        }
        // 字幕、特效的叠加层级由配置决定
        if (!uiConfig.enableTitlingOuter && subtitles != null && subtitles.size() > 0) {
            // Configured as not outer, subtitles and effects are added before the MV media; the
            // outer setting adds them after it.
            list.addAll(subtitles);
        }
        if (!uiConfig.enableSpecialeffectsOuter && specials != null && specials.size() > 0) {
            list.addAll(specials);
        }
        if (mvMedia != null && mvMedia.size() > 0) {
            list.addAll(mvMedia);
        }
        if (uiConfig.enableTitlingOuter && subtitles != null && subtitles.size() > 0) {
            list.addAll(subtitles);
        }
        if (uiConfig.enableSpecialeffectsOuter && specials != null && specials.size() > 0) {
            list.addAll(specials);
        }
        // The local specials list is cleared once its elements have been added to list.
        if (specials != null) {
            specials.clear();
        }
        if (doodleFragment != null) {
            List<SubtitleEffectsObject> doodles = doodleFragment.getDoodleObjects();
            if (doodles != null && doodles.size() > 0) {
                list.addAll(doodles);
            }
        }
        if (themeFragment != null) {
            List<MediaObject> themeMedia = themeFragment.getThemeMedia();
            if (themeMedia != null) {
                list.addAll(themeMedia);
            }
        }
    }

    /**
     * Saves the dubbing recordings and hides its factor bar when the dubbing page is showing at
     * export time.
     */
    private void hideCurrentAudio() {
        if (audioFragment != null && audioFragment.isVisible()) {
            audioFragment.saveAudios();
            audioFragment.showFactor(false);
            findViewById(R.id.llAudioFactor).setVisibility(View.GONE);
        }
    }

    protected void onConfirmClicked() {
        // A theme title editor on the back stack takes the confirm and is dismissed with its
        // changes applied.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            ThemeTitleEditorFragment.dismiss(true);
        } else {
            // Wizard mode confirms the open module and exports straight away. Subtitles and
            // effects export through applyEffects with export set.
            if (wizardMode) {
                int checkID = modeGroup.getCheckedRadioButtonId();
                if (checkID == R.id.rb_audio) {
                    if (audioFragment != null) {
                        audioFragment.saveAudios();
                        doExport();
                    }
                } else if (checkID == R.id.rb_special) {
                    if (specialController.isEditing()) {
                        specialController.handleConfirm();
                        applyEffects(false, true);
                    }
                } else if (checkID == R.id.rb_word && subtitleController.isEditing()) {
                    subtitleController.handleConfirm();
                    applyEffects(true, true);
                }
            }
            if (isLandscape) {
                // Landscape confirm closes the open sub page recorded in subState and returns
                // without exporting.
                if (!mainToolbarVisible) {
                    if (subState == MENU_LAND_MV) {
                        subState = 0;
                        restoreEditorState();
                        mainToolbarVisible = true;
                        return;
                    }
                    if (subState == MENU_LAND_MUSIC) {
                        subState = 0;
                        if (musicFragment != null) {
                            if (musicFragment.exitEdit(true)) {
                                restoreEditorState();
                                releaseView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else if (soundtrackFragment != null) {
                            restoreEditorState();
                            releaseView.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (subState == MENU_AUDIO) {
                        subState = 0;
                        if (audioFragment != null) {
                            audioFragment.saveAudios();
                            restoreEditorState();
                            hideView(R.id.rightViewAudio);
                            audioFragment.showFactor(false);
                            findViewById(R.id.llAudioFactor).setVisibility(View.GONE);
                            centerTimeView.setVisibility(View.GONE);
                        }
                    } else if (subState == MENU_LAND_SUBTITLE) {
                        subState = 0;
                        if (subtitleController.isEditing()) {
                            // A handleConfirm result of 1 ends editing: the controller is backed
                            // out and onExit saves through applyEffects.
                            if (subtitleController.handleConfirm() == 1) {
                                subtitleController.handleBack();
                                subListener.onExit();
                            }
                            return;
                        }
                    } else if (subState == MENU_LAND_SPECIAL) {
                        subState = 0;
                        if (specialController.isEditing()) {
                            specialController.handleConfirm();
                            spListener.onExit();
                            return;
                        }
                    } else if (subState == MENU_LAND_FILTER) {
                        // The filter chosen in the fragment becomes the committed filter used by
                        // the preview and export.
                        currentMode = FilterFragment.currentFilter;
                        subState = 0;
                        restoreEditorState();
                        setVisible(R.id.hsvFliter, false);
                    }
                    subMenuOpen = false;
                    return;
                }
            } else if (!specialLayout && !mainToolbarVisible) {
                // Portrait confirm on a module page commits that module and returns to the last
                // tab instead of exporting.
                int checkID = modeGroup.getCheckedRadioButtonId();
                if (checkID == R.id.rb_music) {
                    if (musicFragment != null && musicFragment.exitEdit(true)) {
                        return;
                    }
                    if (audioFragment != null) {
                        audioFragment.showFactor(false);
                    }
                    findViewById(R.id.llAudioFactor).setVisibility(View.GONE);
                } else if (checkID == R.id.rb_audio) {
                    if (audioFragment != null) {
                        audioFragment.showFactor(false);
                        findViewById(R.id.llAudioFactor).setVisibility(View.GONE);
                    }
                } else if (checkID == R.id.rb_word) {
                    if (subtitleController.isEditing()) {
                        if (subtitleController.handleConfirm() == 1) {
                            subtitleController.handleBack();
                            subListener.onExit();
                        }
                        return;
                    }
                } else if (checkID == R.id.rb_special) {
                    if (specialController.isEditing()) {
                        specialController.handleConfirm();
                        spListener.onExit();
                        return;
                    }
                } else if (checkID == R.id.rb_transition) {
                    if (transitionFragment != null) {
                        transitionFragment.apply();
                    }
                } else if (checkID != R.id.rb_filter && checkID != R.id.rb_filter1) {
                    if (voiceFragment != null && subMenuOpen) {
                        voiceFragment.finishEdit(true);
                    } else if (checkID == R.id.rb_doodle && doodleFragment != null && doodleFragment.isEditing()) {
                        doodleFragment.confirmEdit();
                        return;
                    }
                } else {
                    currentMode = FilterFragment.currentFilter;
                }
                // The last tab is restored only when its id exists in modeGroup.
                if (modeGroup.findViewById(lastCheckedId) != null) {
                    restoreLastMenu();
                }
                subMenuOpen = false;
                return;
            }
            // The export is only reached from the main menu. For example, a 15000 ms limit and a
            // 20000 ms preview show the limit dialog, whose continue button exports a timeline
            // clipped to 15 s.
            if (maxDurationMs != 0 && maxDurationMs < playbackView.getDuration()) {
                onCreateDialog(DIALOG_DURATION_LIMIT).show();
            } else {
                doExport();
            }
        }
    }

    private void doExport() {
        // Only one export at a time; a second request only logs while exporter is set.
        if (exporter != null) {
            com.rd.xpk.editor.utils.Logger.e(TAG, "is exporting...." + exportedPath);
        } else {
            playbackView.stop();
            if (musicFragment != null && musicFragment.isPlaying()) {
                musicFragment.stopPlaying();
            }
            // One hardware-codec attempt is allowed when hardware codecs are enabled; onSavePost
            // may retry with them off.
            retryOnFail = EditConfig.isHardwareCodecEnabled();
            startExport();
            trackEvent("enterDerived", getString(R.string.export));
        }
    }

    /**
     * Builds a fresh EnhanceVideoEditor from collectMedia, sorted, and clips the main sequence at
     * maxDurationMs. It adds only the transitions whose clips are kept, then the overlays, trailer
     * and watermark, and saves with the encoding options.
     */
    private void startExport() {
        exporter = new EnhanceVideoEditor(getApplicationContext());
        List<MediaObject> list = EnhanceVideoEditor.createDataSources();
        collectMedia(list);
        EnhanceVideoEditor.sortDataSources(list);
        int mediaIndex = 0;
        int totalDuration = 0;
        boolean allFit = false;
        // 超出最大导出时长时截断当前片段
        while (true) {
            // When every entry fits, mediaIndex is reset to 0 and allFit is set, which the code
            // after the loop reads as "all transitions are needed".
            if (mediaIndex >= addItems.size()) {
                // Walks the sorted list in step with addItems, so the first addItems.size()
                // entries are expected to be the clips in order. For example, with a 10000 ms
                // limit and clips 4000, 5000 and 3000, where item 1 is a 1000 ms transition: 4000
                // fits, 9000-1000=8000 fits, and 11000 exceeds the limit, so clip 3 is cut to
                // 3000-11000+10000=2000 ms.
                mediaIndex = 0;
                allFit = true;
                break;
            }
            MediaObject mo = list.get(mediaIndex);
            totalDuration = mo.getDuration() + totalDuration;
            int minDuration;
            if (mediaIndex > 0 && mediaIndex < addItems.size()) {
                AddItem item = addItems.get(mediaIndex);
                // The item's duration is subtracted as transition overlap except for types 0, 8
                // and 9.
                if (item.type != 8 && item.type != 9) {
                    if (item.type != 0) {
                        totalDuration -= item.duration;
                    }
                }
                minDuration = item.duration;
            } else {
                minDuration = 0;
            }
            if (totalDuration <= maxDurationMs || maxDurationMs <= 0) {
                exporter.addDataSource(mo);
                mediaIndex++;
                continue;
            }
            MediaObject clipped = mo.clone();
            int left = mo.getDuration() - totalDuration + maxDurationMs;
            // A cut clip is never made shorter than the item's own duration.
            int clipDuration = left >= minDuration ? left : minDuration;
            clipped.setTimeRange(clipped.getTimeStart(), clipped.getTimeStart() + clipDuration);
            exporter.addDataSource(clipped);
            AddItem item = addItems.get(mediaIndex);
            // The transition into the cut clip is rebuilt against the cut copy, because the stored
            // one refers to the full clip.
            if (mediaIndex > 0 && item.type != 0 && item.type != -1) {
                AddItem clippedItem = new AddItem(item.type, item.duration);
                clippedItem.apply((ImageObject) list.get(mediaIndex - 1), (ImageObject) clipped, this);
                exporter.addDataSource(clippedItem.transition);
            }
            break;
        }
        // When every clip fits, all transitions from item 1 to the last are added; otherwise only
        // those between fully kept clips, below mediaIndex. Items of type 0 or -1 carry no
        // transition.
        if (allFit) {
            int last = addItems.size() - 1;
            for (int i = 1; i <= last; i++) {
                AddItem item = addItems.get(i);
                if (item.type != 0 && item.type != -1) {
                    exporter.addDataSource(item.transition);
                }
            }
        } else {
            for (int i = 1; i < mediaIndex; i++) {
                AddItem item = addItems.get(i);
                if (item.type != 0 && item.type != -1) {
                    exporter.addDataSource(item.transition);
                }
            }
        }
        // Blend, audio and animation layers are added as they are. Subtitle layers are added only
        // when they start before the limit, or when there is no limit.
        for (MediaObject mo : list) {
            if (mo instanceof BlendVideoObject || mo instanceof AudioObject || mo instanceof AnimationEffects) {
                exporter.addDataSource(mo);
            } else if (mo instanceof SubtitleEffectsObject
                    && (maxDurationMs <= 0 || mo.getTimelineFrom() < maxDurationMs)) {
                exporter.addDataSource(mo);
            }
        }
        // The trailer image is added as an effect pair and a static subtitle layer. Their timeline
        // values are the negated trailer durations, and the fade settings come from the trailer.
        if (trailer != null && PathUtils.fileExists(trailer.trailerPath)) {
            ImageObject io = (ImageObject) EnhanceVideoEditor.createMediaObject(trailer.trailerPath);
            if (io != null) {
                try {
                    AnimationEffects videoEffects = new AnimationEffects(65537, -trailer.blurDuration, 0);
                    videoEffects.setFadeInOut(trailer.fadeDuration, 0);
                    exporter.addDataSource(videoEffects);
                    AnimationEffects audioEffects = new AnimationEffects(257, -trailer.trailerDuration, 0);
                    exporter.addDataSource(audioEffects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SubtitleEffectsObject subtitle = new SubtitleEffectsObject(trailer.trailerPath, io.getWidth(),
                        io.getHeight());
                subtitle.setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
                subtitle.setTimelineRange(-trailer.trailerDuration, 0);
                subtitle.setSmartFadeInOut(true);
                subtitle.setRepeatStartIndex(1);
                subtitle.setFadeInOut(trailer.fadeDuration, 0);
                exporter.addDataSource(subtitle);
                io.recycle();
            }
        }
        // The watermark asset is copied to the cache and placed on the output frame. With
        // watermarkShowRectF, right and bottom scale its size and left and top pick a fraction of
        // the free space; otherwise positions 0 to 3 choose bottom-left, top-left, bottom-right
        // and top-right.
        if (exportConfig.enableWatermark) {
            String path = copyWatermarkAsset("watermark.png");
            if (path != null) {
                ImageObject io = (ImageObject) EnhanceVideoEditor.createMediaObject(path);
                if (io != null) {
                    int width = io.getWidth();
                    int height = io.getHeight();
                    Rect rect = new Rect();
                    int xOffset;
                    int yOffset;
                    if (exportConfig.watermarkShowRectF != null) {
                        width = (int) (width * exportConfig.watermarkShowRectF.right);
                        height = (int) (height * exportConfig.watermarkShowRectF.bottom);
                        // For example, a 1280x720 output, a 200x100 image and a rect of left 1,
                        // top 0, right 1, bottom 1 give x=(1280-200)*1=1080 and y=0.
                        xOffset = (int) ((editorSize.width - width) * exportConfig.watermarkShowRectF.left);
                        yOffset = (int) ((editorSize.height - height) * exportConfig.watermarkShowRectF.top);
                    } else if (exportConfig.watermarkPosition == 0) {
                        yOffset = editorSize.height - height;
                        xOffset = 0;
                    } else if (exportConfig.watermarkPosition == 1) {
                        yOffset = 0;
                        xOffset = 0;
                    } else if (exportConfig.watermarkPosition == 3) {
                        xOffset = editorSize.width - width;
                        yOffset = 0;
                    } else if (exportConfig.watermarkPosition == 2) {
                        xOffset = editorSize.width - width;
                        yOffset = editorSize.height - height;
                    } else {
                        yOffset = 0;
                        xOffset = 0;
                    }
                    rect.set(xOffset, yOffset, xOffset + width, yOffset + height);
                    SubtitleEffectsObject subtitle = new SubtitleEffectsObject(path, width, height);
                    subtitle.setShowRectangle(new RectF(rect), new RectF(rect), width, height);
                    subtitle.setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
                    // The watermark's timeline range is the negated preview duration to 0, with
                    // repeat start index 0.
                    subtitle.setTimelineRange(-playbackView.getDuration(), 0);
                    subtitle.setRepeatStartIndex(0);
                    exporter.addDataSource(subtitle);
                    io.recycle();
                }
            }
        }
        exporter.setFilterType(currentMode);
        com.rd.xpk.editor.modal.VideoEncodingConfig option = new com.rd.xpk.editor.modal.VideoEncodingConfig();
        if (XpkSdk.getExportBitrate() != -1.0) {
            // The SDK bitrate is in megabits per second; for example, 4.0 becomes 4000000.
            option.setVideoEncodingBitRate((int) (XpkSdk.getExportBitrate() * 1E06));
        }
        // A forced software codec applies to one export: the flag is cleared here, and the
        // hardware codecs and the retry are turned off.
        if (EditConfig.isSoftwareCodecForced()) {
            retryOnFail = false;
            EditConfig.setSoftwareCodecForced(false);
        }
        EditConfig.setExporting(true);
        option.enableHWEncoder(retryOnFail);
        option.enableHWDecoder(retryOnFail);
        // Special layout exports at a fixed 848x480 and 30 fps.
        if (specialLayout) {
            option.setVideoSize(848, 480);
            option.setVideoFrameRate(30);
        }
        // With a configured save path, the directory is created and a new "VIDEO" mp4 name is made
        // there; otherwise the default video path is used.
        if (!TextUtils.isEmpty(savePath)) {
            PathUtils.createDirectory(new File(savePath));
            exportedPath = PathUtils.createFilePath(savePath, "VIDEO", "mp4");
        } else {
            exportedPath = PathUtils.getDefaultVideoPath();
        }
        exporter.save(exportedPath, option, null, exportCallback, mediaProportion);
    }

    /**
     * Clears the session's subtitle and effect words and objects, used when a wizard export is
     * cancelled.
     */
    private void clearTempData() {
        EditSession.getInstance().setSubtitleWords(new ArrayList<WordInfo>());
        EditSession.getInstance().setSubtitleEffects(new ArrayList<SubtitleEffectsObject>());
        EditSession.getInstance().setSpecialEffects(new ArrayList<SpecialEffectInfo>());
        EditSession.getInstance().setSpecialWords(new ArrayList<WordInfo>());
    }

    private void initHandler() {
        uiHandler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The canceling dialog can only be dismissed after 5 s. Cancelling it finishes the
                // activity while cancelFinishPending is still true, that is, when onSavePost has
                // not already run.
                if (msg.what == MSG_CANCEL_EXPORT) {
                    cancelFinishPending = true;
                    cancelDialog = DialogHelper.showLoadingDialog(VideoEditActivity.this,
                            getString(R.string.canceling), false, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (exporter != null) {
                                        exporter = null;
                                    }
                                    cancelDialog = null;
                                    if (cancelFinishPending) {
                                        finish();
                                    }
                                }
                            });
                    cancelDialog.show();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelDialog != null) {
                                cancelDialog.setCancelable(true);
                            }
                        }
                    }, 5000L);
                } else if (msg.what == MSG_LOADED) {
                    // Final step of applyEffects: the preview controls and menu come back, and the
                    // preview is rebuilt with the saved subtitles or effects, then played.
                    loadingDone = true;
                    firstLoading = false;
                    playStateIcon.setVisibility(View.GONE);
                    if (isLandscape) {
                        previewVisible = true;
                        progressView.setVisible(true);
                        progressView.setVisibility(View.VISIBLE);
                        releaseView.setVisibility(View.VISIBLE);
                        hideConfirmButtons();
                        resetFragment();
                    } else {
                        restoreLastMenu();
                        setVisible(R.id.edit_video_layout, true);
                    }
                    updateMedia(false);
                    play();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (msg.what == MSG_HIDE_MENU) {
                    // Hides the portrait bar. When the title bar is hidden, the same system UI
                    // flags that setFullScreen uses are applied again.
                    if (rotateLayout.getVisibility() == View.VISIBLE) {
                        rotateLayout.setVisibility(View.INVISIBLE);
                        if (titleBarLayout.getVisibility() != View.VISIBLE && CoreUtils.hasIceCreamSandwich()) {
                            contentView.setSystemUiVisibility(5894);
                        }
                    }
                } else if (msg.what == MSG_SHOW_PREVIEW) {
                    restoreEditorState();
                } else if (msg.what == MSG_RECREATE) {
                    recreate();
                }
            }
        };
    }

    /**
     * Shared time format for every time label here.
     */
    private String formatTime(int msec) {
        return TimeFormatter.format(msec, true, true);
    }

    @Override
    public void hideLoading() {
        DialogHelper.dismissLoading();
    }

    @Override
    public EnhanceVideoEditor getEditor() {
        return playbackView != null ? playbackView.getVideoEditor() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are routed to the fragment that started each request. Music and soundtrack
        // picks reset the preview first when the result is OK, and lastPosition becomes -1.
        if (requestCode == 119) {
            if (voiceFragment != null) {
                voiceFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 226) {
            if (musicFragment != null) {
                if (resultCode == RESULT_OK) {
                    playbackView.reset();
                    lastPosition = -1;
                }
                musicFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1000) {
            if (soundtrackFragment != null) {
                if (resultCode == RESULT_OK) {
                    playbackView.reset();
                    lastPosition = -1;
                }
                soundtrackFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 156) {
            if (themeFragment != null) {
                themeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 255) {
            if (transitionFragment != null) {
                transitionFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1) {
            subState = 0;
            lastPosition = 0;
            if (resultCode == RESULT_OK) {
                firstPreviewFrame = true;
                mediaList.clear();
                imageObjects.clear();
                mediaProportion = data.getFloatExtra("extra_media_proportion", 0.0F);
                mediaList = data.getParcelableArrayListExtra("extra_media_list");
                imageObjects = data.getParcelableArrayListExtra("extra_media_list");
                mediaObList = data.getParcelableArrayListExtra("extra_mediaob_list");
                addItems = data.getParcelableArrayListExtra("extra_additem_list");
                proportionStatus = data.getIntExtra("edit_proportion_status", 0);
                applyMediaItems();
                EnhanceVideoEditor.getMediaObjectOutSize(mediaList, mediaProportion, editorSize);
                playbackView.setFixedAspectRatio(mediaProportion);
                setDefaultMenu(true);
                updateMedia(false);
            } else {
                applyMediaItems();
                setDefaultMenu(true);
            }
            play();
        }
    }

    private void clearPendingState() {
    }

    @Override
    public void setFocusRect(boolean show, RectF rect) {
        progressView.setEditable(show, rect);
    }

    // 为相邻片段生成转场并追加到媒体列表
    private void applyMediaItems() {
        // Gives each item its index as level and builds the transition between clip i-1 and clip
        // i. It expects mediaList to hold only clips here, one per item, which is why every caller
        // strips Transition objects first. With fewer than two clips it returns without appending
        // anything.
        for (int i = 0; i < addItems.size(); i++) {
            if (i == 0) {
                addItems.get(i).setLevel(i);
            } else {
                if (mediaList.size() < 2) {
                    return;
                }
                addItems.get(i).setLevel(i);
                MediaObject previous = mediaList.get(i - 1);
                MediaObject current = mediaList.get(i);
                addItems.get(i).apply((ImageObject) previous, (ImageObject) current, this);
            }
        }
        ArrayList<MediaObject> transitions = new ArrayList<>();
        // Transitions are appended after the clips, so mediaList keeps the clips at indexes 0 to
        // n-1.
        for (int i = 1; i < mediaList.size(); i++) {
            if (addItems.get(i).transition != null) {
                transitions.add(addItems.get(i).transition);
            }
        }
        mediaList.addAll(transitions);
    }

    /**
     * Picks a random default soundtrack when music is enabled and none is set. The asset JSON list
     * is used when present, and a failure to parse it or an empty list finishes the activity.
     */
    private void initSoundtrack() {
        if (musicEnabled && EditSession.getInstance().getMusic() == null) {
            String json = AssetReader.read(getAssets(), "soundtrack/soundtrack.json");
            MusicInfo music = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    int length = array.length();
                    if (length < 1) {
                        com.rd.xpk.editor.utils.Logger.e(TAG, "initMusic-> at least need one music");
                        finish();
                    } else {
                        // Maps Math.random to a 0-based index. For example, length 5 and 0.99 give
                        // (int)(5.95)-1 = 4.
                        JSONObject jsonObject = array.getJSONObject((int) (Math.random() * length + 1.0) - 1);
                        music = loadAssetMusic("kxp", jsonObject.getString("Caption"),
                                "soundtrack/" + jsonObject.getString("AssetName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.rd.xpk.editor.utils.Logger.e(TAG, "initMusic->Json格式异常");
                    finish();
                }
            } else {
                try {
                    // Without the JSON, a random index from 1 to 11 picks one of the bundled
                    // tracks. An exception leaves music null, which is only logged.
                    int index = (int) (Math.random() * 11.0 + 1.0);
                    Resources resources = getResources();
                    if (index == 1) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_1), "soundtrack/1.mp3");
                    } else if (index == 2) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_2), "soundtrack/3.mp3");
                    } else if (index == 3) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_3), "soundtrack/5.mp3");
                    } else if (index == 4) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_4), "soundtrack/6.mp3");
                    } else if (index == 5) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_5), "soundtrack/9.mp3");
                    } else if (index == 6) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_6), "soundtrack/10.mp3");
                    } else if (index == 7) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_7), "soundtrack/4.mp3");
                    } else if (index == 8) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_8), "soundtrack/7.mp3");
                    } else if (index == 9) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_9), "soundtrack/2.mp3");
                    } else if (index == 10) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_10), "soundtrack/8.mp3");
                    } else if (index == 11) {
                        music = loadAssetMusic("kxp", resources.getString(R.string.music_1_11), "soundtrack/11.mp3");
                    }
                } catch (Exception e) {
                }
            }
            if (music == null) {
                com.rd.xpk.editor.utils.Logger.w(TAG, "Not found music.");
            } else {
                EditSession.getInstance().setMusic(new AudioObject(music.getPath(), (int) music.getDuration()));
            }
        }
    }

    /**
     * Copies the asset into the cache under its file name unless a copy of the same length is
     * already there. Its duration is then read with MediaPlayer, a negative value is stored as 0,
     * and null is returned when the copy fails.
     */
    private MusicInfo loadAssetMusic(String dir, String name, String assetPath) {
        Resources resources = getResources();
        String localPath = PathUtils.getAssetCachePath(dir, assetPath.contains("/")
                ? assetPath.substring(assetPath.lastIndexOf("/") + 1, assetPath.length()) : assetPath);
        MusicInfo music;
        try {
            File file = new File(localPath);
            if (file.exists()) {
                if (CoreUtils.getAssetResourceLen(resources.getAssets(), assetPath) != file.length()) {
                    CoreUtils.assetRes2File(resources.getAssets(), assetPath, file.getAbsolutePath());
                }
            } else {
                CoreUtils.assetRes2File(resources.getAssets(), assetPath, file.getAbsolutePath());
            }
            if (file.exists()) {
                music = new MusicInfo();
                music.setAssetPath(assetPath);
                music.setDuration((long) getMediaDuration(file.getAbsolutePath()));
                if (music.getDuration() < 0L) {
                    music.setDuration(0L);
                }
                music.setPath(file.getAbsolutePath());
                music.setName(name);
            } else {
                music = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            music = null;
        }
        return music;
    }

    /**
     * Same cache-copy rule for the watermark. It returns null when the file cannot be written.
     */
    private String copyWatermarkAsset(String assetName) {
        Resources resources = getResources();
        String localPath = PathUtils.getAssetCachePath("", assetName);
        try {
            File file = new File(localPath);
            if (file.exists()) {
                if (CoreUtils.getAssetResourceLen(resources.getAssets(), assetName) != file.length()) {
                    CoreUtils.assetRes2File(resources.getAssets(), assetName, file.getAbsolutePath());
                }
            } else {
                CoreUtils.assetRes2File(resources.getAssets(), assetName, file.getAbsolutePath());
            }
            if (!file.exists()) {
                localPath = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            localPath = null;
        }
        return localPath;
    }

    /**
     * Prepares a MediaPlayer just to read the duration. Any failure returns 0, and the player is
     * released in every case.
     */
    private int getMediaDuration(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return player.getDuration();
        } catch (Exception e) {
            return 0;
        } finally {
            player.release();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Both dialogs lock the current orientation while shown and re-arm the orientation restore
        // when dismissed.
        if (id == EXIT) {
            autoTimerCount = AUTO_HIDE_FOREVER;
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            dialog = DialogHelper.showAlert(this, "", getString(R.string.quit_edit), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, getString(R.string.sure), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    autoTimerCount = 0;
                    startAutoHideTimer();
                }
            });
        } else if (id == DIALOG_DURATION_LIMIT) {
            autoTimerCount = AUTO_HIDE_FOREVER;
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            dialog = DialogHelper.showAlert(this, "",
                    getString(R.string.export_duration_limit, Integer.valueOf(maxDurationMs / 1000)),
                    getString(R.string.close), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, getString(R.string.tocontinue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doExport();
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    autoTimerCount = 0;
                    startAutoHideTimer();
                }
            });
        }
        return dialog;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        VideoState state;
        // The recreate pass hands nothing over. Otherwise the current lists, without transitions,
        // are written back into the Intent so the next instance's loadIntentData reads them, and
        // the music and musicEnabled travel in VideoState.
        if (recreating) {
            state = null;
        } else {
            retained = true;
            AudioObject background = EditSession.getInstance().getMusic();
            Intent intent = getIntent();
            intent.putExtra("extra_additem_list", addItems);
            ArrayList<MediaObject> transis = new ArrayList<>();
            for (MediaObject mo : mediaList) {
                if (mo != null) {
                    if (mo instanceof Transition) {
                        transis.add(mo);
                    }
                    mo.resetSortWeight();
                }
            }
            for (MediaObject mo : transis) {
                mediaList.remove(mo);
            }
            intent.putExtra("extra_media_list", mediaList);
            intent.putExtra("extra_mediaob_list", mediaObList);
            intent.putExtra("edit_proportion_status", proportionStatus);
            intent.putExtra("extra_media_proportion", mediaProportion);
            intent.putExtra("xpk_all_media_mute", allMediaMuted);
            state = new VideoState(background, musicEnabled);
        }
        return state;
    }

    @Override
    public boolean isAllMuted() {
        return allMediaMuted;
    }

    /**
     * Carries the background music and musicEnabled, in its muted field, across a configuration
     * change.
     */
    private class VideoState {
        AudioObject audio;
        boolean muted;

        public VideoState(AudioObject background, boolean muted) {
            audio = background;
            this.muted = muted;
        }
    }
}
