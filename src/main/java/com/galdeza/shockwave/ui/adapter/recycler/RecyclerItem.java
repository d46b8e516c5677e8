/*
 * Base row model whose int type picks the layout in these adapters; it can also carry a
 * PlayAutoIndex used by playNext.
 */
package com.galdeza.shockwave.ui.adapter.recycler;

import com.galdeza.shockwave.model.PlayAutoIndex;

public class RecyclerItem {
    private int type;

    /**
     * Leaves type at 0, which RecyclerViewAdapter maps to the search row.
     */
    public RecyclerItem(){}
    public RecyclerItem(int type){
        this.type=type;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private PlayAutoIndex playAutoIndex;

    public void setPlayAutoIndex(PlayAutoIndex playAutoIndex) {
        this.playAutoIndex = playAutoIndex;
    }

    public PlayAutoIndex getPlayAutoIndex() {
        return playAutoIndex;
    }

    /**
     * Passes the id to next_video, and does nothing when no PlayAutoIndex has been set.
     */
    public void playNext(String clickPositionId){
        if(playAutoIndex!=null){
            playAutoIndex.next_video(clickPositionId);
        }
    }
}
