/*
 * Plays one video by id in a VideoView with a seek bar, an elapsed/total time label and
 * auto-hiding control panels. start packs the id, name and description into the intent, and
 * onCreate reads them, binds the views and then the listeners, the last step handing the id to the
 * player as its data source. One Handler drives two loops: message 0 refreshes the time and seek
 * bar and queues itself again a second later, and message 1 hides both panels three seconds after
 * any control interaction. exitPlayer releases the player, drops the handler and finishes.
 */
package com.galdeza.shockwave.shortvideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdeza.libs.video.video.VideoView;
import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.shockwave.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ShortVideoPlayActivity extends AppCompatActivity {

    //视频播放状态变量
    private boolean isShow = false;
    /**
     * isPaused is flipped by togglePlay and forced by onPause and onResume; isShow tracks whether
     * the panels are showing.
     */
    private boolean isPaused = false;
    /**
     * These stay zero until onPrepared records the real size, so the size-change listener ignores
     * changes reported before then.
     */
    private int videoWidth = 0, videoHeight = 0;

    //播放窗口变量
    private VideoView videoView;
    private LinearLayout playerPanel;
    private LinearLayout topPanel;

    private ImageView startButton;
    private SeekBar seekBar;
    private TextView timeText;
    private TextView loadingText;
    private TextView titleText;
    private TextView descriptionText;
    private Context appContext;

    public static void start(Context context, String videoId, String name, String des) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        // NEW_TASK lets this be started from a non-activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("videoId", videoId);
        intent.putExtra("name", name);
        intent.putExtra("des", des);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.activity_short_video_play);
        // Order matters: the extras must be read before findViews writes the name and description
        // into the title views, and findViews must run before bindListeners, which uses videoView.
        readIntentExtras();
        findViews();
        bindListeners();
    }

    private String videoId;
    private String videoName;
    private String videoDescription;

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Relies on the extras that start puts in; getExtras returns null when an intent carries
        // none.
        videoId = bundle.getString("videoId");
        videoName = bundle.getString("name");
        videoDescription = bundle.getString("des");
    }

    private void bindListeners() {
        // Created before the data source is set, so the prepared callback finds a handler to post
        // to.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        updateProgress(0);
                        break;

                    case 1:
                        //播放面板不可见
                        isShow = false;
                        playerPanel.setVisibility(View.GONE);
                        topPanel.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        };

        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnPlayStateListener(playStateListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnTouchListener(touchListener);
        // The data source is passed last, after all listeners are in place; the type is empty and
        // the rate is fixed at "2".
        videoView.setDataSource(new IDataSource() {
            @Override
            public String getDataSourceId() {
                return videoId;
            }

            @Override
            public String getDataSourceType() {
                return "";
            }

            @Override
            public String getDataSourceRate() {
                return "2";
            }
        });
    }

    //视频事件监听接口
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer p) {
            // The size recorded here is the baseline the size-change listener compares against.
            videoWidth = videoView.getVideoWidth();
            videoHeight = videoView.getVideoHeight();
            videoView.setVideoScalingMode(2);
            videoView.start();
            updateProgress(0);
            timeText.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);

            //播放面板可见
            handler.removeMessages(1);
            // Clearing any pending hide first leaves exactly one hide queued, three seconds from
            // now.
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 3000);
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Maps the buffered percentage onto the same millisecond scale as the seek bar's max;
            // for example a 200000 ms video at 40 percent gives a secondary progress of 80000.
            long max = videoView.getDuration() * percent / 100;
            seekBar.setSecondaryProgress((int) max);

        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            // Acts only once onPrepared has stored a size and only when the reported size differs;
            // the new size is then read back from the player and the scaling mode applied again.
            if (videoWidth > 0 && videoHeight > 0) {
                if (width != videoWidth || height != videoHeight) {
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();

                    if (videoView != null) {
                        videoView.setVideoScalingMode(2);
                    }
                }
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.e("VideoPlayerActivity", "onSeekComplete...............");
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {

        }

    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.e("VideoPlayerActivity", "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                    break;

                default:
                    Log.e("VideoPlayerActivity", "OnErrorListener, Error:" + what + ",extra:" + extra);
                    break;
            }

            // Every error, whichever branch logged it, releases the player and closes the screen.
            exitPlayer();
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.d("VideoPlayerActivity", "Buffering Start.");
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.d("VideoPlayerActivity", "Buffering End.");
                    break;
                case 50001:
                    Log.d("VideoPlayerActivity", "Succeed to reload video.");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    //视频窗口点击事件监听接口
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Toggles the panels on each touch event this view receives; returning false leaves
            // the event for the view itself.
            togglePanel(v, event);
            return false;
        }
    };

    //视频播放状态监听接口
    public IMediaPlayer.OnPlayStateListener playStateListener = new IMediaPlayer.OnPlayStateListener() {
        @Override
        public void onPlayState(boolean playing) {
            // The button shows pause while playing and play while stopped.
            startButton.setBackgroundResource(playing?R.drawable.pause:R.drawable.play);
        }
    };

    /**
     * Holds the last position the user dragged to until the drag ends.
     */
    private int seekPosition = 0;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by updateProgress is ignored; only drags store a position and push the
            // hide back by three seconds.
            if (fromUser) {
                seekPosition = progress;
                // 播放面板可见
                handler.removeMessages(1);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 3000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens once, on release, rather than on every drag step, and
            // updateProgress then shows the target at once instead of waiting for the next tick. A
            // target of 0 falls back to the current position in the display.
            videoView.seekTo(seekPosition);
            updateProgress(seekPosition);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation or the system ends the screen without exitPlayer, so the player and the
        // progress messages are released here too.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            isPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
            isPaused = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Releases the player and finishes before super handles the key.
            exitPlayer();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void findViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        playerPanel = (LinearLayout) findViewById(R.id.player_panel);
        startButton = (ImageView) findViewById(R.id.player_start);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        timeText = (TextView) findViewById(R.id.player_time);
        loadingText = (TextView) findViewById(R.id.loading_text);
        topPanel = (LinearLayout) findViewById(R.id.top_player_panel);
        titleText = (TextView) findViewById(R.id.video_title);
        descriptionText = (TextView) findViewById(R.id.video_description);

        titleText.setText(videoName);
        descriptionText.setText(videoDescription);

        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * A positive argument is shown as the position; zero or less uses the player's current
     * position. Each call posts one more what-0 message that calls back here, so the display
     * refreshes every second; once videoView is null a late message returns -1 and touches
     * nothing.
     */
    public int updateProgress(int progressTime) {
        if (videoView == null) {
            return -1;
        }

        long position = progressTime > 0 ? progressTime : videoView.getCurrentPosition();
        long duration = videoView.getDuration();

        // The time text updates only for a non-negative position, but the seek bar is always set,
        // with its max equal to the duration in milliseconds.
        if (position >= 0) {
            String info = formatTime(position, false) + "/" + formatTime(duration, false);
            timeText.setText(info);

        }

        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);


        Message msg = new Message();
        msg.what = 0;
        // After exitPlayer clears the handler, no further tick is posted and the loop stops.
        if (handler != null) {
            handler.sendMessageDelayed(msg, 1000);
        }
        return (int) position;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and pads with a US-locale "00" pattern.
     * With negative false, 3725000 gives 1:02:05 and 65000 gives 1:05; with negative true and
     * under an hour, 125000 gives 2min and 5000 gives 5. A negative time is made positive and
     * prefixed with "-".
     */
    String formatTime(long time, boolean negative) {
        boolean isNegative = false;
        if (time < 0) {
            time = -time;
            isNegative = true;
        }

        int seconds = (int) (time / 1000 % 60);
        int minutes = (int) (time / 1000 / 60 % 60);
        int hours = (int) (time / 1000 / 3600);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        decimalFormat.applyPattern("00");
        String result = "";
        if (negative) {
            if (hours > 0) {
                result = (isNegative ? "-" : "") + hours + "" + decimalFormat.format(minutes) + "min";
            } else {
                if (minutes > 0) {
                    result = (isNegative ? "-" : "") + minutes + "min";
                } else {
                    result = (isNegative ? "-" : "") + seconds + "";
                }
            }
        } else {
            if (hours > 0) {
                result = (isNegative ? "-" : "") + hours + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);
            } else {
                result = (isNegative ? "-" : "") + minutes + ":" + decimalFormat.format(seconds);
            }
        }
        return result;
    }

    private void exitPlayer() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        // Dropping the handler stops updateProgress from posting further ticks; messages already
        // queued still arrive and return early because the player is null.
        handler = null;
        finish();
    }

    //播放窗口按钮点击监听事件
    public void onClick(View view) {
        // 播放面板可见
        handler.removeMessages(1);
        // Any tap on a control restarts the three-second hide timer before the click is handled;
        // only the back and play/pause views are acted on.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 3000);

        switch (view.getId()) {
            case R.id.back:
                exitPlayer();
                break;
            case R.id.player_start:
                togglePlay();
                break;
        }
    }

    /**
     * Set in bindListeners and cleared by exitPlayer; it handles what 0, the progress tick, and
     * what 1, which hides the panels.
     */
    private Handler handler;

    private void togglePlay() {
        // The flag decides the action, so it must match the player's real state; onPause and
        // onResume keep it in step.
        isPaused = !isPaused;
        // 播放面板可见
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 3000);

        if (isPaused) {
            videoView.pause();
        } else {
            videoView.start();
        }

    }

    //控制播放窗口的显示与隐藏
    private void togglePanel(View view, MotionEvent event) {
        // Showing queues a hide in three seconds, and hiding by touch cancels any pending hide so
        // it cannot fire later.
        isShow = !isShow;
        if (isShow) {
            playerPanel.setVisibility(View.VISIBLE);
            topPanel.setVisibility(View.VISIBLE);

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 3000);
        } else {
            playerPanel.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            handler.removeMessages(1);
        }
    }
}
