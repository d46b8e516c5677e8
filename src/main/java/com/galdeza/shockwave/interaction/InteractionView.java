/*
 * Abstract player frame that looks up its interaction panel once attached and toggles it. A
 * comment click hides the controller and shows the panel, and a finished send hides the panel
 * again. Subclasses supply controller visibility and barrage drawing.
 */
package com.galdeza.shockwave.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.openfire.MessageInfo;

/**
 * Player frame that carries the interaction panel (x_old_interaction_panel) beside the controller:
 * the comment button opens the panel, a finished send closes it.
 */
public abstract class InteractionView extends RelativeLayout {
    protected View interactionPanel;

    public InteractionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setControllerVisibility(int visibility);

    public abstract void addBarrage(MessageInfo info, boolean self);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Until this runs the field is null, and both panel methods below then do nothing.
        interactionPanel = findViewById(R.id.x_old_interaction_panel);
    }

    /**
     * manual is ignored: the panel is hidden whatever the result.
     */
    public void onSendFinished(boolean manual) {
        if (interactionPanel != null) {
            interactionPanel.setVisibility(GONE);
        }
    }

    public void onCommentClick() {
        if (interactionPanel != null) {
            setControllerVisibility(GONE);
            interactionPanel.setVisibility(VISIBLE);
        }
    }

    public void onFullScreenClick() {
        // Flips orientation: portrait requests landscape, and any other orientation requests
        // portrait. The context must be an Activity for the cast below to succeed.
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        ((Activity) getContext()).setRequestedOrientation(portrait
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onBackClick() {
        ((Activity) getContext()).onBackPressed();
    }
}
