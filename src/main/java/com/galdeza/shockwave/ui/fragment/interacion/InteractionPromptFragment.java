/*
 * Shows a titled prompt for an interaction check with consent, OK and cancel buttons, and reports
 * the user's answer on the default EventBus. newInstance packs the type, title, group id and check
 * item into the arguments. onViewCreated reads them back under the same keys once the view exists.
 * onConsent handles all three buttons and then closes the prompt through the activity's back
 * handling.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.InteractionCheckItem;
import com.galdeza.shockwave.model.eventbus.EventInteractionCheck;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.AppPreferences;

import java.util.Date;

import de.greenrobot.event.EventBus;

public class InteractionPromptFragment extends BaseBindFragment {
    /**
     * The bundle keys here must match the ones read in onViewCreated, or a renamed key will no
     * longer be found there.
     */
    public static InteractionPromptFragment newInstance(int type, String title, String groupId, InteractionCheckItem item) {
        InteractionPromptFragment fragment = new InteractionPromptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putString("group_id", groupId);
        bundle.putSerializable("item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.title) protected TextView vTitle;

    protected int type;
    protected String groupId;
    protected InteractionCheckItem item;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prompt;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getIntArg("type");
        groupId = getStringArg("group_id");
        // The item travels as a Serializable, so this cast relies on newInstance having stored an
        // InteractionCheckItem.
        item = (InteractionCheckItem) getSerializableArg("item");
        vTitle.setText(getStringArg("title"));
    }

    @OnClick({R.id.click_view_consent, R.id.click_view_ok, R.id.click_view_cancel})
    protected void onConsent(View view) {
        switch (view.getId()) {
            case R.id.click_view_consent: {
                // Consent is recorded per user. For uid 42 the key is interaction_consent_time_42,
                // and the value is the current time in epoch milliseconds.
                int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
                AppPreferences.getInstance(getActivity()).putLong("interaction_consent_time_" + uid, new Date().getTime());
            }
            // consenting also confirms, so fall through
            case R.id.click_view_ok: {
                EventBus.getDefault().post(new EventInteractionCheck(true, type, item, groupId));
                break;
            }
        }
        // Every button ends here, including cancel, which posts nothing and only dismisses.
        getActivity().onBackPressed();
    }
}
