/*
 * Callbacks the launch screen's view receives: data-load start, completion with an optional splash
 * ad, load errors, each countdown tick and the countdown's end.
 */
package com.galdeza.shockwave.moudle.launch.frame;

import com.galdeza.libs.base.frame.view.MvpStateView;
import com.galdeza.shockwave.model.AdSplash;
import com.galdeza.shockwave.moudle.launch.model.LaunchPage;

public interface ILaunchView extends MvpStateView<LaunchPage> {

    void onLoadDataStart();

    void onLoadDataComplete(AdSplash rtnData);

    void onTimerFinish();

    void onTimerInterval(long millisUntilFinished);

    void onLoadDataError(String eCode,String eDesc);

}
