/*
 * Embeds a Vitamio-based video player view that loads a program's stream, plays it alongside
 * pre/post-roll ads, and handles gestures, buffering, errors, resume positions and an
 * interaction/barrage overlay. setProgram records the play, updates watch history and hands the
 * program's URL to processVideoUrl. processVideoUrl resolves the URL through a Volley request or a
 * background task, or uses it directly, before setVideoPath configures the CNVideoView and
 * registers this class as its listener. Playback position is stored in PreferenceStore under
 * "player_" plus the path, so getSeekPosition, saveProgress and onCompletion all share one key.
 * The shared handler receives messages 1, 4 and 4100, and the lastAd and paused flags decide
 * whether the main video may start after ads or buffering.
 */
package com.galdeza.shockwave.video.vitamio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galdeza.shockwave.BaseActivity;
import com.galdeza.shockwave.BaseThemeActivity;
import com.galdeza.shockwave.DetailInterVodActivity;
import com.galdeza.shockwave.DetailProgramActivity;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.animation.Barrage;
import com.galdeza.shockwave.animation.CutAdView;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.client.ad.AdPlaybackListener;
import com.galdeza.shockwave.client.ad.AdVideoView;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.History;
import com.galdeza.shockwave.dao.HistoryDao;
import com.galdeza.shockwave.interaction.InteractionListener2;
import com.galdeza.shockwave.interaction.InteractionView;
import com.galdeza.shockwave.model.AdCut;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.InterVodDetails;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.openfire.MessageInfo;
import com.galdeza.shockwave.util.ActionRequester;
import com.galdeza.shockwave.util.Logger;
import com.galdeza.shockwave.util.PreferenceStore;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.galdeza.shockwave.util.StringUtil;
import com.galdeza.shockwave.util.ToastUtil;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.List;

/**
 * Acts as the single listener for the video view's player callbacks, the touch view's gestures,
 * the controller and the ad view, so all playback state changes pass through this one object.
 */
public class CNMediaPlayer extends InteractionView implements AdPlaybackListener,
    CNTouchView.TouchListener, ControllerListener, MediaPlayer.OnBufferingUpdateListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnSeekCompleteListener {
  static long timestamp;
  private static final String logTag = Logger.getTag(CNMediaPlayer.class);
  /**
   * Holds the most recently constructed player, for finishActivity, which is static and has no
   * instance of its own.
   */
  private static CNMediaPlayer instance;
  protected boolean fullScreen;
  protected boolean completed;
  private AdVideoView adVideoView;
  public CNVideoView videoView;
  public CNTouchView touchView;
  public CNControllerView controllerView;
  public View centerLayout;
  public CNPrepareView prepareView;
  public CNPrompt prompt;
  TextView actionSuccessText;
  public ImageView explainImage;
  CutAdView cutAdView;
  TextView payOrderTimer;
  int state;
  protected CNPayOrder payOrder;
  Program program;
  private final int version = 1;
  private String videoPath;
  protected Barrage barrage;
  private View.OnClickListener backClickListener = new BackClickListener(this);
  /**
   * Static and shared by all instances: the constructor sets it false and releaseVideo sets it
   * true.
   */
  private static boolean stopped = true;
  List<AdCut> cutAds;
  CutAdView.CutAdListener cutAdListener = new CutAdEventListener(this);
  private InteractionListener2 interactionListener;
  /**
   * Incremented by reloadVideo and sent as the retry parameter when ResolveUrlTask resolves a URL,
   * so each reload reports one more attempt.
   */
  private int retryCount = 0;
  /**
   * Last download rate reported by onInfo, shown in the buffering message; 0 means no rate is
   * known yet and hides the rate text.
   */
  private int bufferSpeed = 0;
  private static long urlStartTime = 0l;
  PreferenceStore preferenceStore = null;
  /**
   * Set while the view is off the window so that a URL resolved late does not start playback
   * through setVideoPath.
   */
  private boolean detached = false;
  private boolean buffering = false;
  boolean adFinished = false;
  /**
   * Delay in milliseconds, 2000, used each time message 4100 is scheduled.
   */
  static int cutAdDelay = 2 * 1000;
  /**
   * True when the current program is not an InterVodDetails with a non-empty cut-ad list;
   * onCompletion skips the award request in that case.
   */
  private boolean noCutAds = true;

  public CNMediaPlayer(Context context) {
    this(context, null);
  }

  public CNMediaPlayer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Field initializers such as hostCallback and handler run before this body, so hostCallback is
   * already set when it is handed to the host activity below.
   */
  public CNMediaPlayer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    stopped = false;
    instance = this;
    LayoutInflater.from(getContext()).inflate(R.layout.cnplayer_videoview_vitamio, this);
    centerLayout = findViewById(R.id.center_layout);
    adVideoView = (AdVideoView) findViewById(R.id.media_ad_video);
    actionSuccessText = (TextView) this.findViewById(R.id.action_success);
    videoView = (CNVideoView) findViewById(R.id.media_videoview);
    touchView = (CNTouchView) findViewById(R.id.media_touchview);
    prepareView = (CNPrepareView) findViewById(R.id.media_prepare);
    cutAdView = (CutAdView) findViewById(R.id.cut_ad_view);
    barrage = (Barrage) findViewById(R.id.screen_shoot);
    payOrder = (CNPayOrder) findViewById(R.id.media_pay_order);
    controllerView = (CNControllerView) findViewById(R.id.media_controller);
    controllerView.setControllerListener(this);
    payOrderTimer = (TextView) findViewById(R.id.pay_order_timer);
    payOrder.setListener(new PayOrderListener(this));
    preferenceStore = new PreferenceStore(getContext());
    // Any orientation other than portrait, including landscape or undefined, starts the player in
    // full-screen mode.
    fullScreen = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    prompt = (CNPrompt) findViewById(R.id.prompt);
    requestQueue = Volley.newRequestQueue(getContext());
    explainImage = (ImageView) findViewById(R.id.explain);
    findViewById(R.id.btn_back).setOnClickListener(backClickListener);
    // Only API levels 11 through 20 get a hardware layer, and only when the view is not already
    // hardware accelerated.
    if (Build.VERSION.SDK_INT >= 11
        && Build.VERSION.SDK_INT < 21
        && !isHardwareAccelerated()) {
      setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    if(getContext() instanceof BaseThemeActivity){
      ((BaseThemeActivity)getContext()).hostCallback = hostCallback;
    }
  }

  /**
   * Starts true and is cleared only by resumeVideo, so the main video does not auto-start on
   * buffering end until the host has resumed it.
   */
  private boolean paused = true;
  private BaseThemeActivity.HostCallback hostCallback = new HostActivityListener(this);

  @Override
  public void setControllerVisibility(int visibility) {
    if (controllerView != null) {
      controllerView.setVisibility(visibility);
    }
  }

  /**
   * Expects a non-null program with a non-null type and m3u8 URL; the program is stored before
   * processVideoUrl so that setVideoPath can pick a buffer size from its type.
   */
  public void setProgram(Program programItem) {
    program = programItem;
    String program_area = "";
    if (getContext() instanceof BaseActivity) program_area = ((BaseActivity)getContext()).programArea;
    StatisticsUtil.recordPlay(getContext(), programItem, program_area);
    controllerView.setProgram(programItem);
    controllerView.restoreControllerLayout();
    videoView.setPayOrder(false);
    if (payOrder != null) {
      // The pay order panel shows only for programs with a VIP product id.
      payOrder.setVisibility(StringUtil.isEmpty(programItem.getVip_product_id()) ? GONE : VISIBLE);
      payOrder.setVipProductId(programItem.getVip_product_id());
    }
    if (payOrderTimer != null) payOrderTimer.setVisibility(GONE);
    if (touchView != null) touchView.setVisibility(VISIBLE);
    // cutAds and noCutAds change only for InterVodDetails programs; for other types they keep the
    // previous program's values.
    if (program != null && program instanceof InterVodDetails) {
      cutAds = ((InterVodDetails) program).getCutad();
      noCutAds = (cutAds == null || cutAds.size() == 0);
    }
    Logger.debug("MediaPlayer", "setProgram:" + programItem.toString());
    // Programs of type "itvon" and "iliveon" are played without touching the watch history.
    if (!program.getType().equals("itvon") && !program.getType().equals("iliveon") ) {
      HistoryDao historyDao = GreenDaoHelper.getInstance(getContext()).getHistoryDao();
      // An existing entry for this id is deleted and inserted again below, so a replayed program
      // gets a fresh row rather than a duplicate.
      if (historyDao.queryBuilder().where(HistoryDao.Properties.Id.eq(programItem.getDocID())).count() > 0) {
        historyDao.deleteByKey(programItem.getDocID());
      } else {
        long count = historyDao.queryBuilder().count();
        // keep at most 25 history entries
        if (count >= 25) {
          // Removes the first row of an unordered query to make room before the insert.
          List<History> list = historyDao.queryBuilder().limit(1).list();
          historyDao.deleteByKey(list.get(0).getId());
        }
      }
      History history = new History(programItem.getDocID(), programItem.getMediaId(), programItem.getTitle(), programItem.getImg(), programItem.getDesc(), programItem.getType());
      historyDao.insert(history);
    }
    // Uses program rather than programItem; both refer to the same object here.
    processVideoUrl(program.getM3u8());
  }

  public void setControllerID(int id) {
    controllerView.setControllerLayoutID(id);
    controllerView.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing when the path is empty except store it and bind the prepare view; every player
   * listener is registered only for a non-empty path.
   */
  private void setVideoPath(String videoPath1) {
    // Guards against a path arriving from ResolveUrlTask or the Volley callback after the view has
    // left the window.
    if (detached) {
      return;
    }
    this.videoPath = videoPath1;
    prepareView.setMediaPlayer(this);
    if (!TextUtils.isEmpty(videoPath1)) {
      if (program != null) {
        String type = program.getType();
        // Buffer size is chosen from the type string: "local_video" uses no buffer, any type
        // containing "live" or "tv" (which includes "iliveon" and "itvon") gets 512 KB, and
        // everything else, or no program at all, gets 256 KB.
        if (type.equals("local_video")) {
          videoView.setBufferSize(0);
        } else if (type.contains("live") || type.contains("tv")) {
          videoView.setBufferSize(512 * 1024);
        } else {
          videoView.setBufferSize(256 * 1024);
        }
      } else {
        videoView.setBufferSize(256 * 1024);
      }
      // Ads are cleared only for programs without a VIP product id.
      if (program != null && TextUtils.isEmpty(program.getVip_product_id()))
        adVideoView.clearAd();
      videoView.setVideoURI(Uri.parse(videoPath1));
      videoView.requestFocus();
      videoView.setOnInfoListener(this);
      videoView.setOnBufferingUpdateListener(this);
      videoView.setOnPreparedListener(this);
      videoView.setOnErrorListener(this);
      videoView.setOnCompletionListener(this);
      touchView.setListener(this);
      controllerView.setVideoView(this);
      completed = false;
      // Resumes from the saved position only for non-live, non-VIP content and only when the
      // player already reports a non-zero duration.
      int position = getSeekPosition();
      if (position > 0 && program != null
          && !program.isLive()
          && videoView.getDuration() != 0
          && TextUtils.isEmpty(program.getVip_product_id()))
        videoView.seekTo(position);
    }
  }

  /**
   * Clears completed so that a later replay starts the video instead of seeking back to 0.
   */
  public final void seekTo(int position) {
    completed = false;
    videoView.seekTo(position);
  }

  /**
   * Returns the saved playback position for the current video path.
   */
  private int getSeekPosition() {
    if (videoPath == null || videoPath.length() == 0) {
      return 0;
    }
    String key = "player_" + videoPath;
    int position = preferenceStore.getInt(key);
    return position;
  }

  /**
   * Saves the playback position, or clears it when playback is near the end.
   */
  private void saveProgress() {
    if (videoPath == null || videoPath.length() == 0) {
      return;
    }
    float curPosition = videoView.getCurrentPosition();
    float duration = videoView.getDuration();
    if (curPosition <= 0 || duration <= 0) {
      return;
    }
    // With a 600000 ms video, a position of 300000 is stored; 595000 is left unchanged because it
    // falls in the final 10 seconds; 599500 is past duration minus 1000 and resets the stored
    // position to 0.
    if (curPosition < duration - (10 * 1000)) {
      String key = "player_" + videoPath;
      preferenceStore.putInt(key, (int) curPosition);
    } else if (curPosition > duration - 1000) {
      String key = "player_" + videoPath;
      preferenceStore.putInt(key, 0);
    }
  }

  /**
   * Saves progress before pausing so the position read is the one the user stopped at.
   */
  public final void pausePlayback() {
    handler.removeMessages(4100);
    saveProgress();
    videoView.pause();
    paused = true;
    if (adVideoView != null ) {
      if (adVideoView.getChildCount() != 0) {
        if (adVideoView.getVideoView() != null ) {
          adVideoView.getVideoView().pause();
          // The ad position is remembered so resumeVideo can seek the ad back to it.
          adPosition = adVideoView.getVideoView().getCurrentPosition();
        }
      }
    }
  }

  public void setNextPosition(int pos){
    this.nextPosition = pos;
  }
  private int nextPosition = 0;

  /**
   * Stops the current stream, shows the loading view and resolves the URL again with retryCount
   * increased by one.
   */
  public final void reloadVideo() {
    if (program != null) {
      String url = program.getM3u8();
      if (url != null) {
        videoView.stopVideo();
      }
    }
    prepareView.show();
    retryCount += 1;
    processVideoUrl(program.getM3u8());
  }

  /**
   * Set by pausePlayback and reset to 0 by onAdComplete, so a finished ad never resumes from a
   * stale position.
   */
  private int adPosition = 0;
  /**
   * Set by onAdComplete for a "last" ad; the next resume or buffering end clears it instead of
   * starting the main video.
   */
  private boolean lastAd = false;

  /**
   * Restarts any ad still attached to the ad view at its saved position, then schedules message
   * 4100 after cutAdDelay.
   */
  public final void resumeVideo() {
    if (adVideoView != null ) {
      if (adVideoView.getChildCount() != 0) {
        if (adVideoView.getVideoView() != null ) {
          adVideoView.getVideoView().seekTo(adPosition);
          adVideoView.getVideoView().start();
        }
      }
    }
    handler.sendEmptyMessageDelayed(4100, cutAdDelay);
    completed = false;
    paused = false;
    // The main video starts only when no ad view child is present; if a "last" ad has just
    // finished, the flag is consumed instead and the video stays stopped.
    if (adVideoView == null || adVideoView.getChildCount() == 0) {
      if (!lastAd) {
        if (videoView.canPlay() && !paused && videoView.canPlay())
          videoView.start();
      } else {
        lastAd = false;
      }
    }
  }

  /**
   * Finishes the host activity of the latest player unless releaseVideo has already run; the
   * context must be an Activity.
   */
  public static void finishActivity() {
    if (!stopped && instance != null)
      ((Activity) instance.getContext()).finish();
  }

  public final void releaseVideo() {
    videoView.stopVideo();
    stopped = true;
  }

  /**
   * After completion the video is sought back to the start; otherwise playback simply continues
   * from the current position.
   */
  public final void replay() {
    prepareView.hide();
    if (completed) {
      completed = false;
      videoView.seekTo(0L);
    } else {
      videoView.start();
    }
  }

  private RequestQueue requestQueue;

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    detached = false;
    handler.sendEmptyMessage(1);
    // Only the first attachment of a view that has a program but no path loaded yet goes on to
    // load the video.
    if (program == null || videoPath != null) {
      return;
    }
    // An http URL ending in ".mp4" is played directly; any other URL goes through processVideoUrl
    // to be resolved first.
    if (program.getM3u8().startsWith("http") && program.getM3u8().endsWith(".mp4")) {
      Logger.debug("MediaPlayer", "attached to window video url:" + program.getM3u8());
      setVideoPath(program.getM3u8());
    } else {
      processVideoUrl(program.getM3u8());
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Set before the super call and before the pending messages are removed, so a URL that arrives
    // from then on is ignored by setVideoPath.
    detached = true;
    super.onDetachedFromWindow();
    handler.removeMessages(1);
    handler.removeMessages(4100);
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    mediaPlayer.setPlaybackSpeed(1.0f);
    prepareView.hide();
    // Reads the flag and then sets it, so the explain image appears only the first time any video
    // is prepared.
    boolean isShowExplainImage = preferenceStore.getBoolean("show_explain");
    preferenceStore.putBoolean("show_explain", true);
    if (explainImage != null && !isShowExplainImage) {
      explainImage.setVisibility(VISIBLE);
      explainImage.setOnClickListener(backClickListener);
    }
    // Message 4100 is removed before it is sent again so that repeated prepares keep a single
    // pending message.
    if (cutAds != null && cutAds.size() > 0) {
      handler.removeMessages(4100);
      handler.sendEmptyMessageDelayed(4100, cutAdDelay);
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer m, int i) {
    if (i > 100) m.start();
    // For a local video no buffering text is shown; for others, 40% at 120 KB/s reads as the
    // percent followed by "120KB/s", and the rate part is omitted while bufferSpeed is 0.
    if (program ==null || !"local_video".equals(program.getType()))
      prepareView.setMSG("正在读取视频 " + i + "%  " +
          ((bufferSpeed == 0) ? "" : bufferSpeed + "KB/s") + "，请稍等");
  }

  public int getBufferPercentage() {
    if (videoView != null) {
      return videoView.getBufferPercentage();
    } else {
      return 0;
    }
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    switch (what) {
      // Pauses the main video while buffering and resets the rate until a new
      // DOWNLOAD_RATE_CHANGED arrives.
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        buffering = true;
        if (videoView.isPlaying()) {
          videoView.pause();
        }
        if (program == null || !"local_video".equals(program.getType()))
          prepareView.loadingView.setVisibility(View.VISIBLE);
        bufferSpeed = 0;
        break;
      // Uses the same start rules as resumeVideo: no ad present, no pending "last" ad, playable
      // and not paused by the host.
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        buffering = false;
        if (adVideoView == null || adVideoView.getChildCount() == 0) {
          if (!lastAd) {
            if (videoView.canPlay() && !paused) {
              videoView.start();
            }
          } else {
            lastAd = false;
          }
        }
        prepareView.hide();
        break;
      case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
        // extra carries the download rate, shown as KB/s in the buffering message.
        bufferSpeed = extra;
        break;
    }
    return true;
  }

  @Override
  public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
    String error = "";
    // The error view is shown only while the view is attached to a window; the statistics event
    // below is recorded regardless.
    if (getWindowToken() != null && prepareView != null) {
      int messageId = R.string.toast_msg_load_fail;
      switch (i) {
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
          error = "VideoView_error_text_invalid_progressive_playback";
          messageId = R.string.toast_msg_unknown;
          break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        default:
          error = "VideoView_error_text_unknown";
          break;
      }
      prepareView.showError(messageId);
    }
    String what = "VideoView_error_text_unknown";
    switch (i) {
      case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        what = "MEDIA_ERROR_UNKNOWN：";
        break;
      case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
        what = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
        break;
    }
    String extra = i1 + "";
    // Maps known extra codes to names for the statistics event; any other code is recorded as its
    // number, for example "-38".
    switch (i1) {
      case -5:
        extra = "MEDIA_ERROR_IO";
        break;
      case -1007:
        extra = "MEDIA_ERROR_MALFORMED";
        break;
      case -1010:
        extra = "MEDIA_ERROR_UNSUPPORTED";
        break;
      case -110:
        extra = "MEDIA_ERROR_TIMED_OUT";
        break;
    }
    StatisticsUtil.recordEvent(getContext(), "101", program.getMediaId(), "Error:" + what + ",Extra" + extra);
    Logger.debug("CNMediaPlayer", " " + error);
    return true;
  }

  @Override
  public void onSeekComplete(MediaPlayer mediaPlayer) {
    prepareView.hide();
  }

  AdCut currentCut;

  /**
   * Records the cut-ad award, resets the stored position and may select the next item in the host
   * activity.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    handler.removeMessages(4100);
    // The award request is made only when a cut was shown and the program is an InterVodDetails
    // with cut ads.
    if (currentCut != null){
      if (!noCutAds && program instanceof InterVodDetails) {
        requestAction(currentCut.getAward(), "100");
      }
    }
    saveProgress();
    prepareView.hide();
    // Writes 0 for this path even when saveProgress stored a position just before, so a completed
    // video always restarts from the beginning.
    String key = "player_" + videoPath;
    preferenceStore.putInt(key, 0);
    // replay reads this flag to seek back to 0 rather than just starting.
    completed = true;
    // auto-play the next item when enabled
    if (preferenceStore.getBoolean("bAuto")) {
      if (getContext() instanceof DetailProgramActivity) {
        ((DetailProgramActivity) getContext()).selectItem(nextPosition);
      } else if (getContext() instanceof DetailInterVodActivity) {
        ((DetailInterVodActivity) getContext()).selectItem(nextPosition);
      }
    }
  }

  /**
   * Changes the screen brightness by the given percent delta.
   * @return the new brightness percent
   */
  @Override
  public final int changeBrightness(int i) {
    // Each change restarts the controller's message 2 timer at 5 seconds.
    CNControllerView controller = controllerView;
    controller.handler.removeMessages(2);
    controller.handler.sendEmptyMessageDelayed(2, 5000L);
    controller.brightnessPercent += i;
    controller.brightnessPercent = CNControllerView.clamp(controller.brightnessPercent, 1, 100);
    // The percent is clamped to 1..100 and scaled to 0..255; 50% gives 127, and a change of -100
    // still leaves 1%, which gives 2.
    int value = (int) (controller.brightnessPercent / 100.0F * 255.0F);
    if (value != controller.brightness) {
      Activity activity = (Activity) controller.getContext();
      controller.brightness = value;
      WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
      // Multiplying by 1/255 turns the 0..255 value into the window's 0..1 brightness; 127 becomes
      // about 0.498.
      attributes.screenBrightness = value * 0.003921569F;
      activity.getWindow().setAttributes(attributes);
    }
    return controller.brightnessPercent;
  }

  /**
   * Changes the music stream volume by the given percent delta.
   * @return the new volume percent
   */
  @Override
  public final int changeVolume(int i) {
    CNControllerView controller = controllerView;
    controller.handler.removeMessages(2);
    controller.handler.sendEmptyMessageDelayed(2, 5000L);
    // Volume clamps at 0..100 percent; unlike brightness it can reach 0 and mute the stream.
    controller.volumePercent += i;
    controller.volumePercent = CNControllerView.clamp(controller.volumePercent, 0, 100);
    // Scales to the stream's maximum; with maxVolume 15, 40% gives 6, and the stream is set only
    // when this differs from the current value.
    int value = (int) (controller.volumePercent / 100.0F * controller.maxVolume);
    if (value != controller.volume) {
      AudioManager audioManager = controller.audioManager;
      controller.volume = value;
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
    }
    return controller.volumePercent;
  }

  public final boolean isFullScreen() {
    return fullScreen;
  }

  /**
   * Swaps the controller between its full and mini layouts, then calls the parent's onSendFinished
   * directly, which skips this class's result text and listener.
   */
  public void setFullScreen(boolean fS) {
    this.fullScreen = fS;
    if (fS) {
      controllerView.setControllerLayoutID(controllerView.getFullControllerLayoutID());
    } else {
      controllerView.setControllerLayoutID(controllerView.getMiniControllerLayoutID());
    }
    super.onSendFinished(false);
  }

  /**
   * Moves the seek preview by the given number of seconds.
   * @return the formatted target time, or an empty string if seeking is not possible
   */
  @Override
  public final String changeProgress(int delta, boolean longPress) {
    String text;
    if (controllerView.seekBar != null && controllerView.seekBar.isEnabled()) {
      CNControllerView controller = controllerView;
      // Reads as (live program) or (no media player); either case returns an empty string and
      // leaves the preview untouched.
      if (controller.program != null && controller.program.isLive() || controller.mediaPlayer == null) {
        text = "";
      } else {
        controller.pendingFlag = longPress;
        // With playPosition 30000 ms and delta 10, the target is 40000 ms, clamped to 0..duration,
        // and the text is formatTime(40).
        int position = CNControllerView.clamp(controller.playPosition + delta * 1000, 0, controller.duration);
        controller.updateProgress(longPress, position);
        text = CNControllerView.formatTime((long) (position / 1000));
      }
    } else {
      text = "";
    }
    return text;
  }

  @Override
  public final void toggleController() {
    if (controllerView.getVisibility() == VISIBLE) {
      controllerView.setVisibility(GONE);
    } else {
      controllerView.setVisibility(VISIBLE);
    }
  }

  public final void showControllerView() {
    if (interactionPanel != null && controllerView != null) {
      interactionPanel.setVisibility(GONE);
      controllerView.setVisibility(VISIBLE);
    }
  }

  @Override
  public final void onSendFinished(boolean manual) {
    super.onSendFinished(manual);
    this.showSendResult(manual);
    if (interactionListener != null) {
      interactionListener.onSendFinished(manual);
    }
  }

  @Override
  public final void addBarrage(MessageInfo mInfo, boolean self) {
    PreferenceStore store = new PreferenceStore(getContext());
    String msg = mInfo.getMsg();
    // Barrages are on by default when the setting is absent; messages containing either of the two
    // fixed phrases are never drawn.
    if (store.getBoolean("is_open_barrage", true)
        && barrage != null
        && !msg.contains("进入直播间") && !msg.contains("退出直播间")) {
      barrage.addBarrage(mInfo, self);
    }
  }

  protected final void showSendResult(boolean ok) {
    this.actionSuccessText.setVisibility(View.VISIBLE);
    this.actionSuccessText.setText(ok ? "发送成功" : "发送失败");
    Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.action_success);
    anim.setAnimationListener(new AnimationEndListener(this));
    this.actionSuccessText.startAnimation(anim);
  }

  public void setInteractionListener(InteractionListener2 listener) {
    this.interactionListener = listener;
  }

  /**
   * Called when an ad has finished; resumes the main video.
   *
   * @param broadcastByClock ad position, "pre" or "last"
   */
  @Override
  public final void onAdComplete(String broadcastByClock) {
    // Clears the ad and shows the main video; a "pre" ad starts the video at once unless it is
    // buffering, in which case buffering end starts it.
    adPosition = 0;
    adVideoView.clearAd();
    videoView.setVisibility(View.VISIBLE);
    videoView.changeLayout(1, 0.0F);
    if (broadcastByClock.equals("pre") && !buffering) {
      videoView.start();
    } else if (broadcastByClock.equals("last")) {
      lastAd = true;
    }
  }

  /**
   * A null URL is ignored; a non-http URL is treated as a direct path and played without
   * resolution.
   */
  private void processVideoUrl(String url) {
    if (url != null) {
      Logger.debug("MediaPlayer", "process video url:" + url);
      if (url.startsWith("http")) {
        // URLs for this one host are resolved by a Volley UrlRequest; other http URLs use
        // ResolveUrlTask, which also times the resolution through urlStartTime.
        if(url.contains("stream-source.example")){
          requestQueue.add(new UrlRequest(this,url,new UrlCallback(CNMediaPlayer.this)));
        } else {
          urlStartTime = System.currentTimeMillis();
          Logger.debug("Debug Url Time", "start process ips, " + urlStartTime);
          new ResolveUrlTask().execute(url);
        }
      } else {
        setVideoPath(url);
      }
    }
  }

  /**
   * Resolves a URL off the main thread; only http URLs containing "ips" are sent to the server,
   * and every other URL is returned unchanged.
   */
  public final class ResolveUrlTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object... params) {
      String url = "";
      if (params.length > 0 && params[0] != null) {
        url = params[0].toString();
        if (url.startsWith("http") && url.contains("ips")) {
          try {
            String client_id =
                PreferenceStore.getInstance(getContext()).getString("clientid");
            // Appends the retry count, the stored client id and the user id as query parameters;
            // this assumes the URL already has a query string, since each one starts with "&".
            url = url.concat("&retry=" + retryCount)
                .concat("&uid=" + client_id)
                .concat("&sid=" + getUserId());
            // This runs synchronously on the background thread; an error code of "0" means the
            // message text is the URL to play.
            ErrorMessage message = ToastUtil.requestErrorMessage(url);
            if (message.getErrorCode().equals("0")) {
              url = message.getErrorMessage();
            } else {
              // A non-zero code is posted to the main handler as message 4 with the code in its
              // text.
              Message msg = new Message();
              msg.what = 4;
              msg.obj = "error code:" + message.getErrorCode();
              handler.sendMessage(msg);
            }
          } catch (RuntimeException e) {
            Logger.error(logTag, e.getMessage(), e);
          }
        }
      }
      return url;
    }

    @Override
    protected final void onPostExecute(Object o) {
      Logger.debug("Debug Url Time", "finish get url:" + o.toString() + ", finish time=" + (System.currentTimeMillis() - urlStartTime));
      // Runs on the main thread, so setVideoPath touches the views safely; it returns early if the
      // view was detached meanwhile.
      setVideoPath(o.toString());
    }
  }

  /**
   * Created during field initialization, before the constructor body runs, so the constructor and
   * later callbacks always find it set.
   */
  Handler handler = new MainHandler(this);

  /**
   * Caches the profile uid; while it is 0 the profile is read again on every call.
   */
  private int getUserId() {
    if (userId == 0) {
      userId = UserAccountManager.getInstance(getContext()).getProfile().getUid();
    }
    return userId;
  }

  private int userId = 0;

  /**
   * A user id of 0 is treated as not logged in: a login toast is shown and no action is sent.
   */
  private void requestAction(String award, String broadcastByClock) {
    if (getUserId() == 0) {
      ToastUtil.showToast(getContext(), "请先登录");
      return;
    }
    ActionRequester.sendAction(getContext(),
        new ActionCallback(this, award),
        broadcastByClock, award, userId + "");

  }
}
