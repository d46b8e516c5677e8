/*
 * Subclasses pass the included bar to setActionbarView, which wires its controls with this
 * activity as listener, and only then call setActionbarTitle. Taps turn into finish(),
 * toggleEditMode() or submit(), and the last two are empty hooks for subclasses to override.
 * fragmentManager is available once super.onCreate has run.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Base of the older screens: the custom action bar they include as R.id.custom_actionbar (layout
 * x_ui2_actionbar) with back, title, an edit button and a text action.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null in a subclass until super.onCreate returns.
     */
    protected FragmentManager fragmentManager;

    /** Statistics area of the program shown, read by the old player. */
    public String programArea;

    protected TextView titleView;
    /** Edit button; a tap calls toggleEditMode(). */
    protected Button rightButton;
    /** Text action; a tap calls submit(). */
    protected TextView rightActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Must run before setActionbarTitle, which otherwise meets a null titleView. The bar must
     * contain all four ids, or findViewById returns null and the listener call fails.
     */
    protected void setActionbarView(View actionbar) {
        actionbar.findViewById(R.id.x_ui2_actionbar_back).setOnClickListener(this);
        titleView = (TextView) actionbar.findViewById(R.id.x_ui2_actionbar_title);
        rightButton = (Button) actionbar.findViewById(R.id.x_ui2_actionbar_right);
        rightButton.setOnClickListener(this);
        rightActionView = (TextView) actionbar.findViewById(R.id.x_ui2_actionbar_action);
        rightActionView.setOnClickListener(this);
    }

    protected void setActionbarTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Back is matched by id and the other two by the instances stored in setActionbarView.
        // Taps on any other view this activity listens to do nothing here.
        if (view.getId() == R.id.x_ui2_actionbar_back) {
            finish();
        } else if (view == rightButton) {
            toggleEditMode();
        } else if (view == rightActionView) {
            submit();
        }
    }

    /**
     * Empty by default, so a screen that does not override it ignores the tap.
     */
    public void toggleEditMode() {
    }

    public void submit() {
    }

    /** Stops the screen's player; screens with one override it. */
    public void stopPlayback() {
    }
}
