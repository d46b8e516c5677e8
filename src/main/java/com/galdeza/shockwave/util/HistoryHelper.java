/*
 * Records what the user played, either on the server or in a local greenDAO table, chosen by
 * loginStatus, where zero means logged out. Loading and deleting report through EventLocalUpdate
 * posts on the default EventBus, the same way favorites do. Locally, each record moves to the end
 * of the table and the table holds at most 25 rows. syncHistory uploads every local row as four
 * "__"-joined lists and clears the table once the server accepts them.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.text.TextUtils;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.History;
import com.galdeza.shockwave.dao.HistoryDao;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.HistoryPage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventLocalUpdate;

import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryHelper {

    /**
     * 加载播放历史
     */
    public static void loadHistory(final Context mContext, int loginStatus, int nextCursor) {

        // Logged in, it fetches one server page from nextCursor; logged out, it returns the whole
        // local table at once.
        if (isLoggedIn(loginStatus)) {

            ApiFactory.getUcApi().getMyPlayRecord("003_003", ApiUrlBuilder.signPageSearch(loginStatus, nextCursor), new retrofit.Callback<HistoryPage>() {
                @Override
                public void success(HistoryPage apiResponse, retrofit.client.Response response) {
                    handleResponse(apiResponse, response);
                }

                public void handleResponse(HistoryPage apiResponse, Response response) {

                    // A non-null response with code "0" posts its data and next cursor. A null
                    // response, a non-zero code or a failed request posts the two-code event
                    // without data.
                    if (apiResponse != null && apiResponse.getErrorCode().equals("0")) {
                        //处理成功
                        EventBus.getDefault().post(new EventLocalUpdate(3, 1, apiResponse.getData(), apiResponse.getNext_cursor()));
                    } else {
                        EventBus.getDefault().post(new EventLocalUpdate(3, 2));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(new EventLocalUpdate(3, 2));
                }
            });
        } else {
            // Local history has no paging, so -1 is posted as the next cursor after the query
            // result is reversed in place.
            List<History> localHistories = queryAllHistory(mContext);
            Collections.reverse(localHistories);
            EventBus.getDefault().post(new EventLocalUpdate(3, 1, localHistories, -1));
        }
    }

    /**
     * 查询本地所有播放历史
     */
    private static List<History> queryAllHistory(Context mContext) {
        return GreenDaoHelper.getInstance(mContext).getHistoryDao().queryBuilder().list();
    }

    /**
     * 删除播放历史记录
     */
    public static void deleteHistory(final Context mContext, int loginStatus, List<History> delList) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < delList.size(); i++) {

            if (isLoggedIn(loginStatus)) {
                // Ids are joined with "__" and no separator follows the last one: A, B become
                // "A__B".
                sb.append(delList.get(i).getDocID()).append(i != delList.size() - 1 ? "__" : "");
            } else {
                // Logged out, each row is deleted at once by media id, so the builder stays empty.
                GreenDaoHelper.getInstance(mContext).getHistoryDao().deleteByKey(delList.get(i).getMediaId());
            }
        }

        // An empty builder, from a logged-out delete or an empty list, posts success without a
        // request.
        if (!TextUtils.isEmpty(sb.toString())) {

            // A delete sends an empty type and screen direction and the position "0:0".
            ApiFactory.getUcApi().updateMyPlayRecord("003_003", ApiUrlBuilder.signDocAction(loginStatus, "del", sb.toString(), "", "0:0", ""), new retrofit.Callback<ErrorMessage>() {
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
     * 记录播放历史
     */
    public static void recordHistory(Context mContext, Program program, int loginStatus, String lastTime) {
        // Same as recordHistoryWithTag with a null tag.
        recordHistoryWithTag(mContext, program, null, loginStatus, lastTime);
    }

    /**
     * 记录播放历史
     */
    public static void recordHistoryWithTag(Context mContext, Program program, String processTag, int loginStatus, String lastTime) {
        // A program with an empty doc id records nothing.
        if (!TextUtils.isEmpty(program.getDocID())) {
            if (isLoggedIn(loginStatus)) {
                // Logged in, lastTime goes to the server as the position; unlike the favorite
                // toggle, no network check is made first.
                sendHistoryRequest(mContext, program.getDocID(), program.getType(), processTag, loginStatus, lastTime, false);
            } else {
                saveLocalHistory(mContext, program, processTag);
            }
        }
    }

    /**
     * 发送播放历史请求
     */
    private static void sendHistoryRequest(final Context mContext, String docId, String type, String screenDirect, final int loginStatus, String position, final boolean needRemove) {
        // Used for a single record (needRemove false) and for syncHistory (needRemove true). The
        // joined lists travel as one "add" request.
        ApiFactory.getUcApi().updateMyPlayRecord("003_003", ApiUrlBuilder.signDocAction(loginStatus, "add", docId, type, position, screenDirect), new retrofit.Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage apiResponse, retrofit.client.Response response) {
                handleResponse(apiResponse, response);
            }

            public void handleResponse(ErrorMessage apiResponse, Response response) {
                if (apiResponse != null && apiResponse.getErrorCode().equals("0")) {
                    LogUtils.showToast("提交播放历史成功！");
                    // Local history is cleared only after the server accepts the sync, so a failed
                    // upload keeps it.
                    if (needRemove) {
                        clearHistory(mContext);
                    }
                } else {
                    LogUtils.showToast("提交播放历史失败！");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogUtils.showToast("提交播放历史失败！");
            }
        });
    }

    /**
     * 保存播放历史到本地
     */
    private static void saveLocalHistory(Context mContext, Program program, String screenDirect) {
        HistoryDao historyDao = GreenDaoHelper.getInstance(mContext).getHistoryDao();
        // An existing record for this media id is deleted and inserted again, which moves it to
        // the end of the table.
        long counts = historyDao.queryBuilder().where(HistoryDao.Properties.MediaId.eq(program.getMediaId())).count();
        if (counts > 0) {
            historyDao.deleteByKey(program.getMediaId());
        } else {
            long totalCnt = historyDao.queryBuilder().count();
            // A new record with 25 or more rows stored first evicts the row returned by limit(1).
            // With 25 rows, one is deleted and the insert brings the count back to 25.
            if (totalCnt >= 25) {
                List<History> histories = historyDao.queryBuilder().limit(1).list();
                historyDao.deleteByKey(histories.get(0).getMediaId());
            }
        }
        // Local rows keep no playback position: the position field is always the constant "0:0".
        historyDao.insert(new History(program.getMediaId(), program.getDocID(), program.getTitle(), program.getSubTitle(), program.getType(), program.getRoomId(), program.getVipFlag(), program.getImg(), "", "0:0", ""));
    }

    /**
     * 是否已登陆
     */
    public static boolean isLoggedIn(int loginStatus) {
        // Any non-zero status counts as logged in.
        return loginStatus != 0;
    }

    /**
     * 同步播放历史
     */
    public static void syncHistory(Context mContext, int loginStatus) {
        List<History> historyList = queryAllHistory(mContext);
        if (historyList != null && historyList.size() > 0) {
            StringBuilder docId = new StringBuilder();
            StringBuilder type = new StringBuilder();
            StringBuilder screenDirect = new StringBuilder();
            StringBuilder position = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                // The four lists stay aligned by index: two rows with positions "0:0" and "0:0"
                // give "0:0__0:0" next to "d1__d2" for their doc ids.
                docId.append(historyList.get(i).getDocID()).append(i != historyList.size() - 1 ? "__" : "");
                type.append(historyList.get(i).getType()).append(i != historyList.size() - 1 ? "__" : "");
                screenDirect.append(historyList.get(i).getScreenDirect()).append(i != historyList.size() - 1 ? "__" : "");
                position.append(historyList.get(i).getPosition()).append(i != historyList.size() - 1 ? "__" : "");
            }
            // needRemove is true, so the local table is cleared only when the server accepts the
            // upload.
            sendHistoryRequest(mContext, docId.toString(), type.toString(), screenDirect.toString(), loginStatus, position.toString(), true);
        }
    }

    /**
     * 清除本地历史记录
     */
    private static void clearHistory(Context mContext) {
        GreenDaoHelper.getInstance(mContext).getHistoryDao().deleteAll();
    }
}
