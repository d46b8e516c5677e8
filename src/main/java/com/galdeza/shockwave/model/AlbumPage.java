/*
 * Extends ErrorMessage with a single AlbumDetail, null until setAlbumDetail is called, behind a
 * plain getter and setter.
 */
package com.galdeza.shockwave.model;

public class AlbumPage extends ErrorMessage {
    private AlbumDetail albumDetail;

    public AlbumDetail getAlbumDetail() {
        return albumDetail;
    }

    public void setAlbumDetail(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
    }
}
