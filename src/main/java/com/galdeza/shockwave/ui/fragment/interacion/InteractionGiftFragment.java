/*
 * Hosts the non-portrait gift panel. When the view is created, it adds an interaction widget built
 * from the item cached in preferences for the active id, and requests the room's gift list, adding
 * a gift view when that arrives. While resumed it listens on EventBus: it reloads the interaction
 * widget on updates and shows a success overlay for non-portrait gift or award events, which a
 * handler hides after two seconds. activeId and roomId from the arguments are shared with the
 * child views. A failed gift request closes the screen through Back.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.InteractionGiftItem;
import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.model.eventbus.EventGiftChinaCoinUpdate;
import com.galdeza.shockwave.model.eventbus.EventSendAward;
import com.galdeza.shockwave.model.eventbus.EventSendGift;
import com.galdeza.shockwave.model.eventbus.EventUpdateInteraction;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.ui.widget.interaction.ErrorHandlingCallback;
import com.galdeza.shockwave.ui.widget.interaction.InteractionCheckView;
import com.galdeza.shockwave.ui.widget.interaction.InteractionGiftView;
import com.galdeza.shockwave.ui.widget.interaction.InteractionRadioView;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import de.greenrobot.event.EventBus;

public class InteractionGiftFragment extends BaseBindFragment {

    @BindView(R.id.gift_view)
    protected LinearLayout vGift;
    @BindView(R.id.interaction_view)
    protected LinearLayout vInteraction;
    @BindView(R.id.success_view)
    protected SimpleDraweeView vSuccess;
    @BindView(R.id.success_view_2)
    protected ImageView success_view_2;
    @BindView(R.id.success_layout)
    protected View success_layout;
    /**
     * Read once from the arguments in onCreate, then passed to the child views and the gift
     * request.
     */
    private String activeId;
    private String roomId;
    private SuccessHideHandler dismissHandler;
    /**
     * Filled lazily by getCachedItem. It stays null when nothing is cached, and addInteractionView
     * then adds no widget.
     */
    private XMPPHostItem cachedItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeId = getStringArg("activeID");
        roomId = getStringArg("roomID");
        dismissHandler = new SuccessHideHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction_gift;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addInteractionView();
        addGiftList();
    }

    private void addInteractionView() {
        XMPPHostItem item = getCachedItem();
        if (item == null) {
            return;
        }

        String type = item.getType();
        View view = null;
        // The types mirror InteractionFragment.createFragment, but views are built here instead of
        // fragments; h5 and unknown types add nothing.
        if ("award".equals(type) || "bet".equals(type)) {
            view = new InteractionCheckView(this, item);
        } else if ("vote".equals(type) || "guess".equals(type) || "qa".equals(type)) {
            view = new InteractionRadioView(this, activeId, item);
        }else{ return;}

        vInteraction.addView(view);
    }

    private void addGiftList() {
        // Skips the request when the container already holds a child, so a gift view is not added
        // twice through this path.
        if (vGift.getChildCount() != 0) {
            return;
        }
        // redPkgFlag is always sent as 1, and the whole query is encrypted before it goes to the
        // API.
        String params = String.format("plat=a&uuid=%s&jid=%s&redPkgFlag=%s", AppConstants.packageKey, roomId, 1);
        String param = DesCipher.encrypt(params, "CHANGEME");
        ApiFactory.getMobileHdApi().getGiftDetail("003_003", param, new GiftListCallback());
    }

    // Reads the interaction item stored for the active id, if any.
    private XMPPHostItem getCachedItem() {
        // The preference key is the active id followed by a fixed suffix; for example, id "42"
        // reads "42Controller_interaction_item". An empty id or value leaves cachedItem null, and
        // the next call tries the lookup again.
        if (cachedItem == null && !FormatUtil.isEmpty(activeId)) {
            String itemStr = AppPreferences.getInstance(getActivity())
                    .getString(activeId + "Controller_interaction_item");
            if (!FormatUtil.isEmpty(itemStr)) {
                cachedItem = new Gson().fromJson(itemStr, XMPPHostItem.class);
            }
        }
        return cachedItem;
    }

    @OnTouch(R.id.layout)
    protected boolean onTouch() {
        return true;
    }

    @OnClick(R.id.close)
    protected void close() {
        // Closing goes through the activity's Back handling, not through the close event that
        // InteractionFragment posts.
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Posts the coin-update event each time the panel resumes, and again after the gift list
        // loads.
        EventBus.getDefault().post(new EventGiftChinaCoinUpdate());
    }

    public void onEvent(EventUpdateInteraction message) {
        // Only the first child is checked, since addInteractionView adds at most one view. With no
        // child, nothing reloads.
        View view = vInteraction.getChildAt(0);
        if (view instanceof InteractionRadioView) {
            ((InteractionRadioView) view).loadInteraction();
        } else if (view instanceof InteractionCheckView) {
            ((InteractionCheckView) view).loadInteraction();
        }
    }

    public void onEvent(EventSendGift message) {
        if (!message.isPortrait()) {
            // A missing image becomes an empty string, so Uri.parse is never handed null.
            vSuccess.setImageURI(Uri.parse(TextUtils.isEmpty(message.getItem().getImage()) ? "" : message.getItem().getImage()));
            // Gift events show this image and hide the second success image; award events do the
            // reverse on the same overlay.
            vSuccess.setVisibility(View.VISIBLE);
            success_view_2.setVisibility(View.GONE);
            success_layout.setVisibility(View.VISIBLE);

            scheduleHide();
        }
    }

    public void onEvent(EventSendAward event) {
        if (!event.isPortrait()) {
            success_view_2.setVisibility(View.VISIBLE);
            vSuccess.setVisibility(View.GONE);
            success_layout.setVisibility(View.VISIBLE);

            scheduleHide();
        }
    }

    private void scheduleHide() {
        // Clearing any pending hide first restarts the two-second countdown from the latest event.
        dismissHandler.removeMessages(1);
        dismissHandler.sendEmptyMessageDelayed(1, 2000);
    }

    private class GiftListCallback extends ErrorHandlingCallback<Interaction<List<InteractionGiftItem>>> {
        @Override
        public void onSuccess(Interaction<List<InteractionGiftItem>> interaction) {
            // The response can arrive after the fragment is detached; with no activity, the result
            // is dropped.
            if(getActivity() == null){ return; }
            InteractionGiftView giftView = new InteractionGiftView(InteractionGiftFragment.this, activeId, interaction, roomId);
            vGift.addView(giftView);
            EventBus.getDefault().post(new EventGiftChinaCoinUpdate());
        }
        @Override
        public void onFailure() {
            if(getActivity() == null){ return; }
            // A failed gift list closes the screen instead of leaving an empty panel.
            getActivity().onBackPressed();
        }
    }

    // Hides the success overlay once the delayed message arrives.
    private class SuccessHideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // success_layout is null after unbind, so a late message does nothing.
                    if (success_layout != null)
                        success_layout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
