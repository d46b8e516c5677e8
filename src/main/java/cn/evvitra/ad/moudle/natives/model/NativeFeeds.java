package cn.evvitra.ad.moudle.natives.model;

import java.io.Serializable;

/**
 * 原生广告条目
 */
public class NativeFeeds implements Serializable {
}
