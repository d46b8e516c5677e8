// Stand-in for Kingsoft's cache proxy listener com.kingsoft.media.httpcache.OnErrorListener.
package com.kingsoft.media.httpcache;

public interface OnErrorListener { void OnError(int error); }
