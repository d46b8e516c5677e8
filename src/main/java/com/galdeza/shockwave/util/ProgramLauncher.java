/*
 * Turns a Program into the right screen. launchProgram chooses an activity from the program's type
 * string and fills a common set of extras. For "zhubo" and "album" it first asks the API for
 * detail; ProgramCallback then copies the program, overwrites its type and ids with the server's
 * answer, and calls launchProgram again so the real type is dispatched. openClassification opens
 * ClassificationActivity with a category id and an optional search item.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.AlbumPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.SearchChannelItem;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoActivity;
import com.galdeza.shockwave.ui.AnchorLiveActivity;
import com.galdeza.shockwave.ui.ClassificationActivity;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.WebViewActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @description: 节目启动器
 */
public class ProgramLauncher {

    public static void openClassification(Context context, String cid, String title) {
        openClassification(context, cid, title, null);
    }

    public static void openClassification(Context context, String cid, String title, SearchChannelItem item) {
        Intent intent = new Intent(new Intent(context, ClassificationActivity.class));
        intent.putExtra("cid", cid);
        intent.putExtra("title", title);
        if (item != null) {
            intent.putExtra("id", item.getId());
            intent.putExtra("name", item.getName());
            intent.putExtra("type", item.getType());
        }
        context.startActivity(intent);
    }

    public static void launchProgram(Context context, Program program) {
        // A missing context, program or type (including the text "null") ends quietly with nothing
        // started.
        if (context == null || program == null || FormatUtil.isEmpty(program.getType())) {
            return;
        }
        String type = program.getType();
        if ("zhubo".equals(type)) {
            // This reply goes to the same ProgramCallback as albums, so it arrives as an
            // AlbumPage.
            ApiFactory.getIntertvZgwApi().getAnchorDetail(AppConstants.REQUEST_PARAM, program.getDocID(), new ProgramCallback(context, program));
            return;
        }
        // 专辑跳转：请求专辑数据来获取真实跳转类型
        if (type.equals("album")) {

            ApiFactory.getIntertvZgwApi().getAlbumDetail(program.getMediaId(), AppConstants.REQUEST_PARAM, new ProgramCallback(context, program));
            return;
        }
        Intent intent = new Intent();
        Class<?> activity;

        // endsWith accepts any type ending in "series", not just one value; all these types open
        // PlayerActivity.
        if (type.equals("program") || type.endsWith("series") || type.equals("live") || type.equals("freeview") || type.equals("liveing")) {
            activity = PlayerActivity.class;
            intent.putExtra("shareImage", program.getImg());
            intent.putExtra("activeId", program.getActivityId());
        } else if (type.equals("web") || type.equals("topic")) {
            String url = program.getUrl();
            // A web or topic item with no url starts nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            activity = WebViewActivity.class;
            intent.setData(Uri.parse(url));
            intent.putExtra("showShare", true);
            intent.putExtra("shareImage", program.getImg());
        } else if (type.equals("ugcLive") || type.equals("ugcProgram")) {
            activity = AnchorLiveActivity.class;
            intent.putExtra("shareImage", program.getImg());
            intent.putExtra("nick", program.getSubTitle());
            intent.putExtra("screenDirect", program.getScreenDirect());
            intent.putExtra("careNum", program.getCareNum());
            intent.putExtra("imgSmall", program.getSmallImg());
            intent.putExtra("activeId", program.getActivityId());
            // The whole Program goes in as an extra, so it must be Parcelable or Serializable.
            intent.putExtra("program", program);
        } else if (type.equals("shortVideo")) {
            activity = ShortVideoActivity.class;
            intent.putExtra("program", program);
        } else {
            // Unknown types show a notice and start nothing.
            ToastUtil2.showToast(context, "版本暂不支持");
            return;
        }

        intent.setClass(context, activity);
        // setFlags replaces any earlier flags; NEW_TASK lets a non-Activity context, such as the
        // application or a receiver, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extras are added for every type, after the type-specific ones.
        intent.putExtra("docID", program.getDocID());
        intent.putExtra("mediaID", program.getMediaId());
        intent.putExtra("title", program.getTitle());
        intent.putExtra("roomID", program.getRoomId());
        intent.putExtra("pos", program.getPos());
        intent.putExtra("type", type);
        intent.putExtra("desc", program.getDesc());
        intent.putExtra("itemId", program.getItemId());
        intent.putExtra("subTitle", program.getSubTitle());
        context.startActivity(intent);
    }

    /**
     * Callback for the detail request; it keeps its own copy of the program, so the setters below
     * leave the caller's object as it was.
     */
    private static class ProgramCallback implements Callback<AlbumPage> {

        private Program program;
        private Context context;
        private String url;

        public ProgramCallback(Context context, Program program) {
            this.context = context;
            // Uses url when it is set and pageUrl otherwise, so an empty url with pageUrl "p"
            // leaves "p" in the copy.
            this.url = TextUtils.isEmpty(program.getUrl()) ? program.getPageUrl() : program.getUrl();
            this.program = new Program(program.getDocID(), program.getMediaId(), program.getTitle(), program.getType(), program.getImg(), program.getActivityId(), url, program.getSubTitle(),
                    program.getScreenDirect(), program.getCareNum(), program.getSmallImg(), program.getRoomId(), program.getPos(), program.getDesc(), program.getItemId());
        }

        @Override
        public void success(AlbumPage albumPage, Response response) {
            handleAlbumPage(albumPage, response);
        }

        public void handleAlbumPage(AlbumPage albumPage, Response response) {
            // A missing page or detail is treated as a failed request.
            if (albumPage == null || albumPage.getAlbumDetail() == null) {
                if (context != null) {
                    ToastUtil2.showToast(context, context.getString(R.string.anchor_request_fail));
                }
                return;
            }

            // Server errors show errorMessage as given, and a detail with no type cannot be
            // dispatched, so both stop here without launching.
            if (!albumPage.getErrorCode().equals("0") || albumPage.getAlbumDetail().getType() == null) {
                if (context != null) {
                    ToastUtil2.showToast(context, albumPage.getErrorMessage());
                }
                return;
            }
            // Only a "liveing" detail replaces the docID; for other types the original docID is
            // kept.
            if ("liveing".equals(albumPage.getAlbumDetail().getType())) {
                program.setDocID(albumPage.getAlbumDetail().getDocID());
            }
            program.setType(albumPage.getAlbumDetail().getType());
            program.setMediaId(albumPage.getAlbumDetail().getMediaId());
            program.setCareNum(albumPage.getAlbumDetail().getCareNum());
            program.setSmallImg(albumPage.getAlbumDetail().getSmallImg());
            program.setScreenDirect(albumPage.getAlbumDetail().getScreenDirect());
            program.setUgcMediaId(albumPage.getAlbumDetail().getUgcMediaId());
            program.setActivityId(albumPage.getAlbumDetail().getActivityId());
            // 按真实类型重新跳转
            ProgramLauncher.launchProgram(context, program);
        }

        @Override
        public void failure(RetrofitError error) {
            // A network failure shows a notice only when ToastUtil2.canShowToast allows it, unlike
            // the other failure paths.
            if (context != null && ToastUtil2.canShowToast(context)) {
                ToastUtil2.showToast(context, context.getString(R.string.anchor_request_fail));
            }
        }
    }
}
