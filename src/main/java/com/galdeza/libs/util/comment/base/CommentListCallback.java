/*
 * Test getErrorCode() against "0" before using getData(), because failed requests also arrive
 * here.
 */
package com.galdeza.libs.util.comment.base;

import com.galdeza.libs.util.comment.model.CommentPage;

/**
 * Receives one page of comments; a failed request gives a page without error code or data.
 */
public interface CommentListCallback {
    void onResponse(CommentPage page);
}
