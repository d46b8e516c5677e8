/*
 * Shows the anchor ranking for an optional tag and lets the user follow anchors from it. Every
 * resume reloads the ranking with the current uid, and onDataLoaded keeps the returned items and
 * hands them to the adapter. A follow tap sends a care request. The reply updates the item's
 * isCare flag and, for a new follow, shows a confirmation dialog that dismissHandler closes two
 * seconds later.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.NetHotRankingItem;
import com.galdeza.shockwave.model.NetHotRankingListPage;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.adapter.NetHotRankingListAdapter;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.auth.UserAccountManager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetHotRankingListFragment extends BaseLoadFragment<NetHotRankingListPage> implements NetHotRankingListAdapter.OnItemActionListener {

	private NetHotRankingListAdapter adapter;
	@BindView(R.id.home_list)
	RecyclerView recyclerView;

	/**
	 * The same list that is handed to the adapter, so adapter positions index into it in
	 * updateFollowState.
	 */
	private List<NetHotRankingItem> rankingItems;
	private Toast toast;

	private final int dismissWhat = 1;
	private Handler dismissHandler;
	private Dialog followDialog;

	private String tag;
	
	private String clientId;
	/**
	 * uid captured at the last load; 0 means not logged in and sends follow taps to the login
	 * screen.
	 */
	private int userId;

	public NetHotRankingListFragment() {
		// Closes the follow confirmation when the delayed dismiss message arrives; when
		// followDialog is null nothing happens.
		dismissHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == dismissWhat) {
					if(followDialog != null)
						followDialog.dismiss();
				}
			}
		};
	}

	public static NetHotRankingListFragment newInstance(String tag) {
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		NetHotRankingListFragment fragment = new NetHotRankingListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initList();
	}
	
	private void initList() {
		if (getArguments() != null && getArguments().containsKey("tag")) {
			tag = getArguments().getString("tag");
		}
		// clientId is read once here; if it is empty, follow requests are skipped without notice.
		clientId = AppPreferences.getInstance(getActivity()).getString("clientid");

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter = new NetHotRankingListAdapter(getActivity()));
		adapter.setOnItemActionListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the login screen picks up the new uid.
		onRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (toast != null) {
			toast.cancel();
		}
	}


	@Override
	protected void loadData() {
		userId = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
		showLoadingState();
		ApiFactory.getIntertvApi().getAnchorRank(AppConstants.REQUEST_PARAM, userId, tag, this);
	}

	@Override
	protected void onDataLoaded(NetHotRankingListPage rankList) {
		hideEmptyView();
		if (rankList.getZhuboList() != null && rankList.getZhuboList().size() > 0) {
			rankingItems = rankList.getZhuboList();
			if (adapter != null) {
				adapter.setItems(rankingItems, userId);
			}
		} else {
			showReloadButton("暂无数据");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_live_list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing the dialog and dropping the pending message keeps the handler from touching a
		// dialog after the view is gone.
		if(followDialog != null)
			followDialog.dismiss();
		if(dismissHandler != null){
			dismissHandler.removeMessages(dismissWhat);
		}
	}

	@Override
	public void onImageClick(int position) {
	}

	@Override
	public void onFocusClick(int position) {
		if (userId == 0) {
			startActivity(new Intent(getActivity(), UserLoginActivity.class));
		} else {
			follow(position, adapter.getRankingItem(position).getUserId());
		}
	}

	/**
	 * follow reads the uid again instead of using the cached one. It returns without feedback when
	 * there is no network, no anchor id or no client id.
	 */
	private void follow(final int position, String programId) {
		int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
		if (uid != 0) {
			if(!ToastUtil2.checkNetwork(getActivity())
					|| TextUtils.isEmpty(programId)
					|| TextUtils.isEmpty(clientId))
				return;
			ApiFactory.getUcApi().care("003_003", ApiUrlBuilder.signHostClientExit(programId, uid, clientId),
					new Callback() {
						@Override
						public void success(Object o, Response response) {
							onFollowResult((Interaction) o, response);
						}

						@Override
						public void failure(RetrofitError error) {
							// A failure toast is shown only when the network is up and the
							// fragment is still attached.
							if(getActivity() != null && ToastUtil2.checkNetwork(getActivity()))
								toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
						}

						public void onFollowResult(Interaction<String> data, Response response) {
							// An errorCode of "0" means success. Data of "add" means the anchor is
							// now followed, and any other value means it is not.
							if (data.getErrorCode().equals("0")) {
								boolean isAttention = data.getData().equals("add") ? true : false;
								updateFollowState(isAttention, position);
								if (isAttention && getActivity() != null) {
									// An earlier confirmation that is still showing is closed and
									// its pending dismiss removed, so the new dialog gets the full
									// 2000 ms.
									if(followDialog != null && followDialog.isShowing()){
										followDialog.dismiss();
									}
									followDialog = DialogUtils.showFocusToast(getActivity(), "关注成功");
									if(dismissHandler != null){
										dismissHandler.removeMessages(dismissWhat);
										dismissHandler.sendEmptyMessageDelayed(dismissWhat, 2000);
									}
								}
							} else {
								if(getActivity() != null)
									toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
							}
						}
					});

		} else {
			startActivity(new Intent(getActivity(), UserLoginActivity.class));
		}
	}

	private void updateFollowState(boolean isAttention, int position) {
		// Example: a successful follow at position 2 sets isCare of rankingItems[2] to "true" and
		// redraws just that row through setItem.
		NetHotRankingItem item = rankingItems.get(position);
		item.setIsCare(isAttention ? "true" : "false");
		adapter.setItem(item, position);
	}
}
