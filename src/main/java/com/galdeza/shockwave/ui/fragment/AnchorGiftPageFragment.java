/*
 * One page of the gift grid. It rebuilds its gift list from the JSON string in its arguments and
 * shows the gifts four per row. A tapped position becomes an EventAnchorGiftSelect posted on the
 * default EventBus, where the parent gift fragment picks it up. The page keeps no selection state
 * of its own.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.InteractionGiftItem;
import com.galdeza.shockwave.model.eventbus.EventAnchorGiftSelect;
import com.galdeza.shockwave.ui.adapter.AnchorGiftPageAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnchorGiftPageFragment extends BaseBindFragment implements AnchorGiftPageAdapter.OnGiftSelectListener {

    @BindView(R.id.giftPageRecyclerView)
    RecyclerView giftPageRecyclerView;
    private AnchorGiftPageAdapter adapter;
    private List<InteractionGiftItem> gifts;

    public static AnchorGiftPageFragment newInstance(String giftsJson) {
        Bundle args = new Bundle();
        args.putString("giftListJson", giftsJson);
        AnchorGiftPageFragment fragment = new AnchorGiftPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }

    private void initList() {
        String giftsJson = getArguments().getString("giftListJson");
        // A missing or empty JSON string leaves gifts null, and that null is what replaceAll then
        // receives.
        if (!TextUtils.isEmpty(giftsJson)) {
            Gson gson = new Gson();
            // The TypeToken keeps the element type, so the items are parsed as InteractionGiftItem
            // objects.
            gifts = gson.fromJson(giftsJson, new TypeToken<ArrayList<InteractionGiftItem>>() {
            }.getType());
        }
        // Four columns means a full page of eight gifts fills two rows.
        giftPageRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new AnchorGiftPageAdapter(getActivity(), this);
        giftPageRecyclerView.setAdapter(adapter);
        adapter.replaceAll(gifts);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_gift_page;
    }

    @Override
    public void onGiftSelected(int position) {
        // Taps are ignored when the list is null or empty or the position is out of range.
        if (gifts != null && gifts.size() > 0 && position >= 0 && position < gifts.size()) {
            EventBus.getDefault().post(new EventAnchorGiftSelect(gifts.get(position)));
        }
    }
}
