/*
 * Shows and edits the user's favorites. onResume fills the adapter from the local database and
 * registers for EventBus events. For a logged-in user it then asks FavoriteHelper for the server
 * list, which replaces the local one when the PULL event arrives. The edit button toggles a delete
 * bar whose select-all and delete buttons work on the adapter's selectedIds. The adapter reports
 * back through EditModeListener: onSelectedCountChanged updates the button labels, and
 * onDownloadStateChanged resets the screen once nothing is left.
 */
package com.galdeza.shockwave;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdeza.shockwave.a.FavoriteAdapter;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.Favorite;
import com.galdeza.shockwave.dao.FavoriteDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventLocalUpdate;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.galdeza.shockwave.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener, EditModeListener {
	private ListView listView;
	private TextView emptyView;
	private LinearLayout deleteLayout;
	private Button deleteButton;
	private Button selectAllButton;
	private FavoriteAdapter adapter;
	private GreenDaoHelper daoHelper;
	/**
	 * Mirrors adapter.editMode, and while true, item taps do not open programs.
	 */
	private boolean editing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_his);
		setActionbarView(findViewById(R.id.custom_actionbar));
		deleteLayout=(LinearLayout)findViewById(R.id.linear_delete_layout);
		deleteLayout.setVisibility(View.GONE);
		selectAllButton = (Button)findViewById(R.id.select_all);
		selectAllButton.setOnClickListener(this);
		deleteButton = (Button)findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		View headerView = getLayoutInflater().inflate(R.layout.divider_head_line, listView, false);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(null);
		// The header takes list position 0, so onItemClick subtracts one to reach the adapter row.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);
		emptyView = (TextView)findViewById(R.id.empty);
		// The loading text shows until rows arrive; onResume and onDownloadStateChanged replace it
		// with the empty message when there are none.
		emptyView.setText("正在努力的加载节目，请稍等...");
		listView.setEmptyView(emptyView);

		daoHelper=GreenDaoHelper.getInstance(this);
		setActionbarTitle("收藏记录");
		adapter = new FavoriteAdapter(this);
		// Gives the adapter a way to call back into this screen with selection counts and the
		// empty state.
		adapter.listener = this;
		listView.setAdapter(adapter);

		StatisticsUtil.report(this, "1107", "hdtv/my/collect");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.delete:
				FavoriteAdapter adapter = this.adapter;
				if(adapter.selectedIds!=null&&adapter.selectedIds.size()>0){
					// A uid of 0 skips the server branch and deletes from the local database
					// instead.
					int uid = UserAccountManager.getInstance(this).getProfile().getUid();
					if (uid != 0) {
						// A logged-in user's rows are the server's: the helper deletes the ticked ones there and
						// the server's list is shown once it answers.
						List<Favorite> ticked = new ArrayList<>();
						for (int i = 0; i < adapter.getCount(); i++) {
							if (adapter.selectedIds.contains(adapter.getItem(i).getId())) ticked.add(adapter.getItem(i));
						}
						adapter.selectedIds.clear();
						adapter.listener.onSelectedCountChanged(0);
						FavoriteHelper.deleteFavorites(this, uid, ticked);
						break;
					}
					// 选中的列表id列表不为空，执行删除所有该id的操作
					FavoriteDao dao=adapter.daoHelper.getFavoriteDao();
					for(int j=0;j<adapter.selectedIds.size();j++){
						// selectedIds holds the rows' database ids, as select-all fills it with
						// getId(), so each one is a primary key here.
						dao.deleteByKey(adapter.selectedIds.get(j));
					}
					List<Favorite> list=dao.queryBuilder().orderAsc(FavoriteDao.Properties.Id).list();
					// The argument is true when items remain; onDownloadStateChanged acts only on false,
					// that is, after the last item is gone.
					adapter.listener.onDownloadStateChanged(list!=null&&list.size()>0);
					adapter.setData(list);
					// Ticks are cleared after the new data is set, and the count callback resets
					// both button labels.
					adapter.selectedIds.clear();
					adapter.listener.onSelectedCountChanged(0);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast(adapter.context, "您还没有勾选要删除的节目！");
				}
				break;
			case R.id.select_all:
				FavoriteAdapter listAdapter = this.adapter;
				boolean select_All = false;
				int selectedCount = 0;
				if (null!=listAdapter.selectedIds && listAdapter.selectedIds.size() > 0) {
					selectedCount = listAdapter.selectedIds.size();
				}
				// Select-all runs only when nothing is ticked and clears otherwise. For example, 0
				// ticked of 5 rows adds all 5 ids and reports 5, while 2 ticked clears the set and
				// reports 0.
				select_All = selectedCount == 0 ?true:false;
				if(select_All){
					// The count is reported before the ids are added and uses the adapter's full
					// row count.
					listAdapter.listener.onSelectedCountChanged(listAdapter.getCount());
					for (int i = 0; i < listAdapter.getCount(); i++) {
						Favorite favorite  = listAdapter.getItem(i);
						if(!listAdapter.selectedIds.contains(favorite.getId())){
							listAdapter.selectedIds.add(favorite.getId());
						}
					}
				}else{
					listAdapter.listener.onSelectedCountChanged(0);
					listAdapter.selectedIds.clear();
				}
				listAdapter.notifyDataSetChanged();
				// The label is chosen from the count before this click: with ticks present they
				// were just cleared, so the label goes back to select-all.
				selectAllButton.setText(selectedCount!=0?"全选":"全部取消");
				break;
		}
	}
	
	@Override
	public final void toggleEditMode() {
		super.toggleEditMode();
		// Leaving edit mode resets the select-all label before the flag flips.
		if(editing){
			selectAllButton.setText("全选");
		}
		editing = !editing;
		rightButton.setText(editing ? "取消" : "编辑");
		rightButton.setTextColor(editing ? getResources().getColor(R.color.text_green_color) : getResources().getColor(R.color.text_input_color));
		deleteLayout.setVisibility(editing?View.VISIBLE:View.GONE);
		deleteLayout.setAnimation(editing ? AnimationUtils.loadAnimation(this,R.anim.delete_edit_slide_in_from_bottom):AnimationUtils.loadAnimation(this,R.anim.delete_edit_slide_out_from_bottom));
		// Leaving edit mode drops every tick, so the next edit session starts with none.
		adapter.editMode=editing;
		if(!adapter.editMode){
			adapter.selectedIds.clear();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onDownloadStateChanged(boolean isempty) {
		// Receiving false means no rows are left: the edit flag, delete bar and edit button are
		// reset directly, without going through toggleEditMode.
		if(!isempty){
			editing=false;
			deleteLayout.setVisibility(View.GONE);
			deleteLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_out_from_bottom));
			rightButton.setVisibility(View.GONE);
			emptyView.setText("您还没有收藏!");
		}
	}

	@Override
	public final void onSelectedCountChanged(int count) {
		// For example, a count of 3 shows "删除(3)" and switches select-all to deselect-all.
		if(count>0){
			deleteButton.setText("删除("+count+")");
			selectAllButton.setText("全部取消");
		}else{
			deleteButton.setText("删除");
			selectAllButton.setText("全选");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The query's own order is reversed before display.
		List<Favorite> list=daoHelper.getFavoriteDao().queryBuilder().list();
		Collections.reverse(list);
		// An empty result hides the edit button and replaces the loading text with the empty
		// message.
		if (null==list || list.size()<=0) {
			rightButton.setVisibility(View.GONE);
			emptyView.setText("您还没有收藏!");
		}else{
			rightButton.setVisibility(View.VISIBLE);
		}
		// Local rows are shown at once; for a logged-in user, the server list can replace them
		// later through onEventMainThread.
		adapter.setData(list);
		// A logged-in user's list is kept on the server: the helper's answer replaces the local one (both
		// helpers post the same event, so a screen takes only its own rows).
		EventBus.getDefault().register(this);
		int uid = UserAccountManager.getInstance(this).getProfile().getUid();
		if (uid != 0) {
			FavoriteHelper.loadFavorites(this, uid, 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the register in onResume, so events reach this screen only while it is
		// resumed.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventLocalUpdate<Favorite> event) {
		// Generic types are erased at run time, so every EventLocalUpdate reaches this method; the
		// class of the first element is what marks a favorites pull.
		if (event.getFunction() == EventLocalUpdate.PULL && event.getDatas() != null && event.getDatas().size() > 0 && event.getDatas().get(0) instanceof Favorite) {
			rightButton.setVisibility(View.VISIBLE);
			adapter.setData(event.getDatas());
		} else if (event.getFunction() == EventLocalUpdate.PULL && event.getDatas() != null && event.getDatas().isEmpty()) {
			// The server holds none any more (the last ones were deleted).
			onDownloadStateChanged(false);
			adapter.setData(event.getDatas());
		} else if (event.getFunction() == EventLocalUpdate.DELETE && event.getFlag() == EventLocalUpdate.FLAG_BACK_SUCCESS) {
			// After a successful server delete, the list is requested again so the PULL branch can
			// repaint it.
			FavoriteHelper.loadFavorites(this, UserAccountManager.getInstance(this).getProfile().getUid(), 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is ignored, as are all taps while editing.
		if(!editing && position > 0) {
			Favorite favorite = adapter.getItem(position - 1);
			// The Program is built from the favorite's doc id, media id, title and type, and the
			// launcher opens it.
			ProgramLauncher.launchProgram(this, new Program(favorite.getDocID(), favorite.getMediaId(), favorite.getTitle(), favorite.getType()));
		}
	}
}
