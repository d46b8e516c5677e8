/*
 * Program subclass that adds a rate string and a time interval string. It also has a convenience
 * constructor that fills only the inherited title and type.
 */
package com.galdeza.shockwave.model;

public class InterItem extends Program {
    private String rate;//返点率
    private String time_interval;

    /**
     * Java drops the implicit no-argument constructor once another constructor exists, so this
     * empty one keeps plain construction available.
     */
    public InterItem(){}

    /**
     * Sets only the inherited title and type. The rate, time_interval and other Program fields
     * stay at their defaults.
     */
    public InterItem(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(String time_interval) {
        this.time_interval = time_interval;
    }

    @Override
    public String toString() {
        // Prints the inherited docID, title, img, desc and type together with time_interval. The
        // rate field is not part of the output.
        return "InterItem{" +
                "docID=" + docID +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", time_interval='" + time_interval + '\'' +
                '}';
    }
}
