/*
 * Pairs a name with a list of ClassificationHeaderItem. The two-argument constructor fills both at
 * once, while the empty one leaves both null for later setter calls.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ClassificationHeader {
    private List<ClassificationHeaderItem> catItem;

    public ClassificationHeader(List<ClassificationHeaderItem> catItem,String name) {
        this.catItem = catItem;
        this.name = name;
    }
    public ClassificationHeader(){}
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public List<ClassificationHeaderItem> getCatItem() {
        return catItem;
    }

    public void setCatItem(List<ClassificationHeaderItem> catItem) {
        this.catItem = catItem;
    }
}
