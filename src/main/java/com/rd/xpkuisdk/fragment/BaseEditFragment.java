/*
 * Gives every bottom-panel page of the editor the same base: on attach it keeps the host activity
 * as an EditorHandler, and by default its view is an empty vertical LinearLayout that subclasses
 * fill or replace.
 */
package com.rd.xpkuisdk.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rd.xpkuisdk.EditorHandler;

/**
 * A page of the video editor's bottom panel; it talks to the editing screen through EditorHandler.
 * The plain base is the empty page shown while no tool is open.
 */
public class BaseEditFragment extends Fragment {
    protected EditorHandler editor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // EditorHandler; until attach, editor is null, so subclasses must not use it earlier.
        editor = (EditorHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }
}
