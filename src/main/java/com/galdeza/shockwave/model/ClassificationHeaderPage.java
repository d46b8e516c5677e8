/*
 * Extends ErrorMessage with a list of ClassificationHeader in category, read and written through
 * plain accessors and null until set.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ClassificationHeaderPage extends ErrorMessage {
    public List<ClassificationHeader> getCategory() {
        return category;
    }

    public void setCategory(List<ClassificationHeader> category) {
        this.category = category;
    }

    private List<ClassificationHeader> category;

}
