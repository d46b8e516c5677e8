/*
 * Passes the presenter's callbacks on to LaunchActivity. Load completion starts the presenter's
 * countdown, and each tick writes the remaining value into the activity's LaunchPage binding
 * model. When the countdown ends, it asks the presenter to open the main page. The restore,
 * load-start and error callbacks do nothing.
 */
package com.galdeza.shockwave.moudle.launch.frame.view;

import android.view.ViewGroup;

import com.galdeza.shockwave.model.AdSplash;
import com.galdeza.shockwave.moudle.launch.frame.ILaunchView;
import com.galdeza.shockwave.moudle.launch.model.LaunchPage;
import com.galdeza.shockwave.moudle.launch.ui.activity.LaunchActivity;

public class LaunchView implements ILaunchView {

    private LaunchActivity activity ;
    private final static String adId = "467";
    private ViewGroup splashViewContainer;

    public LaunchView(LaunchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRestoreDataComplete(LaunchPage launchPage) {

    }

    @Override
    public void onLoadDataStart() {

    }

    @Override
    public void onLoadDataComplete(AdSplash rtnData) {
        activity.getPresenter().startTimer();
    }

    @Override
    public void onTimerFinish() {
        activity.getPresenter().startMainPage(activity);
    }

    @Override
    public void onTimerInterval(long millisUntilFinished) {
        activity.getViewData().setTime(millisUntilFinished);
    }

    @Override
    public void onLoadDataError(String eCode, String eDesc) {

    }
}
