/*
 * Title row of type 61, starting with the title First and pushing each change to an optional
 * listener.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class TitleItem extends RecyclerItem {

    private String  title ="First";
    private TitleChangeListener listener;

    public TitleItem () {
        setType(61);
    }

    public void setListener(TitleChangeListener listener) {
        this.listener = listener;
    }

    public String getTitle () {
        return title;
    }

    /**
     * Stores the title first, so a listener calling getTitle sees the new value; with no listener
     * set it only stores.
     */
    public void onTitleChanged (String title) {
        this.title = title;
        if (listener != null) {
            listener.onTitleChanged(title);
        }
    }

    public interface TitleChangeListener {
        void onTitleChanged(String title);
    }
}
