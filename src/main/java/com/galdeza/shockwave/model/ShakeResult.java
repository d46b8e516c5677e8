/*
 * Response wrapper that carries one ShakeResultItem under data beside the ErrorMessage base; it is
 * null until set.
 */
package com.galdeza.shockwave.model;

/**
 * 摇一摇返回数据
 */
public class ShakeResult extends ErrorMessage {
    private ShakeResultItem data;


    public ShakeResultItem getData() {
        return data;
    }

    public void setData(ShakeResultItem data) {
        this.data = data;
    }


}
