/*
 * Drives the launch screen. initData reports completion with no ad data (null), which LaunchView
 * answers by calling startTimer. A 3100 ms countdown then reports every second to the view and,
 * when it ends, leads to startMainPage, which opens MainActivity and finishes the launching
 * activity. resume, pause and destroy pass activity lifecycle on to the current timer, and every
 * view call is skipped while no view is attached.
 */
package com.galdeza.shockwave.moudle.launch.frame.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galdeza.shockwave.moudle.launch.frame.view.LaunchView;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.util.CountdownTimer;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

public class LaunchPresenter extends MvpBasePresenter<LaunchView> {
    private static final int launch_time = 3100;

    private CountdownTimer timerUtil;

    public void initData(Context context) {
        if (getView() != null) {
            getView().onLoadDataComplete(null);
        }
    }

    public void startTimer() {
        // A previous timer is cancelled first, so a repeated call does not leave the old countdown
        // running beside the new one.
        if (timerUtil != null) {
            timerUtil.cancel();
        }
        timerUtil = new CountdownTimer();
        timerUtil.setDuration(launch_time);
        timerUtil.setInterval(1000L);
        timerUtil.start();
        timerUtil.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onInterval(long millisUntilFinished) {
                if (getView() != null) {
                    // Integer division turns milliseconds into whole seconds, so 2999 ms is shown
                    // as 2.
                    getView().onTimerInterval(millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (getView() != null) {
                    getView().onTimerFinish();
                }
            }
        });
    }

    public void startMainPage(Context context) {
        // Stopping the timer first keeps a later tick or finish from calling back after the main
        // page has been opened.
        if (timerUtil != null) {
            timerUtil.cancel();
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        context.startActivity(mainIntent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();//finish掉当前的activity
        }
    }


    public void resume(){
        if(timerUtil!=null){
            timerUtil.resume();
        }
    }

    public void pause(){
        if(timerUtil!=null){
            timerUtil.pause();
        }
    }

    public void destroy(){
        if(timerUtil!=null){
            timerUtil.destroy();
        }
    }
}
