/*
 * FireMessage subtype for gift events, carrying gift name, count, id and the sender's uid.
 */
package com.galdeza.shockwave.openfire;

public class FireMessageGift extends FireMessage{

    private String gift_name;

    private int gift_count;

    private int gift_id;

    private String from_uid;

    public FireMessageGift(){
        // Fixing the type here means every gift instance reports "gift" without callers having to
        // set it.
        setType("gift");
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }
}
