/*
 * Builds the music page in code and runs the preview-then-confirm flow for bundled soundtracks.
 * onCreateView adds the original-sound switch, an optional voice-over entry, a selection label and
 * a list of the tracks read from soundtrack/soundtrack.json in the assets. Tapping a track copies
 * it to a cache file, pauses the editor and plays it through the shared AudioPreviewPlayer.
 * exitEdit then either stores that track as the session's music and rebuilds media, or drops it.
 * setListener must be called before the user touches any control, and setNameLayout must come
 * before the view is built for the label to go there.
 */
package com.rd.xpkuisdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpkuisdk.EditSession;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.player.AudioPreviewPlayer;
import com.rd.xpkuisdk.utils.AssetReader;
import com.rd.xpkuisdk.utils.PathUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Background music: the bundled soundtracks, the original sound switch and the voice-over entry.
 * Tapping a track previews it; confirming puts it under the video.
 */
public class MusicFragment extends BaseEditFragment {
    /**
     * Only this selection type makes setAudioSelection update the label; other types are ignored.
     */
    public static final int SELECTION_TYPE = 1;
    private final boolean mvDisabled;
    private final boolean audioVisible;
    /**
     * names and assets are filled together by loadTracks: entry i of names is the caption shown in
     * the list and entry i of assets is that track's asset path.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> assets = new ArrayList<>();
    private Listener listener;
    private LinearLayout factorLayout;
    private RelativeLayout nameLayout;
    private TextView selectionView;
    /**
     * Cache path of the track being previewed. Non-null means a preview is open, and exitEdit
     * checks this to know whether there is anything to leave.
     */
    private String pendingPath;

    public interface Listener {
        void onOriginalSoundOn();

        void onOriginalSoundOff();

        void onMusicEnabled(boolean use);

        void onShowPreview();

        void onMusicConfirmed();

        void onVoiceClick();
    }

    public MusicFragment(boolean mvDisabled, boolean audioVisible) {
        this.mvDisabled = mvDisabled;
        this.audioVisible = audioVisible;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, parent, savedInstanceState);
        CheckBox original = new CheckBox(inflater.getContext());
        original.setText(R.string.x_rd_original_sound);
        // The switch starts checked unless every clip is muted.
        original.setChecked(!editor.isAllMuted());
        original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    listener.onOriginalSoundOn();
                } else {
                    listener.onOriginalSoundOff();
                }
            }
        });
        root.addView(original);
        if (audioVisible) {
            TextView voice = new TextView(inflater.getContext());
            voice.setText(R.string.audio);
            voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onVoiceClick();
                }
            });
            root.addView(voice);
        }
        // The label from an earlier view may still sit in the screen's name layout, so it is
        // detached first and each new view owns exactly one label.
        if (selectionView != null && selectionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) selectionView.getParent()).removeView(selectionView);
        }
        selectionView = new TextView(inflater.getContext());
        // If the screen supplied a name layout the label goes there; otherwise it goes into this
        // page.
        if (nameLayout != null) {
            nameLayout.addView(selectionView);
        } else {
            root.addView(selectionView);
        }
        loadTracks();
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                select(position);
            }
        });
        root.addView(list);
        return root;
    }

    private void loadTracks() {
        // Both lists are cleared first, so rebuilding the view doesn't list each track twice.
        names.clear();
        assets.clear();
        String json = AssetReader.read(getActivity().getAssets(), "soundtrack/soundtrack.json");
        // A null read leaves the track list empty.
        if (json == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getJSONObject(i).getString("Caption"));
                // AssetName is relative to the soundtrack folder, so an AssetName of a.mp3 becomes
                // soundtrack/a.mp3.
                assets.add("soundtrack/" + array.getJSONObject(i).getString("AssetName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void select(int position) {
        String asset = assets.get(position);
        // The cache file is named after the asset's last path segment, so soundtrack/a.mp3 is
        // cached as a.mp3 under the kxp cache path. The copy is made only when that file is
        // missing, and later taps reuse it.
        File file = new File(PathUtils.getAssetCachePath("kxp", asset.substring(asset.lastIndexOf('/') + 1)));
        try {
            // If the copy fails, the method returns before any state changes, so the previous
            // selection and preview stay as they were.
            if (!file.exists()) {
                CoreUtils.assetRes2File(getActivity().getAssets(), asset, file.getAbsolutePath());
            }
        } catch (IOException e) {
            return;
        }
        // The editor's playback is paused so the preview plays alone.
        editor.pausePlayback();
        pendingPath = file.getAbsolutePath();
        selectionView.setText(names.get(position));
        if (factorLayout != null) {
            factorLayout.setVisibility(View.VISIBLE);
        }
        // The preview always starts from 0 ms.
        AudioPreviewPlayer.getInstance().play(pendingPath, 0);
        listener.onShowPreview();
    }

    /** Leaves the track preview; with save the previewed track becomes the music. False if none was open. */
    public boolean exitEdit(boolean save) {
        if (pendingPath == null) {
            return false;
        }
        // The preview stops whether or not the track is kept.
        stopPlaying();
        if (factorLayout != null) {
            factorLayout.setVisibility(View.GONE);
        }
        if (save) {
            // The music's length comes from the preview player's getDuration, which is read after
            // the stop call above.
            EditSession.getInstance().setMusic(new AudioObject(pendingPath, AudioPreviewPlayer.getInstance().getDuration()));
            listener.onMusicEnabled(true);
            listener.onMusicConfirmed();
            editor.updateMedia(true);
        }
        // Cleared in both cases, so a second call returns false until another track is tapped.
        pendingPath = null;
        return true;
    }

    public void setAudioSelection(AudioObject audio, int type, int start, int offset, int duration) {
        if (type == SELECTION_TYPE && selectionView != null) {
            // The label shows the file name and the used span in whole seconds. For example, start
            // 2000, offset 500 and duration 10000 give 2500/1000 = 2 and 12500/1000 = 12, shown as
            // 2s - 12s.
            selectionView.setText(new File(audio.getMediaFilePath()).getName() + "  " + (start + offset) / 1000
                    + "s - " + (start + offset + duration) / 1000 + "s");
        }
    }

    public boolean isPlaying() {
        return AudioPreviewPlayer.getInstance().isPlaying();
    }

    public void stopPlaying() {
        AudioPreviewPlayer.getInstance().stop();
    }

    public void release() {
        AudioPreviewPlayer.getInstance().release();
    }

    /** The panel the music page sits in; it is shown with the page. */
    public void setContainer(View container) {
        container.setVisibility(View.VISIBLE);
    }

    /**
     * select shows this layout and exitEdit hides it; while it is null, both skip it.
     */
    public void setFactorLayout(LinearLayout factorLayout) {
        this.factorLayout = factorLayout;
    }

    /**
     * Must be set before onCreateView to receive the selection label.
     */
    public void setNameLayout(RelativeLayout nameLayout) {
        this.nameLayout = nameLayout;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
