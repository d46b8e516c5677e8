/*
 * Shows a vote, guess or question interaction and lets the user answer it. loadData requests the
 * detail for the current itemType using an encrypted token. onDataLoaded rebuilds the option list:
 * answerable rows while the interaction is active, and rows with counts and progress bars once it
 * is not. The answer rows share selectedViews with the fragment. Single-choice taps submit at
 * once, while multi-choice taps toggle entries until the submit button joins them. submitAnswer
 * throttles posts to the EventBus, and showRule overlays InteractionRuleFragment with the
 * interaction's tip.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.galdeza.shockwave.model.InteractionRadioData;
import com.galdeza.shockwave.model.InteractionRadioOption;
import com.galdeza.shockwave.model.eventbus.EventInteractionRadio;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class InteractionRadioFragment extends InteractionFragment<Interaction<InteractionRadioData>> implements View.OnClickListener {
    @BindView(R.id.list_layout) protected LinearLayout mListLayout;
    @BindView(R.id.end_view) protected View vEndView;
    @BindView(R.id.icon) protected SimpleDraweeView vIcon;
    @BindView(R.id.name) protected TextView vName;
    @BindView(R.id.time) protected TextView vTime;
    @BindView(R.id.title) protected TextView vTitle;
    @BindView(R.id.rule) protected TextView vRule;

    protected AppPreferences cache;
    protected LayoutInflater inflater;
    /**
     * Maps the option ids picked in a multi-choice interaction to their button images, and is
     * cleared whenever the list is rebuilt.
     */
    private Map<String, ImageView> selectedViews;
    /**
     * Holds the time of the last posted answer in epoch ms. Starting at 0 lets the first
     * submission through.
     */
    private long lastSubmitTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created here so that the rows built later in onDataLoaded find the inflater
        // and the map ready.
        cache = AppPreferences.getInstance(getActivity());
        inflater = LayoutInflater.from(getActivity());
        selectedViews = new HashMap<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interaction_radio;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vName.setText(hostItem.getFrom());
        vTitle.setText(hostItem.getTitle());
        vTime.setText(ToastUtil.formatRelativeTime(hostItem.getDate()));
        // A null host icon becomes an empty string, because Uri.parse would fail on null.
        vIcon.setImageURI(Uri.parse(hostIcon == null ? "" : hostIcon));
    }

    @Override
    protected void loadData() {
        showLoadingState();
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        // The plain query carries the package key, the item id and the user id, and is then
        // encrypted into the token sent with the request.
        String params = String.format("plat=a&uuid=%s&id=%s&sid=%s", AppConstants.packageKey, itemId, uid);
        String token = DesCipher.encrypt(params, "YOUR_KEY");
        // This fragment is passed as the callback of each request. An itemType other than these
        // three sends no request at all.
        if ("vote".equals(itemType)) {
           ApiFactory.getMobileHdApi().getVoteDetail("003_003", token, this);
        } else if ("guess".equals(itemType)){
            ApiFactory.getMobileHdApi().getGuessDetail("003_003", token, this);
        }else if("qa".equals(itemType)){
            ApiFactory.getMobileHdApi().getQaDetail("003_003", token, this);
        }
    }

    @Override
    protected void onDataLoaded(Interaction<InteractionRadioData> interaction) {
        hideEmptyView();
        // active holds when getActive() is 1. The end banner below appears only for an inactive
        // interaction the user never took part in.
        boolean active = interaction.getData().getActive() == 1;
        boolean involved = interaction.getData().isInvolved();
        int correctState = data.getData().getCorrectState();
        String awardCnCoin = interaction.getData().getAwardCnCoin();

        if (!involved && !active) vEndView.setVisibility(View.VISIBLE);
        boolean multiple = interaction.getData().getType() == 1;

        // All ratings are summed before any row is built, because each result row shows its share
        // of this total.
        int total = 0;
        for (InteractionRadioOption option : interaction.getData().getOptions()) {
            total += option.getRating();
        }
        if (multiple) vTitle.setText(hostItem.getTitle() + "(多选)");
        // Clearing the rows and the selections first makes a repeated load replace the list
        // instead of appending to it or keeping stale picks.
        mListLayout.removeAllViews();
        selectedViews.clear();
        String rule = interaction.getData().getTip();
        vRule.setVisibility(FormatUtil.isEmpty(rule) ? View.GONE : View.VISIBLE);

        for (InteractionRadioOption option : interaction.getData().getOptions()) {
            View view;
            if (active) {
                view = inflater.inflate(R.layout.view_interaction_radio_item, mListLayout, false);
                new ViewSet(view).bind(option, multiple);
            } else {
                view = inflater.inflate(R.layout.view_interaction_radio_result_item, mListLayout, false);
                new ResultViewSet(view).bindResult(option, total);
            }
            mListLayout.addView(view);
        }
        // Only an active multi-choice interaction gets a submit button. Its click reaches onClick
        // below, which acts only when the button's root view has id R.id.click_view.
        if (multiple && active) {
            View commonButton = inflater.inflate(R.layout.view_interaction_comment_btn, mListLayout, false);
            commonButton.setOnClickListener(this);
            mListLayout.addView(commonButton);
        } else if (!active && involved && (correctState != -1)) {
            View commonResult = inflater.inflate(R.layout.view_interaction_result_view, mListLayout, false);
            ((TextView) commonResult).setText(correctState == 1 ?
                    String.format("当之无愧预言帝！！！奖励%s中国币", awardCnCoin) :
                    "很遗憾没猜中，再接再厉！");
            mListLayout.addView(commonResult);
        }
    }

    @OnClick(R.id.rule)
    protected void showRule() {
        // The rule fragment is added only when the container does not already hold one, so
        // repeated taps do not stack copies. addToBackStack lets a back press remove it.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.interaction_layout);
        if (fragment == null || !(fragment instanceof InteractionRuleFragment)) {
            getFragmentManager().beginTransaction()
                    .add(R.id.interaction_layout, InteractionRuleFragment.newInstance4(data.getData().getTip()))
                    .addToBackStack(null)
                    .commit();
        }
    }

    protected class ViewSet {
        @BindView(R.id.index) protected TextView vIndex;
        @BindView(R.id.title) protected TextView vTitle;
        @BindView(R.id.button) protected ImageView vButton;

        private InteractionRadioOption option;
        boolean multiple;

        public ViewSet(View view) {
            ButterKnife.bind(this, view);
        }

        private void bind(final InteractionRadioOption data, final boolean multiple) {
            option = data;
            this.multiple = multiple;
            vIndex.setText(data.getIndex());
            vTitle.setText(data.getDetail());
        }

        @OnClick(R.id.button)
        protected void onClick(ImageView view) {
            if (selectedViews.containsKey(option.getId())) {
                selectedViews.remove(option.getId());
                view.setImageResource(R.drawable.toupiao_default);
            } else if (!multiple) {
                submitAnswer(option.getId());
            } else {
                selectedViews.put(option.getId(), view);
                view.setImageResource(R.drawable.toupiao_focused);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_view: {
                // The ids are joined with commas and the trailing comma is cut, so picks a and b
                // give "a,b," and then "a,b". HashMap order is unspecified, so the id order can
                // vary. With no picks, a toast asks the user to choose first.
                StringBuffer buffer = new StringBuffer();
                Iterator<String> iterator = selectedViews.keySet().iterator();
                while (iterator.hasNext()) {
                    buffer.append(iterator.next()).append(",");
                }
                if (buffer.length() > 0) {
                    submitAnswer(buffer.substring(0, buffer.length() - 1));
                } else {
                    ToastUtil2.showToast(getActivity(), "请先选择");
                }
                break;
            }
        }
    }

    private void submitAnswer(String optionId) {
        // Posts at most once every five seconds. After a post at t=10000 ms, calls are ignored
        // silently until the clock passes 15000 ms.
        if (lastSubmitTime + 5 * 1000 < System.currentTimeMillis()) {
            EventBus.getDefault().post(new EventInteractionRadio(itemId, optionId, itemType));
            lastSubmitTime = System.currentTimeMillis();
        }
    }

    protected class ResultViewSet {
        @BindView(R.id.index) protected TextView vIndex;
        @BindView(R.id.title) protected TextView vTitle;
        @BindView(R.id.count) protected TextView vCount;
        @BindView(R.id.progress) protected ProgressBar vProgress;
        @BindView(R.id.tag) protected View vTag;
        @BindView(R.id.index_tag) protected TextView vIndexTag;

        public ResultViewSet(View view) {
            ButterKnife.bind(this, view);
        }

        private void bindResult(final InteractionRadioOption data, int total) {
            vIndex.setText(data.getIndex());
            vTitle.setText(data.getDetail());
            // An option whose getChoose() is 0 gets white text and the plain progress drawable.
            // Any other value gets R.color.ff4e51 and the _sel drawable.
            int textColor = getActivity().getResources().getColor(data.getChoose() == 0 ? android.R.color.white : R.color.ff4e51);
            vIndexTag.setTextColor(textColor);
            vIndex.setTextColor(textColor);
            vTitle.setTextColor(textColor);
            vCount.setTextColor(textColor);

            vCount.setText(ToastUtil.formatCount(data.getRating()) + "人");
            int resourceId = data.getChoose() == 0 ? R.drawable.interaction_result_progressbar : R.drawable.interaction_result_progressbar_sel;
            int rating = data.getRating();

            NumberFormat fmt = NumberFormat.getInstance();
            fmt.setMaximumFractionDigits(2);

            vProgress.setProgressDrawable(getActivity().getResources().getDrawable(resourceId));
            // The share is a truncated whole percent, so a rating of 1 out of a total of 3 gives
            // 33. When every rating is 0, 0f/0 is NaN and the int cast yields 0.
            vProgress.setProgress((int) ((float)rating / total * 100f));

            // INVISIBLE keeps the tag's space in the row even when it is hidden.
            vTag.setVisibility(data.getCorrect() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
