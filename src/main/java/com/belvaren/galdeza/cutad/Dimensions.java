package com.belvaren.galdeza.cutad;

public class Dimensions {
    private int width;
    private int height;

    Dimensions(int w, int h) {
        width = w;
        height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    public int getLongerSide() {
        return width > height ? width : height;
    }

    public double getRatio() {
        // The +1 keeps a zero width from dividing by zero, at the cost of a slightly low ratio.
        return 1.0 * height / (width + 1);
    }

    /**
     * Scales this size in place so that one side equals b's side and the other fits within b. For
     * example, 100x50 against 200x200 becomes 200x99.
     */
    void matchAspect(Dimensions b) {
        if (getRatio() < b.getRatio()) {
            setHeight((int) (1f * getHeight() * b.getWidth() / (getWidth() + 1)));
            setWidth(b.getWidth());
        } else {
            setWidth((int) (1f * getWidth() * b.getHeight() / (getHeight() + 1)));
            setHeight(b.getHeight());
        }
    }
}
