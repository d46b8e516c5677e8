/*
 * Shows a lottery message passed in as an argument, and leaves by popping the back stack. That
 * happens either when a button is tapped or five seconds after creation, through a handler
 * message. The OK button posts EventLotteryShare first. onDestroy removes the pending message, so
 * the timer cannot pop the stack after the fragment is gone.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.model.eventbus.EventLotteryShare;
import com.galdeza.shockwave.ui.base.BaseBindFragment;

import de.greenrobot.event.EventBus;

public class InteractionLotteryFragment extends BaseBindFragment implements Handler.Callback {

    @BindView(R.id.title)
    protected TextView vTitle;
    private Handler handler;

    public static InteractionLotteryFragment newInstance(String message) {
        Bundle args = new Bundle();
        InteractionLotteryFragment fragment = new InteractionLotteryFragment();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is its own Handler.Callback, so message 0 arrives in handleMessage on the
        // thread that created the handler.
        handler = new Handler(this);
        // Dismisses itself automatically after a few seconds.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lottery;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vTitle.setText(getStringArg("message"));
    }

    @OnClick({R.id.btn_back, R.id.btn_ok})
    protected void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            shareLottery();
        }
        // Both buttons dismiss; only OK shares, and it posts the share event before the pop.
        dismissSelf();
    }

    private void shareLottery() {
        EventBus.getDefault().post(new EventLotteryShare());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                dismissSelf();
                break;
        }
        // Returning true marks every message as handled, unknown codes included.
        return true;
    }

    private void dismissSelf() {
        FragmentManager manager = getFragmentManager();
        // Pops only when the back stack has an entry, so a fragment added without addToBackStack
        // is not removed by this call.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }
}
