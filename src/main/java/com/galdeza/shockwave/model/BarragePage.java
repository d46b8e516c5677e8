/*
 * Extends ErrorMessage with a page of BarrageItem in data, plus previous and next cursor strings
 * and a total count. All are kept as strings and passed through plain getters and setters.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class BarragePage extends ErrorMessage {
    private String previous_cusor;
    private String next_cusor;
    /**
     * total_number is a String, not an int, so callers must parse it and cope with null or
     * non-numeric text.
     */
    private String total_number;

    public String getPrevious_cusor() {
        return previous_cusor;
    }

    public void setPrevious_cusor(String previous_cusor) {
        this.previous_cusor = previous_cusor;
    }

    public String getNext_cusor() {
        return next_cusor;
    }

    public void setNext_cusor(String next_cusor) {
        this.next_cusor = next_cusor;
    }

    public String getTotal_number() {
        return total_number;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }

    public List<BarrageItem> getData() {
        return data;
    }

    public void setData(List<BarrageItem> data) {
        this.data = data;
    }

    private List<BarrageItem> data;

}
