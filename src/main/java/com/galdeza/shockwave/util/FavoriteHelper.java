/*
 * Keeps the user's favorites either on the server or in a local greenDAO table, chosen by
 * loginStatus. Zero means logged out and uses the local table; any other value goes through the
 * UcApi collection calls. Loading and deleting report through EventLocalUpdate posts on the
 * default EventBus, while status checks and toggles report through a ControlsListener.
 * syncFavorites uploads all local favorites in one "add" request and wipes the local table once
 * the server accepts them. Several ids in one request are joined with "__" in list order.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.text.TextUtils;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.dao.Favorite;
import com.galdeza.shockwave.dao.FavoriteDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.FavoritePage;
import com.galdeza.shockwave.model.IsFavorite;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventLocalUpdate;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.galdeza.libs.util.NetUtil;

public class FavoriteHelper {

    /**
     * 加载收藏信息
     */
    public static void loadFavorites(final Context mContext, int loginStatus, int nextCursor) {

        // Logged in, it fetches one page starting at nextCursor; logged out, it returns the whole
        // local table at once.
        if (isLoggedIn(loginStatus)) {

            ApiFactory.getUcApi().getMyCollection("003_003", ApiUrlBuilder.signPageDetail(loginStatus, nextCursor), new retrofit.Callback<FavoritePage>() {
                @Override
                public void success(FavoritePage apiResponse, retrofit.client.Response response) {
                    handleResponse(apiResponse, response);
                }
                public void handleResponse(FavoritePage apiResponse, Response response) {
                    // Only a non-null response whose error code is "0" counts as success. Any
                    // other response, including null, posts the two-code event without data, with
                    // 2 in place of the success value 1.
                    if (apiResponse != null && apiResponse.getErrorCode().equals("0")) {
                        //处理成功
                        EventBus.getDefault().post(new EventLocalUpdate(3, 1, apiResponse.getData(), apiResponse.getNext_cursor()));
                    } else {
                        EventBus.getDefault().post(new EventLocalUpdate(3, 2));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network and conversion failures post the same event as a rejected response,
                    // so subscribers handle a single failure case.
                    EventBus.getDefault().post(new EventLocalUpdate(3, 2));
                }
            });
        } else {
            // Local data has no paging, so -1 is posted as the next cursor. The list from the
            // query is reversed in place before posting; the stored rows do not change.
            List<Favorite> localFavorites = queryAllFavorites(mContext);
            Collections.reverse(localFavorites);
            EventBus.getDefault().post(new EventLocalUpdate(3, 1, localFavorites, -1));
        }
    }

    /**
     * 查询本地所有收藏
     */
    private static List<Favorite> queryAllFavorites(Context mContext) {
        // Returns every row with no filter, order or limit.
        return GreenDaoHelper.getInstance(mContext).getFavoriteDao().queryBuilder().list();
    }

    /**
     * 删除收藏信息
     */
    public static void deleteFavorites(final Context mContext, int loginStatus, List<Favorite> delList) {

        // Logged in, doc ids are collected into one server request. Logged out, each row is
        // deleted locally by media id at once, so sb stays empty.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < delList.size(); i++) {

            if (isLoggedIn(loginStatus)) {
                // The separator goes after every id but the last: ids A, B, C become "A__B__C".
                sb.append(delList.get(i).getDocID()).append(i != delList.size() - 1 ? "__" : "");
            } else {
                GreenDaoHelper.getInstance(mContext).getFavoriteDao().deleteByKey(delList.get(i).getMediaId());
            }
        }

        // An empty builder comes from a logged-out delete or an empty delList. In both cases
        // success is posted at once and no request is sent.
        if (!TextUtils.isEmpty(sb.toString())) {

            ApiFactory.getUcApi().updateMyCollection("003_003", ApiUrlBuilder.signDocType(loginStatus, "del", sb.toString(), ""), new retrofit.Callback<ErrorMessage>() {
                @Override
                public void success(ErrorMessage apiResponse, retrofit.client.Response response) {
                    handleResponse(apiResponse, response);
                }

                public void handleResponse(ErrorMessage apiResponse, Response response) {
                    if (apiResponse != null && apiResponse.getErrorCode().equals("0")) {
                        //处理成功
                        EventBus.getDefault().post(new EventLocalUpdate(4, 1));
                    } else {
                        EventBus.getDefault().post(new EventLocalUpdate(4, 2));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(new EventLocalUpdate(4, 2));
                }
            });
        } else {
            EventBus.getDefault().post(new EventLocalUpdate(4, 1));
        }
    }

    /**
     * 查询本地收藏状态
     */
    private static void queryFavoriteState(Context mContext, String docId, ControlsListener callback) {
        // Counts local rows with this doc id; any count above zero reports favorited. The callback
        // runs on the calling thread before this returns.
        long favorite = GreenDaoHelper.getInstance(mContext).getFavoriteDao().queryBuilder().where(FavoriteDao.Properties.DocID.eq(docId)).count();
        if (callback != null) {
            callback.onFavoriteChanged(favorite > 0 ? true : false);
        }
    }

    /**
     * 远程查询对应的收藏状态
     */
    private static void queryFavoriteRemote(Context mContext, String docId, int loginStatus, final ControlsListener callback) {
        ApiFactory.getUcApi().isInMyCollection("003_003", ApiUrlBuilder.signDocIds(loginStatus, docId), new retrofit.Callback<IsFavorite>() {
            @Override
            public void success(IsFavorite apiResponse, retrofit.client.Response response) {
                handleResponse(apiResponse, response);
            }

            public void handleResponse(IsFavorite apiResponse, Response response) {
                // Only the first entry of the returned list is used. An empty list, a non-zero
                // code or a failed request all report false, so a network error looks the same as
                // not favorited.
                if (apiResponse != null && apiResponse.getErrorCode().equals("0") && apiResponse.getData() != null && apiResponse.getData().size() > 0) {
                    if (callback != null) {
                        callback.onFavoriteChanged(apiResponse.getData().get(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onFavoriteChanged(false);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) {
                    callback.onFavoriteChanged(false);
                }
            }
        });
    }

    /**
     * 检查当前收藏状态
     */
    public static void checkFavoriteStatus(Context mContext, String docId, int loginStatus, final ControlsListener callback) {
        // Zero reads the local table and any other value asks the server, as isLoggedIn decides.
        if (loginStatus == 0) {
            queryFavoriteState(mContext, docId, callback);
        } else {
            queryFavoriteRemote(mContext, docId, loginStatus, callback);
        }
    }

    /**
     * 收藏某个节目
     */
    public static void toggleFavorite(Context mContext, Program program, int loginStatus, ControlsListener callback) {
        // A program with an empty doc id is ignored and the callback is not called.
        if (!TextUtils.isEmpty(program.getDocID())) {
            if (isLoggedIn(loginStatus)) {
                // Logged in but offline, nothing is sent and the callback is not called.
                if (NetUtil.checkNetwork(mContext)) {
                    // With "addOrDel" the server decides whether to add or remove. needRemove is
                    // false, so the local table is left alone.
                    sendFavoriteRequest(mContext, "addOrDel", program.getDocID(), program.getType(), loginStatus, false, callback);
                }
            } else {
                toggleLocalFavorite(mContext, program, callback);
            }
        }
    }

    /**
     * Shared by toggleFavorite ("addOrDel", user-facing toasts) and syncFavorites ("add", silent,
     * clears the local table on success).
     */
    private static void sendFavoriteRequest(final Context mContext, final String action, String docId, String type, final int loginStatus, final boolean needRemove, final ControlsListener callback) {
        ApiFactory.getUcApi().updateMyCollection("003_003", ApiUrlBuilder.signDocType(loginStatus, action, docId, type), new retrofit.Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage apiResponse, retrofit.client.Response response) {
                handleResponse(apiResponse, response);
            }

            public void handleResponse(ErrorMessage apiResponse, Response response) {
                if (apiResponse != null && apiResponse.getErrorCode().equals("0")) {
                    LogUtils.showToast("添加收藏成功！");
                    // The server's message is shown only for user toggles; a sync stays silent.
                    if (action.equals("addOrDel") && !TextUtils.isEmpty(apiResponse.getErrorMessage())) {
                        ToastUtil.showToast(mContext, apiResponse.getErrorMessage());
                    }
                    if (callback != null) {
                        callback.onFavoriteToggled();
                    }
                    // Local rows are cleared only after the server confirms the sync, so a failed
                    // upload keeps them for a later sync.
                    if (needRemove) {
                        clearFavorites(mContext);
                    }
                } else {
                    LogUtils.showToast("添加收藏失败！");
                    if (action.equals("addOrDel")) {
                        // If the response is null or has no message, a fixed retry message is
                        // shown instead.
                        ToastUtil.showToast(mContext, apiResponse == null || TextUtils.isEmpty(apiResponse.getErrorMessage()) ? "收藏失败，请重试！" : apiResponse.getErrorMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.showToast("添加收藏失败！");
                if (action.equals("addOrDel")) {
                    // The retry toast is shown only while the network is up, so failures while
                    // offline show nothing.
                    if (NetUtil.checkNetwork(mContext)) {
                        ToastUtil.showToast(mContext, "收藏失败，请重试！");
                    }
                }
            }
        });
    }

    /**
     * 本地切换收藏状态
     */
    private static void toggleLocalFavorite(Context mContext, Program program, ControlsListener callback) {
        FavoriteDao favoriteDao = GreenDaoHelper.getInstance(mContext).getFavoriteDao();
        // Presence is decided by media id, which is also the key used to delete the row.
        long favorite = favoriteDao.queryBuilder().where(FavoriteDao.Properties.MediaId.eq(program.getMediaId())).count();
        if (favorite <= 0) {
            favoriteDao.insert(new Favorite(program.getMediaId(), program.getDocID(), program.getTitle(), program.getSubTitle(), program.getType(), program.getRoomId(), program.getVipFlag(), program.getImg(), ""));
            // The success toast appears only when adding; removal is silent.
            ToastUtil.showToast(mContext, "收藏成功，可在我的收藏中快速找到");
            if (callback != null) {
                callback.onFavoriteToggled();
            }
        } else {
            favoriteDao.deleteByKey(program.getMediaId());
            if (callback != null) {
                // onFavoriteToggled carries no state, so a listener that needs to know whether the
                // program was added or removed must query again.
                callback.onFavoriteToggled();
            }
        }
    }

    /**
     * 同步收藏
     */
    public static void syncFavorites(Context mContext, int loginStatus) {
        List<Favorite> favoriteList = queryAllFavorites(mContext);
        if (favoriteList != null && favoriteList.size() > 0) {
            StringBuilder docId = new StringBuilder();
            StringBuilder type = new StringBuilder();
            for (int i = 0; i < favoriteList.size(); i++) {
                // The doc id and type lists stay aligned by index: rows (d1,t1) and (d2,t2) become
                // "d1__d2" and "t1__t2".
                docId.append(favoriteList.get(i).getDocID()).append(i != favoriteList.size() - 1 ? "__" : "");
                type.append(favoriteList.get(i).getType()).append(i != favoriteList.size() - 1 ? "__" : "");
            }
            // needRemove is true and there is no callback, so the local table is wiped on success
            // and nothing is notified.
            sendFavoriteRequest(mContext, "add", docId.toString(), type.toString(), loginStatus, true, null);
        }
    }

    /**
     * 清除本地收藏
     */
    private static void clearFavorites(Context mContext) {
        GreenDaoHelper.getInstance(mContext).getFavoriteDao().deleteAll();
    }

    /**
     * 是否已登陆
     */
    public static boolean isLoggedIn(int loginStatus) {
        // Any non-zero status counts as logged in, negative values included.
        return loginStatus != 0;
    }

}
