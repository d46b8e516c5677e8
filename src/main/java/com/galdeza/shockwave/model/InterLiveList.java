/*
 * Extends PageMessage with two InterItem lists, current and impend. The setters store the given
 * list reference and the getters return that same reference.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class InterLiveList extends PageMessage{
    private List<InterItem> current;
    private List<InterItem> impend;

    public List<InterItem> getCurrent() {
        return current;
    }

    public void setCurrent(List<InterItem> current) {
        this.current = current;
    }

    public List<InterItem> getImpend() {
        return impend;
    }

    public void setImpend(List<InterItem> impend) {
        this.impend = impend;
    }
}
