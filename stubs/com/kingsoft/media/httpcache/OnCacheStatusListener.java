// Stand-in for Kingsoft's cache proxy listener com.kingsoft.media.httpcache.OnCacheStatusListener.
package com.kingsoft.media.httpcache;

public interface OnCacheStatusListener { void OnCacheStatus(String url, long sourceLength, int percentsCached); }
