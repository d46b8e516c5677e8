/*
 * Registers with the event bus in onCreate and unregisters in onDestroy, so input events reach the
 * screen only while it exists. The foreground slot holds at most one input fragment, and back
 * presses go to it first. Subclasses supply a layout that must contain R.id.foreground.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.fragment.DetailInputFragment;
import com.galdeza.shockwave.ui.widget.emoj.EmojiconsFragment;
import com.galdeza.shockwave.ui.widget.emoj.modio.Emojicon;

import de.greenrobot.event.EventBus;

/**
 * Screen with the comment/chat input: EventShowInput opens DetailInputFragment in R.id.foreground
 * (its emoji panel first when "show"), emoji taps (HolderEmoji) go into the focused input.
 */
public abstract class EmojiconActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(EventShowInput event) {
        // A second show event while the input is open is ignored, which keeps the open fragment
        // and its typed text.
        if (!(findFragment(R.id.foreground) instanceof DetailInputFragment)) {
            replaceFragment(R.id.foreground, DetailInputFragment.newInstance(event.getMsgType(), event.isShow()));
        }
    }

    public void onEmojiconClicked(Emojicon emojicon) {
        Fragment input = findFragment(R.id.foreground);
        // Emoji go into the input fragment's EditText when it is open, otherwise into the focused
        // view. If the focus is missing or is not a text field, the tap is dropped.
        View focus = input instanceof DetailInputFragment ? ((DetailInputFragment) input).getEditText() : getCurrentFocus();
        if (focus instanceof EditText) {
            EmojiconsFragment.insertEmojicon((EditText) focus, emojicon);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the input fragment instead of leaving the screen; normal back handling runs
        // only when the input is not open.
        Fragment fragment = findFragment(R.id.foreground);
        if (fragment instanceof DetailInputFragment) {
            ((DetailInputFragment) fragment).handleBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
