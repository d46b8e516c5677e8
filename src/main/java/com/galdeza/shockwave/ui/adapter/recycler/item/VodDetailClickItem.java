/*
 * Wraps one MVodDetail for a row of type 21 and relays clicks to a listener through notifyClick.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class VodDetailClickItem extends RecyclerItem {

    private MVodDetail vodDetail;
    private VodClickListener listener;

    public VodDetailClickItem(MVodDetail vodDetail) {
        this.vodDetail = vodDetail;
        setType(21);
    }


    public MVodDetail getVodDetail() {
        return vodDetail;
    }

    public void setListener(VodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until setListener has been given a non-null listener; each call then fires
     * onClick once.
     */
    public void notifyClick () {
        if (listener != null) {
            listener.onClick();
        }
    }

    public interface VodClickListener {
        void onClick ();
    }
}
