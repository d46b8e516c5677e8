/*
 * Subclasses supply the saved words, a panel view and callbacks. startEditing copies the saved
 * words into a working list, and the built-in panel adds entries at the playback position.
 * handleConfirm ends the edit by saving a copy of that list, while handleBack ends it by
 * discarding the list. render then turns word lists into timed overlay images.
 */
package com.rd.xpkuisdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpkuisdk.model.WordInfo;
import com.rd.xpkuisdk.utils.PathUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shared part of the subtitle and special-effect editors: texts typed at the current play time,
 * shown for a fixed span and drawn onto the video as overlay images.
 */
abstract class EffectController {
    /**
     * Each new word lasts this long from the current position, cut at the total duration: at 9000
     * of 10000 ms it spans 9000 to 10000.
     */
    private static final int SPAN_MS = 2000;
    protected final EditorHandler editor;
    protected final FrameLayout wordsLayout;
    protected final View rightView;
    protected final TextView timeView;
    /**
     * The working copy during an edit; it is cleared on exit, so the saved words change only
     * through onSave.
     */
    protected final ArrayList<WordInfo> edited = new ArrayList<>();
    /**
     * Assigned by subclasses; when it is an empty ViewGroup, the input row is built into it on the
     * first edit.
     */
    protected View panel;
    private ImageView playState;
    private boolean editing;

    EffectController(EditorHandler editor, FrameLayout wordsLayout, View rightView, TextView timeView) {
        this.editor = editor;
        this.wordsLayout = wordsLayout;
        this.rightView = rightView;
        this.timeView = timeView;
    }

    /** The words kept in the session. */
    protected abstract ArrayList<WordInfo> savedWords();

    protected abstract void onSave(ArrayList<WordInfo> words);

    protected abstract void onExit();

    protected abstract void onRightButtonVisible(boolean visible);

    protected abstract void onLayoutChanged(boolean show);

    protected void startEditing() {
        editing = true;
        edited.clear();
        edited.addAll(savedWords());
        // The childless check builds the row only once, so repeated edits reuse the same controls.
        if (panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() == 0) {
            buildPanel((ViewGroup) panel);
        }
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
        wordsLayout.setVisibility(View.VISIBLE);
        onLayoutChanged(true);
    }

    private void buildPanel(ViewGroup group) {
        LinearLayout row = new LinearLayout(group.getContext());
        playState = new ImageView(group.getContext());
        playState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor.isPlaying()) {
                    editor.pausePlayback();
                } else {
                    editor.play();
                }
            }
        });
        final EditText input = new EditText(group.getContext());
        Button add = new Button(group.getContext());
        add.setText("+");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text adds nothing.
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    int start = editor.getCurrentPosition();
                    edited.add(new WordInfo(text, start, Math.min(start + SPAN_MS, editor.getTotalDuration())));
                    input.setText("");
                    // Only the newest word is previewed, because showWord replaces any earlier
                    // one.
                    showWord(text);
                }
            }
        });
        row.addView(playState);
        row.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(add);
        group.addView(row);
    }

    private void showWord(String text) {
        wordsLayout.removeAllViews();
        TextView word = new TextView(wordsLayout.getContext());
        word.setText(text);
        wordsLayout.addView(word);
    }

    public boolean isEditing() {
        return editing;
    }

    /** Leaves the editor dropping what was typed; 1 if it was open. */
    public int handleBack() {
        // Returning 0 tells the caller the back press was not consumed.
        if (!editing) {
            return 0;
        }
        exit();
        return 1;
    }

    /** Leaves the editor keeping what was typed; 1 if it was open. */
    public int handleConfirm() {
        if (!editing) {
            return 0;
        }
        // A copy is passed because exit clears edited right after this call.
        onSave(new ArrayList<>(edited));
        exit();
        return 1;
    }

    private void exit() {
        editing = false;
        edited.clear();
        wordsLayout.removeAllViews();
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        // The layout callback runs after state and views are reset, and before onExit.
        onLayoutChanged(false);
        onExit();
    }

    /**
     * Does nothing until buildPanel has created the button.
     */
    public void setPlayStateIcon(int resId) {
        if (playState != null) {
            playState.setImageResource(resId);
        }
    }

    public void onPause() {
        // Outside an edit, playback is left alone.
        if (editing) {
            editor.pausePlayback();
        }
    }

    public void onResume() {
        if (editing && timeView != null) {
            timeView.setText(com.rd.xpkuisdk.util.TimeFormatter.format(editor.getCurrentPosition()));
        }
    }

    /** While a font or style downloads, the confirm button is hidden. */
    public void onDownloadStateChanged(boolean downloading) {
        if (rightView != null) {
            rightView.setVisibility(downloading ? View.GONE : View.VISIBLE);
        }
        onRightButtonVisible(!downloading);
    }

    /**
     * Clears the working list and the preview without ending the edit or touching the panel.
     */
    public void release() {
        edited.clear();
        wordsLayout.removeAllViews();
    }

    /** Draws the words onto transparent frames of the video's size, each shown over its span. */
    protected ArrayList<SubtitleEffectsObject> render(ArrayList<WordInfo> words, int width, int height,
                                                     Paint paint, float baseline) {
        ArrayList<SubtitleEffectsObject> effects = new ArrayList<>();
        if (width <= 0 || height <= 0) {
            return effects;
        }
        // This changes the caller's paint. Text is centered at width / 2 with size height / 12 and
        // its baseline at height * baseline: at 1280x720 with 0.9, that gives size 60 and baseline
        // y 648.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height / 12f);
        for (WordInfo word : words) {
            // One full-frame ARGB bitmap per word, written to a temp PNG whose path the effect
            // refers to.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bmp).drawText(word.text, width / 2f, height * baseline, paint);
            String path = PathUtils.getTempPath("word", "png");
            try (FileOutputStream out = new FileOutputStream(path)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A word whose file cannot be written is skipped; the finally block still recycles
                // its bitmap.
                continue;
            } finally {
                bmp.recycle();
            }
            SubtitleEffectsObject effect = new SubtitleEffectsObject(path, width, height);
            // The word's start and end become the effect's timeline range.
            effect.setTimelineRange(word.start, word.end);
            effects.add(effect);
        }
        return effects;
    }
}
