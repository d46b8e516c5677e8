/*
 * Wraps one Comment for a list row; the constructor fixes the row type to 27, a constant no other
 * item here uses.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.Comment;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class CommentItem extends RecyclerItem {

    private Comment comment;

    public CommentItem(Comment comment) {
        this.comment = comment;
        setType(27);
    }

    public Comment getComment() {
        return comment;
    }
}
