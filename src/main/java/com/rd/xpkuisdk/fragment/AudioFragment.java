/*
 * Records microphone takes into temporary m4a files while the editor plays: the record button
 * toggles between startRecording and stopRecording, and each finished take becomes an AudioObject
 * placed on the timeline where it began and lasting the wall-clock time recorded. Takes collect in
 * audios; saveAudios copies them to saved, and discardChanges stops any take and restores audios
 * from saved, so saved is the last confirmed state. The confirm view, when given, stops and saves
 * in one tap.
 */
package com.rd.xpkuisdk.fragment;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.util.TimeFormatter;
import com.rd.xpkuisdk.utils.PathUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dubbing: records the microphone while the video plays; each take is placed where it started.
 * Takes stay pending until saved.
 */
public class AudioFragment extends BaseEditFragment {
    protected final ArrayList<MediaObject> saved = new ArrayList<>();
    protected final ArrayList<MediaObject> audios = new ArrayList<>();
    private View confirmView;
    private LinearLayout factorLayout;
    private TextView timeView;
    private MediaRecorder recorder;
    private String recordPath;
    /**
     * recordStart is a timeline position in ms and recordStartTime the elapsedRealtime at start;
     * together they give the take's place and length.
     */
    private int recordStart;
    private long recordStartTime;

    public AudioFragment() {
    }

    public AudioFragment(View confirmView) {
        this.confirmView = confirmView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Adds the record button to the layout built by BaseEditFragment, which must be a
        // LinearLayout for this cast.
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, parent, savedInstanceState);
        final Button record = new Button(inflater.getContext());
        record.setText(R.string.audio);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording()) {
                    stopRecording();
                } else {
                    startRecording();
                }
                // The selected state is read after the toggle, so a start that failed leaves the
                // button unselected.
                record.setSelected(isRecording());
            }
        });
        root.addView(record);
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopRecording();
                    saveAudios();
                }
            });
        }
        return root;
    }

    private void startRecording() {
        recordPath = PathUtils.getTempPath("audio", "m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        // Position and clock are read only after the recorder has started, just before playback
        // begins, so the take lines up with the part it was recorded over.
        recordStart = editor.getCurrentPosition();
        recordStartTime = SystemClock.elapsedRealtime();
        editor.play();
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void stopRecording() {
        // Does nothing when no take is running, which lets confirm and discard call it
        // unconditionally.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A failed stop leaves no usable file, so clearing the path drops the take while the
            // recorder is still released below.
            recordPath = null;
        }
        recorder.release();
        recorder = null;
        editor.pausePlayback();
        // The length is wall time: a take started at 5000 ms on the timeline and stopped 3000 ms
        // later spans 5000 to 8000.
        int duration = (int) (SystemClock.elapsedRealtime() - recordStartTime);
        if (recordPath != null) {
            AudioObject audio = new AudioObject(recordPath, duration);
            audio.setTimelineRange(recordStart, recordStart + duration);
            audios.add(audio);
            if (timeView != null) {
                // The time view shows where the latest take ended.
                timeView.setText(TimeFormatter.format(recordStart + duration, true, true));
            }
        }
    }

    public List<MediaObject> getAudios() {
        // Returns the live pending list, not a copy.
        return audios;
    }

    public void saveAudios() {
        saved.clear();
        // Entries are copied, so later takes added to audios do not change saved.
        saved.addAll(audios);
    }

    public void discardChanges() {
        // A running take is stopped first, so it is added to audios and then dropped with the
        // other unsaved takes.
        stopRecording();
        audios.clear();
        audios.addAll(saved);
    }

    public void setFactorLayout(LinearLayout factorLayout) {
        this.factorLayout = factorLayout;
    }

    public void showFactor(boolean show) {
        if (factorLayout != null) {
            factorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }
}
