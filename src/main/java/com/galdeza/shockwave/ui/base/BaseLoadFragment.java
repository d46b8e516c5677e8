/*
 * Base fragment that loads one response of type T through itself as the Retrofit callback.
 * `onActivityCreated` either calls the subclass's `loadData` or redisplays cached data. A
 * successful response with error code "0" is cached by `showData` and passed to `onDataLoaded`,
 * while failures show a retry button whose text depends on connectivity. The empty-state helpers
 * toggle the placeholder views. Loading and retry placeholders are skipped once data exists, so a
 * failed refresh leaves old content visible.
 */
package com.galdeza.shockwave.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseLoadFragment<T extends ErrorMessage> extends BaseBindFragment
        implements SwipeRefreshLayout.OnRefreshListener, Callback {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(android.R.id.empty)
    View mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.empty_load)
    View mEmptyLoad;

    @BindView(R.id.empty_button)
    TextView mEmptyButton;

    @BindView(R.id.empty_progressbar)
    View mEmptyProgressbar;


    /**
     * Survives view recreation, because the fragment instance outlives its view; non-null
     * suppresses the loading and retry placeholders.
     */
    protected T data;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first creation requests data; a later view recreation redisplays the cached page
        // without a request.
        if (data == null) {
            loadData();
        } else {
            onDataLoaded(data);
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        if (getActivity() == null) {
            return;
        }
        // Without network the spinner is just stopped, with no request and no error view.
        if (ToastUtil2.checkNetwork(getActivity())) {
            loadData();
        } else {
            stopRefreshing();
        }

    }

    @Override
    public void success(Object s, Response response) {
        // The unchecked cast means a response body of another type fails here with
        // `ClassCastException`.
        handleResponse((T) s, response);
    }

    public void handleResponse(T page, Response response) {
        if (getActivity() == null) {
            return;
        }
        stopRefreshing();
        // A null page or any code other than "0" counts as failure; a code "1" logs its message
        // and shows the retry state.
        if (page == null || !"0".equals(page.getErrorCode())) {
            Log.e("BaseLoadFragment",
                    "Load error " + (page == null ? "page = null" : page.getErrorMessage()));
            showErrorState();
        } else {
            showData(page);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (getActivity() == null) {
            return;
        }
        stopRefreshing();
        showErrorState();
    }

    protected void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void showData(T page) {
        // Data is stored even when detached or its views are unbound, so onActivityCreated can show it later.
        this.data = null;
        this.data = page;
        if (getActivity() == null || getView() == null) {
            return;
        }
        // `onDataLoaded` runs only with an activity and a view, so subclasses can touch views
        // safely.
        onDataLoaded(page);
    }

    protected abstract void onDataLoaded(T page);

    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRetryClick();
        }
    };
    
    protected View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReloadClick();
        }
    };


    protected abstract void loadData();

    protected void showLoadingState() {
        if (getActivity() == null) {
            return;
        }
        showLoadingView(getString(R.string.string_loading));
    }

    protected void showLoadingView(String message) {
        if (getActivity() == null) {
            return;
        }

        // already have data, keep showing it
        if (data != null) {
            return;
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.VISIBLE);
        }

        if (mEmptyProgressbar != null) {
            mEmptyProgressbar.setVisibility(View.VISIBLE);
        }

        if (mEmptyText != null) {
            mEmptyText.setText(R.string.string_loading);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setVisibility(View.GONE);
        }
    }


    protected void showErrorState() {
        if (getActivity() == null) {
            return;
        }

        // Picks the button text: with a connection the retry-click text, otherwise the
        // network-connection text; both are wired to retry.
        if (com.galdeza.libs.util.NetUtil.checkNetwork(getActivity())) {
            showRetryButton(getString(R.string.click_retry));
        } else {
            showRetryButton(getString(R.string.net_connect_toast));
        }

    }

    protected void showRetryButton(String message) {
        if (getActivity() == null) {
            return;
        }

        // With cached data the placeholder stays hidden, so a failed reload keeps the old content.
        if (data != null) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.GONE);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setText(message);
            mEmptyButton.setVisibility(View.VISIBLE);
            mEmptyButton.setOnClickListener(retryListener);
        }
    }

    /**
     * Unlike `showRetryButton` this ignores cached data, and the click goes to `onReloadClick`.
     */
    protected void showReloadButton(String message) {
        if (getActivity() == null) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.GONE);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setText(message);
            mEmptyButton.setVisibility(View.VISIBLE);
            mEmptyButton.setOnClickListener(reloadListener);
        }
    }


    /**
     * Shows `message` as a final state: the progress bar and button are hidden.
     */
    protected void showEmptyMessage(String message) {
        if (getActivity() == null) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.VISIBLE);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setVisibility(View.GONE);
        }

        if (mEmptyText != null) {
            mEmptyText.setText(message);
        }

        if (mEmptyProgressbar != null) {
            mEmptyProgressbar.setVisibility(View.GONE);
        }
    }

    protected void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected void onRetryClick() {
        // `showLoadingView` returns early when data is cached, so a retry after a successful load
        // shows no placeholder.
        showLoadingState();
        loadData();
    }

    protected void onReloadClick() {
        // `showLoadingPlaceholder` has no cached-data check, so a reload shows the loading
        // placeholder even over existing content.
        showLoadingForReload();
        loadData();
    }

    protected void showLoadingForReload() {
        if (getActivity() == null) {
            return;
        }
        showLoadingPlaceholder(getString(R.string.string_loading));
    }

    protected void showLoadingPlaceholder(String message) {
        if (getActivity() == null) {
            return;
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        if (mEmptyLoad != null) {
            mEmptyLoad.setVisibility(View.VISIBLE);
        }

        if (mEmptyProgressbar != null) {
            mEmptyProgressbar.setVisibility(View.VISIBLE);
        }

        if (mEmptyText != null) {
            mEmptyText.setText(R.string.string_loading);
        }

        if (mEmptyButton != null) {
            mEmptyButton.setVisibility(View.GONE);
        }
    }

}
