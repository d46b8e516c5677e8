/*
 * Shows one vote, guess or qa interaction as a vertical list. The constructor requests the
 * interaction's details with DesCipher-encrypted parameters, from an endpoint chosen by the item's
 * type. RadioLoadCallback passes the response to showInteraction, which rebuilds every child view.
 * While the interaction is active, options are tappable rows: in single-choice mode a tap submits
 * that option at once, while multi-choice taps toggle entries in selectedViews that a submit
 * button sends together. Once the interaction is closed, each row shows its share of all ratings.
 * After a successful submit, the details are reloaded so the rows reflect the new state.
 */
package com.galdeza.shockwave.ui.widget.interaction;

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
import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionActionCallback;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class InteractionRadioView extends LinearLayout implements View.OnClickListener {
    /**
     * Supplies the id, type and title used for loading, submitting and the heading.
     */
    private XMPPHostItem interactionItem;
    private Fragment fragment;
    private String activeId;
    /**
     * Maps each picked option id to its button image in multi-select mode. The keys become the
     * submitted id list.
     */
    private Map<String, ImageView> selectedViews;
    private LayoutInflater inflater;

    /**
     * Fires the load request immediately, so the view stays empty until the response arrives.
     */
    public InteractionRadioView(Fragment fragment, String activeId, XMPPHostItem item) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.activeId = activeId;
        this.interactionItem = item;
        inflater = LayoutInflater.from(getContext());
        selectedViews = new HashMap<String, ImageView>();
        setOrientation(LinearLayout.VERTICAL);
        loadInteraction();
    }

    public void loadInteraction() {
        // The whole query string, carrying the platform key, interaction id and user uid, is
        // encrypted and sent as a single parameter.
        String origin = String.format("plat=a&uuid=%s&id=%s&sid=%s", AppConstants.packageKey, interactionItem.getId(), UserAccountManager.getInstance(getContext()).getProfile().getUid());
        String requestParam = DesCipher.encrypt(origin, "YOUR_DES_KEY");
        String type = interactionItem.getType();
        // For any type other than vote, guess or qa, no request is sent and the view stays empty.
        if ("vote".equals(type)) {
            ApiFactory.getMobileHdApi().getVoteDetail("003_003", requestParam, new RadioLoadCallback());
        } else if ("guess".equals(type)) {
            ApiFactory.getMobileHdApi().getGuessDetail("003_003", requestParam, new RadioLoadCallback());
        } else if ("qa".equals(type)) {
            ApiFactory.getMobileHdApi().getQaDetail("003_003", requestParam, new RadioLoadCallback());
        }
    }

    protected void showInteraction(Interaction<InteractionRadioData> interaction) {
        // Clearing first lets a reload after submitting replace the previous rows instead of
        // stacking new ones under them.
        removeAllViews();
        inflater.inflate(R.layout.view_interaction, this);
        boolean active = interaction.getData().getActive() == 1;
        boolean voted = interaction.getData().isInvolved();
        int correctState = interaction.getData().getCorrectState();
        String awardCnCoin = interaction.getData().getAwardCnCoin();
        boolean multiSelect = interaction.getData().getType() == 1;
        // Sum of all ratings, used as the denominator for every result bar. For example, ratings
        // 30, 10 and 60 give 100, so the first bar fills to 30.
        int totalRating = 0;
        for (InteractionRadioOption option : interaction.getData().getOptions()) {
            totalRating += option.getRating();
        }
        TextView titleView = (TextView) findViewById(R.id.title);
        // Multi-select interactions get a fixed suffix after the item's title.
        titleView.setText(interactionItem.getTitle() + (multiSelect ? "(多选)" : ""));
        // Rebuilt rows start with unselected buttons, so stale picks must go or they would be
        // submitted with the next batch.
        selectedViews.clear();
        for (InteractionRadioOption option : interaction.getData().getOptions()) {
            View view;
            // Active interactions get tappable option rows; inactive ones get read-only result
            // rows with bars.
            if (active) {
                view = inflater.inflate(R.layout.view_interaction_radio_item, this, false);
                ViewSet viewSet = new ViewSet(view);
                viewSet.bind(option, multiSelect);
            } else {
                view = inflater.inflate(R.layout.view_interaction_radio_result_item, this, false);
                ResultViewSet viewSet = new ResultViewSet(view);
                viewSet.bind(option, totalRating);
            }
            addView(view);
        }


        // Multi-select needs an explicit submit button whose clicks come to this view's onClick.
        // That handler acts only when the clicked view's id is click_view.
        if (multiSelect && active) {
            View view = inflater.inflate(R.layout.view_interaction_comment_btn, this, false);
            view.setOnClickListener(this);
            addView(view);
        } else if (!active && voted & correctState != -1) {
            View view = inflater.inflate(R.layout.view_interaction_result_view, this, false);
            TextView textView = (TextView) view;
            textView.setText(correctState == 1 ? String.format("当之无愧预言帝！！！奖励%s中国币", awardCnCoin) : "很遗憾没猜中，再接再厉！");
            addView(view);
        }

        // A divider is always appended last, after the option rows and any button or verdict.
        addView(inflater.inflate(R.layout.view_line, this, false));
    }

    /**
     * An inner class, so taps can reach the outer selectedViews and submitOptions.
     */
    protected class ViewSet {
        @BindView(R.id.index)
        protected TextView vIndex;
        @BindView(R.id.title)
        protected TextView vTitle;
        private InteractionRadioOption option;
        boolean multiSelect;

        public ViewSet(View view) {
            ButterKnife.bind(this, view);
        }


        private void bind(InteractionRadioOption option, boolean multiSelect) {
            this.option = option;
            this.multiSelect = multiSelect;
            vIndex.setText(option.getIndex());
            vTitle.setText(option.getDetail());
        }

        @OnClick(R.id.button)
        protected void onClick(ImageView imageView) {
            // Tapping a picked option unpicks it and restores the default image. In single-select
            // mode nothing is ever put into the map, so every tap submits straight away.
            if (selectedViews.containsKey(option.getId())) {
                selectedViews.remove(option.getId());
                imageView.setImageResource(R.drawable.toupiao_default);
            } else {
                if (!multiSelect) {
                    submitOptions(option.getId());
                } else {
                    selectedViews.put(option.getId(), imageView);
                    imageView.setImageResource(R.drawable.toupiao_focused);
                }

            }
        }
    }

    protected class ResultViewSet {
        @BindView(R.id.index)
        protected TextView vIndex;
        @BindView(R.id.title)
        protected TextView vTitle;
        @BindView(R.id.progress)
        protected ProgressBar vProgress;
        @BindView(R.id.count)
        protected TextView vCount;
        @BindView(R.id.tag)
        protected View vTag;
        @BindView(R.id.index_tag)
        protected TextView vIndexTag;

        public ResultViewSet(View view) {
            ButterKnife.bind(this, view);
        }

        private void bind(InteractionRadioOption option, int totalRating) {
            vIndex.setText(option.getIndex());
            vTitle.setText(option.getDetail());
            // Options with a nonzero choose value are drawn in ff4e51 with the _sel progress
            // drawable; the rest are drawn in white with the plain one.
            int textColor = getContext().getResources().getColor(option.getChoose() == 0 ? android.R.color.white : R.color.ff4e51);
            vIndexTag.setTextColor(textColor);
            vIndex.setTextColor(textColor);
            vTitle.setTextColor(textColor);
            vCount.setTextColor(textColor);
            vCount.setText(ToastUtil.formatCount(option.getRating()) + "人");
            int progressDrawable = option.getChoose() == 0 ? R.drawable.interaction_result_progressbar : R.drawable.interaction_result_progressbar_sel;
            int rating = option.getRating();
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);

            vProgress.setProgressDrawable(getContext().getResources().getDrawable(progressDrawable));
            // Float division is followed by truncation, so rating 1 of total 3 gives 33.3 and then
            // 33. When every rating is 0, 0f/0 is NaN, which the int cast turns into 0, so the
            // bars stay empty.
            vProgress.setProgress((int) (((float) rating / totalRating) * 100));
            // INVISIBLE rather than GONE keeps the tag's space, so rows with and without the tag
            // line up.
            vTag.setVisibility(option.getCorrect() == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void submitOptions(String optionId) {
        int uid = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        String id = interactionItem.getId();
        String type = interactionItem.getType();
        // optionId is either one id or a comma-joined list built in onClick. Unlike the load
        // query, this one also carries activeId.
        String origin = String.format("plat=a&uuid=%s&activeId=%s&id=%s&optionIds=%s&sid=%s", AppConstants.packageKey, activeId, id, optionId, uid);
        final String requestParam = DesCipher.encrypt(origin, "YOUR_DES_KEY");
        // Built with the fragment and interaction id, and used for all three submit endpoints.
        InteractionActionCallback callback = new InteractionActionCallback(fragment, id) {
            @Override
            public void onSuccess() {
                // reload the interaction to show the updated results
                loadInteraction();
            }
        };
        // Votes go to the vote API, while guess and qa go to the quiz API. This differs from
        // loading, where all three types use the mobile HD API.
        if ("vote".equals(type)) {
            ApiFactory.getVoteApi().submitVote("003_003", requestParam, callback);
        } else if ("guess".equals(type)) {
            ApiFactory.getQuizApi().submitGuess("003_003", requestParam, callback);
        } else if ("qa".equals(type)) {
            ApiFactory.getQuizApi().submitQa("003_003", requestParam, callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_view:
                // HashMap key order is unspecified, so the ids are joined in no particular order.
                // For example, picks a and c build "a,c," or "c,a,", and the trailing comma is cut
                // off before submitting.
                StringBuffer optionIds = new StringBuffer();
                for (String key : selectedViews.keySet()) {
                    optionIds.append(key).append(",");
                }
                if (optionIds.length() > 0) {
                    submitOptions(optionIds.substring(0, optionIds.length() - 1));
                } else {
                    // With nothing picked, a toast is shown and no request is sent.
                    ToastUtil2.showToast(getContext(), "请先选择");
                }
                break;
        }

    }

    /**
     * Error codes and transport failures are handled by ErrorHandlingCallback, whose default
     * onFailure does nothing. A closed interaction the user didn't join is never rendered. On a
     * reload this leaves the earlier rows in place, because showInteraction is what clears them.
     */
    private class RadioLoadCallback extends ErrorHandlingCallback<Interaction<InteractionRadioData>> {
        @Override
        public void onSuccess(Interaction<InteractionRadioData> interaction) {
            boolean active = interaction.getData().getActive() == 1;
            if (!interaction.getData().isInvolved() && !active) {
                return;
            }
            showInteraction(interaction);
        }
    }
}
