/*
 * Shows the messages posted in one chat room, whose id this fragment supplies through getRoomId,
 * in a list. onMessageReceived accepts only bodies shaped like a JSON object and parses them with
 * Gson into XMPPHostItem. It keeps those whose type is in VALID_TYPES and whose title is not
 * empty, and adds them to the adapter. When an activity id was given and the item is not a plain
 * "message", the item is also posted on EventBus and saved as JSON in AppPreferences. An
 * EventUpdateInteraction event redraws the list.
 */
package com.galdeza.shockwave.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.model.eventbus.EventPlayerInteractionInfo;
import com.galdeza.shockwave.model.eventbus.EventUpdateInteraction;
import com.galdeza.shockwave.ui.adapter.recycler.HostMessageAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.item.HostItem;
import com.galdeza.shockwave.ui.base.BaseChatFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.FormatUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DetailHostFragment extends BaseChatFragment{

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    /**
     * The match is case-sensitive, so "vote" is accepted and "Vote" is not.
     */
    public static final List<String> VALID_TYPES = Arrays.asList("award", "bet", "vote", "guess", "qa", "h5", "message");

    private HostMessageAdapter adapter;
    private String roomId;
    private String hostIcon;
    private String hostName;
    private String activeId;
    private Gson gson = new Gson();

    public static DetailHostFragment newInstance(String id,String roomId,String name,String icon) {
        DetailHostFragment fragment = new DetailHostFragment();
        Bundle args = new Bundle();
        args.putString("roomID",roomId);
        args.putString("host_icon",icon);
        args.putString("name",name);
        args.putString("activeID", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        roomId = getStringArg("roomID");
        hostIcon = getStringArg("host_icon");
        activeId = getStringArg("activeID");
        hostName = getStringArg("name");
        // Created in onCreate rather than with the view, so one adapter instance serves the
        // fragment for its whole lifetime.
        adapter = new HostMessageAdapter(getActivity(),hostName,hostIcon);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_host;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    protected String getRoomId() {
        return roomId;
    }

    @Override
    protected void onMessageReceived(String from, String body, Date data, boolean isHistory) {
        // Messages that arrive while the fragment is detached are dropped.
        if(getActivity() == null){
            return;
        }

        try {
            String content = body.trim();
            // Only a trimmed body that starts with "{" and ends with "}" is parsed. Plain text
            // such as "hi", or an empty body, is ignored.
            if (content.indexOf("{") == 0 && content.lastIndexOf("}") == content.length() -1){
                XMPPHostItem hostItem = gson.fromJson(body, XMPPHostItem.class);
                hostItem.setFrom(from);
                hostItem.setDate(data);

                // Both the type and the title must be present. For example,
                // {"type":"vote","title":"Q1"} passes, while a "vote" without a title is dropped.
                if(isValidInteraction(hostItem.getType(),hostItem.getTitle())){
                    adapter.addItem(new HostItem(41, hostItem));
                    recyclerView.scrollToPosition(0);

                    // Items of type "message" are only listed. Every other valid type is also
                    // broadcast and stored, but only when activeId is not empty.
                    if (!FormatUtil.isEmpty(activeId) && !hostItem.getType().equals("message")) {
                        EventBus.getDefault().post(new EventPlayerInteractionInfo(hostItem,hostIcon));
                        // The key is the activity id followed by "Controller_interaction_item", so
                        // each activity keeps only its latest interaction.
                        AppPreferences.getInstance(getActivity()).putString(activeId+"Controller_interaction_item",new Gson().toJson(hostItem));
                    }
                }
            }
        }catch (Exception e){
            // Any failure, such as malformed JSON or a null body, is logged and that single
            // message is skipped.
            Log.e("Message", "error ", e);
        }
    }

    private static boolean isValidInteraction(String type, String title) {
        return !FormatUtil.isEmpty(title) && !FormatUtil.isEmpty(type)
                && (VALID_TYPES.indexOf(type) != -1);
    }

    public void onEvent(EventUpdateInteraction event) {
        // Handler method called through EventBus by its name. It rebinds every row rather than a
        // single item.
        adapter.notifyDataSetChanged();
    }
}
