/*
 * Success is the text "0" in errorCode. A page built after a failure has null data, so test
 * errorCode before calling getData().
 */
package com.galdeza.libs.util.comment.model;

import com.galdeza.libs.util.model.BaseData;

import java.util.List;

/**
 * A page of comments: errorCode "0" on success, data holds the comments, the total and the cursor
 * of the next page.
 */
public class CommentPage extends BaseData {
    private String errorCode;
    private PageData data;

    public String getErrorCode() {
        return errorCode;
    }

    public PageData getData() {
        return data;
    }

    public static class PageData extends BaseData {
        private List<CommentItem> comments;
        /**
         * An int, so it reads 0 if the parser never sets it.
         */
        private int total_columns;
        private int next_cursor;

        public List<CommentItem> getComments() {
            return comments;
        }

        public int getTotal_columns() {
            return total_columns;
        }

        /**
         * Pass this value as cursor to readAllComment to fetch the next page.
         */
        public int getNext_cursor() {
            return next_cursor;
        }
    }
}
