/*
 * data is a string, so the count must be parsed before use.
 */
package com.galdeza.shockwave.model;

/**
 * Answer to posting a comment; data is the comment count.
 */
public class CommentErrorMessage extends ErrorMessage {
    private String data;

    public String getData() {
        return data;
    }
}
