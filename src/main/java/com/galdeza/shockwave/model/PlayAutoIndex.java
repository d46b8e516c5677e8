/*
 * One-method callback interface that takes a document id string and returns nothing.
 */
package com.galdeza.shockwave.model;

public interface PlayAutoIndex {
    // 根据docID获得当前视频的连续的下一个videoId
    abstract void next_video(String currentDocID);
}
