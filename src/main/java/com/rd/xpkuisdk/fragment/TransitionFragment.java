/*
 * Lists the transition types from x_rd_transitions. Picking one builds a transition for each pair
 * of neighbouring clips, rebuilds media and plays. The built list is a draft: apply copies it into
 * applied, and cancel restores the draft from applied and rebuilds again. The screen reads the
 * current set through getTransitions.
 */
package com.rd.xpkuisdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.ui.AddItem;
import com.rd.xpkuisdk.util.TransitionRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * One transition type for every cut between clips; it is previewed when picked and kept on apply.
 */
public class TransitionFragment extends BaseEditFragment {
    /**
     * The last applied set, which cancel returns to.
     */
    private final ArrayList<MediaObject> applied = new ArrayList<>();
    private final ArrayList<MediaObject> transitions = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.x_rd_transitions)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                build(position);
                editor.updateMedia(false);
                editor.play();
            }
        });
        return list;
    }

    private void build(int type) {
        // The registry is set up on the first build that finds it empty.
        if (TransitionRegistry.effects == null) {
            TransitionRegistry.init();
        }
        transitions.clear();
        List<ImageObject> clips = editor.getImageObjects();
        // Type 0 builds nothing and leaves the list empty. Any other type gets one attempt per
        // cut: 4 clips give the pairs 0-1, 1-2 and 2-3, so at most 3 transitions.
        for (int i = 1; type != 0 && i < clips.size(); i++) {
            AddItem item = new AddItem(type);
            item.apply(clips.get(i - 1), clips.get(i), getActivity());
            // Pairs for which AddItem produced no transition are skipped, so the list can be
            // shorter than the number of cuts.
            if (item.transition != null) {
                transitions.add(item.transition);
            }
        }
    }

    public List<MediaObject> getTransitions() {
        return transitions;
    }

    public void apply() {
        applied.clear();
        applied.addAll(transitions);
    }

    public void cancel() {
        transitions.clear();
        transitions.addAll(applied);
        editor.updateMedia(false);
    }
}
