/*
 * Shows the award or bet breakdown for one interaction item. loadData builds an encrypted query
 * from the package key, the item id and the current user id, then asks the API for the detail that
 * matches itemType, with the fragment itself as the callback. onDataLoaded sets the title by type,
 * gives each group the host item's type, shows the rule link only when a tip exists, and hands the
 * groups to the adapter. Tapping the rule pushes a rule fragment onto the back stack. A portrait
 * EventSendAward shows a success overlay, which the handler hides two seconds later.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.InteractionCheckData;
import com.galdeza.shockwave.model.InteractionCheckGroup;
import com.galdeza.shockwave.model.eventbus.EventSendAward;
import com.galdeza.shockwave.ui.adapter.InteractionCheckAdapter;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FormatUtil;

import java.util.List;

public class InteractionCheckFragment extends InteractionFragment<Interaction<InteractionCheckData>> {

    @BindView(R.id.recyclerview)
    protected RecyclerView vRecyclerView;

    @BindView(R.id.rule)
    protected TextView vRule;

    @BindView(R.id.title)
    protected TextView vTitle;
    @BindView(R.id.success_view)
    protected View success_view;
    @BindView(R.id.success_layout)
    protected View success_layout;
    protected InteractionCheckAdapter adapter;
    /**
     * Created in onCreate, before any event can arrive, and reused so that a repeated event can
     * cancel and restart the same pending hide.
     */
    private InteractionCheckFragment.CheckSuccessHandler successHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        successHandler = new CheckSuccessHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction_check;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is built here because it needs the bound RecyclerView, and onDataLoaded
        // relies on it being set when it calls replaceAll.
        adapter = new InteractionCheckAdapter(getActivity());
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        showLoadingState();

        // Needs a logged-in profile; the uid becomes the sid parameter of the query string.
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        String param = DesCipher.encrypt(String.format("plat=a&uuid=%s&id=%s&sid=%s", AppConstants.packageKey, itemId, uid), "CHANGEME");
        // An itemType other than award or bet sends no request at all.
        if ("award".equals(itemType)) {
            ApiFactory.getMobileHdApi().getRewardDetail("003_003", param, this);
        } else if ("bet".equals(itemType)) {
            ApiFactory.getMobileHdApi().getBetDetail("003_003", param, this);
        }
    }

    @Override
    protected void onDataLoaded(Interaction<InteractionCheckData> item) {
        hideEmptyView();

        String itemTitle = "";
        if ("award".equals(itemType)) {
            itemTitle = "打赏给TA";
        } else if ("bet".equals(itemType)) {
            itemTitle = "下注给TA";
        }
        vTitle.setText(itemTitle);

        List<InteractionCheckGroup> groups = item.getData().getDetails();
        for (InteractionCheckGroup group : groups) {
            group.setType(hostItem.getType());
        }

        String rule = item.getData().getTip();
        // The rule TextView is hidden when the tip is empty. Its click handler reads the tip again
        // from the stored response.
        vRule.setVisibility(FormatUtil.isEmpty(rule) ? View.GONE : View.VISIBLE);

        adapter.replaceAll(item.getData().getDetails());
    }

    @OnClick(R.id.rule)
    protected void showRule() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.interaction_layout);
        // Adds the rule fragment only when the interaction_layout container does not already hold
        // one, so repeated taps do not stack copies. addToBackStack lets Back remove it.
        if (fragment == null || !(fragment instanceof InteractionRuleFragment)) {
            // this.data is the inherited response field, and the raw casts recover its
            // InteractionCheckData payload.
            InteractionCheckData data = (InteractionCheckData) ((Interaction) this.data).getData();
            Fragment ruleFragment = InteractionRuleFragment.newInstance(data.getTip());
            getFragmentManager().beginTransaction().add(R.id.interaction_layout, ruleFragment).addToBackStack((String) null).commit();
        }
    }

    /**
     * Only portrait events are handled here; InteractionGiftFragment handles the non-portrait
     * ones.
     */
    public void onEvent(EventSendAward event) {
        if (event.isPortrait()) {
            if (success_layout.getVisibility() != View.VISIBLE) {
                success_layout.setVisibility(View.VISIBLE);
            }
            // Removing pending message 1 first restarts the two-second timer, so a burst of awards
            // keeps the overlay up until two seconds after the last one.
            successHandler.removeMessages(1);
            successHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    // Hides the success overlay once the delayed message arrives.
    private class CheckSuccessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // success_layout is null once the binding is cleared, so a message that
                    // arrives late does nothing.
                    if (success_layout != null)
                        success_layout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
