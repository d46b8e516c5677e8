/*
 * Lists programs decoded from a JSON string in the arguments. When one is tapped, its media id and
 * doc ID, together with the flag argument, are returned as the hosting activity's OK result, and
 * the activity finishes. The adapter reports taps through the OnProgramActionListener methods this
 * fragment implements.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.adapter.ProgramListAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecommentListFragment extends BaseBindFragment implements ProgramListAdapter.OnProgramActionListener {
    @BindView(R.id.list)
    RecyclerView recyclerView;
    private ProgramListAdapter adapter;
    private List<Program> programs;
    private String json;
    /**
     * Only read from arguments and copied into the result intent.
     */
    private int flag;

    public static RecommentListFragment newInstance(String json, int flag) {
        Bundle args = new Bundle();
        args.putString("jsonData", json);
        args.putInt("flag", flag);
        RecommentListFragment fragment = new RecommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPrograms();
    }

    private void loadPrograms() {
        // Without arguments, programs stays null and flag stays 0, yet the adapter is still
        // created and given that list.
        if (getArguments() != null) {
            json = getArguments().getString("jsonData");
            flag = getArguments().getInt("flag");
            Gson gson = new Gson();
            // The TypeToken subclass keeps List<Program> available at runtime, so Gson builds
            // Program objects instead of generic maps.
            programs = gson.fromJson(json, new TypeToken<List<Program>>() {
            }.getType());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProgramListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Registers this fragment to receive onItemClick and onLoadMore from the adapter.
        adapter.setOnProgramActionListener(this);
        adapter.replaceAll(programs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommet_list;
    }

    @Override
    public void onItemClick(int position) {
        // Reuses the activity's own launch intent as the result data, so extras it already carries
        // are returned too, with flag, mediaId and docId added or overwritten.
        Intent returnIntent = getActivity().getIntent();
        returnIntent.putExtra("flag", flag);
        // The position comes from the tap, and the program at that position is fetched from the
        // adapter once for each of its two ids.
        returnIntent.putExtra("mediaId", adapter.getProgram(position).getMediaId());
        returnIntent.putExtra("docId", adapter.getProgram(position).getDocID());
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void onLoadMore() {

    }
}
