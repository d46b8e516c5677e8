/*
 * Nests the purchase list and its cursor in a Result object, so callers reach them through
 * getResult().getOrders() and getResult().getNext_cursor(). getResult returns null until a result
 * is set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * The user's purchase records.
 */
public class OrderPage extends ErrorMessage {
    private Result result;

    public static class Result {
        private List<OrderItem> orders;
        private int next_cursor;

        public int getNext_cursor() {
            return next_cursor;
        }

        public List<OrderItem> getOrders() {
            return orders;
        }
    }

    public Result getResult() {
        return result;
    }
}
