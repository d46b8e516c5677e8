/*
 * Thin screen that hands all work to LaunchPresenter. Loading starts from onNewViewStateInstance,
 * and resume, pause and destroy are forwarded in step with the activity. The presenter therefore
 * sees the same lifecycle as the screen and can stop or restart timed work while the screen is
 * hidden.
 */
package com.galdeza.shockwave.moudle.launch.ui.activity;

import com.galdeza.libs.base.frame.activity.MvpViewStateBindingActivity;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.databinding.ActivityLaunchBinding;
import com.galdeza.shockwave.moudle.launch.frame.presenter.LaunchPresenter;
import com.galdeza.shockwave.moudle.launch.frame.view.LaunchView;
import com.galdeza.shockwave.moudle.launch.model.LaunchPage;

/**
 * The launcher: loads the splash data, counts down and opens the main page.
 */
public class LaunchActivity extends MvpViewStateBindingActivity<LaunchView, LaunchPresenter, LaunchPage, ActivityLaunchBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void onNewViewStateInstance() {
        // The base class decides when this callback runs, and data loading starts only from here.
        // Passing this hands the presenter the activity itself.
        getPresenter().initData(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the activity is already in the foreground when the
        // presenter resumes.
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter teardown follows the activity's own onDestroy.
        getPresenter().destroy();
    }
}
