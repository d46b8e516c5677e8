/*
 * Shows the signed-in user's short videos in a swipe-to-refresh list. onCreate reads the user id,
 * finds the views and starts a load, and each pull-to-refresh runs the same load again. A
 * successful response either shows the empty text or builds a fresh adapter over the returned
 * list. Tapping a row opens ShortVideoPlayActivity with that video's id, name and description.
 */
package com.galdeza.shockwave.shortvideo.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdeza.libs.upload.upload.callback.Callback;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.shortvideo.network.ShortVideoApi;
import com.galdeza.shockwave.shortvideo.network.model.ShortVideoDataModel;
import com.galdeza.shockwave.shortvideo.ui.adapter.ShortVideoAdapter;

public class ListVideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private ShortVideoAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private int uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_video);
        // Assumes a profile is present; the id is read once and reused on every refresh.
        uid = UserAccountManager.getInstance(this).getProfile().getUid();

        initViews();
        loadVideos();
    }



    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (TextView) findViewById(R.id.empty_view);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.contentView);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadVideos() {
        // The result arrives as a plain Object and is cast to ShortVideoDataModel in onInfo. Both
        // callbacks stop the refresh spinner, so a failed load ends the gesture without changing
        // what is shown.
        ShortVideoApi.loadVideoList(String.valueOf(uid), "", "", new Callback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onInfo(int infoCode, Object result) {
                refreshLayout.setRefreshing(false);
                final ShortVideoDataModel model = (ShortVideoDataModel) result;
                // Only a null data payload counts as empty here; a payload with an empty list
                // still shows the list view.
                if (model.getData() == null) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Each successful load creates a new layout manager and adapter, replacing the
                    // ones from the previous load.
                    layoutManager = new LinearLayoutManager(ListVideoActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                    adapter = new ShortVideoAdapter(ListVideoActivity.this, model.getData().getList());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ShortVideoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The listener captures this load's model, so position indexes the
                            // same list the adapter was built from.
                            String videoId = model.getData().getList().get(position).getVideoId();
                            String name = model.getData().getList().get(position).getName();
                            String des = model.getData().getList().get(position).getDescription();
                            ShortVideoPlayActivity.start(ListVideoActivity.this, videoId, name, des);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        loadVideos();
    }
}
