/*
 * Gift picker for an anchor's live room. It reads the room, anchor, activity and orientation from
 * its arguments and loads the gift list with an encrypted query. It splits the list into pages of
 * eight, shown in a ViewPager with one indicator dot per page, and refreshes the user's coin
 * balance on every resume. Page fragments post EventAnchorGiftSelect, which this fragment receives
 * only between onResume and onPause and stores as the selection. A successful send lowers the
 * shown balance and posts a chat message event.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.InteractionGiftItem;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.eventbus.EventAnchorGiftSelect;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.shockwave.ui.base.BaseFragmentPagerAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.ui.fragment.interacion.RequestCallback;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 主播直播间的礼物选择界面：加载礼物列表，赠送选中的礼物。
 */
public class AnchorGiftFragment extends BaseLoadFragment<Interaction<List<InteractionGiftItem>>> implements ViewPager.OnPageChangeListener {

    @BindView(R.id.chinaCoinCount)
    TextView chinaCoinCount;
    @BindView(R.id.gift_layout)
    View giftLayout;
    @BindView(R.id.sendGift)
    TextView sendGift;
    @BindView(R.id.giftViewPager)
    ViewPager giftViewPager;
    @BindView(R.id.indicatorLayout)
    LinearLayout indicatorLayout;
    private String roomId;
    /**
     * Set only by onEvent when a page reports a tap. The send button does nothing but show a toast
     * while this is null.
     */
    private InteractionGiftItem selectedGift;
    private List<InteractionGiftItem> gifts;
    /**
     * Each entry holds at most eight gifts. The ViewPager gets one page and the indicator one dot
     * per entry.
     */
    private List<List<InteractionGiftItem>> giftPages;
    /**
     * Parsed from the profile in loadUserCoins and then lowered locally by each successful send's
     * cost, without reloading.
     */
    private int chinaCoin;
    private boolean isPortrait = false;
    private String anchorId;//主播ID
    private String activeId;//活动ID
    /**
     * Kept in a field so the dialog's own button callbacks can cancel it.
     */
    private Dialog giftDialog;

    /**
     * The argument keys written here must match those read in onCreateView and initViews.
     */
    public static AnchorGiftFragment newInstance(String roomId, boolean isPortrait, String anchorId, String activeId) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("anchorId", anchorId);
        args.putString("activeId", activeId);
        args.putBoolean("isPortrait", isPortrait);
        AnchorGiftFragment fragment = new AnchorGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView, so any call to getLayoutId from there already sees the
        // requested orientation instead of the default false.
        isPortrait = getArguments().getBoolean("isPortrait");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews touches giftViewPager, so it runs only after the view has been created.
        initViews();
        return view;
    }

    private void initViews() {
        // A new empty page list is made each time the view is created.
        giftPages = new ArrayList<>();
        roomId = getArguments().getString("roomId");
        anchorId = getArguments().getString("anchorId");
        activeId = getArguments().getString("activeId");
        giftViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void loadData() {
        // Builds the gift request for this room with module hostLive and redPkgFlag 0. The query
        // string is encrypted with DesCipher before it is sent.
        String paramsStr = String.format("plat=a&uuid=%s&jid=%s&module=%s&redPkgFlag=%s",
                AppConstants.packageKey, roomId, "hostLive", 0);
        String data = DesCipher.encrypt(paramsStr, "YOUR_DES_KEY");
        ApiFactory.getMobileHdApi().getGiftDetail("003_003", data, this);
    }

    @Override
    protected void onDataLoaded(Interaction<List<InteractionGiftItem>> data) {
        // The full list is kept in gifts, and setupGiftPages appends its pages to giftPages.
        gifts = data.getData();
        setupGiftPages(gifts);
    }

    private void setupGiftPages(List<InteractionGiftItem> dataList) {
        // Without an attached activity or with a null or empty list, no pages, dots or adapter are
        // created.
        if (getActivity() != null && dataList != null && dataList.size() > 0) {
            // 一行礼物时高度取屏宽的1/4，两行时取1/2
            int divisor = dataList.size() > 4 ? 2 : 4;
            if (giftViewPager.getLayoutParams() != null) {
                // Multiplying before dividing keeps integer truncation small. For a minimum screen
                // size of 1080 and 10 gifts, the divisor is 2 and the height is 1080*95/188 = 545.
                // For 3 gifts, the divisor is 4 and the height is 272.
                giftViewPager.getLayoutParams().height = DeviceUtils.getMinScreenSize(getActivity()) * 95 / (divisor * 94);
                if (!isPortrait) {
                    // In landscape, the panel width is set to the shorter screen side.
                    giftLayout.getLayoutParams().width = DeviceUtils.getMinScreenSize(getActivity());
                }
                List<InteractionGiftItem> tempList = new ArrayList<>();
                // A page closes at every eighth gift and at the last gift. With 10 gifts, index 7
                // closes [0..7] and index 9 closes [8,9], giving two pages. With exactly 16 gifts,
                // index 15 takes the first branch, so no empty trailing page is made.
                for (int index = 0; index < dataList.size(); index++) {
                    if ((index + 1) % 8 == 0) {
                        tempList.add(dataList.get(index));
                        List<InteractionGiftItem> tempPageList = new ArrayList<>();
                        // The page gets its own copy because tempList is cleared and reused for
                        // the next page.
                        tempPageList.addAll(tempList);
                        giftPages.add(tempPageList);
                        tempList.clear();
                    } else {
                        tempList.add(dataList.get(index));
                        if (index == dataList.size() - 1) {
                            List<InteractionGiftItem> tempPageList = new ArrayList<>();
                            tempPageList.addAll(tempList);
                            giftPages.add(tempPageList);
                        }
                    }
                }
                if (giftPages != null && giftPages.size() > 0) {
                    // Each dot is a 5dp square with 3dp side margins. The first dot starts
                    // selected to match the pager's initial page 0.
                    int width = DensityUtil.dpToPx(getActivity(), 5.0F);//宽度
                    int margin = DensityUtil.dpToPx(getActivity(), 3.0F);//间距
                    for (int index = 0; index < giftPages.size(); index++) {
                        View view = new View(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                        params.setMargins(margin, 0, margin, 0);
                        view.setLayoutParams(params);
                        view.setBackgroundResource(index == 0 ? R.drawable.anchor_gift_point_sel :
                                R.drawable.anchor_gift_point_nor);
                        indicatorLayout.addView(view);
                    }
                }
                // Makes one page fragment per page. The gift sublist travels as a JSON string
                // inside the page fragment's arguments.
                BaseFragmentPagerAdapter<List<InteractionGiftItem>> adapter = new BaseFragmentPagerAdapter<List<InteractionGiftItem>>(getChildFragmentManager(), giftPages) {
                    @Override
                    public Fragment createFragment(int position, List<InteractionGiftItem> data) {
                        Gson gson = new Gson();
                        return AnchorGiftPageFragment.newInstance(gson.toJson(data));
                    }
                };
                giftViewPager.setAdapter(adapter);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Portrait and landscape use different layouts, chosen by the isPortrait value read from
        // the arguments.
        return isPortrait ? R.layout.fragment_gift_anchor : R.layout.fragment_gift_anchor_horizontal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means gift selections are received only
        // while this fragment is resumed.
        EventBus.getDefault().register(this);
        // Runs on every resume, so the balance is fetched again after returning from the recharge
        // screen.
        loadUserCoins();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    //    sid	String	当前登录用户uid
    private void loadUserCoins() {
        int sid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        UserApi apiAdapter = ApiFactory.createService("http://mobile.host.example/mobile/json", UserApi.class);
        // The callback is untyped. success(Object) casts the result to UserProfile and forwards it
        // to the overload below.
        apiAdapter.readUserById("a", sid + "", AppConstants.packageKey, new Callback() {
            @Override
            public void success(Object o, Response response) {
                success((UserProfile) o, response);
            }

            public void success(UserProfile userProfile, Response response) {
                // Only error code "0" counts as success. The profile is saved only if the fragment
                // is still attached, and the text is set only if the view is still bound.
                if (userProfile != null && userProfile.getErrorCode() != null
                        && userProfile.getErrorCode().equals("0")) {
                    if (getActivity() == null) {
                        return;
                    }
                    UserAccountManager.getInstance(getActivity()).saveProfile(userProfile);
                    if (chinaCoinCount != null) {
                        chinaCoin = Integer.valueOf(userProfile.getChina_coin());
                        String coinStr = ToastUtil.formatCount(chinaCoin);
                        chinaCoinCount.setText(coinStr);
                    }
                }
            }

            // Failures are ignored, and the previously shown balance stays.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * gift_layout is routed here but matches no case, so clicks on it do nothing.
     */
    @OnClick(value = {R.id.recharge, R.id.sendGift, R.id.closeGiftView, R.id.gift_layout})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                startActivity(new Intent(getActivity(), MemberChargeActivity.class));
                break;
            case R.id.sendGift:
                // Sending needs a selected gift and a passing login check. With no selection, a
                // toast asks the user to choose a gift.
                if (selectedGift != null) {
                    if (ToastUtil2.checkLogin(getActivity())) {
                        sendSelectedGift();
                    }
                } else {
                    ToastUtil2.showToast(getActivity(), "请选择礼物");
                }
                break;
            case R.id.closeGiftView:
                // Closing the panel is handled as an activity back press.
                getActivity().onBackPressed();
                break;
        }
    }

    private void sendSelectedGift() {
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();

        // The gift is sent only when an anchor id was supplied. Otherwise the click has no effect.
        if (!TextUtils.isEmpty(anchorId)) {
            // The request carries the activity, host, gift id and sender uid, and is encrypted
            // like the list request.
            String paramsStr = String.format("plat=a&uuid=%s&activeId=%s&hostId=%s&id=%s&sid=%s", AppConstants.packageKey, activeId,
                    anchorId, selectedGift.getId(), uid);
            String data = DesCipher.encrypt(paramsStr, "YOUR_DES_KEY");
            ApiFactory.getVoteApi().presentHostGift("003_003", data, new RequestCallback(this, null) {
                @Override
                public void onSuccess() {
                    // The cost comes from the gift's credits string. With a balance of 500 and
                    // credits "100", the shown balance becomes 400.
                    int chinaCoinCost = Integer.valueOf(selectedGift.getCredits());
                    if (chinaCoinCount != null) {
                        chinaCoin = chinaCoin - chinaCoinCost;
                        String coinStr = ToastUtil.formatCount(chinaCoin);
                        chinaCoinCount.setText(coinStr);
                    }
                    // Posts a type 4 message whose JSON payload names the gift, a count of 1 and
                    // the sender's uid, so other subscribers can show it.
                    EventBus.getDefault().post(new EventSendMessage(4, String.format("{\"type\":\"gift\",\"gift_id\":\"%s\",\"gift_name\":\"%s\",\"gift_count\":\"1\",\"from_uid\":\"%s\"}",
                            selectedGift.getId(), selectedGift.getTitle(), UserAccountManager.getInstance(getActivity()).getProfile().getUid() + "")));
                }

                @Override
                public void onShortage() {
                    // Called when the balance is too low. The positive button only closes the
                    // dialog. The negative button closes it and opens the recharge screen with the
                    // user's uid.
                    giftDialog = DialogUtils.showChinaCoinDialog(getActivity(), new DialogUtils.ConfirmListener() {

                        @Override
                        public void onPositive() {
                            if (giftDialog != null) {
                                giftDialog.cancel();
                            }
                        }

                        @Override
                        public void onNegative() {
                            if (giftDialog != null) {
                                giftDialog.cancel();
                            }
                            int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
                            startActivity(new Intent(getActivity(), MemberChargeActivity.class).putExtra("uid", uid));
                        }
                    });
                }
            });
        }
    }

    /**
     * Delivered by EventBus while registered. It stores the tapped gift and switches the send
     * button to its selected background.
     */
    public void onEvent(EventAnchorGiftSelect event) {
        if (event != null) {
            selectedGift = event.getItem();
            sendGift.setBackgroundResource(R.drawable.anchor_send_gift_bg_sel);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (indicatorLayout != null) {
            // The bounds check ignores positions outside the page list. Every dot is reset, and
            // only the dot at position gets the selected background.
            if (giftPages != null && giftPages.size() > 0 && position >= 0 && position < giftPages.size()) {
                for (int index = 0; index < giftPages.size(); index++) {
                    indicatorLayout.getChildAt(index).setBackgroundResource(
                            position == index ? R.drawable.anchor_gift_point_sel :
                                    R.drawable.anchor_gift_point_nor);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
