/*
 * Live-room fragment that requests the room's program detail for the player. When a room id was
 * given, it also joins the XMPP room through an InformationTransferStation. Incoming lines go to
 * the chat list and the player's barrage, ads and info texts show as toasts, and the station is
 * torn down in onDestroy.
 */
package com.galdeza.shockwave.c;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.adapter.ChatAdapter;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.client.ad.AdItem;
import com.galdeza.shockwave.e.a.ResultCallback;
import com.galdeza.shockwave.model.InterImpendDetailPage;
import com.galdeza.shockwave.openfire.Constants;
import com.galdeza.shockwave.openfire.InformationTransferStation;
import com.galdeza.shockwave.openfire.MessageInfo;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.galdeza.shockwave.util.ToastUtil;

import java.util.Collections;

/**
 * Old player for one live room: plays the live program and shows the room's XMPP chat as a list
 * and as barrage.
 */
public class LiveRoomFragment extends InteractBaseFragment implements ResultCallback<InterImpendDetailPage>,
        InformationTransferStation.InformationTransferStationListener {
    /**
     * Created with the fragment, so the station and the list share one adapter.
     */
    private final ChatAdapter chatAdapter = new ChatAdapter();
    private InformationTransferStation station;

    public static LiveRoomFragment newInstance(String id, String mediaId, String title, String roomId) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        fragment.setArguments(args("id", id, "mediaId", mediaId, "title", title, "roomId", roomId));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The chat list comes from the inherited layout and is made visible here for live rooms.
        ListView chatList = (ListView) view.findViewById(R.id.x_old_chat_list);
        chatList.setAdapter(chatAdapter);
        chatList.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatisticsUtil.requestImpendDetail(getActivity(), this, getArguments().getString("id"));
        String roomId = getArguments().getString("roomId");
        if (!TextUtils.isEmpty(roomId)) {
            // The room address is the room id with Constants.CHAT_ROOM_SERVER appended. Without a
            // room id no chat is joined and station stays null.
            station = new InformationTransferStation(roomId + Constants.CHAT_ROOM_SERVER, this, getActivity(), chatAdapter);
            station.reconnect();
        }
    }

    @Override
    public void onDestroy() {
        // The station exists only when a room id was given.
        if (station != null) station.destroy();
        super.onDestroy();
    }

    @Override
    public void onResult(InterImpendDetailPage detail) {
        if (detail != null && mediaPlayer != null) {
            mediaPlayer.setProgram(detail);
        }
    }

    @Override
    public void onReceiveAD(AdItem ad) {
        // Ads without text show nothing.
        if (getActivity() != null && !TextUtils.isEmpty(ad.context)) ToastUtil.showToast(getActivity(), ad.context);
    }

    @Override
    public void onReceive(String flag, String nick, String uid, String message, int vote) {
        // Messages can arrive after the fragment has left its activity; they are dropped then.
        if (getActivity() == null) return;
        MessageInfo info = new MessageInfo(nick, message);
        chatAdapter.setItems(Collections.singletonList(info), false);
        // The sender counts as self when its uid string equals the profile uid, so uid 42 matches
        // "42". The result is passed to addBarrage as the self flag.
        boolean self = String.valueOf(UserAccountManager.getInstance(getActivity()).getProfile().getUid()).equals(uid);
        if (mediaPlayer != null) mediaPlayer.addBarrage(info, self);
    }

    @Override
    public void onInfo(int flag, String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) ToastUtil.showToast(getActivity(), message);
    }
}
