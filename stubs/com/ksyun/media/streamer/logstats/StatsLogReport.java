// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.logstats.StatsLogReport (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.logstats;

public class StatsLogReport {
    public interface OnLogEventListener { void onLogEvent(StringBuilder singleLogContent); }
}
