/*
 * One option of a radio interaction, with an id, an index label and text. choose, correct and
 * rating are int codes kept as received, and no meaning is enforced here.
 */
package com.galdeza.shockwave.model;

/**
 * An option of a radio interaction.
 */
public class InteractionRadioOption {
    private String id;
    private String index;
    private String detail;
    private int choose;
    private int correct;
    private int rating;

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public String getDetail() {
        return detail;
    }

    public int getChoose() {
        return choose;
    }

    public int getCorrect() {
        return correct;
    }

    public int getRating() {
        return rating;
    }
}
