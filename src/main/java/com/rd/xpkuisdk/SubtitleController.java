/*
 * Drives the subtitle editor on top of EffectController, with its words kept in the EditSession's
 * subtitle list. initLayout must run before enter, because it sets the panel and the landscape
 * flag that enter reads. getEffects renders all saved subtitle words in one call with a white
 * paint that has a black shadow, and save hands that single list to the callback. The two public
 * receivers are for the host to register: subReceiver always passes false to
 * onDownloadStateChanged, while ttfReceiver passes the intent's "item_is_downloading" extra, which
 * is false when missing.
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
import com.rd.xpkuisdk.listener.SubtitleApplyCallback;
import com.rd.xpkuisdk.model.WordInfo;

import java.util.ArrayList;

/**
 * The subtitle editor: white captions at the bottom of the video.
 */
public class SubtitleController extends EffectController {
    private final View root;
    private final Listener listener;
    /**
     * Not final because initLayout sets it after construction; it stays false until then.
     */
    private boolean landscape;
    public final BroadcastReceiver subReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadStateChanged(false);
        }
    };
    public final BroadcastReceiver ttfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadStateChanged(intent.getBooleanExtra("item_is_downloading", false));
        }
    };

    public interface Listener {
        void onTitleChanged(int title);

        void onExit();

        void onRightButtonVisible(boolean visible);

        void onEditLayoutChanged(boolean show);

        void onLayoutChanged(boolean show);
    }

    public SubtitleController(View root, Listener listener, EditorHandler editor, FrameLayout wordsLayout,
                              View rightView, TextView timeView) {
        super(editor, wordsLayout, rightView, timeView);
        this.root = root;
        this.listener = listener;
    }

    public void initLayout(View panel, boolean landscape) {
        this.panel = panel;
        this.landscape = landscape;
        panel.setVisibility(View.GONE);
    }

    /**
     * Sets the title and the edit layout first, then asks root to lay out again so the changed
     * layout takes effect.
     */
    public void enter(FrameLayout wordsLayout, boolean wizardMode) {
        startEditing();
        listener.onTitleChanged(R.string.add_subtitle);
        listener.onEditLayoutChanged(landscape && !wizardMode);
        root.requestLayout();
    }

    /**
     * Unlike the special-effect editor, all words go to render together, so one list of effects
     * comes back for the whole subtitle track.
     */
    public ArrayList<SubtitleEffectsObject> getEffects(int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Shadow of radius 2 offset 1 pixel right and down, so white text stays readable on light
        // frames.
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        return render(EditSession.getInstance().getSubtitleWords(), width, height, paint, 0.9f);
    }

    public void save(int width, int height, SubtitleApplyCallback callback) {
        callback.onApplied(getEffects(width, height));
    }

    @Override
    protected ArrayList<WordInfo> savedWords() {
        return EditSession.getInstance().getSubtitleWords();
    }

    @Override
    protected void onSave(ArrayList<WordInfo> words) {
        EditSession.getInstance().setSubtitleWords(words);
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
