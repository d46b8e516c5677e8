/*
 * Holds the list of ShortVideoInfo items on top of BaseData; the list field is package-private, so
 * code in the same package can read it without the getter.
 */
package com.galdeza.shockwave.shortvideo.network.model;

import com.galdeza.libs.util.model.BaseData;

import java.util.List;

public class ShortVideoList extends BaseData {
    List<ShortVideoInfo> list;

    public List<ShortVideoInfo> getList() {
        return list;
    }

    public void setList(List<ShortVideoInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ShortVideoList{" +
                "list=" + list +
                '}';
    }
}
