/*
 * Groups account figures (the ints total and constraint, and the cnCoinTotal string), four strings
 * named as URLs, and a paged list of ChinaCoinDetailInfo entries with previous and next cursors
 * and total_number. All sit behind plain getters and setters with no validation or derived values.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ChinaCoinDetail {

    /**
     * total is an int while cnCoinTotal is a String; the two are set separately and nothing here
     * keeps them in agreement.
     */
    private int total;

    private String cashUrl;
    private int constraint;
    private String cnCoinTotal;

    private String cnCoinStoreUrl;

    private String cnCoinStoreLogUrl;

    private String ruleUrl;

    /**
     * The cursors and total_number are ints that default to 0 when never set, so through this
     * class alone a caller cannot tell a real 0 from a missing value.
     */
    private int previous_cursor;
    private List<ChinaCoinDetailInfo> detail;
    private int next_cursor;
    private int total_number;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getCnCoinTotal() {
        return cnCoinTotal;
    }

    public void setCnCoinTotal(String cnCoinTotal) {
        this.cnCoinTotal = cnCoinTotal;
    }

    public String getCnCoinStoreUrl() {
        return cnCoinStoreUrl;
    }

    public void setCnCoinStoreUrl(String cnCoinStoreUrl) {
        this.cnCoinStoreUrl = cnCoinStoreUrl;
    }

    public String getCnCoinStoreLogUrl() {
        return cnCoinStoreLogUrl;
    }

    public void setCnCoinStoreLogUrl(String cnCoinStoreLogUrl) {
        this.cnCoinStoreLogUrl = cnCoinStoreLogUrl;
    }

    /**
     * Returns the stored list itself, or null if setDetail was never called, so callers should
     * check for null before iterating.
     */
    public List<ChinaCoinDetailInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<ChinaCoinDetailInfo> detail) {
        this.detail = detail;
    }

    public int getPrevious_cursor() {
        return previous_cursor;
    }

    public void setPrevious_cursor(int previous_cursor) {
        this.previous_cursor = previous_cursor;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(int next_cursor) {
        this.next_cursor = next_cursor;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCashUrl() {
        return cashUrl;
    }

    public void setCashUrl(String cashUrl) {
        this.cashUrl = cashUrl;
    }

    public int getConstraint() {
        return constraint;
    }

    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }
}
