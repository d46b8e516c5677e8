/*
 * Shows a vote panel with one row of radio buttons per multi-option choice list and checks the
 * answers when Submit is tapped. setData builds the rows and stores the item. stateListener stores
 * an item on "show" and clears every selection on "hide". The shared pushItem field decides
 * whether Submit is still allowed. Submit first requires a signed-in user, then a stored item,
 * then one checked button in every row, and finally clears pushItem so a repeat tap gets the
 * "missed" toast until a new item arrives.
 */
package com.galdeza.shockwave.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galdeza.shockwave.DetailInterLiveActivity;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.callback.ResultCallback;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.fragment.UserLoginFragment;
import com.galdeza.shockwave.interaction.model.PushItemChoice;
import com.galdeza.shockwave.interaction.model.PushItemVirtual;
import com.galdeza.shockwave.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractionVoteView extends RelativeLayout {

    InteractionListener2 listener;
    PushItemVirtual pushItem;
    LinearLayout groupContainer;
    List<PushItemChoice> choices = new ArrayList<>();

    public InteractionVoteView(Context context) {
        this(context, null);
    }

    public void setListener(InteractionListener2 listener) {
        this.listener = listener;
    }

    // Shows the login page when no user is signed in.
    private boolean checkLogin() {
        // The live and program screens are DetailInterLiveActivity's, which hold the login page
        // over the player in R.id.foreground.
        if (UserAccountManager.getInstance(getContext()).isLogin()) {
            return true;
        }
        ((DetailInterLiveActivity) getContext()).showFragment(R.id.foreground, UserLoginFragment.newInstance(R.id.foreground));
        ((DetailInterLiveActivity) getContext()).setTopTitle("登录");
        ToastUtil.showToast(getContext(), "请先登录");
        return false;
    }

    /**
     * Only the "show" and "hide" states are handled; any other state string is ignored.
     */
    InteractionSender.PushCallback stateListener = new InteractionSender.PushCallback() {
        @Override
        public void itemVirtualUpdate(PushItemVirtual item) {
            if (item.getState().equals("show")) {
                pushItem = item;
                ToastUtil.showToast(getContext(), item.getQz_title());
            } else if (item.getState().equals("hide")) {
                // Every child of groupContainer is a RadioGroup added by setData, so the cast
                // holds.
                for (int i = 0; i < groupContainer.getChildCount(); i++) {
                    RadioGroup rg = (RadioGroup) groupContainer.getChildAt(i);
                    rg.clearCheck();
                }
            }
        }

        @Override
        public void itemAnswerUpdate(List<Integer> answers, int result) {
        }
    };
    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!checkLogin()) {
                return;
            }
            if (pushItem == null) {
                ToastUtil.showToast(getContext(), "问答时间错过了");
                return;
            }
            // A row with no checked button reports -1, because setData gives the buttons ids from
            // 0 upward.
            for (int i = 0; i < groupContainer.getChildCount(); i++) {
                RadioGroup rg = (RadioGroup) groupContainer.getChildAt(i);
                if (rg.getCheckedRadioButtonId() == -1) {
                    ToastUtil.showToast(getContext(), "请您完成所有选择后再提交");
                    return;
                }
            }
            // Clearing the item means this question can pass the checks only once.
            pushItem = null;
        }
    };
    ResultCallback eventListener = new ResultCallback() {

        @Override
        public void onSuccess(String info, Object params) {
        }

        @Override
        public void onFailure(String info) {
            // Shows the failure text to the user; success does nothing.
            ToastUtil.showToast(getContext(), info);
        }
    };

    public InteractionVoteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionVoteView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.interaction_vote_view,
                this);
        groupContainer = (LinearLayout) findViewById(R.id.group);
        findViewById(R.id.submit).setOnClickListener(submitListener);
    }

    public void setData(PushItemVirtual ws) {
        pushItem = ws;
        // Drops the rows of any earlier item, so each call fully replaces the panel.
        groupContainer.removeAllViews();
        for (int i = 0; i < ws.getChoice().size(); i++) {
            List<PushItemChoice> r = ws.getChoice().get(i);
            // A list with one option gets no row, but i still counts it. For example, with
            // [[a],[b,c],[d,e]] two rows are built, and the i == 1 row holds b and c.
            if (r.size() == 1) {
                continue;
            }
            RadioGroup rg = new RadioGroup(getContext());
            // The weight sum equals the number of buttons in the row.
            rg.setWeightSum(r.size());
            rg.setOrientation(RadioGroup.HORIZONTAL);
            int j = 0;
            for (PushItemChoice item : r) {
                RadioButton rb = (RadioButton) LayoutInflater.from(getContext())
                        .inflate(R.layout.interaction_vote_item_view, rg, false);
                // Only the list at index 1 of getChoice gets the " 中国币" suffix on its labels.
                rb.setText(item.getText() + (i == 1 ? " 中国币" : ""));
                rb.setTag(item);
                // Ids restart at 0 in each row; ids repeat across rows, but each RadioGroup tracks
                // its own checked button.
                rb.setId(j++);
                rg.addView(rb);
            }
            groupContainer.addView(rg);
        }
    }
}
