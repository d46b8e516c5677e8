/*
 * Holds one bet slip: question id, title, bet time, state and the gold won.
 */
package com.galdeza.shockwave.model;

/**
 * 注单
 */
public class UserQuizRecordQuiz {

    private String qzId; //问答id
    private String qs; //问答标题
    private String betTime;//下注时间
    /**
     * A string, so callers compare it with text such as "1", not with an int.
     */
    private String state;   //查询状态(0=开奖中,1=成功,2=失败,3=流拍)
    /**
     * Starts at 0, so a slip whose gold was never set reads as 0.
     */
    private int gold = 0; //获胜金额

    public String getQzId() {
        return qzId;
    }

    public void setQzId(String qzId) {
        this.qzId = qzId;
    }

    public String getQs() {
        return qs;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public String getBetTime() {
        return betTime;
    }

    public void setBetTime(String betTime) {
        this.betTime = betTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Quotes the string fields and prints gold as a plain number.
     */
    @Override
    public String toString() {
        return "UserQuizRecordQuiz{" +
                "qzId='" + qzId + '\'' +
                ", qs='" + qs + '\'' +
                ", betTime='" + betTime + '\'' +
                ", state='" + state + '\'' +
                ", gold=" + gold +
                '}';
    }
}
