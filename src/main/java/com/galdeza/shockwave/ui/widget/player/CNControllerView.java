/*
 * Playback control overlay that lives inside a CNMediaPlayer parent. It picks a pair of controller
 * layouts from the program type, inflates one of them, rebinds its views with ButterKnife, and
 * shows player state: the play icon, title, seek bar, buffering, favorite and download icons. A
 * Handler runs two delayed jobs, refreshing the seek bar about once per second and hiding the
 * controls after ten seconds; both are cancelled when the view is detached. Clicks either call the
 * parent player directly (play, seek, definition or camera switch, barrage) or post EventBus
 * events so other screens open panels. setProgram has to run first, because the update methods
 * read program and controlLayouts without null checks.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.model.MCameras;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.model.VideoPath;
import com.galdeza.shockwave.model.eventbus.EventOpenGiftFragment;
import com.galdeza.shockwave.model.eventbus.EventOpenRelatedFragment;
import com.galdeza.shockwave.model.eventbus.EventOpenSeriesFragment;
import com.galdeza.shockwave.model.eventbus.EventScreenLandscape;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramGroupItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.ProgramListTitleItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodListItem;
import com.galdeza.shockwave.ui.widget.popup.PopupWindows;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ControlsListener;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ShareHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 播放器控制条 */
public class CNControllerView extends RelativeLayout
        implements DownloadManager2.DownloadListener2, ControlsListener {

    /**
     * Layout pairs read by setControllRes: element 0 is inflated when its isFull argument is true,
     * element 1 otherwise.
     */
    public static final int[] programLayouts = {R.layout.cnplayer_controller_program_vertical,
            R.layout.cnplayer_controller_program_horizontal};
    public static final int[] liveLayouts = {R.layout.cnplayer_controller_live_vertical,
            R.layout.cnplayer_controller_live_horizontal};
    public static final int[] newsLayouts = {R.layout.cnplayer_controller_news_vertical,
            R.layout.cnplayer_controller_news_horizontal};
    /**
     * Both entries name the same layout, so the local-video controller looks the same whichever
     * index is chosen.
     */
    public static final int[] localVideoLayouts = {R.layout.cnplayer_controller_local_video_vertical,
            R.layout.cnplayer_controller_local_video_vertical};

    /**
     * Message codes handled by ControlHandler. Each scheduling call removes pending messages of
     * its code first, so at most one of each is queued.
     */
    private static final int MSG_WHAT_REFRESH_SEEKBAR = 10;
    private static final int MSG_WHAT_HIDE_CONTROLS = 11;
    /**
     * Delay in milliseconds before the controls hide themselves, unless controlsLocked is set.
     */
    private static final int TIME_HIDE_CONTROLS = 10000;
    /**
     * Delay for the first seek bar refresh after the controls are shown; later refreshes are
     * aligned to the next whole second of playback.
     */
    private static final int TIME_REFRESH_SEEKBAR = 500;

    /**
     * Replaced on every inflate in setControllRes; the old binding is released before the old
     * views are removed.
     */
    private Unbinder unbinder;
    /**
     * Latest popup groups from buildPopupGroup. GroupCheckListener compares the firing group
     * against these to tell a resolution change from a camera change; both are null until their
     * popup is first opened.
     */
    private RadioGroup resolutionGroup;
    private RadioGroup cameraGroup;

    /**
     * Null means sending messages is disabled, which hides the barrage switch and the edit button
     * in updateInputViews.
     */
    protected EventShowInput.MsgType inputMsgType;

    private LayoutInflater inflater;
    // 全屏
    private boolean fullScreen = false;
    //title text
    @BindView(R.id.title)
    protected TextView title;
    /**
     * Barrage switch; its check changes go to onBarrageSwitch.
     */
    @BindView(R.id.barrage)
    protected SwitchCompat mBarrage;
    /**
     * Current program, set only by setProgram. Most methods dereference it directly, so they must
     * not run before setProgram.
     */
    private Program program;

    /**
     * The three control groups that are shown and hidden together. hasVisibleControls is true if
     * any one is visible. The list is null until the first bind, and setControllRes uses that to
     * tell a first inflate from a re-inflate.
     */
    @BindViews({R.id.top_layout, R.id.bottom_layout, R.id.right_layout})
    protected List<View> mViewGroups;
    @BindView(R.id.series)
    protected Button vSeries;
    @BindView(R.id.related)
    protected Button vRelated;
    @BindView(R.id.topic)
    protected ImageButton vTopic;

    /**
     * Shows resolutionTag and opens the resolution popup.
     */
    @BindView(R.id.resolution)
    protected Button mResoltionBtn;
    private GroupCheckListener groupCheckListener;
    private PopupWindows popupWindows;

    /**
     * Related programs and series items are kept across re-inflates. The related button shows only
     * when related programs exist and there are no series items.
     */
    private List<Program> relatedPrograms = new ArrayList<Program>();
    private List<SeriesItem> seriesItems = new ArrayList<SeriesItem>();

    @BindView(R.id.videos)
    protected Button mVideosBtn;
    @BindView(R.id.video_progressbar)
    protected SeekBar mSeekBar;
    @BindView(R.id.current_time)
    protected TextView current_time;
    @BindView(R.id.duration_time)
    protected TextView duration_time;
    @BindView(R.id.play)
    protected ImageButton btn_play;
    @BindView(R.id.favorite)
    protected ImageButton favorite;
    @BindView(R.id.download)
    protected ImageButton download;
    @BindView(R.id.edit_message)
    protected ImageButton edit_message;

    /**
     * Chains to the three-argument constructor with no attributes.
     */
    public CNControllerView(Context context) {
        this(context, null);
    }

    public CNControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the inflater and the popup are made here. No controller layout exists until setProgram
     * picks one and setControllRes inflates it.
     */
    public CNControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        popupWindows = new PopupWindows(context);
    }

    /**
     * Assumes the direct parent is a CNMediaPlayer. Any other parent makes the cast throw.
     */
    private CNMediaPlayer getMediaPlayer() {
        return (CNMediaPlayer) getParent();
    }

    // update control UI
    private int[] controlLayouts;

    /**
     * Swaps in the layout for the current orientation and brings the new views up to date. It does
     * nothing until setProgram has chosen controlLayouts.
     */
    private void setControllRes(boolean isFull) {
        if (controlLayouts != null) {
            // On the first inflate there is no earlier visibility, so the controls start out
            // shown.
            boolean hasVisibleControls = true;
            if (mViewGroups != null) {
                hasVisibleControls = hasVisibleControls();
                // The old views are unbound before removeAllViews, so no bound field is left
                // pointing at a detached view.
                unbinder.unbind();
                removeAllViews();
            }
            // Passing this as the root attaches the inflated children straight to the controller.
            inflate(getContext(), controlLayouts[isFull ? 0 : 1], this);
            unbinder = ButterKnife.bind(this);  //findViewById
            // Keeps the controls hidden if they were hidden before the swap. Otherwise the
            // auto-hide timer restarts for the new views.
            if (!hasVisibleControls) {
                setControlsVisible(false);
            } else {
                scheduleAutoHide();
            }
            // The new layout has a new SeekBar, so the shared listener has to be attached again.
            if (mSeekBar != null) {
                mSeekBar.setOnSeekBarChangeListener(seekListener);
            }
            // The fresh views hold only layout defaults, so play state, text and progress are
            // applied again.
            updatePlayState();
            updateInfoViews();      //更新UI
            updateSeekBar();
        }
    }

    /**
     * Handles checks in both popup groups. Button ids are list index + 1 (see buildPopupGroup), so
     * checkedId - 1 gives the child and list position; checking the third entry gives id 3 and
     * child 2.
     */
    private class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group.equals(cameraGroup)) {
                // The camera index is stored before any early return, so a later setProgram with
                // equals true reuses this choice.
                cameraIndex = checkedId - 1;
            }
            RadioButton radioButton = (RadioButton) group.getChildAt(checkedId - 1);
            if (radioButton != null && radioButton.getText() != null) {
                String tag = radioButton.getText().toString();
                String adImage = "";
                if (group.equals(resolutionGroup)) {
                    // Choosing the definition already playing returns at once, leaving the popup
                    // open and the player untouched.
                    final VideoPath.Definition definition = program.getVideoPath().getDefinition(tag);
                    if (getMediaPlayer().definition == definition) {
                        return;
                    }
                    if (mResoltionBtn != null) {
                        mResoltionBtn.setText(resolutionTag = tag);
                    }
                    getMediaPlayer().setVideoDefinition(program.getVideoPath().getDefinition(tag));
                } else if (group.equals(cameraGroup)) {
                    // Finds the camera by the tag's position in the tag list. This relies on
                    // getCammerasTags having the same order as getCameras.
                    int index = program.getCammerasTags().indexOf(tag);
                    final MCameras cam = program.getCameras().get(index);
                    adImage = cam.getAdImage();
                    final VideoPath paths = cam.getVideoPath();
                    final String currentMediaId = cam.getMediaId();
                    final String oldMediaId=getMediaPlayer().program.getMediaId();
                    final VideoPath oldPath= getMediaPlayer().program.getVideoPath();
                    // Returns without changes when the chosen camera has the same media id and
                    // video path as the playing program.
                    if(oldMediaId.equals(currentMediaId) && oldPath.equals(paths)){
                        return;
                    }
                    if (mVideosBtn != null) {
                        mVideosBtn.setText(cameraTag = tag);
                    }
                    // A new camera's stream starts at its own default definition, so the
                    // resolution label is reset to match.
                    getMediaPlayer().definition = paths.getDefaultDefinition();
                    if (mResoltionBtn != null) {
                        mResoltionBtn.setText(resolutionTag = VideoPath.getTag(getMediaPlayer().definition));
                    }
                    getMediaPlayer().updateProgram(paths, currentMediaId);
                }
                // adImage is only filled in the camera branch, so a resolution change never loads
                // an ad image.
                if (!TextUtils.isEmpty(adImage)) {
                    getMediaPlayer().loadVideo(adImage);
                }
                // The popup closes only after a change has been applied; the early returns above
                // keep it open.
                popupWindows.close();
            }
        }
    }

    /**
     * The popup shows the given radio group anchored to the button that was clicked.
     */
    private void showPopup(View anchor, View content) {
        popupWindows.setContent(content);
        popupWindows.show(anchor);
    }

    // 播放 / 暂停
    protected void updatePlayState() {
        // Reads the live playing flag from the parent's video view, not a cached value.
        setPlayIcon(getMediaPlayer().mVideoView.isPlaying());
    }

    protected void setPlayIcon(boolean playing) {
        // Skips when no layout has been inflated or the current layout has no play button.
        if (getChildCount() == 0 || btn_play == null) {
            return;
        }
        btn_play.setImageResource(playing ? R.drawable.video_pause : R.drawable.video_play);
    }

    // update data
    protected void updateInfoViews() {
        // Live programs prefer PlayerActivity.liveTitle when it is non-empty, and fall back to the
        // program title otherwise.
        String titleInfo = program.getTitle();
        if (program.isLive()) { //直播时优先使用 PlayerActivity 中的标题
            titleInfo = TextUtils.isEmpty(PlayerActivity.liveTitle) ? program.getTitle() : PlayerActivity.liveTitle;

        }
        if (title != null) {
            title.setText(titleInfo);
        }


        if (mResoltionBtn != null) {
            mResoltionBtn.setText(resolutionTag);
        }

        // Starts a favorite lookup with this view as listener; onFavoriteChanged then sets the
        // icon.
        int uid = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        queryFavorite(uid);
        if (mVideosBtn != null) {
            // An empty camera tag hides the button. A non-empty tag only sets the text, leaving
            // visibility as the layout declares it.
            if (FormatUtil.isEmpty(this.cameraTag)) {
                mVideosBtn.setVisibility(View.GONE);
            } else {
                mVideosBtn.setText(this.cameraTag);
            }
        }

        if (vSeries != null) {
            vSeries.setVisibility(seriesItems.size() > 0 ? VISIBLE : GONE);
        }

        if (vRelated != null) {
            vRelated.setVisibility(relatedPrograms.size() > 0 && seriesItems.size() == 0 ? VISIBLE : GONE);
        }

        // The topic button needs a non-empty room id, and is still hidden for programs of type
        // "program".
        boolean showTopic = false;
        if (vTopic != null) {
            showTopic = !FormatUtil.isEmpty(program.getRoomId());
            if (showTopic && program.getType().equals("program")) {
                showTopic = false;
            }
            vTopic.setVisibility(showTopic ? VISIBLE : GONE);
        }
        updateInputViews();
    }

    /**
     * A null list becomes an empty one, so later size() checks never meet null.
     */
    public void setSeriesList(List<SeriesItem> list) {
        seriesItems = list != null ? list : new ArrayList<SeriesItem>();
        if (vSeries != null) {
            vSeries.setVisibility(seriesItems.size() > 0 ? VISIBLE : GONE);
        }
    }

    /**
     * The item's type code chooses the cast: 24 and 29 take the item's program list directly, and
     * 25 converts each MVodDetail with toProgram. A null item (-1) or any other code leaves
     * relatedPrograms unchanged.
     */
    public void setRelatedList(RecyclerItem item) {
        int itemType = item != null ? item.getType() : -1;
        switch (itemType) {
            case 24:
                relatedPrograms = ((ProgramGroupItem) item).getPrograms();
                break;
            case 25:
                List<Program> list = new ArrayList<Program>();
                for (MVodDetail detail : ((VodListItem) item).getVodDetails()) {
                    list.add(detail.toProgram());
                }
                relatedPrograms = list;
                break;
            case 29:
                relatedPrograms = ((ProgramListTitleItem) item).getPrograms();
                break;
        }
        if (vRelated != null) {
            vRelated.setVisibility(relatedPrograms.size() > 0 && seriesItems.size() == 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Only setProgram reads this flag, so it must be set before setProgram to affect the layout
     * choice.
     */
    protected void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
    }

    /**
     * Labels for the camera and resolution buttons, written by setProgram and by popup choices.
     */
    private String cameraTag = "";
    private String resolutionTag = "";

    /**
     * Resets the pending seek and camera label, then chooses the layout pair from the program type
     * and inflates it. With equals true, the earlier cameraIndex is kept; otherwise camera 0 is
     * chosen.
     */
    protected void setProgram(Program newProgram, boolean equals) {

        seekTargetMs = 0;
        program = newProgram;
        cameraTag = "";
        if (!ToastUtil.isEmpty(newProgram.getCameras())) {
            int index = 0;
            if (equals) {
                index = cameraIndex;
            }
            cameraIndex = index;
            cameraTag = newProgram.getCameras().get(index).getCamName();    //镜头名 ，用于视角切换
        }
        if (newProgram.getVideoPath() != null) {
            // The label comes from the player's current definition, so the player has to set its
            // definition before this call.
            resolutionTag = VideoPath.getTag(getMediaPlayer().definition);
        }
        Activity activity = (Activity) getContext();
        // isFull is true when the activity asks for portrait, and that selects element 0 of the
        // chosen pair.
        boolean isFull = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        String eventType = newProgram.getType();
        // Order matters: "program" with fullScreen set is tested before the plain program/series
        // case. An unknown type leaves the previous controlLayouts, which is null on the first
        // call, and then setControllRes does nothing.
        if ("program".equals(eventType) && fullScreen) {
            controlLayouts = newsLayouts;
        } else if ("program".equals(eventType) || "series".equals(eventType)) {
            controlLayouts = programLayouts;
        } else if ("live".equals(eventType) || "freeview".equals(eventType)) {
            controlLayouts = liveLayouts;
        } else if(AppConstants.TYPE_LOCAL_VIDEO.equals(eventType)){
            controlLayouts = localVideoLayouts;
        }
        setControllRes(isFull);
    }

    /**
     * Stores the mode and updates the barrage and message views right away, without re-inflating.
     */
    public void setInputMsgType(EventShowInput.MsgType msgType) {
        inputMsgType = msgType;
        updateInputViews(); //更新是否能发消息用户
    }

    /**
     * With no mode, both the barrage switch and the edit button are hidden. Otherwise the switch
     * is shown and ControllerViewHelper sets the two views from the barrage setting.
     */
    private void updateInputViews() {
        if (inputMsgType == null) {
            if (mBarrage != null) {
                mBarrage.setVisibility(View.GONE);
            }
            if (edit_message != null) {
                edit_message.setVisibility(View.GONE);
            }
        } else {
            if (mBarrage != null) {
                mBarrage.setVisibility(View.VISIBLE);
            }
            ControllerViewHelper.refreshBarrageViews(getContext(), mBarrage, edit_message);
        }

    }

    public boolean isInputEnabled() {
        return inputMsgType != null;
    }

    /**
     * 下载状态变化
     */
    @Override
    public void onDownloadsChanged() {
        if (download != null) {
            updateDownloadIcon();
        }
    }

    // update view UI
    protected String seekBy(int seekOffset, boolean commit) { //手动更新播放进度
        String target = "";
        if (program != null && !program.isLive() && mViewGroups != null) {
            if (commit) {
                // Seeking to at least 1 ms keeps seekTargetMs non-zero, because updateSeekBar
                // treats 0 as no pending seek.
                positionMs = Math.max(1, positionMs);
                getMediaPlayer().seekTo(positionMs);
                seekTargetMs = positionMs;
                if (hasVisibleControls()) {
                    handler.sendEmptyMessage(MSG_WHAT_REFRESH_SEEKBAR);
                }
            } else {
                // Stops periodic refreshes while seeking is in progress, so the player's position
                // does not overwrite the preview.
                handler.removeMessages(MSG_WHAT_REFRESH_SEEKBAR);
                positionMs = ToastUtil.clamp(positionMs + seekOffset * 1000,
                        0, durationMs);
                updateTimeLabels(positionMs, durationMs);
                mSeekBar.setProgress(positionMs);
            }
            target = ToastUtil.formatTime((long) (positionMs / 1000));
        }
        return target;
    }

    /**
     * Reads the video's duration into both the position and duration fields, then redraws the seek
     * bar.
     */
    protected void loadDuration() {
        positionMs = (int) getMediaPlayer().mVideoView.getDuration();
        durationMs = (int) getMediaPlayer().mVideoView.getDuration();
        updateSeekBar();
    }

    /**
     * The bar works in milliseconds, with its max set to the duration. After a seek, progress is
     * held at seekTargetMs until the video view reports it is seekable; then the target is cleared
     * and refreshes follow the real position.
     */
    private void updateSeekBar() {
        if (program.isLive()) {
            if (current_time != null) {
                current_time.setText("直播中");
            }
        } else {
            // A zero position or duration means playback data isn't ready yet, so the bar keeps
            // its current state.
            if (positionMs == 0 || durationMs == 0 || mSeekBar == null) {
                return;
            }
            if (mSeekBar.getMax() != durationMs) {
                mSeekBar.setMax(durationMs);
            }
            if (seekTargetMs != 0) {
                int position = positionMs / 1000;
                int target = (int) (seekTargetMs / 1000);
                target = (int) (seekTargetMs);
                if (getMediaPlayer().mVideoView.isSeekable()) {
                    seekTargetMs = 0;
                } else if (mSeekBar.getProgress() != target) {
                    mSeekBar.setProgress(target);
                }
            } else if (mSeekBar.getProgress() != positionMs) {
                mSeekBar.setProgress(positionMs);
            }
        }
    }

    /**
     * Both labels drop the milliseconds and show whole seconds.
     */
    private void updateTimeLabels(int position, int duration) {
        if (current_time != null) {
            current_time.setText(ToastUtil.formatTime((long) (position / 1000)));
        }
        if (duration_time != null) {
            duration_time.setText(ToastUtil.formatTime((long) (duration / 1000)));
        }
    }

    /**
     * The percent is applied to the unplayed part of the bar: progress 60000 with max 100000 at
     * 50% gives 60000 + 40000 * 50 / 100 = 80000. Multiplying before dividing keeps integer
     * precision.
     */
    public void setBufferedPercent(int percent) {
        if (mSeekBar != null) {
            bufferedMs = mSeekBar.getProgress()
                    + (mSeekBar.getMax() - mSeekBar.getProgress())
                    * percent / 100;
            mSeekBar.setSecondaryProgress(bufferedMs);
        }
    }

    /**
     * False before the first bind, when no groups exist.
     */
    protected boolean hasVisibleControls() {
        boolean hasVisible = false;
        if (mViewGroups != null) {
            for (View g : mViewGroups) {
                hasVisible |= g.getVisibility() == VISIBLE;
            }
        }
        return hasVisible;
    }

    public void hideControls() {
        setControlsVisible(false);
    }

    /**
     * The lock only stops scheduleAutoHide from queueing a hide. It lasts until this is called
     * again with false.
     */
    public void showControlsLocked(boolean showLock) {
        controlsLocked = showLock;
        setControlsVisible(true);
    }

    protected void toggleControls() {
        if (mViewGroups != null) {
            setControlsVisible(!hasVisibleControls());
        }
    }

    /**
     * A pending hide is removed first, so each call restarts the full timeout.
     */
    protected void scheduleAutoHide() {
        handler.removeMessages(MSG_WHAT_HIDE_CONTROLS);
        if (!controlsLocked) {
            handler.sendEmptyMessageDelayed(MSG_WHAT_HIDE_CONTROLS, TIME_HIDE_CONTROLS);
        }
    }

    private boolean controlsLocked = false;

    /**
     * Visibility is applied only when it changes, but the refresh message is cancelled in either
     * case. Showing reads fresh position and duration and restarts both timers; hiding cancels the
     * auto-hide and closes any open popup.
     */
    protected void setControlsVisible(boolean visible) {
        if (mViewGroups != null) {
            if (visible != hasVisibleControls()) {
                ButterKnife.apply(mViewGroups, ControllerViewHelper.VISIBILITY, visible ? VISIBLE : GONE);
            }
            handler.removeMessages(MSG_WHAT_REFRESH_SEEKBAR);
            if (visible) {
                updatePlayState();
                positionMs = (int) getMediaPlayer().mVideoView.getCurrentPosition();
                durationMs = (int) getMediaPlayer().mVideoView.getDuration();
                updateSeekBar();
                handler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_SEEKBAR, TIME_REFRESH_SEEKBAR);
                scheduleAutoHide();
            } else {
                handler.removeMessages(MSG_WHAT_HIDE_CONTROLS);
                if (popupWindows != null) {
                    popupWindows.close();
                }
            }
        }
    }

    /**
     * The portrait flag is passed as setControllRes's isFull. The download icon is refreshed only
     * for non-portrait layouts.
     */
    public void reloadControls(boolean portrait) {
        setControllRes(portrait);
        setVisibility(VISIBLE);
        if (popupWindows != null) {
            popupWindows.close();
        }
        if (!portrait && download != null) {
            updateDownloadIcon();
        }
    }

    /**
     * Removes queued messages so the handler does not update views after the controller leaves the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(MSG_WHAT_REFRESH_SEEKBAR);
        handler.removeMessages(MSG_WHAT_HIDE_CONTROLS);
    }

    /**
     * Seek position in milliseconds still waiting for the player. 0 means none.
     */
    private long seekTargetMs = 0;
    /**
     * Index of the chosen camera, kept across setProgram calls with equals true.
     */
    private int cameraIndex = 0;
    /**
     * Position, duration and buffered amount in milliseconds, matching the seek bar's units.
     */
    private int positionMs;
    private int durationMs;
    private int bufferedMs;

    /**
     * Progress values are milliseconds because updateSeekBar sets the bar's max to durationMs.
     */
    private class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            updateTimeLabels(progress, durationMs);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            updateTimeLabels(seekBar.getProgress(), durationMs);
            // Refreshing and auto-hide stop while the user drags, so the thumb isn't moved under
            // the finger and the controls stay up.
            handler.removeMessages(MSG_WHAT_REFRESH_SEEKBAR);
            handler.removeMessages(MSG_WHAT_HIDE_CONTROLS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // At least 1 ms, so seekTargetMs stays non-zero and updateSeekBar holds the bar at the
            // target.
            long progress = Math.max(seekBar.getProgress(), 1);
            updateTimeLabels((int) progress, durationMs);
            getMediaPlayer().seekTo(progress);
            seekTargetMs = progress;
            // Refreshing and the auto-hide timer resume only if the controls are still shown.
            if (hasVisibleControls()) {
                handler.sendEmptyMessage(MSG_WHAT_REFRESH_SEEKBAR);
                scheduleAutoHide();
            }
        }
    }

    private SeekListener seekListener = new SeekListener();

    // handler
    private class ControlHandler extends Handler {
        /**
         * Runs the seek bar refresh loop and the auto-hide. A live program's refresh message is
         * not posted again, so the loop ends there.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_REFRESH_SEEKBAR:
                    if (!program.isLive()) {
                        // After playback completes, position is no longer read, but the loop keeps
                        // posting itself.
                        if (!getMediaPlayer().completed) {
                            positionMs = (int) getMediaPlayer().mVideoView.getCurrentPosition();
                            durationMs = (int) getMediaPlayer().mVideoView.getDuration();
                            updateSeekBar();
                        }
                        removeMessages(MSG_WHAT_REFRESH_SEEKBAR);
                        // Waits until the next whole second of playback: at 12350 ms the next
                        // refresh comes in 650 ms.
                        sendEmptyMessageDelayed(MSG_WHAT_REFRESH_SEEKBAR,
                                1000 - positionMs % 1000);
                    }
                    break;
                case MSG_WHAT_HIDE_CONTROLS:
                    hideControls();
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view.
     */
    private ControlHandler handler = new ControlHandler();

    /**
     * Queries the favorite state again for the current user.
     */
    public void refreshFavorite() {
        int uid = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        queryFavorite(uid);
    }

    // view events

    @OnClick(R.id.back)
    @Optional
    protected void onBackPress() {
        // Assumes the view's context is an Activity.
        Activity activity = (Activity) getContext();
        activity.onBackPressed();
    }

    @OnClick(R.id.play)
    @Optional
    protected void onPlayBtnClick(ImageButton button) {
        // togglePlay's result is used as the new playing state for the icon.
        setPlayIcon(getMediaPlayer().togglePlay());
    }

    @OnClick(R.id.share)
    @Optional
    protected void onShareClick(ImageButton button) {
        // Live programs share their title; others share the CMS channel name.
        String title = program.isLive() ? program.getTitle() : program.getCMSChannelName();
        String subTitle = ProgramDisplayHelper.getPlayerTitle(program);
        String description = ProgramDisplayHelper.getPlayerSubtitle(program);

        ShareHelper.showSharePopupByType(
                (Activity) getContext(), R.id.player_detail_layout,
                1,
                title, subTitle, description, program.isLive(), program.getImg(), program.getPageUrl(), false,
                new ShareHelper.ShareListener() {
                    @Override
                    public void onShareSuccess() { //分享回调，上报 mediaId 与 activityId
                        // After a successful share, the program's mediaId and activityId are
                        // reported.
                        ShareHelper.reportShare(getContext(), program.getMediaId(), program.getActivityId());
                    }
                });
    }

    @OnClick(R.id.download)
    @Optional
    protected void onDownloadClick(ImageButton button) {
        // Passes this as listener, so download changes come back through onDownloadsChanged.
        DownloadManager2.download(getContext(), program, this);
    }

    @OnClick(R.id.favorite)
    @Optional
    protected void onFavoriteClick(ImageButton button) {

        // The result comes back through onFavoriteToggled.
        int uid = UserAccountManager.getInstance(button.getContext()).getProfile().getUid();
        FavoriteHelper.toggleFavorite(
                getContext(), program, uid, this);
    }

    /**
     * Does nothing when no program has been set.
     */
    private void queryFavorite(int uid) {
        if (program != null) {
            FavoriteHelper.checkFavoriteStatus(
                    getContext(), program.getDocID(), uid, this);
        }
    }

    /**
     * Local copy of the favorite state used to draw the icon.
     */
    private boolean favorited = false;

    @Override
    public void onFavoriteChanged(boolean b) {
        favorited = b;
        updateFavoriteIcon();
    }

    @Override
    public void onFavoriteToggled() {
        favorited = !favorited;
        updateFavoriteIcon();
        int uid = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        queryFavorite(uid);
    }

    private void updateFavoriteIcon() {
        if (favorite != null) {
            if (favorited) {
                favorite.setBackgroundResource(R.drawable.video_shoucang_focused);
            } else {
                favorite.setBackgroundResource(R.drawable.video_shoucang_default);
            }
        }
    }

    @OnClick(R.id.screen_change)
    @Optional
    protected void onScreenChange() {
        // Always posts the event with value 0; the receivers decide what that means.
        int event = 0;
        EventBus.getDefault().post(new EventScreenLandscape(event));
    }

    @OnClick(R.id.edit_message)
    @Optional
    protected void showEditText() {
        // Opens message input with the current message type and false as the second argument.
        if (edit_message != null) {
            EventBus.getDefault().post(new EventShowInput(inputMsgType, false));
        }
    }

    @OnClick(R.id.topic)
    @Optional
    protected void showTopic() {
        // Hides the controls before asking for the gift panel.
        hideControls();
        EventBus.getDefault().post(new EventOpenGiftFragment());
    }

    @OnCheckedChanged(R.id.barrage)
    @Optional
    protected void onBarrageSwitch(SwitchCompat switchCompat) {
        // ControllerViewHelper updates the barrage setting and views, then barrage playback
        // follows the switch state.
        ControllerViewHelper.onBarrageChanged(getContext(), switchCompat, edit_message);
        if (switchCompat.isChecked()) {
            getMediaPlayer().resumeBarrage();
        } else {
            getMediaPlayer().pauseBarrage();
        }
    }

    @OnClick(R.id.videos)
    @Optional
    protected void onShowVideos(Button button) {
        // A new group is built on every click. The button for the current label is checked, using
        // index + 1. RadioGroup.check also notifies the listener set in buildPopupGroup, so
        // GroupCheckListener runs here, and its early returns apply when the selection matches
        // what is playing.
        cameraGroup = buildPopupGroup(program.getCammerasTags());
        int currentPosition = program.getCammerasTags().indexOf(button.getText()) + 1;
        cameraGroup.check(currentPosition);
        showPopup(button, cameraGroup);
    }

    @OnClick(R.id.resolution)
    @Optional
    protected void onShowResolution(Button button) {
        // Works like onShowVideos, with the program's definition tags.
        resolutionGroup = buildPopupGroup(program.getVideoPath().getTagList());
        int currentPosition = program.getVideoPath().getTagList().indexOf(button.getText()) + 1;
        resolutionGroup.check(currentPosition);
        showPopup(button, resolutionGroup);
    }

    @OnClick(R.id.related)
    @Optional
    protected void onShowRelated() {
        // Hides the controls, then posts the related list for another screen to show.
        hideControls();
        EventBus.getDefault().post(new EventOpenRelatedFragment(relatedPrograms));
    }

    @OnClick(R.id.series)
    @Optional
    protected void onShowSeries() {
        hideControls();
        // Hides the controls, then posts the series items.
        EventBus.getDefault().post(new EventOpenSeriesFragment(seriesItems));
    }

    private RadioGroup buildPopupGroup(List<String> list) {
        // Inflated with no parent, because the group becomes popup content.
        RadioGroup radioGroup = (RadioGroup) inflater.inflate(R.layout.popup_radio_group, null);
        // 按钮 id 从 1 开始，与列表下标 + 1 对应
        int id = 1;
        for (String tag : list) {
            // attachToRoot false gives the button the group's layout params without attaching it;
            // addView attaches it after its id is set.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.popup_radio_btn, radioGroup, false);
            radioButton.setId(id++);
            radioButton.setText(tag);
            radioGroup.addView(radioButton);
        }
        // One listener instance is created on first use and shared by every popup group.
        if (groupCheckListener == null) {
            groupCheckListener = new GroupCheckListener();
        }
        radioGroup.setOnCheckedChangeListener(groupCheckListener);
        return radioGroup;
    }

    /**
     * The download lookup key is the title; for series, the index + 1 is added as text, so "Show"
     * at index 2 gives "Show3". Callers check that download is non-null first.
     */
    private void updateDownloadIcon() {
        String downId = program.getTitle();
        if ("series".equals(program.getType())) {
            downId += program.getSeriesIndex() + 1;
        }
        List<Download> list = DownloadManager2.queryDownloads(getContext(), downId);
        // A null or empty result counts as not downloaded and shows the default icon.
        boolean noDown = list == null || list.size() == 0;
        download.setBackgroundResource(noDown ? R.drawable.video_download_default : R.drawable.video_download_focused);
    }
}
