/*
 * Drives the special-effect editor on top of EffectController, keeping its words in the
 * EditSession's special-word list through the savedWords and onSave hooks. enter starts editing
 * and tells the host whether to show the separate edit layout, and the other hooks forward exit
 * and layout changes to the Listener. save renders each saved word on its own with a yellow
 * fake-bold paint and hands the callback one SpecialEffectInfo per word. The public
 * downloadReceiver is for the host to register; any broadcast it gets passes false to
 * onDownloadStateChanged.
 */
package com.rd.xpkuisdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpkuisdk.listener.SpecialApplyCallback;
import com.rd.xpkuisdk.model.SpecialEffectInfo;
import com.rd.xpkuisdk.model.WordInfo;

import java.util.ArrayList;

/**
 * The special-effect editor: large bold yellow texts in the middle of the video.
 */
public class SpecialController extends EffectController {
    private final Listener listener;
    private final boolean landscape;
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadStateChanged(false);
        }
    };

    public interface Listener {
        void onRightButtonVisible(boolean visible);

        void onExit();

        void onEditLayoutChanged(boolean show);

        void onLayoutChanged(boolean show);
    }

    /**
     * The panel field belongs to EffectController; it is hidden here at construction.
     */
    public SpecialController(View panel, EditorHandler editor, FrameLayout wordsLayout, Listener listener,
                             View rightView, boolean landscape, TextView timeView) {
        super(editor, wordsLayout, rightView, timeView);
        this.panel = panel;
        this.listener = listener;
        this.landscape = landscape;
        panel.setVisibility(View.GONE);
    }

    public void enter(boolean wizardMode) {
        startEditing();
        // The separate edit layout is asked for only in landscape and outside wizard mode; every
        // other case passes false.
        listener.onEditLayoutChanged(landscape && !wizardMode);
    }

    /**
     * Each word is rendered alone, so two saved words give two SpecialEffectInfo entries, each
     * with only that word's effects; with no saved words the callback gets an empty list.
     */
    public void save(int width, int height, SpecialApplyCallback callback) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setFakeBoldText(true);
        ArrayList<SpecialEffectInfo> infos = new ArrayList<>();
        for (WordInfo word : EditSession.getInstance().getSpecialWords()) {
            ArrayList<WordInfo> one = new ArrayList<>();
            one.add(word);
            // The paint and the 0.5f argument are the same for every word; only the one-word list
            // changes.
            ArrayList<SubtitleEffectsObject> effects = render(one, width, height, paint, 0.5f);
            infos.add(new SpecialEffectInfo(word, effects));
        }
        callback.onApplied(infos);
    }

    @Override
    protected ArrayList<WordInfo> savedWords() {
        return EditSession.getInstance().getSpecialWords();
    }

    @Override
    protected void onSave(ArrayList<WordInfo> words) {
        EditSession.getInstance().setSpecialWords(words);
    }

    @Override
    protected void onExit() {
        // The edit layout is hidden before the host is told the editor closed.
        listener.onEditLayoutChanged(false);
        listener.onExit();
    }

    @Override
    protected void onRightButtonVisible(boolean visible) {
        listener.onRightButtonVisible(visible);
    }

    @Override
    protected void onLayoutChanged(boolean show) {
        listener.onLayoutChanged(show);
    }
}
