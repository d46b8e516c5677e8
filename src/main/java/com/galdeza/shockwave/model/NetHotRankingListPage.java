/*
 * Extends ErrorMessage with one list of NetHotRankingItem entries. Its getter and setter store and
 * return the list as given.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class NetHotRankingListPage extends ErrorMessage {
    private List<NetHotRankingItem> zhuboList;

    public List<NetHotRankingItem> getZhuboList() {
        return zhuboList;
    }

    public void setZhuboList(List<NetHotRankingItem> zhuboList) {
        this.zhuboList = zhuboList;
    }
}
