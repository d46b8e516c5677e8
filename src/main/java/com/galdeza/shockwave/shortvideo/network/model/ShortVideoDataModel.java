/*
 * Wraps a ShortVideoList as the data payload of a response that extends the upload library's
 * ErrorMessage, with a toString that prints the payload.
 */
package com.galdeza.shockwave.shortvideo.network.model;

import com.galdeza.libs.upload.upload.network.model.ErrorMessage;

public class ShortVideoDataModel extends ErrorMessage {
    private ShortVideoList data;

    public ShortVideoList getData() {
        return data;
    }

    public void setData(ShortVideoList data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShortVideoDataModel{" +
                "data=" + data +
                '}';
    }
}
