/*
 * Stores the user's subscription list in the SubscriptionItem table through a shared instance
 * built on the application context. saveSubscriptions rewrites the list: it numbers and marks the
 * given items, writes each one, and then removes stored items whose cid is not in the new list.
 * The other methods query or update single rows.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.SubscriptionItem;
import com.galdeza.shockwave.dao.SubscriptionItemDao;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.Property;

public class SubscriptionUtil {

    private static SubscriptionUtil instance;
    private Context context;

    public SubscriptionUtil(Context context) {
        this.context = context;
    }

    public static synchronized SubscriptionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriptionUtil(context.getApplicationContext());
        }
        return instance;
    }

    private SubscriptionItemDao getDao() {
        return GreenDaoHelper.getInstance(context).getSubscriptionDao();
    }

    private void saveItem(SubscriptionItem item) {
        // When a row with this cid exists, the item is deleted by its own entity key before the
        // insert, so the write replaces the stored row.
        long exist = getDao().queryBuilder().where(SubscriptionItemDao.Properties.Cid.eq(item.getCid())).count();
        if (exist > 0) {
            getDao().delete(item);
        }
        getDao().insert(item);
    }

    private void deleteItem(SubscriptionItem item) {
        getDao().delete(item);
    }

    /**
     * 取出被选中的所有项
     */
    public List<SubscriptionItem> getSelectedItems(boolean selected) {
        return getDao().queryBuilder().where(SubscriptionItemDao.Properties.Selected.eq(selected)).orderAsc(new Property[]{SubscriptionItemDao.Properties.Order}).list();
    }

    /**
     * 根据cid取数据库中的项
     */
    public SubscriptionItem getItemByCid(String cid) {
        // unique() returns null when no row matches and throws if more than one does.
        return getDao().queryBuilder().where(SubscriptionItemDao.Properties.Cid.eq(cid)).unique();
    }

    /**
     * 根据title取数据库中的项
     */
    public SubscriptionItem getItemByTitle(String title) {
        return getDao().queryBuilder().where(SubscriptionItemDao.Properties.Title.eq(title)).unique();
    }

    /**
     * 取出数据库中的所有项
     */
    public List<SubscriptionItem> getAllItems() {
        return getDao().queryBuilder().list();
    }

    /**
     * 更新数据库中的某项
     */
    public void updateItem(SubscriptionItem item) {
        getDao().update(item);
    }

    /**
     * 更新本地订阅列表
     */
    public void saveSubscriptions(List<SubscriptionItem> subscriptions) {
        List<String> cids = new ArrayList<>();
        int order = 0;
        for (SubscriptionItem subscription : subscriptions) {
            // Orders follow list position from 0: with a, b, c stored and a new list of c, a, c
            // gets order 0, a gets order 1, and b is deleted in the second loop.
            subscription.setOrder(order++);
            subscription.setSelected(true);
            subscription.setShow(true);
            saveItem(subscription);
            cids.add(subscription.getCid());
        }
        // This removal pass runs after all saves, so it sees the new rows.
        for (SubscriptionItem item : getAllItems()) {
            int index = cids.indexOf(item.getCid());
            if (index == -1) {
                deleteItem(item);
            }
        }
    }

}
