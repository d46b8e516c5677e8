/*
 * Shows a vertical list of related programs that are handed over before the view exists. The
 * fragment closes itself by popping the fragment back stack. Tapping a row posts an
 * EventBusRefreshPlayerContent carrying code 1 and that row's program on the default EventBus,
 * then closes the list. The program list lives only in a field set by newInstance or setPrograms,
 * not in arguments.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventBusRefreshPlayerContent;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.base.BaseRecyclerAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PlayerRelatedFragment extends BaseBindFragment {
    @BindView(R.id.views)
    protected RecyclerView vViews;

    private RelatedProgramAdapter programAdapter;
    /**
     * Read once in onViewCreated, so it must be assigned before the view is created.
     */
    private List<Program> programs;

    public static PlayerRelatedFragment newInstance(List<Program> programs) {
        PlayerRelatedFragment fragment = new PlayerRelatedFragment();
        fragment.setPrograms(programs);
        return fragment;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_related;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        programAdapter = new RelatedProgramAdapter(getActivity());
        // The adapter is filled with the stored list before being attached to the RecyclerView.
        programAdapter.replaceAll(programs);

        vViews.setLayoutManager(new LinearLayoutManager(getActivity()));
        vViews.setAdapter(programAdapter);
    }

    @OnClick(R.id.close)
    protected void close() {
        FragmentManager manager = getFragmentManager();
        // Pops only when this fragment's manager has a back stack entry; with none, the tap does
        // nothing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * Empty handler: binding a click listener makes the layout clickable, so taps on it go no
     * further.
     */
    @OnClick(R.id.layout)
    protected void click() {
    }

    private class RelatedProgramAdapter extends BaseRecyclerAdapter<Program> {

        public RelatedProgramAdapter(Context context) {
            super(context);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the fragment's activity; parent supplies layout params, and false
            // leaves attaching the row to the RecyclerView.
            return new DiscoveryViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_related, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only DiscoveryViewHolder
            // instances.
            DiscoveryViewHolder viewHolder = (DiscoveryViewHolder) holder;
            viewHolder.setProgram(getItem(position));
        }
    }

    /**
     * Non-static so onClick can call the enclosing fragment's close.
     */
    public class DiscoveryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        protected TextView mTitle;

        /**
         * Remembered for the click event and replaced whenever the row is rebound to another
         * position.
         */
        private Program program;

        public DiscoveryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setProgram(Program program) {
            this.program = program;
            mTitle.setText(program.getTitle());
        }

        @OnClick(R.id.click)
        public void onClick() {
            // The event is posted before close, so subscribers receive the chosen program while
            // this list is being removed.
            EventBus.getDefault().post(new EventBusRefreshPlayerContent(1, this.program));
            close();
        }
    }
}
