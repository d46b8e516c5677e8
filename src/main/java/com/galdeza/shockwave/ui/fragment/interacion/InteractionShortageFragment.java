/*
 * Offers OK and cancel buttons. OK opens MemberChargeActivity with the current user's uid, and
 * both buttons then close this screen through the activity's back handling.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.shockwave.ui.base.BaseBindFragment;

public class InteractionShortageFragment extends BaseBindFragment {

    public static Fragment newInstance() {
        return new InteractionShortageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction_shortage;
    }

    @OnClick({R.id.click_view_ok, R.id.click_view_cancel})
    protected void onConsent(View view) {
        switch (view.getId()) {
            case R.id.click_view_ok: {
                int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
                // The uid extra comes from the current profile. Cancel skips this case and only
                // closes the screen.
                startActivity(new Intent(getActivity(), MemberChargeActivity.class).putExtra("uid", uid));
                break;
            }
        }
        getActivity().onBackPressed();
    }
}
