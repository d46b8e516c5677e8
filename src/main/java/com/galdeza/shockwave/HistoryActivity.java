package com.galdeza.shockwave;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdeza.shockwave.a.HistoryAdapter;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.History;
import com.galdeza.shockwave.dao.HistoryDao;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventLocalUpdate;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.util.EditModeListener;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.util.StatisticsUtil;
import com.galdeza.shockwave.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Play-history list; it mirrors the favorites screen but works on the History table.
 */
public class HistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, EditModeListener {
	private ListView listView;
	private TextView emptyView;
	private LinearLayout deleteLayout;
	private Button deleteButton;
	private Button selectAllButton;
	private HistoryAdapter adapter;
	private GreenDaoHelper daoHelper;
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
		// listView is still null here, so the header is inflated without a parent.
		View headerView = getLayoutInflater().inflate(R.layout.divider_head_line, listView, false);
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(null);
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);
		emptyView = (TextView)findViewById(R.id.empty);
		emptyView.setText("正在努力的加载节目，请稍等...");
		listView.setEmptyView(emptyView);

		daoHelper=GreenDaoHelper.getInstance(this);
		setActionbarTitle("播放记录");
		adapter = new HistoryAdapter(this);
		adapter.listener = this;
		listView.setAdapter(adapter);

		StatisticsUtil.report(this, "1107", "hdtv/my/record");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.delete:
				HistoryAdapter adapter = this.adapter;
				// Deletes each selected id, then reloads from the database in ascending id order.
				if(adapter.selectedIds!=null&&adapter.selectedIds.size()>0){
					int uid = UserAccountManager.getInstance(this).getProfile().getUid();
					if (uid != 0) {
						// A logged-in user's rows are the server's: the helper deletes the ticked ones there and
						// the server's list is shown once it answers.
						List<History> ticked = new ArrayList<>();
						for (int i = 0; i < adapter.getCount(); i++) {
							if (adapter.selectedIds.contains(adapter.getItem(i).getId())) ticked.add(adapter.getItem(i));
						}
						adapter.selectedIds.clear();
						adapter.listener.onSelectedCountChanged(0);
						HistoryHelper.deleteHistory(this, uid, ticked);
						break;
					}
					HistoryDao dao=adapter.daoHelper.getHistoryDao();
					for(int j=0;j<adapter.selectedIds.size();j++){
						dao.deleteByKey(adapter.selectedIds.get(j));
					}
					List<History> list=dao.queryBuilder().orderAsc(HistoryDao.Properties.Id).list();
					// The argument is true when rows remain; onDownloadStateChanged changes the UI only
					// when it is false.
					adapter.listener.onDownloadStateChanged(list!=null&&list.size()>0);
					adapter.setData(list);
					adapter.selectedIds.clear();
					adapter.listener.onSelectedCountChanged(0);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast(adapter.context, "您还没有勾选要删除的节目！");
				}
				break;
			case R.id.select_all:
				HistoryAdapter listAdapter = this.adapter;
				boolean select_All = false;
				int selectedCount = 0;
				if (null!=listAdapter.selectedIds && listAdapter.selectedIds.size() > 0) {
					selectedCount = listAdapter.selectedIds.size();
				}
				// Any existing selection, even a partial one, causes a clear rather than selecting
				// the rest.
				select_All = selectedCount == 0 ?true:false;
				if(select_All){
					listAdapter.listener.onSelectedCountChanged(listAdapter.getCount());
					for (int i = 0; i < listAdapter.getCount(); i++) {
						History history = listAdapter.getItem(i);
						if(!listAdapter.selectedIds.contains(history.getId())){
							listAdapter.selectedIds.add(history.getId());
						}
					}
				}else{
					listAdapter.listener.onSelectedCountChanged(0);
					listAdapter.selectedIds.clear();
				}
				listAdapter.notifyDataSetChanged();
				// The label is based on the count before the toggle: 0 before shows the cancel
				// label, otherwise select all.
				selectAllButton.setText(selectedCount!=0?"全选":"全部取消");
				break;
		}
	}
	
	@Override
	public final void toggleEditMode() {
		super.toggleEditMode();
		if(editing){
			selectAllButton.setText("全选");
		}
		editing = !editing;
		rightButton.setText(editing ? "取消" : "编辑");
		rightButton.setTextColor(editing ? getResources().getColor(R.color.text_green_color) : getResources().getColor(R.color.text_input_color));
		deleteLayout.setVisibility(editing?View.VISIBLE:View.GONE);
		deleteLayout.setAnimation(editing ? AnimationUtils.loadAnimation(this,R.anim.delete_edit_slide_in_from_bottom):AnimationUtils.loadAnimation(this,R.anim.delete_edit_slide_out_from_bottom));
		adapter.editMode=editing;
		// Leaving edit mode clears the selection.
		if(!adapter.editMode){
			adapter.selectedIds.clear();
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public final void onDownloadStateChanged(boolean isempty) {
		// Called with false when no history is left: it leaves edit mode and hides the edit
		// controls.
		if(!isempty){
			editing=false;
			deleteLayout.setVisibility(View.GONE);
			deleteLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.delete_edit_slide_out_from_bottom));
			rightButton.setVisibility(View.GONE);
			emptyView.setText("您还没有看过节目!");
		}
	}

	@Override
	public final void onSelectedCountChanged(int count) {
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
		List<History> list=daoHelper.getHistoryDao().queryBuilder().list();
		// Reversed so the newest entry is listed first.
		Collections.reverse(list);
		if (null==list || list.size()<=0) {
			rightButton.setVisibility(View.GONE);
			emptyView.setText("您还没有看过节目!");
		}else{
			rightButton.setVisibility(View.VISIBLE);
		}
		adapter.setData(list);
		// A logged-in user's list is kept on the server: the helper's answer replaces the local one (both
		// helpers post the same event, so a screen takes only its own rows).
		EventBus.getDefault().register(this);
		int uid = UserAccountManager.getInstance(this).getProfile().getUid();
		if (uid != 0) {
			HistoryHelper.loadHistory(this, uid, 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventLocalUpdate<History> event) {
		if (event.getFunction() == EventLocalUpdate.PULL && event.getDatas() != null && event.getDatas().size() > 0 && event.getDatas().get(0) instanceof History) {
			rightButton.setVisibility(View.VISIBLE);
			adapter.setData(event.getDatas());
		} else if (event.getFunction() == EventLocalUpdate.PULL && event.getDatas() != null && event.getDatas().isEmpty()) {
			// The server holds none any more (the last ones were deleted).
			onDownloadStateChanged(false);
			adapter.setData(event.getDatas());
		} else if (event.getFunction() == EventLocalUpdate.DELETE && event.getFlag() == EventLocalUpdate.FLAG_BACK_SUCCESS) {
			HistoryHelper.loadHistory(this, UserAccountManager.getInstance(this).getProfile().getUid(), 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so the adapter index is position - 1; clicks are ignored while
		// editing.
		if(!editing && position > 0) {
			History history = adapter.getItem(position - 1);
			ProgramLauncher.launchProgram(this, new Program(history.getDocID(), history.getMediaId(), history.getTitle(), history.getType()));
		}
	}
}
