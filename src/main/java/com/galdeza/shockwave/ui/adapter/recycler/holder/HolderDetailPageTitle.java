/*
 * Drives the header row of a VOD detail page: title, subtitle, expandable description, and the
 * favorite, download, share and up/down vote controls. bindData registers the holder as the item's
 * click listener, derives a Program from the detail, checks favorite and download state, and loads
 * vote counts from the API. A vote click sends an encrypted request; on success the shown count is
 * bumped locally and the real counts are then reloaded. Across binds the holder keeps lastMediaId
 * and voted, which together decide whether the vote icons are reset. The favorite helper and the
 * download manager call back through the listener methods to refresh icons.
 */
package com.galdeza.shockwave.ui.adapter.recycler.holder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.ProgramSupport;
import com.galdeza.shockwave.model.ProgramSupportItem;
import com.galdeza.shockwave.ui.adapter.recycler.item.VodDetailClickItem;
import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.galdeza.shockwave.util.ControlsListener;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;

import java.text.DecimalFormat;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HolderDetailPageTitle extends HolderBase<VodDetailClickItem>
        implements DownloadManager2.DownloadListener2, VodDetailClickItem.VodClickListener, ControlsListener {

    @BindView(R.id.title)
    protected TextView title;

    @BindView(R.id.message)
    protected TextView message;

    @BindView(R.id.btn_favorite)
    protected ImageView btn_favorite;

    @BindView(R.id.btn_download)
    protected ImageView btn_download;

    @BindView(R.id.description)
    protected TextView view_description;

    @BindView(R.id.show_description)
    protected ImageView show_description;
    /**
     * Derived from vod in bindData; the favorite, download and share actions all read it, so they
     * assume a bind has already happened.
     */
    private Program program;
    @BindView(R.id.good)
    protected ImageView vGood;
    @BindView(R.id.bad)
    protected ImageView vBad;
    @BindView(R.id.good_text)
    protected TextView good_text;
    @BindView(R.id.bad_text)
    protected TextView bad_text;
    /**
     * Local mirror of the favorite state, set by onFavoriteChanged and flipped by
     * onFavoriteToggled; the icon is drawn from it.
     */
    private boolean favorited = false;
    private MVodDetail vod;
    /**
     * Media id from the previous bind, compared in bindData to tell a rebind of the same video
     * from a new one.
     */
    private String lastMediaId = "";
    /**
     * Set after a successful vote to block further votes; only loadSupport with resetVote true
     * clears it.
     */
    private boolean voted = false;

    public HolderDetailPageTitle(View itemView) {
        super(itemView);
    }


    @Override
    public void bindData(VodDetailClickItem item) {
        item.setListener(this);
        vod = item.getVodDetail();
        program = vod.toProgram();
        title.setText(vod.getTitle());
        message.setText(vod.getDocSubTitle());
        String description = vod.getDocDescription();
        boolean hide = FormatUtil.isEmpty(description);
        view_description.setText(description);
        show_description.setVisibility(hide ? View.GONE : View.VISIBLE);

        // Passes this holder as the listener, so the favorite icon updates when the helper reports
        // back.
        addFavorite(UserAccountManager.getInstance(btn_favorite.getContext()).getProfile().getUid());
        updateDownloadIcon();

        // resetVote is true when the new media id is not a suffix of the previous one, so moving
        // to another video clears voted and the vote icons, while rebinding the same video keeps
        // them. lastMediaId is updated afterwards so the comparison sees the old value.
        loadSupport(!lastMediaId.endsWith(vod.getMediaId()));
        lastMediaId = vod.getMediaId();
    }

    private void loadSupport(final boolean resetVote){
        // Reads the counts for this doc id; a failure is ignored and leaves the previous counts on
        // screen.
        ApiFactory.getCtApi().readSupport("003_003", program.getDocID(),"a", new Callback() {
            @Override
            public void success(Object model, Response response) {
                onSupportResult((ProgramSupport) model, response);
            }

            public void onSupportResult(ProgramSupport programSupport,Response response){
                // Only error code "0" updates the view; any other code is silently ignored.
                if (programSupport.getErrorCode().equals("0")) {
                    showSupport(resetVote,programSupport);
                }
            }
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void showSupport(boolean resetVote,ProgramSupport programSupport){
        // Only the first entry of the data list is used; a null or empty list leaves the views
        // unchanged.
        List<ProgramSupportItem> list = programSupport.getData();
        if (list != null && list.size() > 0) {
            ProgramSupportItem item = list.get(0);
            try {
                good_text.setText(formatCount(item.getSupport()));
                // The raw count is stored as the view's tag so VoteCallback can add one to it
                // without parsing the formatted text.
                good_text.setTag(item.getSupport());
                bad_text.setText(formatCount(item.getNoSupport()));
                bad_text.setTag(item.getNoSupport());
                if(resetVote){
                    voted = false;
                    vGood.setImageResource(R.drawable.vod_detail_good_off);
                    vBad.setImageResource(R.drawable.vod_detail_bad_off);
                }
            } catch (Exception e) {
                Log.d(this.getClass().getSimpleName(), "Error ", e);
            }
        }
    }
    /**
     * Counts below 10000 are shown as they are. Larger ones are divided by 10000 and shown with
     * one decimal plus the ten-thousand suffix, e.g. 12345 becomes 1.2345, which formats to "1.2".
     */
    private String formatCount(int count){
        if(count<10000){
            return String.valueOf(count);
        }else {
            return  new DecimalFormat("0.0").format(count/10000f)+ "万";
        }
    }
    @OnClick(R.id.btn_favorite)
    protected void clickFavorite(View v) {
        // The holder is passed as the listener; onFavoriteToggled then flips the local flag and
        // re-queries the status.
        int uid = UserAccountManager.getInstance(v.getContext()).getProfile().getUid();
        FavoriteHelper.toggleFavorite(v.getContext(), program,uid, this);

    }

    private void addFavorite(int uid) {
        // Skipped before the first bind, while program is still null.
        if (program != null) {
            FavoriteHelper.checkFavoriteStatus(btn_favorite.getContext(), program.getDocID(), uid, this);
        }
    }

    @OnClick(R.id.btn_download)
    protected void clickDownload() {
        // The holder is passed as the DownloadListener2, whose onDownloadsChanged refreshes the
        // download icon.
        DownloadManager2.download(getContext(), program, this);
    }

    @OnClick(R.id.btn_share)
    protected void clickShare() {
        final Context context = getContext();
        final String title;
        // Live programs are shared under their own title; others use the CMS channel name.
        if (this.program.isLive()) {
            title = program.getTitle();
        } else {
            title = this.program.getCMSChannelName();
        }
        final String activity = ProgramDisplayHelper.getPlayerTitle(program);
        final String content = ProgramDisplayHelper.getPlayerSubtitle(this.program);
        // The context is cast to Activity, so this holder must sit inside an Activity; the
        // player_detail_layout id and type 1 are passed through to ShareHelper.
        ShareHelper.showSharePopupByType((Activity) context, R.id.player_detail_layout, 1,
                                         title, activity, content, this.program.isLive(),
                                         this.program.getImg(), this.program.getPageUrl(),
                                         false, new ShareHelper.ShareListener() {

                    @Override
                    public void onShareSuccess() {
                        // A share is reported only after the listener signals success, using the
                        // program's media and activity ids.
                        ShareHelper.reportShare(context, HolderDetailPageTitle.this.program.getMediaId(), HolderDetailPageTitle.this.program.getActivityId());
                    }
                });
    }

    @OnClick(R.id.good)
    protected void clickGood() {
        // After one vote on the current video, both buttons only show an already-participated
        // toast.
        if(voted){
            ToastUtil2.showToast(context,"已参与");
        } else {
            // 1 is sent for an up vote; clickBad sends 0.
            submitSupport(1);
        }
    }

    @OnClick(R.id.bad)
    protected void clickBad() {
        if(voted){
            ToastUtil2.showToast(context,"已参与");
        } else {
            submitSupport(0);
        }
    }

    private void submitSupport(int vote) {

        // A network type of 0 is treated as no connection, and the method stops before any
        // request.
        if (ConnectivityChangeReceiver.getNetworkType(context) == 0) {
            ToastUtil.showToast(context, R.string.toast_msg_no_network);
            return;
        }
        int userId = UserAccountManager.getInstance(getContext()).getProfile().getUid();
        // the vote parameters are sent DES-encrypted
        final String params = DesCipher.encrypt(String.format("plat=a&id=%s&support=%s&sid=%s", program.getDocID(), vote, userId), "YOUR_KEY");
        // The VoteCallback remembers which way the vote went, so the success path knows which
        // count and icon to change.
        ApiFactory.getCtApi().support("003_003", params, new VoteCallback(vote));
    }
    /**
     * An inner class, so it can reach the holder's views, context and voted flag.
     */
    protected class VoteCallback implements Callback{
        protected int vote;
        protected VoteCallback(int vote){
            this.vote = vote;
        }

        @Override
        public void success(Object model, Response response) {
            onVoteResult((ErrorMessage) model, response);
        }

        public void onVoteResult(ErrorMessage errorMessage,Response response){
            // A null body and a non-zero error code both end in a toast; only code "0" changes
            // state.
            if (errorMessage != null) {
                if (errorMessage.getErrorCode().equals("0")) {
                    ToastUtil.showToast(context, vote==1?"已顶视频":"已踩视频");
                    if(vote==1){
                        vGood.setImageResource(R.drawable.vod_detail_good_on);
                        if (good_text.getTag() instanceof Integer) {
                            // Example: a tag of 9999 shows as 10000, formatted to "1.0" plus the
                            // suffix. The tag itself is not updated, and loadSupport then replaces
                            // both text and tag with the server's values.
                            good_text.setText(formatCount((int) good_text.getTag() + 1));
                        }
                    } else {
                        vBad.setImageResource(R.drawable.vod_detail_bad_on);
                        if (bad_text.getTag() instanceof Integer) {
                            bad_text.setText(formatCount((int) bad_text.getTag() + 1));
                        }
                    }
                    voted=true;
                    // voted is set before the reload, and passing false keeps the lit icons and
                    // the flag when the fresh counts arrive.
                    loadSupport(false);
                } else {
                    ToastUtil.showToast(context, errorMessage.getErrorMessage());
                }
            } else {
                ToastUtil.showToast(context, "提交失败，请重试");
            }
        }
        @Override
        public void failure(RetrofitError error) {
            // Network or conversion failures leave voted false, so the user can try again.
            ToastUtil2.showToast(context, "提交失败，请重试");
        }
    }

    @Override
    public void onDownloadsChanged() {
        updateDownloadIcon();
    }

    /**
     * Called through the VodDetailClickItem listener that bindData registers; it only refreshes
     * the download icon.
     */
    @Override
    public void onClick() {
        updateDownloadIcon();
    }

    @OnClick(R.id.show_description)
    protected void clickShowDescription(ImageView v) {
        // A maximum of exactly one line counts as collapsed and anything else as expanded; each
        // tap switches between one line and unlimited lines and swaps the arrow image to match.
        boolean expanded = view_description.getMaxLines() != 1;
        view_description.setMaxLines(expanded ? 1 : Integer.MAX_VALUE);
        v.setImageResource(expanded ? R.drawable.vod_more_off : R.drawable.vod_more_on);
    }

    @Override
    public void onFavoriteChanged(boolean fav) {
        favorited = fav;
        updateFavoriteIcon();
    }

    @Override
    public void onFavoriteToggled() {
        favorited = !favorited;
        updateFavoriteIcon();
        addFavorite(UserAccountManager.getInstance(getContext()).getProfile().getUid());
    }

    private void updateFavoriteIcon() {
        // Guards against a callback that arrives after unbind has nulled the view.
        if (btn_favorite != null) {
            if (favorited) {
                btn_favorite.setBackgroundResource(R.drawable.vod_detail_collection_on);
            } else {
                btn_favorite.setBackgroundResource(R.drawable.vod_detail_collection_off);
            }
        }
    }

    private void updateDownloadIcon() {
        // Series episodes are looked up under the title plus a one-based episode number, e.g.
        // title "Show" with series index 2 gives "Show3"; other types use the title alone.
        String downloadKey = "series".equals(program.getType()) ? program.getTitle() + (program.getSeriesIndex() + 1) : program.getTitle();
        List<Download> downloads = DownloadManager2.queryDownloads(getContext(), downloadKey);
        // Any matching download record, whatever its state, shows the on icon.
        btn_download.setBackgroundResource((downloads != null && downloads.size() > 0) ? R.drawable.vod_detail_download_on : R.drawable.vod_detail_download_nor);
    }

}
