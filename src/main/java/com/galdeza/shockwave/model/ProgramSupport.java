/*
 * Response wrapper for a list of support items; the accessors are named getData/setData, so by
 * bean convention the property is "data", not "supports".
 */
package com.galdeza.shockwave.model;

import java.util.List;

/**
 * 集资
 */
public class ProgramSupport extends ErrorMessage {

    private List<ProgramSupportItem> supports;

    public List<ProgramSupportItem> getData() {
        return supports;
    }
    public void setData(List<ProgramSupportItem> supports) {
        this.supports = supports;
    }


}
