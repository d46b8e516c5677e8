/*
 * Shows the user's account rows and sends a tap on each row to its screen. onViewCreated sets up
 * the RecyclerView and adapter once. onResume rebuilds the full row list each time the fragment
 * returns. Only for a signed-in user (uid not 0) does it also make two Retrofit calls: one sets
 * the message row's red dot, the other stores a fresh profile, and both then redraw the list.
 * onItemClick reads the same uid to choose between the target screen and the login screen, and
 * passes that uid on to the target.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.DownloadActivity;
import com.galdeza.shockwave.FavoriteActivity;
import com.galdeza.shockwave.HistoryActivity;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ConfigContent;
import com.galdeza.shockwave.model.MyNewMessage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.ListVipActivity;
import com.galdeza.shockwave.ui.MyMessageActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.MyWalletActivity;
import com.galdeza.shockwave.ui.SettingActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.UserPersonalActivity;
import com.galdeza.shockwave.ui.adapter.ConfigAdapter;
import com.galdeza.shockwave.ui.base.BaseBindFragment;
import com.galdeza.shockwave.util.ApiUrlBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The "my" tab: user header, then wallet, messages (red dot when new), VIP, favorites, history,
 * downloads, videos and settings. Favorites, history and downloads are kept on the device for a
 * guest; the other rows but settings need a login.
 */
public class ConfigFragment extends BaseBindFragment implements ConfigAdapter.OnItemClickListener {
    private RecyclerView configList;

    private ConfigAdapter adapter;
    /**
     * Points at the message row in the list built by the latest onResume, so the unread-message
     * callback can set its red dot without searching the list.
     */
    private ConfigContent messageItem;

    @Override
    protected int getLayoutId() {
        return R.layout.x_ui_fragment_config;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configList = (RecyclerView) view.findViewById(R.id.home_list);
        // Created here, before onResume first runs, so onResume can fill it; the fragment itself
        // handles row taps.
        adapter = new ConfigAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        configList.setLayoutManager(new LinearLayoutManager(getActivity()));
        configList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on each resume rather than kept, so messageItem always refers to a
        // row in the list just handed to the adapter.
        List<ConfigContent> items = new ArrayList<>();
        // This entry has no name, group or icon and comes first, in the slot the class comment
        // gives to the user header.
        items.add(new ConfigContent("", 0, "", 0));
        items.add(new ConfigContent("A", 1, "我的钱包", R.drawable.ic_coin_one));
        items.add(messageItem = new ConfigContent("A", 1, "我的消息", R.drawable.ic_setting_push));
        items.add(new ConfigContent("B", 1, "VIP会员", R.drawable.ic_config_vip));
        items.add(new ConfigContent("C", 1, "我的收藏", R.drawable.ic_discovery_active));
        items.add(new ConfigContent("C", 1, "观看历史", R.drawable.ic_setting_clear));
        items.add(new ConfigContent("C", 1, "我的下载", R.drawable.ic_setting_download_path));
        items.add(new ConfigContent("C", 1, "我的视频", R.drawable.short_video_edit));
        items.add(new ConfigContent("D", 1, "设置", R.drawable.ic_setting_about));
        adapter.replaceAll(items);
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        // A uid of 0 means no user is signed in; a guest gets the rows but neither the
        // unread-message request nor the profile refresh.
        if (uid != 0) {
            ApiFactory.getUcApi().getMyNewMessage("003_003", ApiUrlBuilder.signSidTail(uid), new Callback<MyNewMessage>() {
                @Override
                public void success(MyNewMessage message, Response response) {
                    // The update needs a live adapter and errorCode "0"; on any other code, or on
                    // failure below, the row is left as it is.
                    if (adapter != null && message != null && "0".equals(message.getErrorCode())) {
                        // getData() decides whether the message row shows its red dot; the whole
                        // list is redrawn because the row's position is not tracked here.
                        messageItem.setShowRedPoint(message.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
            // The header's coin count changes on the server (recharge, gifts), so the profile is read again.
            ApiFactory.createService("http://mobile.videoapp.example/MobileApi/json", UserApi.class).readUserById("a", String.valueOf(uid), AppConstants.packageKey, new Callback<UserProfile>() {
                @Override
                public void success(UserProfile profile, Response response) {
                    // getActivity() is checked because saveProfile needs a context, and the answer
                    // can arrive after the fragment has left its activity.
                    if (adapter != null && getActivity() != null && profile != null && "0".equals(profile.getErrorCode())) {
                        // The profile is stored before the redraw, so any read of the account
                        // manager during the redraw gets the new values.
                        UserAccountManager.getInstance(getActivity()).saveProfile(profile);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
    }

    @Override
    public void onItemClick(String itemName) {
        // Settings is checked before the login test, so it opens even for a guest.
        if ("设置".equals(itemName)) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            return;
        }
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        // A guest (uid 0) reaches only favorites, history and downloads; any other name sends them
        // to login. Example: a guest tapping 我的钱包 fails all three equals tests and lands on
        // UserLoginActivity, while 我的收藏 goes on to FavoriteActivity with uid 0.
        if (uid == 0 && !"我的收藏".equals(itemName) && !"观看历史".equals(itemName) && !"我的下载".equals(itemName)) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return;
        }
        Class<?> screen;
        switch (itemName) {
            case "我的钱包":
                screen = MyWalletActivity.class;
                break;
            case "我的消息":
                screen = MyMessageActivity.class;
                break;
            case "VIP会员":
                screen = ListVipActivity.class;
                break;
            case "我的收藏":
                screen = FavoriteActivity.class;
                break;
            case "观看历史":
                screen = HistoryActivity.class;
                break;
            case "我的下载":
                screen = DownloadActivity.class;
                break;
            case "我的视频":
                screen = MyVideoActivity.class;
                break;
            // Any unmatched name opens UserPersonalActivity; only a signed-in user gets here,
            // since a guest with such a name was already sent to login.
            default:
                screen = UserPersonalActivity.class;
                break;
        }
        // The uid goes along as the "uid" extra; it is 0 when a guest opens one of the three
        // device-kept lists.
        startActivity(new Intent(getActivity(), screen).putExtra("uid", uid));
    }
}
