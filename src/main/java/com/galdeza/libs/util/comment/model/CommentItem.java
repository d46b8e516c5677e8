/*
 * Read-only holder filled only by the parser, since no field has a setter. created_at stays the
 * server's text, unparsed, and renaming a field would stop it matching its key.
 */
package com.galdeza.libs.util.comment.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * One comment; the field names match the response keys.
 */
public class CommentItem extends BaseData {
    private String nick;
    private String created_at;
    private String content;
    private String facepath;

    public String getNick() {
        return nick;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public String getFacepath() {
        return facepath;
    }
}
