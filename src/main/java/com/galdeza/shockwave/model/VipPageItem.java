/*
 * Plain data holder for one VIP package: a title, a product id, a package id and its month prices.
 * VipDetail carries one as vipPackage, and VipPage carries a list of them.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class VipPageItem {
    private String title;
    private String prdId;
    /**
     * Null until setMonthPrice is called; the list passed in is stored as given.
     */
    private List<VipMonthPrice> monthPrice;
    private String vipPackageSpId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public List<VipMonthPrice> getMonthPrice() {
        return monthPrice;
    }

    public void setMonthPrice(List<VipMonthPrice> monthPrice) {
        this.monthPrice = monthPrice;
    }

    public String getVipPackageSpId() {
        return vipPackageSpId;
    }

    public void setVipPackageSpId(String vipPackageSpId) {
        this.vipPackageSpId = vipPackageSpId;
    }
}
