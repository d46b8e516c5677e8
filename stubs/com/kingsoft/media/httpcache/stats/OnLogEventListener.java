// Stand-in for Kingsoft's cache proxy listener com.kingsoft.media.httpcache.stats.OnLogEventListener.
package com.kingsoft.media.httpcache.stats;

public interface OnLogEventListener { void onLogEvent(String log); }
