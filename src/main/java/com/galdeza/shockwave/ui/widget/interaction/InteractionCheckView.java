/*
 * Builds a vertical panel for one award or bet host: it requests detail data on construction, then
 * replaces its children with a title and one block per returned group. Groups the user is already
 * involved in show result rows with share-of-rating progress bars. Other groups show action rows
 * whose click posts an EventInteractionCheck on the default EventBus. All action rows share the
 * outer lastClickTime, so a click on any row throttles every row in the panel.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.InteractionCheckData;
import com.galdeza.shockwave.model.InteractionCheckGroup;
import com.galdeza.shockwave.model.InteractionCheckItem;
import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.model.eventbus.EventInteractionCheck;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

public class InteractionCheckView extends LinearLayout {

    private LayoutInflater inflater;
    private XMPPHostItem hostItem;
    /**
     * Shared by every ViewSet row; the starting value 0 lets the first click through.
     */
    private long lastClickTime = 0;

    public InteractionCheckView(Fragment f, XMPPHostItem hostItem) {
        super(f.getActivity());
        this.hostItem = hostItem;
        inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
        // The request starts at once, so hostItem must be set before this call.
        loadInteraction();
    }

    public void loadInteraction() {
        // The query is built from the package key, the host id and the signed-in user's uid, then
        // encrypted with DesCipher before it is sent.
        String param = String.format("plat=a&uuid=%s&id=%s&sid=%s", AppConstants.packageKey, hostItem.getId(), UserAccountManager.getInstance(getContext()).getProfile().getUid());
        param = DesCipher.encrypt(param, "YOUR_KEY");
        String version = "003_003";
        String type = hostItem.getType();
        // Only the award and bet types send a request; any other type leaves the panel empty.
        if ("award".equals(type)) {
            ApiFactory.getMobileHdApi().getRewardDetail(version, param, new ResultCallback());
        } else if ("bet".equals(type)) {
            ApiFactory.getMobileHdApi().getBetDetail(version, param, new ResultCallback());
        }
    }

    /**
     * Only success is handled here, and the result goes straight to showResult.
     */
    private class ResultCallback extends ErrorHandlingCallback<Interaction<InteractionCheckData>> {

        @Override
        public void onSuccess(Interaction<InteractionCheckData> interaction) {
            showResult(interaction);
        }

    }

    protected void showResult(Interaction<InteractionCheckData> interaction) {
        // Clearing first lets a repeated loadInteraction replace the panel instead of stacking a
        // second copy.
        removeAllViews();
        inflater.inflate(R.layout.view_interaction, this);
        String type = hostItem.getType();
        String title = "award".equals(type) ? "打赏给TA" : "bet".equals(type) ? "下注给TA" : "";
        ((TextView) findViewById(R.id.title)).setText(title);

        for (InteractionCheckGroup group : interaction.getData().getDetails()) {
            // The view's type is copied onto each group because bindUninvolvedGroup reads it back
            // to choose the action code.
            group.setType(type);
            // Inflated with attachToRoot false so the block can be filled before addView.
            LinearLayout g = (LinearLayout) inflater.inflate(R.layout.recycler_interaction_check, this, false);
            if (group.isInvolved()) {
                bindInvolvedGroup(g, group);
            } else {
                bindUninvolvedGroup(g, group);
            }
            addView(g);
        }
    }

    private void bindUninvolvedGroup(LinearLayout g, InteractionCheckGroup group) {
        LinearLayout gLayout = (LinearLayout) g.findViewById(R.id.layout);
        TextView title = (TextView) g.findViewById(R.id.title);
        title.setText(group.getGroup());
        for (InteractionCheckItem item : group.getTarget()) {
            View view = inflater.inflate(R.layout.view_interaction_check_item, gLayout, false);
            // award maps to 0 and anything else to 1; ViewSet uses the same code for the button
            // label and for the posted event.
            int type = "award".equals(group.getType()) ? 0 : 1;
            new ViewSet(view).bind(item, type, group.getId());
            gLayout.addView(view);
        }
    }

    private void bindInvolvedGroup(LinearLayout g, InteractionCheckGroup group) {
        LinearLayout gLayout = (LinearLayout) g.findViewById(R.id.layout);
        TextView title = (TextView) g.findViewById(R.id.title);
        // A first pass sums all ratings so each result row can show its share; e.g. ratings 30 and
        // 10 give a sum of 40 and bars of 75 and 25.
        int rating = 0;
        for (InteractionCheckItem item : group.getTarget()) {
            rating = rating + item.getRating();
        }
        title.setText(group.getGroup());
        for (InteractionCheckItem item : group.getTarget()) {
            View view = inflater.inflate(R.layout.view_interaction_check_result_item, gLayout, false);
            new ResultViewSet(view).bindResult(item, rating);
            gLayout.addView(view);
        }
    }

    protected class ResultViewSet {

        public ResultViewSet(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.name)
        protected TextView vName;

        @BindView(R.id.value)
        protected TextView vValue;

        @BindView(R.id.icon)
        protected SimpleDraweeView vIcon;

        @BindView(R.id.progress)
        protected ProgressBar vProgress;

        private void bindResult(InteractionCheckItem item, int sum) {
            vName.setText(item.getName());
            // Rows with choose 0 get white text and the plain bar; any other value gets the
            // highlight colour and the selected bar.
            int color = getContext().getResources().getColor(item.getChoose() == 0 ? android.R.color.white : R.color.ff4e51);
            vValue.setText(ToastUtil.formatCount(item.getRating()) + "人已下注");
            vValue.setTextColor(color);
            // A null or empty avatar is replaced by an empty string, so Uri.parse never receives
            // null.
            vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar()));
            int drawable = item.getChoose() == 0 ? R.drawable.interaction_result_progressbar : R.drawable.interaction_result_progressbar_sel;
            int i = item.getRating();
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            vProgress.setProgressDrawable(getContext().getResources().getDrawable(drawable));
            // Progress is a whole percent truncated toward zero, e.g. 1 of 3 gives 33; if sum is 0
            // the float division gives NaN, which casts to 0.
            vProgress.setProgress((int) (((float) i / (float) sum) * 100));
        }

    }

    /**
     * 打赏、下注的视图集合
     */
    protected class ViewSet {
        public ViewSet(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.name)
        protected TextView vName;

        @BindView(R.id.value)
        protected TextView vValue;

        @BindView(R.id.icon)
        protected SimpleDraweeView vIcon;

        @BindView(R.id.click_view)
        protected TextView vClick;

        private int actionType;
        private String groupId;
        private InteractionCheckItem item;

        private void bind(InteractionCheckItem item, int type, String groupId) {
            // Kept on the row because onClick needs item, actionType and groupId later.
            this.item = item;
            this.actionType = type;
            this.groupId = groupId;
            vName.setText(item.getName());
            vValue.setText("人气值" + item.getRating());
            vIcon.setImageURI(Uri.parse(TextUtils.isEmpty(item.getAvatar()) ? "" : item.getAvatar()));
            vClick.setText(type == 0 ? "打赏" : "下注");
            // Inactive items still bind but get the disabled background; their click only shows a
            // toast.
            vClick.setBackgroundResource(this.item.getActive() == 1 ? R.drawable.btn_interaction_check : R.drawable.btn_interaction_check_unenable);
        }

        @OnClick(R.id.click_view)
        protected void onClick() {
            if (item.getActive() == 1) {
                // Ignore repeated clicks within 5 seconds
                if (lastClickTime + 5000 < System.currentTimeMillis()) {
                    // lastClickTime belongs to the outer view, so the check above spans all rows;
                    // e.g. a last post at 6000 blocks a click at 10000, since 11000 is not less
                    // than 10000.
                    EventBus.getDefault().post(new EventInteractionCheck(false, actionType, item, groupId));
                    // The time is recorded only after a post, so blocked or inactive clicks never
                    // extend the wait.
                    lastClickTime = System.currentTimeMillis();
                }
            } else {
                ToastUtil2.showToast(getContext(), "暂时无法" + (actionType == 0 ? "打赏" : "下注"));
            }
        }
    }

}
