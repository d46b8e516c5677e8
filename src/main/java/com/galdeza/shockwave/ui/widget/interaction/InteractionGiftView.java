/*
 * Builds a vertical panel with a header showing the user's coin balance, followed by one row per
 * gift item. The header is first filled from the cached profile. While the view is attached, it
 * listens on the EventBus for coin-update events. Each event re-fetches the profile, saves it and
 * rewrites the header. Tapping the header opens MemberChargeActivity. Tapping a gift row posts an
 * EventInteractionGift carrying the item and sourceTag, for whichever subscriber handles it.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.InteractionGiftItem;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.eventbus.EventGiftChinaCoinUpdate;
import com.galdeza.shockwave.model.eventbus.EventInteractionGift;
import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.shockwave.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InteractionGiftView extends LinearLayout implements View.OnClickListener {
    private Fragment fragment;
    private String interactionId;
    private Interaction<List<InteractionGiftItem>> giftInteraction;
    private String sourceTag;
    private LayoutInflater inflater;
    private TextView chinaCoinView;

    /**
     * The context comes from the fragment's activity, so the fragment must already be attached.
     * setupViews runs right away, so giftInteraction's data and a cached user profile must exist
     * at construction.
     */
    public InteractionGiftView(Fragment fragment, String interactionId, Interaction<List<InteractionGiftItem>> in, String sourceTag) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.interactionId = interactionId;
        this.giftInteraction = in;
        this.sourceTag = sourceTag;
        this.inflater = LayoutInflater.from(getContext());
        setupViews();
    }

    /**
     * Registration is tied to window attachment, so the bus delivers events only while the view is
     * on screen and doesn't keep a detached view alive.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Found by the bus through its name and parameter type. Any coin-update event, whatever it
     * carries, triggers a full profile re-fetch.
     */
    public void onEvent(EventGiftChinaCoinUpdate event) {
        if (chinaCoinView != null) {
            refreshChinaCoin();
        }
    }

    private void refreshChinaCoin() {
        int uid = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        // An asynchronous lookup of the current user's profile by uid. On Android, Retrofit 1
        // delivers the callback on the main thread, which lets handleProfile update the TextView
        // directly.
        ApiFactory.createService("http://mobile.service.example/MobileApi/json", UserApi.class).readUserById("a", String.valueOf(uid), AppConstants.packageKey, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleProfile((UserProfile) o, response);
            }

            public void handleProfile(UserProfile profile, Response response) {
                // A missing profile or a missing or nonzero error code is dropped silently and the
                // old balance stays on screen. Transport failures below are ignored the same way.
                if (profile == null || profile.getErrorCode() == null || !profile.getErrorCode().equals("0")) {
                    return;
                }
                // Saving first keeps the cached profile, which setupViews reads, in step with the
                // displayed balance.
                UserAccountManager.getInstance(getContext()).saveProfile(profile);
                // The header text is the formatted count followed by three spaces and a plus sign,
                // matching the format setupViews uses. For example, a balance "1200" becomes
                // formatCount(1200) + "   +".
                chinaCoinView.setText(ToastUtil.formatCount(Integer.valueOf(profile.getChina_coin())) + "   +");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    protected void setupViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the coin header as the first child, before any
        // gift rows.
        inflater.inflate(R.layout.view_gift_chinacoin, this);
        String chinaCoin = UserAccountManager.getInstance(getContext()).getProfile().getChina_coin();
        chinaCoinView = (TextView) findViewById(R.id.chinacoin);
        chinaCoinView.setText(ToastUtil.formatCount(Integer.valueOf(chinaCoin)) + "   +");
        findViewById(R.id.chinacoin_layout).setOnClickListener(this);
        for (InteractionGiftItem item : giftInteraction.getData()) {
            // attachToRoot false gives the row layout params from this LinearLayout. The explicit
            // addView then appends rows in data order.
            View view = inflater.inflate(R.layout.view_interaction_gift_item, this, false);
            // The GiftViewSet is not stored. It stays reachable through the click listener that
            // its binding puts on the row's click_view.
            GiftViewSet viewSet = new GiftViewSet(view);
            viewSet.bind(item);
            addView(view);
        }
    }

    /**
     * Holds one gift row's views. It is an inner class so onClick can read the outer view's
     * sourceTag.
     */
    protected class GiftViewSet {
        private InteractionGiftItem item;
        @BindView(R.id.name)
        protected TextView vName;
        @BindView(R.id.value)
        protected TextView vValue;
        @BindView(R.id.icon)
        protected SimpleDraweeView vIcon;
        @BindView(R.id.click_view_text)
        protected TextView vClick;

        public GiftViewSet(View view) {
            ButterKnife.bind(this, view);
        }

        private void bind(InteractionGiftItem item) {
            this.item = item;
            vName.setText(item.getTitle());
            vValue.setText(item.getDescription());
            // A null or empty image is mapped to "", so Uri.parse never receives null.
            vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(item.getImage()) ? "" : item.getImage()));
            vClick.setText(item.getButton());
        }

        @OnClick(R.id.click_view)
        protected void onClick() {
            // Relies on bind having set item before any tap. The false flag and sourceTag are
            // passed through unchanged for the subscriber.
            EventBus.getDefault().post(new EventInteractionGift(item, false, sourceTag));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the coin header is handled here; clicks on views with any other id are ignored.
        switch (v.getId()) {
            case R.id.chinacoin_layout:
                getContext().startActivity(new Intent(getContext(), MemberChargeActivity.class));
                break;
        }
    }
}
