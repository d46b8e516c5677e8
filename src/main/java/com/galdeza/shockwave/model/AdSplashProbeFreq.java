/*
 * Both values are strings, so callers must parse duration and freq before comparing them.
 */
package com.galdeza.shockwave.model;

/**
 * One step of the home video probe policy: up to duration seconds of play, report every freq seconds.
 */
public class AdSplashProbeFreq {
    private String duration;
    private String freq;

    public String getDuration() {
        return duration;
    }

    public String getFreq() {
        return freq;
    }
}
