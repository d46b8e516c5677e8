/*
 * Generic event reporting a local data operation: which function ran, its outcome flag, and
 * optionally the loaded items and the next page to request.
 */
package com.galdeza.shockwave.model.eventbus;

import java.util.List;

public class EventLocalUpdate<T>  {

    /**
     * The four constants are the distinct values 1 to 4.
     */
    public static final int FLAG_BACK_SUCCESS = 0x000000001;
    public static final int FLAG_BACK_FAIL = 0x000000002;
    public static final int PULL = 3;
    public static final int DELETE = 4;

    private List<T> datas;
    private int function;
    private int flag;
    private int nextPage;

    /**
     * This short form leaves datas null and nextPage 0, so subscribers must check datas before
     * reading it.
     */
    public EventLocalUpdate(int function,int flag) {
        this.flag = flag;
        this.function = function;
    }

    public EventLocalUpdate(int function,int flag,List<T> datas,int nextPage) {
        this.flag = flag;
        this.function = function;
        this.datas = datas;
        this.nextPage = nextPage;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public int getFunction() {
        return function;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }


}
