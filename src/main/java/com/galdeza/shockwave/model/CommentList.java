/*
 * Comment page with the list, an int next_cursor and a long total_columns, on top of the error
 * fields.
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentList extends ErrorMessage {
    private List<Comment> comments;
    private int next_cursor;
    private long total_columns;

    public List<Comment> getComments() {
        return comments;
    }

    public int getNext_cursor() {
        return next_cursor;
    }

    public long getTotal_columns() {
        return total_columns;
    }
}
