/*
 * Holds a member's VIP state from a response, keeping the flag as a string and exposing it as a
 * boolean, plus the expiry, coupon count and package.
 */
package com.galdeza.shockwave.model;

public class VipDetail extends ErrorMessage {
    private String member;// "0"或"1"  "1"为VIP
    private String expireDate;//会员到期时间
    private String freeVideoCoupon;//可用免费观看券数量
    private VipPageItem vipPackage;

    /**
     * Any value other than "1", null included, counts as not VIP.
     */
    public boolean isVip(){
        return member != null && member.equals("1");
    }

    /**
     * Writes the same string form that isVip reads back.
     */
    public void setIsVip(boolean isVip){
        member = isVip ? "1" : "0";
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getFreeVideoCoupon() {
        return freeVideoCoupon;
    }

    public void setFreeVideoCoupon(String freeVideoCoupon) {
        this.freeVideoCoupon = freeVideoCoupon;
    }

    public VipPageItem getVipPackage() {
        return vipPackage;
    }

    public void setVipPackage(VipPageItem vipPackage) {
        this.vipPackage = vipPackage;
    }
}
