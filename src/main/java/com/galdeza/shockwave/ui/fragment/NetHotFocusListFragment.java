/*
 * Shows the live programs followed by the signed-in user and keeps them fresh while the fragment
 * is visible. loadData checks the account id: with an id it requests the followed list, and with
 * none it shows a login prompt. A response reaches showPrograms, which fills the adapter or shows
 * a no-data view. A handler message, onResume and a bus event each call onRefresh. Each successful
 * response re-arms the timer while resumed; a failure cancels it.
 */
package com.galdeza.shockwave.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.AnchorLiveProgramPage;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventNetHotFocus;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.adapter.AnchorLiveListAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.holder.HolderAnchorLiveList;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.auth.UserAccountManager;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetHotFocusListFragment extends BaseLoadFragment implements HolderAnchorLiveList.ItemActionListener {

	private AnchorLiveListAdapter adapter;
	@BindView(R.id.focusErrorMsg)
	TextView focusErrorMsg;
	@BindView(R.id.focusErrorLogin)
	TextView focusErrorLogin;
	@BindView(R.id.focusErrorLayout)
	View focusErrorLayout;
	@BindView(R.id.focusErrorImage)
	ImageView focusErrorImage;
	@BindView(R.id.home_list)
	RecyclerView recyclerView;
	/**
	 * Message code for the periodic refresh; the handler acts only on this value.
	 */
	private final int refreshWhat = 1;
	private Handler refreshHandler;
	/**
	 * Default of 1 * 60 * 1000 = 60000 ms; onActivityCreated replaces it when a stored value
	 * exists.
	 */
	private int refreshInterval = 1 * 60 * 1000;
	
	/**
	 * Blocks a second load within one resume cycle; onPause clears it so the next resume loads
	 * again.
	 */
	private boolean requested = false;

	public NetHotFocusListFragment() {
		// Built in the constructor so the handler exists before any lifecycle callback posts to
		// it.
		initHandler();
	}
	
  @Override
  protected void onDataLoaded(ErrorMessage programPage) {
      showPrograms((AnchorLiveProgramPage) programPage);
  }

  @Override
  public void handleResponse(ErrorMessage programPage, retrofit.client.Response response) {
    handleResponse((AnchorLiveProgramPage)programPage, response);
  }

  /**
   * Routes the Retrofit success callback to the typed handleResponse so the timer gets re-armed.
   */
  @Override
  public void success(Object o, Response response) {
    handleResponse((AnchorLiveProgramPage) o, response);
  }

  public static NetHotFocusListFragment newInstance() {
		Bundle bundle = new Bundle();
		NetHotFocusListFragment fragment = new NetHotFocusListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		String refreshTime = AppPreferences.getInstance(getActivity()).getString("refreshTime");
		// The stored value counts seconds, so "30" becomes 30000 ms; a missing or empty value
		// keeps 60000.
		refreshInterval = TextUtils.isEmpty(refreshTime) ? refreshInterval : Integer.valueOf(refreshTime) * 1000;
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initList();
    }
	
	@Override
	public void onResume(){
		super.onResume();
		EventBus.getDefault().register(this);
		// Loads at once only if nothing was requested since the last pause.
		if(!requested){
			onRefresh();
		}
		requested = true;
		// Removing before sending leaves at most one refresh message pending.
		refreshHandler.removeMessages(refreshWhat);
		refreshHandler.sendEmptyMessageDelayed(refreshWhat, refreshInterval);

	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Pairs with the register call in onResume so no bus events arrive while paused.
		EventBus.getDefault().unregister(this);
		requested = false;
		refreshHandler.removeMessages(refreshWhat);
	}
	
	public void onEvent(EventNetHotFocus event){
		if(event.getIndex() == 0 && event.getPreIndex() == 1){	//监听如果是关注频道，则强制刷新一次
			onRefresh();
		}
	}
	
    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter = new AnchorLiveListAdapter(getActivity()));
        adapter.setItemClickListener(this);
    }
    
    
    @Override
    protected void loadData() {
    	
        // An id of 0 is treated as signed out and takes the else branch.
        int userId = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (userId != 0){
        	requested = true;
            showLoadingState();
            ApiFactory.getIntertvApi().getUgcCare(AppConstants.REQUEST_PARAM, userId, this);
            
			focusErrorLayout.setVisibility(View.GONE);
        }else{
			// The adapter is created in initList from onViewCreated, so it may not exist yet.
			if(adapter != null){
				adapter.clearItems();
			}
			focusErrorLayout.setVisibility(View.VISIBLE);
			focusErrorLogin.setVisibility(View.VISIBLE);
			focusErrorMsg.setText(getString(R.string.net_hot_focus_no_login));
			focusErrorImage.setImageResource(R.drawable.net_hot_focus_no_login_img);
		}
    }

    protected void showPrograms(AnchorLiveProgramPage programPage){
		hideEmptyView();
		List<Program> programList = programPage.getPrograms();
		// The null check runs first and short-circuits, so a null list and an empty list both
		// reach the no-data branch.
		if(programPage.getPrograms() != null && programList.size() > 0){
			if(adapter != null){
				adapter.replaceAll(programList);
			}
			if(focusErrorLayout != null){
				focusErrorLayout.setVisibility(View.GONE);
			}
		}else{
			if(adapter != null){
				adapter.clearItems();
			}
			if(focusErrorLayout != null){
				focusErrorLayout.setVisibility(View.VISIBLE);
			}
			if(focusErrorLogin != null){
				// The user is signed in here, so the login button is hidden but keeps its layout
				// space.
				focusErrorLogin.setVisibility(View.INVISIBLE);
			}
			if(focusErrorMsg != null){
				focusErrorMsg.setText(getString(R.string.net_hot_focus_no_data));
			}
			if(focusErrorImage != null){
				focusErrorImage.setImageResource(R.drawable.net_hot_focus_no_data_img);
			}
		}
	}

  public void handleResponse(AnchorLiveProgramPage programPage, retrofit.client.Response response) {
    super.handleResponse(programPage, response);
    // Drops any pending tick, then schedules a new one only while resumed, so a response that
    // arrives after onPause does not restart polling.
    if (refreshHandler != null)
      refreshHandler.removeMessages(refreshWhat);

    if (refreshHandler != null && isResumed())
      refreshHandler.sendEmptyMessageDelayed(refreshWhat, refreshInterval);
  }

  @Override
  public void failure(RetrofitError error) {
    // With the timer cancelled, polling stops until the next onResume or focus event.
    super.failure(error);
    if (refreshHandler != null)
      refreshHandler.removeMessages(refreshWhat);
  }

  @Override
	protected int getLayoutId() {
		return R.layout.fragment_live_focus_list;
	}

	@Override
	public void onItemSelected(int position) {
        // The adapter maps the clicked position to its program, which the launcher opens.
        ProgramLauncher.launchProgram(getActivity(), adapter.getProgram(position));
	}

	@Override
	public void onMoreClicked() {
	}

	@OnClick({R.id.focusErrorLayout, R.id.focusErrorLogin})
	public void OnClick(View view){
		switch (view.getId()){
			case R.id.focusErrorLogin:
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
				break;
		}
	}
	
	private void initHandler(){
		refreshHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case refreshWhat:
					// Only a successful response arms the next tick, so a failed load ends the
					// cycle.
					onRefresh();
					break;
				}
			}
		};
	}
}
