/*
 * Hosts a ShortVideoPlayerFragment for a Program passed in the intent, fullscreen and locked to
 * portrait or landscape by the program's screen direction. A new intent reloads the program and
 * replaces the fragment in the container. An analytics event named "statusplay" begins in onCreate
 * and ends in onDestroy. Back presses can be diverted to a CommentInputListener when interception
 * is switched on through the two setters.
 */
package com.galdeza.shockwave.shortvideo.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galdeza.lib.analytics.GaldeZaProbe;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.shortvideo.ui.fragment.ShortVideoPlayerFragment;
import com.galdeza.shockwave.shortvideo.utils.CommentInputListener;
import com.galdeza.shockwave.ui.base.BaseActivity;

public class ShortVideoActivity extends BaseActivity {

    public static String launchSource = "";
    public static String launchReferrer = "";

    private Program program;
    private Intent intent;
    private String screenDirection;
    private boolean interceptBack = false;
    private boolean portrait = false;

    private CommentInputListener backPressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intent = getIntent();
        loadProgram();
        GaldeZaProbe.onEventBegin("statusplay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GaldeZaProbe.onEventEnd("statusplay");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        loadProgram();
    }

    private void loadProgram() {
        // Expects a non-null Program under "program", since its screen direction is read right
        // away.
        program = (Program) getExtraSerializable("program");
        screenDirection = program.getScreenDirect();
        setupFragment();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    private void setupFragment() {
        // Only "0" means portrait; any other non-empty value means landscape. An empty or null
        // direction is stored as "1" and leaves portrait as it was, which is false on first load.
        if (!TextUtils.isEmpty(screenDirection)) {
            portrait = screenDirection.equals("0");
        } else {
            screenDirection = "1";
        }
        setRequestedOrientation(portrait?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ShortVideoPlayerFragment fragment = ShortVideoPlayerFragment.newInstance(program);
        // replace rather than add, so a reload swaps out the earlier fragment instead of stacking
        // another one.
        transaction.replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the flag and a listener are needed. When they are set, the listener is told and
            // false is returned without calling super, so the activity does not close on this back
            // press.
            if (interceptBack && backPressListener != null) {
                backPressListener.onCloseRequested();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setBackPressListener(CommentInputListener backPressListener) {
        this.backPressListener = backPressListener;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }
}
