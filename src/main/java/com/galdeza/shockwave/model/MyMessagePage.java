/*
 * Extends ErrorMessage with a page of MyMessageItem entries, two int cursors and an int total. The
 * accessors expose the ints as Integer.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class MyMessagePage extends ErrorMessage{
    /**
     * total_number : int(11)
     * next_cursor : int
     * previous_cursor : int
     * data : [{"msg_type":"消息类型","msg_content":"消息内容","msg_images":"消息图片","msg_time":"消息时间"}]
     */
    private int previous_cursor;
    private int next_cursor;
    private int total_number;
    private List<MyMessageItem> data;

    public List<MyMessageItem> getData() {
        return data;
    }

    public void setData(List<MyMessageItem> data) {
        this.data = data;
    }
    /**
     * The getters box the int fields, so they never return null. An unset cursor or total reads as
     * 0.
     */
    public Integer getPrevious_cursor() {
        return previous_cursor;
    }

    /**
     * The setters unbox their Integer argument, so passing null throws NullPointerException.
     */
    public void setPrevious_cursor(Integer cursor) {
        this.previous_cursor = cursor;
    }

    public Integer getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(Integer cursor) {
        this.next_cursor = cursor;
    }

    public Integer getTotal_number() {
        return total_number;
    }

    public void setTotal_number(Integer total) {
        this.total_number = total;
    }
}
