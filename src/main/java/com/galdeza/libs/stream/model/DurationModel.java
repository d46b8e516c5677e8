/*
 * Adds a DurationEntity payload, held in data, to the inherited ErrorMessage fields.
 */
package com.galdeza.libs.stream.model;

public class DurationModel extends ErrorMessage {

    private DurationEntity data;

    public DurationEntity getData() {
        return data;
    }

    public void setData(DurationEntity data) {
        this.data = data;
    }
}
