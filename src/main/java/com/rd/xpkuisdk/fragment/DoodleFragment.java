/*
 * Turns strokes drawn on a DrawingView owned by the editing screen into timed overlays. The screen
 * hands the view over with setDrawingView. confirmEdit saves the strokes to a temporary PNG and
 * adds an overlay running from the current playback position to the end of the video, then asks
 * the editor to rebuild media. The screen reads the collected overlays back through
 * getDoodleObjects.
 */
package com.rd.xpkuisdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rd.xpk.editor.modal.SubtitleEffectsObject;
import com.rd.xpkuisdk.ui.DrawingView;
import com.rd.xpkuisdk.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodles: the user draws over the paused frame; a confirmed drawing shows from that time to the end.
 */
public class DoodleFragment extends BaseEditFragment {
    private final ArrayList<SubtitleEffectsObject> doodles = new ArrayList<>();
    private DrawingView drawingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Reopening the page wipes leftover strokes and turns drawing on; before setDrawingView
        // the view is null and this step is skipped.
        if (drawingView != null) {
            drawingView.clear();
            drawingView.setDrawing(true);
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        // Drawing starts enabled only if the page is visible at the moment the view is handed
        // over.
        drawingView.setDrawing(isVisible());
    }

    public boolean isEditing() {
        return drawingView != null && drawingView.getVisibility() == View.VISIBLE && !drawingView.isEmpty();
    }

    public void confirmEdit() {
        String path = PathUtils.getTempPath("doodle", "png");
        // A failed save adds no overlay and leaves media alone, but the canvas is still cleared
        // below.
        if (drawingView.save(path)) {
            SubtitleEffectsObject doodle = new SubtitleEffectsObject(path, drawingView.getWidth(), drawingView.getHeight());
            doodle.setTimelineRange(editor.getCurrentPosition(), editor.getTotalDuration());
            doodles.add(doodle);
            editor.updateMedia(false);
        }
        drawingView.clear();
    }

    public void cancelEdit() {
        drawingView.clear();
        drawingView.setDrawing(false);
    }

    public List<SubtitleEffectsObject> getDoodleObjects() {
        return doodles;
    }
}
