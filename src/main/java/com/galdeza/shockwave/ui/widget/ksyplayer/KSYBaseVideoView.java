/*
 * Sends playback statistics through PlayStatsUtil for the surface view it extends. startProgram
 * stores the program, resets the counters and sends an opening report. reportBuffer and
 * reportError send probe events. startProbe runs once per program: it sends a start report and
 * schedules a repeating ProbeTask on a Timer, whose period comes from a JSON table in
 * AppPreferences. These methods share the stored program, the started flag and the timer/task
 * pair, and once an untracked program sets statsDisabled the reporting and timer methods return
 * without acting.
 */
package com.galdeza.shockwave.ui.widget.ksyplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.model.AdSplashProbeFreq;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.VideoPath;
import com.galdeza.shockwave.util.PlayStatsUtil;
import com.galdeza.shockwave.util.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KSYBaseVideoView extends KSYVideoSurfaceView {

    /**
     * 缓冲上报次数
     */
    private int bufferReportCount = 0;

    /**
     * 是否禁止发送播放数据上报
     */
    private boolean statsDisabled = false;

    /**
     * 视频轮循任务已经启动标志位
     */
    private boolean probeStarted = false;

    /**
     * 数据轮询定时任务
     */
    private Timer timer;

    private ProbeTask probeTask;

    /**
     * 视频节目信息
     */
    private Program program;

    public KSYBaseVideoView(Context context) {
        super(context);
    }

    public KSYBaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始视频数据上报节目信息
     */
    public void startProgram(Program program, VideoPath.Definition definition) {
        // Untracked programs cancel any running timer and set statsDisabled but do not store the
        // program, so program stays whatever it was before, possibly null.
        if (program.getType() != null && AppConstants.TYPE_UNTRACKED.equals(program.getType())) {
            cancelTimers();
            statsDisabled = true;// 该类型禁止上报
        } else {
            this.program = program;
            bufferReportCount = 0;// 每次上报清空缓冲次数
            probeStarted = false;// 每次重置轮询标志
            // An empty URL for the chosen definition is reported as a 30200 null_url probe instead
            // of the play-info report, while a null video path goes on to the play-info report.
            if (this.program.getVideoPath() != null && TextUtils.isEmpty(this.program.getVideoPath().getPath(definition))){
                PlayStatsUtil.reportMediaProbe(getContext(), "30200", this.program.getMediaId(), "null_url", this.program.getPtype());// 预报error:(null_url)
            } else {
                PlayStatsUtil.reportPlayInfo(getContext(), this.program.getVid(), this.program.getVname(), this.program.getCatId(), this.program.getCatName(),
                        this.program.getPtype(), this.program.getColid(), this.program.getColName(), this.program.getProducerId(), "", "1", this.program.getCMSChannelName());// 预报：上报一次
            }
        }
    }

    /**
     * 播放过程中缓冲数据上报（缓冲大于10次不在上报）
     */
    public void reportBuffer() {

        if (statsDisabled) {
            return;
        }

        bufferReportCount++;// 缓冲计数+1

        if (bufferReportCount > 0 && bufferReportCount <= 10) {
            // Pads the count to two digits, so the 3rd buffer sends "30303" and the 10th "30310";
            // from the 11th on the count still rises but nothing is sent.
            String displayValue = bufferReportCount < 10 ? "0" + bufferReportCount : bufferReportCount + "";
            PlayStatsUtil.reportMediaProbe(getContext(), "303" + displayValue, program.getMediaId(), "play_buffer", program.getPtype());// 缓冲：303上报
        }
    }

    /**
     * 启动数据轮询
     *
     * @param duration 视频时长（毫秒）
     */
    public void startProbe(long duration) {

        // program stays null until a tracked startProgram call, and probeStarted keeps a repeated
        // first-frame event from scheduling another timer.
        if (statsDisabled || probeStarted || program == null) {
            return;
        }

        probeStarted = true;//设置标识位，防止多次启动任务

        PlayStatsUtil.reportPlayInfo(getContext(), program.getVid(), program.getVname(), program

                .getCatId(), program.getCatName(), program.getPtype(), program
                .getColid(), program.getColName(), program.getProducerId(), "", "2", program.getCMSChannelName());// 轮询：启动上报时

        scheduleProbe(duration);
    }

    /**
     * 播放过程中异常数据上报
     *
     * @param errorValue 错误信息
     */
    public void reportError(String errorValue) {
        if (statsDisabled) {
            return;
        }
        PlayStatsUtil.reportMediaProbe(getContext(), "30100", program.getMediaId(), errorValue, program.getPtype());
    }

    /**
     * 重启数据轮询任务
     *
     * @param duration 视频时长（毫秒）
     */
    public void restartProbe(long duration) {

        // probeStarted is not checked here because scheduleProbe ignores the call until startProbe
        // has run; stopProbe leaves the flag set, so a stopped probe can be rescheduled here with
        // a new duration.
        if (statsDisabled) {
            return;
        }

        scheduleProbe(duration);
    }

    /**
     * 停止数据轮询
     */
    public void stopProbe() {

        if (statsDisabled || !probeStarted) {
            return;
        }

        cancelTimers();// 取消任务前如果已停止则不在操作（防止其他地方执行了该方法）
    }

    private void cancelTimers() {
        // With stats disabled the timer is left running, which is why startProgram cancels before
        // it sets statsDisabled.
        if (statsDisabled) {
            return;
        }

        if (probeTask != null) {
            probeTask.cancel();
            probeTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 启动数据轮询任务(默认间隔10秒)
     *
     * @param duration 视频时长（毫秒）
     */
    private void scheduleProbe(long duration) {
        if (probeStarted) {
            String probeFreq = "10";// 默认间隔10秒
            // A null or empty parsed list keeps the 10-second default.
            String videoProbeFreqJson = AppPreferences.getInstance(getContext()).getString("video_probe_freq");

            List<AdSplashProbeFreq> definitionArr = new Gson().fromJson(videoProbeFreqJson, new TypeToken<List<AdSplashProbeFreq>>() {
            }.getType());

            long durationTmp = duration / 1000l;
            if (definitionArr != null && definitionArr.size() > 0) {
                if (!"live".equals(program.getType())) {
                    // For non-live programs the first entry whose duration threshold in seconds
                    // exceeds the video length wins, else the last entry. With entries (600, "30")
                    // and (3600, "60"), 1250000 ms is 1250 s and takes "60", and 7200 s matches
                    // none and also takes the last. Both values must be numeric strings for
                    // Long.valueOf.
                    for (int i = 0; i < definitionArr.size(); i++) {
                        AdSplashProbeFreq probeFreqModel = definitionArr.get(i);
                        probeFreq = definitionArr.get(definitionArr.size() - 1).getFreq();// 默认为最后一个
                        if (durationTmp < Long.valueOf(probeFreqModel.getDuration())) {// 查找上传时间间隔
                            probeFreq = definitionArr.get(i).getFreq();
                            break;
                        }
                    }
                } else {// 直播使用第一个
                    probeFreq = definitionArr.get(0).getFreq();
                }
            }

            // Cancelling first makes a restart replace the schedule instead of adding a second
            // timer, and it nulls both fields so the checks below create new ones.
            cancelTimers();

            if (timer == null) {
                timer = new Timer();
                if (probeTask == null) {
                    probeTask = new ProbeTask(probeFreq);
                    // The first delay and the period are both the frequency in seconds, so "30"
                    // gives 30000 ms; run executes on the Timer's background thread.
                    timer.schedule(probeTask, Long.valueOf(probeFreq) * 1000, Long.valueOf(probeFreq) * 1000);// 循环执行
                }
            }
        }
    }

    /**
     * program is read on every tick, so after startProgram stores another program the running task
     * reports that one.
     */
    class ProbeTask extends TimerTask {
        private String interval = "10";

        public ProbeTask(String interval) {
            this.interval = interval;
        }

        @Override
        public void run() {
            if (program != null) {
                PlayStatsUtil.reportMediaProbe(getContext(), interval, program.getMediaId(), program.getPtype(), "1");
            }
        }

        @Override
        public boolean cancel() {
            return super.cancel();
        }
    }
}
