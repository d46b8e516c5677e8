/*
 * Shows a paged list of programs for one category, filtered by header selections that arrive as
 * EventClassificationRefresh events while the fragment is resumed. requestPrograms builds the
 * query from the shared request parameters, the category id, the page and each selected item, and
 * the reply comes back through success into handleProgramsResponse. In the programs list, row 0 is
 * a blank Program placeholder, and after a load the last row is a NoMoreDataItem footer.
 * pageNumber holds the next page to ask for, taken from the reply's next cursor, and onReachEnd
 * asks again only while it is above 1.
 */
package com.galdeza.shockwave.ui.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ClassificationHeaderItem;
import com.galdeza.shockwave.model.ClassificationProgramList;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventClassificationRefresh;
import com.galdeza.shockwave.ui.adapter.ClassificationAdapter;
import com.galdeza.shockwave.ui.adapter.recycler.item.NoMoreDataItem;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.ProgramLauncher;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ClassificationFragment extends BaseLoadFragment implements ClassificationAdapter.OnItemActionListener {


    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(android.R.id.empty)
    RelativeLayout empty_view;
    @BindView(R.id.top_view)
    TextView topView;
    private ClassificationAdapter adapter;
    /**
     * Row list handed to the adapter after each change; size 1 means only the placeholder row is
     * present, which the code treats as no data.
     */
    private List<Program> programs;

    /**
     * Reset to 1 for a fresh query and afterwards set from the reply's next cursor; a cursor of 0
     * stops further paging.
     */
    private int pageNumber =1;
    private String categoryId;
    private String searchType;
    private String searchId;
    /**
     * The last non-empty selection passed to requestPrograms, reused by onReachEnd and onRefresh.
     */
    private List<ClassificationHeaderItem> headerItems;
    /**
     * True while the list's first row is the first visible one; the scroll listener flips it only
     * on crossings between rows 0 and 1.
     */
    private boolean topViewVisible=true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected void onDataLoaded(ErrorMessage data) {
        showPrograms((ClassificationProgramList)data);
    }

    /**
     * Empty: requests start from EventClassificationRefresh events, not from loadData.
     */
    @Override
    protected void loadData() {
    }

    /**
     * The three arguments are read back in initViews.
     */
    public static ClassificationFragment newInstance(String cateId,String searchType,String searchId) {
        Bundle args = new Bundle();
        ClassificationFragment fragment = new ClassificationFragment();
        args.putString("cid",cateId);
        args.putString("searchType",searchType);
        args.putString("searchId",searchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads the arguments and uses the bound views, so it runs after the base setup.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventClassificationRefresh event) {
        // Flag 1 hides the empty view and requests with the current pageNumber, while 2 restarts
        // from page 1. Flag 3 shows loading, and 4 and 5 both show the error state; any other flag
        // is ignored.
        switch (event.getFlag()) {
            case 1:
                hideEmptyView();
                requestPrograms(event.getItems());

                break;
            case 2:
                pageNumber =1;
                requestPrograms(event.getItems());
                break;
            case 3:
                showLoadingState();
                break;
            case 4:
                showErrorState();
                break;
            case 5:
                showErrorState();
                break;
            default:
                break;
        }
    }

    private void requestPrograms(List<ClassificationHeaderItem> items) {
        // An empty or null selection sends nothing and leaves the loading state, headerItems and
        // the top text unchanged.
        if(items==null||items.size()<=0)
            return;
        showLoadingState();
        this.headerItems=items;
        StringBuilder positionBuilder = new StringBuilder();
        Map<String,String > headers=new HashMap<>();
        // Copying into a new map keeps the shared REQUEST_PARAM free of the per-query keys added
        // below.
        for(Map.Entry<String, String> header:AppConstants.REQUEST_PARAM.entrySet()){
            headers.put(header.getKey(),header.getValue());
        }
        headers.put("cid",categoryId);
        headers.put("page",pageNumber +"");
        headers.put("pageSize","15");
        for (int i = 0; i < items.size(); i++) {
            ClassificationHeaderItem item = items.get(i);
            // Each item adds its name as a query key with its id as the value; two items with the
            // same name keep only the later id.
            headers.put(item.getName(),item.getId());
            // Titles other than 全部 go into the top bar text, each followed by ▪. For titles A, 全部,
            // B this builds A▪B▪, and the trailing mark is cut below to give A▪B.
            if(!item.getTitle().equals("全部")){
                positionBuilder.append(item.getTitle()).append("▪");
            }
        }
        // The reply arrives later through success or failure, while the top text is set right
        // away.
        ApiFactory.getIntertvZgwSpApi().getClassificationPrograms(headers,this);
        String topViewStr = positionBuilder.toString();
        topViewStr = topViewStr.endsWith("▪")?topViewStr.substring(0,topViewStr.length()-1):topViewStr;
        topView.setText(topViewStr);
    }

    private void initViews() {
        categoryId = (String) getArguments().get("cid");
        searchType = (String) getArguments().get("searchType");
        searchId = (String) getArguments().get("searchId");

        programs = new ArrayList<>();
        // Seeds the placeholder as row 0 so the adapter has its first row before any programs
        // load.
        programs.add(new Program());

        // Starts the bar 40 dp above its parent's top edge, before any scroll animation moves it.
        topView.setY(-DensityUtil.dpToPx(getActivity(),40));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassificationAdapter(getActivity(),categoryId, this, searchType, searchId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // A fling straight from row 0 to row 2 or beyond leaves both the bar and the flag
                // as they are.
                if (firstVisibleItem == 0) {
                    if (!topViewVisible) //回到第一条时把顶部栏移出视图
                        animateTranslationY(topView, 0, -topView.getHeight());
                    topViewVisible = true;
                } else if (firstVisibleItem == 1){       //滚过第一条时把顶部栏移入视图
                    if (topViewVisible)
                        animateTranslationY(topView, -topView.getHeight(), 0);
                    topViewVisible = false;
                }

            }
        });
        adapter.setHeaderLoadPending(true);
        adapter.replaceAll(programs);

    }

    private void animateTranslationY(View v, int oldY, int y) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationY", oldY, y);
        anim.setDuration(200);
        anim.start();
    }

    protected void showPrograms(ClassificationProgramList program){

    }

    /**
     * The page-1 branch must read pageNumber from the request just answered, so pageNumber moves
     * to the next cursor only at the end.
     */
    public void handleProgramsResponse(ClassificationProgramList program, Response response){
        super.handleResponse(program,response);
        hideEmptyView();
        if (program!=null&&program.getPrograms()!=null) {
            // Page 1 rebuilds the list from the placeholder, while later pages drop the old footer
            // and append. Example: placeholder, 15 programs and a footer (17 rows) plus a page-2
            // reply of 10 gives 16 + 10 + footer = 27 rows.
            if (pageNumber==1) {
                programs.clear();
                programs.add(new Program());
            } else {
                programs.remove(programs.size() - 1);
            }
            programs.addAll(program.getPrograms());
            // A next cursor of 0 ends paging with a plain footer; any other value shows the 上拉加载更多
            // footer and becomes the next page number.
            if(program.getNext_cursor()==0){
                programs.add(new NoMoreDataItem());
            }else{
                programs.add(new NoMoreDataItem("上拉加载更多"));
            }
            adapter.replaceAll(programs);
        }
        // Only the placeholder is left when the query returned nothing, so the empty view is
        // placed under row 0 and shows its message.
        if (programs.size() == 1) {
            updateEmptyView();
            showEmptyMessage("暂无数据");
        } else if (programs.size()>1&&empty_view!=null) {
            empty_view.setVisibility(View.GONE);
        }
        // A null reply keeps pageNumber, so the next onReachEnd asks for the same page again.
        if (program != null) {
            pageNumber = program.getNext_cursor();
        }
    }

    @Override
    public void handleResponse(ErrorMessage data, Response response) {
        handleProgramsResponse((ClassificationProgramList)data,response);
    }

    @Override
    public void success(Object o, Response response) {
        // Casts the reply to ClassificationProgramList; a body of another type throws
        // ClassCastException here.
        handleProgramsResponse((ClassificationProgramList)o,response);
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }
    @Override
    public void onItemClick(int position) {
        ProgramLauncher.launchProgram(getActivity(),adapter.getItem(position));

    }

    @Override
    public void onReachEnd() {
        // pageNumber is above 1 only after a reply whose next cursor pointed past page 1, so
        // reaching the end of a finished list sends nothing.
        if (pageNumber>1) {
            requestPrograms(headerItems);
        }
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        requestPrograms(headerItems);
    }

    @Override
    protected void onRetryClick() {
        showLoadingState();
        // Retry and reload redraw the current rows with the header pending and place the empty
        // view, but neither sends a program request itself.
        adapter.setHeaderLoadPending(true);
        adapter.replaceAll(programs);
        updateEmptyView();

    }
    @Override
    protected void onReloadClick() {
        showLoadingForReload();
        adapter.setHeaderLoadPending(true);
        adapter.replaceAll(programs);
        updateEmptyView();

    }
    private void updateEmptyView() {
        if (programs!=null&&programs.size() == 1 && empty_view!=null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The top margin equals the first child's height, so the empty view sits under row 0
            // instead of covering it.
            params.topMargin = recyclerView.getChildAt(0).getHeight();
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setLayoutParams(params);
        }
    }
}
