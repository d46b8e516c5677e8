/*
 * Builds a list in code and fills it once from the server when the screen is created; each tap
 * asks the server to mark a message read. The uid extra, 0 if absent, signs the list request and
 * is sent with the read request. The adapter changes only on replies with error code "0". Failures
 * leave the list as it was, without any notice.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.MyMessagePage;
import com.galdeza.shockwave.ui.adapter.MyMessageAdapter;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.ApiUrlBuilder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的消息: the user's messages from the server; a tap reads the message there, which clears its
 * red dot here and the My tab's.
 */
public class MyMessageActivity extends BackBaseActivity implements AdapterView.OnItemClickListener {
    private MyMessageAdapter adapter;
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_ui_activity_container);
        setToolbarTitle("我的消息");
        uid = getIntent().getIntExtra("uid", 0);
        ListView list = new ListView(this);
        list.setAdapter(adapter = new MyMessageAdapter(this));
        list.setOnItemClickListener(this);
        ((ViewGroup) findViewById(R.id.container)).addView(list);
        ApiFactory.getUcApi().getMyMessages("003_003", ApiUrlBuilder.signSidTail(uid), new Callback<MyMessagePage>() {
            @Override
            public void success(MyMessagePage page, Response response) {
                if (page != null && "0".equals(page.getErrorCode())) {
                    // Replaces the whole list with the page's data; the false is passed through to
                    // the adapter.
                    adapter.replaceAll(page.getData(), false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position is final so that the asynchronous reply marks the row that was actually tapped.
        ApiFactory.getUcApi().readMyMessage("003_003", "a", AppConstants.packageKey, uid, "", new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage message, Response response) {
                if (message != null && "0".equals(message.getErrorCode())) {
                    // The row is marked only after the server confirms, so after a failed request
                    // its unread mark stays.
                    adapter.markPositionClicked(position);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
