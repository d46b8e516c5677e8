/*
 * Keeps the search keyword history in the Search_history table. getHistory lists keywords by
 * descending Id, addHistory moves or adds a keyword while capping the table, and clearHistory
 * empties it.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.Search_history;
import com.galdeza.shockwave.dao.Search_historyDao;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryService {

    private static final String TAG = SearchHistoryService.class.getSimpleName();
    private Context context;

    public SearchHistoryService(Context context) {
        super();
        this.context = context;
    }

    /**
     * 获取搜索历史
     */
    public List<String> getHistory() {
        List<String> search_history_list = new ArrayList<>();
        Search_historyDao dao = GreenDaoHelper.getInstance(context).getSearchHistoryDao();
        // Ordered by Id descending, so rows inserted later come first as long as ids grow with
        // each insert.
        List<Search_history> search_histories = dao.queryBuilder().orderDesc(Search_historyDao.Properties.Id).list();
        for (Search_history search_history : search_histories) {
            search_history_list.add(search_history.getKeyword());
        }
        return search_history_list;
    }

    /**
     * 清除搜索历史
     */
    public void clearHistory() {
        Search_historyDao dao = GreenDaoHelper.getInstance(context).getSearchHistoryDao();
        dao.deleteAll();
    }

    /**
     * 添加历史记录，历史记录最多6条
     */

    public void addHistory(String word) {
        Search_historyDao dao = GreenDaoHelper.getInstance(context).getSearchHistoryDao();

        List<Search_history> search_histories = dao.queryBuilder().list();
        List<Search_history> exists_search_histories = dao.queryBuilder().where(Search_historyDao.Properties.Keyword.eq(word)).list();

        // An existing keyword is deleted and inserted again, so it takes a new row rather than
        // appearing twice; only the first match is removed.
        if (exists_search_histories.size() > 0) {
            dao.delete(exists_search_histories.get(0));
        } else {
            // With six or more rows and a new keyword, the first row of the unordered full list is
            // deleted before the insert, so a table at six stays at six.
            if (search_histories.size() >= 6) {
                dao.delete(search_histories.get(0));
            }
        }
        Search_history search_history = new Search_history();
        search_history.setKeyword(word);
        dao.insert(search_history);
    }
}
