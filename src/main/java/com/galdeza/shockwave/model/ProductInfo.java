/*
 * Holds the data of one orderable product: prices, posters, texts, validity, purchase limits and
 * red-packet fields, on top of the ErrorMessage base. The four argument constructors each fill a
 * different subset of fields and set choiceId to a fixed tag: "single", "chinaCoin", "package" or
 * "senRedPackage". A reader can therefore tell from choiceId which kind of choice the object was
 * built for. The getters and setters copy values straight through with no checks.
 */
package com.galdeza.shockwave.model;

/**
 * 定单信息
 */
public class ProductInfo extends ErrorMessage{
    private String prdId;           //产品id
    private String title;           //标题
    private String bigPoster;       //大图
    private String smallPoster;     //小图
    private String descript;        //描述
    private String orderingGuide;   //订货指南
    private String activityDesc;    //活动说明
    /**
     * Free string: nothing in this class checks it against the values listed beside it.
     */
    private String currency;        //CNY,CNC,GOLD
    /**
     * The three RMB prices are ints and default to 0 when unset, so an unset price and a price of
     * 0 look the same.
     */
    private int vipRmb;             //vip期折扣价
    private int rmb;                //折扣后价格(现价)
    private int originalRmb;        //原价
    /**
     * Unlike the RMB prices, the CNC prices are strings, so callers must parse them before doing
     * arithmetic.
     */
    private String cnCoin;          //折扣后价格（CNC）
    private String originalCnCoin;  //原价（CNC）
    private String discount1;       //折扣1:打88折
    private String discount2;       //折扣2:买3送1
    /**
     * Both purchase limits are strings, not numbers; nothing here compares them or checks stock.
     */
    private String stock;           //折扣后限购
    private String originalStock;   //折扣前限购
    private String type;            //号卡,order
    private String subType;         //号卡订货时有定单的子产品类型（同一主类型下，给出key value值）
    /**
     * Both dates are kept as raw strings and are neither parsed nor checked against each other
     * here.
     */
    private String effectiveDate;   //有效期
    private String expiryDate;      //有效期
    private String homePage;        //订购主页
    /**
     * Each argument constructor sets this to its own fixed tag, and the no-arg constructor leaves
     * it null; setChoiceId can overwrite the tag afterwards.
     */
    private String choiceId;        //产品选择标识
    /**
     * Stays 0 unless the package constructor or setDays fills it.
     */
    private int    days;            //套餐包含天数
    private String renewal;         //预计续订
    private String redPackageCount; //红包数
    private String roomId;          //互动房间id
    private String redPackageMsg;  //红包界面标语

    /**
     * Leaves every field null or 0, including choiceId, so setters or a reflective mapper must
     * fill it.
     */
    public ProductInfo() {
    }

    /**
     * Builds a single product from title, id and price, and tags it "single"; other fields stay
     * null or 0.
     */
    public ProductInfo(String title, String prdId, int rmb) {
        this.title = title;
        this.prdId = prdId;
        this.rmb = rmb;
        choiceId = "single";
    }
    /**
     * Builds a choice with no product id (prdId stays null) from title and price, and tags it
     * "chinaCoin".
     */
    public ProductInfo(String title, int rmb) {
        this.title = title;
        this.rmb = rmb;
        choiceId = "chinaCoin";
    }
    /**
     * Like the single-product constructor, but also stores days and the renewal text, and tags the
     * result "package".
     */
    public ProductInfo(String title, String prdId, int rmb,int days,String renewal) {
        this.title = title;
        this.prdId = prdId;
        this.rmb = rmb;
        choiceId = "package";
        this.days = days;
        this.renewal = renewal;
    }

    /**
     * Argument order is roomId, count, price, message; title and prdId stay null, and the result
     * is tagged "senRedPackage". Its signature (String, String, int, String) differs from the
     * other constructors, so the overloads do not clash.
     */
    public ProductInfo(String roomId,String redPackageCount, int rmb,String redPackageMsg) {
        this.redPackageMsg = redPackageMsg;
        this.roomId = roomId;
        this.rmb = rmb;
        this.redPackageCount = redPackageCount;
        choiceId = "senRedPackage";
    }

    public String getPrdId() {
        return prdId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigPoster() {
        return bigPoster;
    }

    public void setBigPoster(String bigPoster) {
        this.bigPoster = bigPoster;
    }

    public String getSmallPoster() {
        return smallPoster;
    }

    public void setSmallPoster(String smallPoster) {
        this.smallPoster = smallPoster;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getOrderingGuide() {
        return orderingGuide;
    }

    public void setOrderingGuide(String orderingGuide) {
        this.orderingGuide = orderingGuide;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getVipRmb() {
        return vipRmb;
    }

    public void setVipRmb(int vipRmb) {
        this.vipRmb = vipRmb;
    }

    public int getRmb() {
        return rmb;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getOriginalRmb() {
        return originalRmb;
    }

    public void setOriginalRmb(int originalRmb) {
        this.originalRmb = originalRmb;
    }

    public String getCnCoin() {
        return cnCoin;
    }

    public void setCnCoin(String cnCoin) {
        this.cnCoin = cnCoin;
    }

    public String getOriginalCnCoin() {
        return originalCnCoin;
    }

    public void setOriginalCnCoin(String originalCnCoin) {
        this.originalCnCoin = originalCnCoin;
    }

    public String getDiscount1() {
        return discount1;
    }

    public void setDiscount1(String discount1) {
        this.discount1 = discount1;
    }

    public String getDiscount2() {
        return discount2;
    }

    public void setDiscount2(String discount2) {
        this.discount2 = discount2;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getOriginalStock() {
        return originalStock;
    }

    public void setOriginalStock(String originalStock) {
        this.originalStock = originalStock;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getRenewal() {
        return renewal;
    }

    public void setRenewal(String renewal) {
        this.renewal = renewal;
    }

    public String getRedPackageCount() {
        return redPackageCount;
    }

    public void setRedPackageCount(String redPackageCount) {
        this.redPackageCount = redPackageCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRedPackageMsg() {
        return redPackageMsg;
    }

    public void setRedPackageMsg(String redPackageMsg) {
        this.redPackageMsg = redPackageMsg;
    }
}
