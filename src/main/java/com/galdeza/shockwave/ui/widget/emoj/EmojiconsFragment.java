/*
 * Shows the default emojicon set in a six-column grid. It reads the system-defaults flag from its
 * arguments and offers a static helper that writes an emoji into an EditText at the cursor.
 * newInstance stores the flag, onCreate reads it back, and the adapter and its holders handle
 * rendering and taps.
 */
package com.galdeza.shockwave.ui.widget.emoj;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.widget.emoj.modio.DefaultEmojicons;
import com.galdeza.shockwave.ui.widget.emoj.modio.Emojicon;

public class EmojiconsFragment extends BaseBindFragment {

    /**
     * Passing the flag through the arguments bundle, rather than a constructor, keeps it when the
     * system re-creates the fragment.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment emojiconsFragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean("useSystemDefaults", useSystemDefault);
        emojiconsFragment.setArguments(args);
        return emojiconsFragment;
    }

    @BindView(R.id.Emoji_GridView)
    protected RecyclerView recyclerView;

    private boolean useSystemDefaults = false;
    private Emojicon[] emojicons = DefaultEmojicons.emojis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useSystemDefaults = getBooleanArg("useSystemDefaults");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emojicon_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A fixed size lets RecyclerView skip measuring itself again when the set of items
        // changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new EmojiconAdapter(view.getContext(), emojicons, useSystemDefaults));
    }

    public static void insertEmojicon(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) return;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative start means there is no cursor, so the emoji is appended at the end.
        // Otherwise it replaces the selection, and min/max handle a backwards selection: start 5
        // and end 2 replace characters 2 to 5, while an empty selection just inserts.
        if (start < 0) {
            editText.append(emojicon.getEmojiValue());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end),
                    emojicon.getEmojiValue(), 0, emojicon.getEmojiValue().length());
        }
    }
}
