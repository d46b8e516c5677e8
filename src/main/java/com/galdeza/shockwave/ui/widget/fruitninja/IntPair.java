/*
 * A mutable pair of ints with helpers for the larger value, a second-to-first ratio, and
 * proportional rescaling of one pair against another.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

public class IntPair {
    private int first = 0;
    private int second = 0;


    IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getMax() {
        return this.first > this.second ? this.first : this.second;
    }

    /**
     * Adding 1 to first keeps the divisor nonzero, so (0, 5) gives 5.0 instead of failing.
     */
    public double getRatio() {
        return (double) second / (first + 1);
    }

    // Scales this pair proportionally so that one side matches the other pair
    void mixWith(IntPair item) {
        // Example: this (10, 20) has ratio 20/11 ≈ 1.82 and item (30, 30) has 30/31 ≈ 0.97, so the
        // else branch sets first to 10*30/21 = 14 and second to 30.
        if (getRatio() < item.getRatio()) {
            setSecond((int) ((float) getSecond() * (float) item.getFirst() / (getFirst() + 1)));
            setFirst(item.getFirst());
        } else {
            setFirst((int) ((float) getFirst() * (float) item.getSecond() / (getSecond() + 1)));
            setSecond(item.getSecond());
        }
    }
}
