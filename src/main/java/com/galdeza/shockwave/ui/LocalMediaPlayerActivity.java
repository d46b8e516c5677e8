/*
 * Full-screen player screen. It reads an optional serialized Program from the launching intent and
 * hands it to the bound CNMediaPlayer. It then forwards pause, resume and release to that player
 * through the lifecycle.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.widget.player.CNMediaPlayer;

public class LocalMediaPlayerActivity extends BaseActivity {

    @BindView(R.id.mediaPlayer)
    CNMediaPlayer mediaPlayer;

    private Program program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is inflated into a
        // window that is already full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_local_media_player);
        // Without a program extra, program stays null and null is passed to the player.
        if (getIntent().hasExtra("program")) {
            program = (Program) getIntent().getSerializableExtra("program");
        }
        mediaPlayer.setVideoProgram(program);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy runs, so it is freed before any base-class
        // teardown.
        if (mediaPlayer != null) {
            mediaPlayer.releasePlayer();
        }
        super.onDestroy();
    }
}
