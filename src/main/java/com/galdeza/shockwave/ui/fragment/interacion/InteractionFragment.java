/*
 * Base class for interaction panels that load their data through BaseLoadFragment. The static
 * factories choose the concrete fragment by host type and pass ids through the arguments. onCreate
 * reads those back into fields, which subclasses use to build their requests. While resumed, the
 * fragment listens on the default EventBus and reloads on EventUpdateInteraction. Closing posts an
 * event rather than removing the fragment directly.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.OnClick;
import butterknife.OnTouch;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.model.eventbus.EventCloseInteractionFragment;
import com.galdeza.shockwave.model.eventbus.EventUpdateInteraction;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.ui.fragment.GiftFragment;

import de.greenrobot.event.EventBus;

public abstract class InteractionFragment<T extends ErrorMessage> extends BaseLoadFragment<T> {

    protected String activeId;
    protected String hostIcon;
    protected String itemId;
    protected String itemType;
    protected String itemTitle;
    protected String itemExtra;
    protected XMPPHostItem hostItem;
    /**
     * award and bet map to the check fragment, and vote, guess and qa map to the radio fragment.
     * h5 maps to a web fragment built from the URL alone, without this arguments bundle. Any other
     * type returns null.
     */
    public static Fragment createFragment(String activeId, String hostString, XMPPHostItem host) {
        String type = host.getType();
        Fragment fragment = null;
        Bundle args = new Bundle();
        if ("award".equals(type) || "bet".equals(type)) {
            fragment = new InteractionCheckFragment();
        } else if ("vote".equals(type) || "guess".equals(type) || "qa".equals(type)) {
            fragment = new InteractionRadioFragment();
        }else if ("h5".equals(type)) {
            return InteractionWebFragment.newInstance(host.getUrl());
        }else{
            return null;
        }
        // These key names must match the ones read in onCreate.
        args.putString("activeID", activeId);
        args.putSerializable("xmppitem", host);
        args.putString("hostIcon", hostString);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * ordered picks InteractionGiftFragment, otherwise GiftFragment. InteractionGiftFragment reads
     * both keys back in its onCreate.
     */
    public static Fragment createGiftFragment(String activeId, String roomId, boolean ordered) {
        Bundle args = new Bundle();
        Fragment fragment;
        if (ordered) {
            fragment = new InteractionGiftFragment();
        } else {
            fragment = new GiftFragment();
        }
        args.putString("activeID", activeId);
        args.putSerializable("roomID", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeId = getStringArg("activeID");
        hostItem = (XMPPHostItem) getSerializableArg("xmppitem");
        hostIcon = getStringArg("hostIcon");
        // Without the xmppitem argument, itemId, itemType and itemTitle stay null.
        if (hostItem != null) {
            itemId = hostItem.getId();
            itemType = hostItem.getType();
            itemTitle = hostItem.getTitle();
        }
    }

    @OnTouch(R.id.layout)
    protected boolean onTouch() {
        return true;
    }

    @OnClick(R.id.close)
    public void closeFragment() {
        EventBus.getDefault().post(new EventCloseInteractionFragment());
    }

    public void onEvent(EventUpdateInteraction message) {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairing this with registration in onResume means only a resumed fragment receives events
        // and it is never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
