/*
 * Connects PlayerProgramFragment's list, refresh layout, comment bar, title, more view, loading
 * indicator and input view to its fields, on top of the base player binding. Clicks on the input
 * view are routed to onShowInputView. The input view is also kept privately, so unbind can detach
 * its listener after clearing every field set in the constructor. It then hands over to the base
 * unbind.
 */
package com.galdeza.shockwave.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BasePlayerFragment_ViewBinding;

public class PlayerProgramFragment_ViewBinding extends BasePlayerFragment_ViewBinding {
    private PlayerProgramFragment target;

    /**
     * The same view as target.input; kept here because the listener must still be removed after
     * the target's field is nulled.
     */
    private View viewInput;

    public PlayerProgramFragment_ViewBinding(final PlayerProgramFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.other, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.input_layout = Utils.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
        target.view_title = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'view_title'", TextView.class);
        target.text_comment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'text_comment'", TextView.class);
        target.view_more = Utils.findRequiredViewAsType(source, R.id.view_more, "field 'view_more'", RelativeLayout.class);
        // Fetched once as a plain View and then cast, so a single lookup serves both the field and
        // the click handler.
        view = Utils.findRequiredView(source, R.id.input, "field 'input' and method 'onShowInputView'");
        target.input = Utils.castView(view, R.id.input, "field 'input'", TextView.class);
        viewInput = view;
        // Debounced, so rapid repeated taps on the input do not each reach onShowInputView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowInputView();
            }
        });
        target.load_progress = Utils.findRequiredViewAsType(source, R.id.loadmore_progress, "field 'load_progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PlayerProgramFragment target = this.target;
        // Throws on a second call because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.input_layout = null;
        target.view_title = null;
        target.text_comment = null;
        target.view_more = null;
        target.input = null;
        target.load_progress = null;

        // Detaching the listener drops the anonymous class's captured reference to the fragment,
        // so the view no longer keeps it reachable.
        viewInput.setOnClickListener(null);
        viewInput = null;

        super.unbind();
    }
}
