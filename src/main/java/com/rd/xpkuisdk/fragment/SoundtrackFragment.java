/*
 * Builds the sound page in code for the grid layout: an original-sound checkbox and text entries
 * for voice-over and music, all reporting to a Listener. init must run before onCreateView,
 * because the voice entry's id depends on the layout type and the music entry depends on the URLs
 * given there. The entries carry fixed resource ids, so onMenuClick can tell them apart.
 */
package com.rd.xpkuisdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.XpkSdk;

/**
 * The sound page of the grid layout: original sound on or off, and entries to the voice-over
 * and to the music pages.
 */
public class SoundtrackFragment extends BaseEditFragment {
    private String musicUrl;
    private String cloudMusicUrl;
    private int voiceLayoutType;
    private Listener listener;

    public interface Listener {
        void onOriginalSoundChanged(boolean on);

        void onMenuClick(View v);
    }

    public void init(XpkSdk.VideoTrailer trailer, String musicUrl, int voiceLayoutType, Listener listener,
                     String cloudMusicUrl) {
        this.musicUrl = musicUrl;
        this.voiceLayoutType = voiceLayoutType;
        this.listener = listener;
        this.cloudMusicUrl = cloudMusicUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, parent, savedInstanceState);
        CheckBox original = new CheckBox(inflater.getContext());
        original.setText(R.string.x_rd_original_sound);
        // The checkbox starts checked unless every clip is muted, and each change is passed to the
        // listener as is.
        original.setChecked(!editor.isAllMuted());
        original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                listener.onOriginalSoundChanged(on);
            }
        });
        root.addView(original);
        // The voice entry opens the recorder page (layout 1) or the voice-over list (layout 2).
        addEntry(root, voiceLayoutType == 2 ? R.id.btnVoice2 : R.id.btnVoice, R.string.audio);
        // Either URL alone adds the music entry; with both null the page shows no music entry.
        if (musicUrl != null || cloudMusicUrl != null) {
            addEntry(root, R.id.rb_music, R.string.music);
        }
        return root;
    }

    private void addEntry(LinearLayout root, int id, int text) {
        TextView entry = new TextView(root.getContext());
        // onMenuClick receives only the view, so this id is what tells the entries apart.
        entry.setId(id);
        entry.setText(text);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v);
            }
        });
        root.addView(entry);
    }
}
