/*
 * Lets the user pick a transition type and a duration, and returns them to the caller as the
 * "transition_type", "transition_time" (milliseconds) and "transition_apply_to_all" extras.
 * onCreate reads the incoming values, or the int array kept across a configuration change, and
 * then setupViews wires the radio group, the seek bar and the toggle rows. The radio listener and
 * the seek bar listener both write to transitionType, transitionTime and savedProgress. Type 0
 * means no transition and disables the duration bar, while -1 means the default option. In
 * landscape a toggle switches to and from the default option; in portrait the title bar has
 * confirm and cancel buttons.
 */
package com.rd.xpkuisdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rd.lib.ui.ExtButton;
import com.rd.xpkuisdk.ui.MultiLineRadioGroup;

import java.text.DecimalFormat;

public class TransitionActivity extends BaseActivity {

    /**
     * Current selection: 0 is no transition, 1 to 10 match the radio ids listed in
     * idForTransitionType, and -1 selects the default option.
     */
    private int transitionType = -1;
    /**
     * Duration in milliseconds; the seek bar maps progress p to 300 + 10·p ms.
     */
    private int transitionTime;
    private MultiLineRadioGroup radioGroup;
    private TextView durationText;
    private SeekBar timeSeekBar;
    /**
     * Seek bar progress remembered while "no transition" holds the bar at 0, so picking another
     * type restores the earlier duration.
     */
    private int savedProgress;
    private boolean isLandscape;
    /**
     * Last type other than -1 that was chosen; the landscape toggle restores it when the user
     * leaves the default option.
     */
    private int defaultTransitionType = -1;
    /**
     * Flipped by the apply-to-all row and sent back unchanged in the result.
     */
    private boolean applyToAll = false;

    /**
     * 处理单选操作: <br/>
     * 1.针对无转场，设置时间条不可用，拖动默认为0S<br/>
     */
    private MultiLineRadioGroup.OnCheckedChangeListener radioListener = new MultiLineRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
            // Any choice other than the default option clears the selected look of the landscape
            // default toggle.
            if (isLandscape && checkedId != R.id.transitionDefault) {
                ImageView default_icon = ((ImageView) findViewById(R.id.ivTransitionUseDefault));
                default_icon.setBackgroundResource(R.drawable.transition_apply_to_all);
            }
            // "No transition" saves the bar's progress only while the bar is still enabled, so
            // choosing this option again does not overwrite the saved value with 0.
            if (checkedId == R.id.transition_null) {
                transitionType = 0;
                if (timeSeekBar.isEnabled()) {
                    savedProgress = timeSeekBar.getProgress();
                    timeSeekBar.setProgress(0);
                    // The label is written after setProgress(0), because the progress listener
                    // would show 0.30 s for progress 0; 0.00 shows that there is no duration.
                    String duration = "0.00";
                    durationText.setText(getString(R.string.long_s, duration));
                }
                timeSeekBar.setEnabled(false);
            } else {
                // Saving only from an enabled bar keeps the value stored while "no transition" was
                // active; for example 70 restores 1.00 s.
                if (timeSeekBar.isEnabled())
                    savedProgress = timeSeekBar.getProgress();
                timeSeekBar.setEnabled(true);
                timeSeekBar.setProgress(savedProgress);
                // Progress 0 maps to 0.30 s; the label is set here as well so it shows that value
                // even when setting the progress leaves the bar unchanged.
                if (savedProgress == 0) {
                    String duration = "0.30";
                    durationText.setText(getString(R.string.long_s, duration));
                }
                // These ids map to the same numbers that idForTransitionType maps back, so the two
                // tables must stay in step.
                if (checkedId == R.id.transition_wind) {
                    transitionType = 1;
                } else if (checkedId == R.id.transition_recovery) {
                    transitionType = 2;
                } else if (checkedId == R.id.transition_mosaic) {
                    transitionType = 3;
                } else if (checkedId == R.id.transition_to_up) {
                    transitionType = 4;
                } else if (checkedId == R.id.transition_to_down) {
                    transitionType = 5;
                } else if (checkedId == R.id.transition_to_left) {
                    transitionType = 6;
                } else if (checkedId == R.id.transition_to_right) {
                    transitionType = 7;
                } else if (checkedId == R.id.transition_flash_white) {
                    transitionType = 8;
                } else if (checkedId == R.id.transition_flash_black) {
                    transitionType = 9;
                } else if (checkedId == R.id.transition_watch) {
                    transitionType = 10;
                } else if (checkedId == R.id.transitionDefault) {
                    transitionType = -1;
                }
            }

            // Remembers the last concrete type, including 0, so the default toggle can switch back
            // to it.
            if (transitionType != -1) {
                defaultTransitionType = transitionType;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = getString(R.string.addmenu_transition);
        setContentView(R.layout.activity_transition_preview);
        // Orientation decides which controls setupViews wires: the default toggle in landscape,
        // the title confirm and cancel buttons in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        Intent intent = getIntent();
        // When the extras are missing the values are 1000 ms and the default option.
        transitionTime = intent.getIntExtra("transition_time", 1000);
        transitionType = intent.getIntExtra("transition_type", -1);
        // After a configuration change the retained array overrides the extras; its order (type,
        // default type, time) must match onRetainCustomNonConfigurationInstance.
        if (getLastCustomNonConfigurationInstance() != null) {
            int[] virables = (int[]) getLastCustomNonConfigurationInstance();
            transitionType = virables[0];
            defaultTransitionType = virables[1];
            transitionTime = virables[2];
        } else {
            // On a fresh start the last concrete type begins as the incoming type, which may be
            // -1.
            defaultTransitionType = transitionType;
        }
        setupViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // finish runs on a later pass of the main thread's message queue, after the current click
        // handler returns, so the result must already be set; overridePendingTransition(0, 0)
        // after finish suppresses the exit animation.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    private void setupViews() {
        durationText = (TextView) findViewById(R.id.tvTransitionDuration);
        radioGroup = (MultiLineRadioGroup) findViewById(R.id.multi_radio_group);
        radioGroup.setOnCheckedChangeListener(this.radioListener);
        if (isLandscape) {
            // With the default option active, the landscape toggle starts in its selected look.
            if (transitionType == -1) {
                ImageView default_icon = ((ImageView) findViewById(R.id.ivTransitionUseDefault));
                default_icon.setBackgroundResource(R.drawable.transition_apply_to_all_selected);
            }
            findViewById(R.id.rlTransitionUseDefault).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaving the default option rechecks the last concrete type; for example 3
                    // rechecks the mosaic option. Entering it checks the default radio, whose
                    // listener also sets -1.
                    if (transitionType == -1) {
                        ImageView default_icon = ((ImageView) findViewById(R.id.ivTransitionUseDefault));
                        default_icon.setBackgroundResource(R.drawable.transition_apply_to_all);
                        transitionType = defaultTransitionType;
                        radioGroup.check(idForTransitionType(transitionType));
                    } else {
                        ImageView default_icon = ((ImageView) findViewById(R.id.ivTransitionUseDefault));
                        default_icon.setBackgroundResource(R.drawable.transition_apply_to_all_selected);
                        radioGroup.check(R.id.transitionDefault);
                        transitionType = -1;
                    }
                }
            });
        } else {

            // Portrait only: the title bar buttons either confirm with the current values or
            // cancel with no data.
            ExtButton _left = (ExtButton) findViewById(R.id.left);
            ExtButton rightButton = (ExtButton) findViewById(R.id.right);
            _left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.public_menu_cancel, 0, 0, 0);
            rightButton.setText("");
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_menu_sure, 0);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // transitionTime is already in milliseconds, as the caller receives it.
                    Intent intent = new Intent();
                    intent.putExtra("transition_type", transitionType);
                    intent.putExtra("transition_time", transitionTime);
                    intent.putExtra("transition_apply_to_all", applyToAll);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            });
            _left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    onBackPressed();
                }
            });

            ((TextView) findViewById(R.id.title)).setText(pageName);
        }
        // The bar is looked up before radioGroup.check, because the radio listener triggered by
        // that call reads and changes it.
        timeSeekBar = (SeekBar) findViewById(R.id.sbTransitionTime);
        // The seek bar listener is not attached yet, so progress changes made by the radio
        // listener here do not touch transitionTime or the label.
        radioGroup.check(idForTransitionType(transitionType));
        findViewById(R.id.rlTransitionApplyToAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and swaps the row icon to match.
                applyToAll = !applyToAll;
                ImageView iv = (ImageView) findViewById(R.id.ivTransitionApplyToAll);
                if (applyToAll) {
                    iv.setBackgroundResource(R.drawable.transition_apply_to_all_selected);
                } else {
                    iv.setBackgroundResource(R.drawable.transition_apply_to_all);
                }
            }
        });
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Progress p gives 0.3 + p/100 seconds; for example p = 70 gives 1.00 s and
                // transitionTime 1000. This also runs for programmatic setProgress calls.
                double timeF = 0.3f + (float) (arg1) / 100;
                DecimalFormat decimalFormat = new DecimalFormat("##0.00");
                String duration = decimalFormat.format(timeF);
                durationText.setText(getString(R.string.long_s, duration));
                transitionTime = (int) Math.round(timeF * 1000);
            }
        });

        // Inverse mapping for the initial value: 1000 ms gives timeF 1.0 and progress
        // round(0.7·100) = 70, and setProgress then fires the listener, which recomputes the same
        // transitionTime. A time below 300 ms gives a negative progress, which the bar clamps to
        // 0.
        double timeF = ((float) transitionTime / (float) 1000);
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        String duration = decimalFormat.format(timeF);
        durationText.setText(getString(R.string.long_s, duration));
        timeSeekBar.setProgress((int) Math.round((timeF - 0.3) * 100));
        savedProgress = timeSeekBar.getProgress();
        // For "no transition" the bar is held at 0 and savedProgress is set to 70, so choosing a
        // real type afterwards starts at 1.00 s.
        if (idForTransitionType(transitionType) == R.id.transition_null) {
            timeSeekBar.setEnabled(false);
            timeSeekBar.setProgress(0);
            savedProgress = 70;
            String duration2 = "0.00";
            durationText.setText(getString(R.string.long_s, duration2));
        }

    }

    @Override
    public void clickView(View view) {
        int viewId = view.getId();
        if (viewId == R.id.public_menu_sure) {
            Intent intent = new Intent();
            intent.putExtra("transition_type", transitionType);
            intent.putExtra("transition_time", transitionTime);
            intent.putExtra("transition_apply_to_all", applyToAll);
            setResult(RESULT_OK, intent);
            onBackPressed();
        } else if (viewId == R.id.public_menu_cancel) {
            setResult(RESULT_CANCELED);
            onBackPressed();
        }
    }

    /**
     * Reverse of the radio listener's table; any type not listed yields 0, which is not a view id.
     */
    private int idForTransitionType(int type) {
        int resId = 0;
        if (type == 0) {
            resId = R.id.transition_null;
        } else if (type == 1) {
            resId = R.id.transition_wind;
        } else if (type == 9) {
            resId = R.id.transition_flash_black;
        } else if (type == 8) {
            resId = R.id.transition_flash_white;
        } else if (type == 3) {
            resId = R.id.transition_mosaic;
        } else if (type == 2) {
            resId = R.id.transition_recovery;
        } else if (type == 5) {
            resId = R.id.transition_to_down;
        } else if (type == 6) {
            resId = R.id.transition_to_left;
        } else if (type == 7) {
            resId = R.id.transition_to_right;
        } else if (type == 4) {
            resId = R.id.transition_to_up;
        } else if (type == 10) {
            resId = R.id.transition_watch;
        } else if (type == -1) {
            resId = R.id.transitionDefault;
        }
        return resId;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new int[]{transitionType, defaultTransitionType, transitionTime};
    }
}
