/*
 * Value object whose four fields travel as an int array in a fixed order. equals and hashCode
 * compare that same array, so two configs with the same four numbers are equal and hash alike.
 */
package com.rd.recorder;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Audio capture and AAC encoding settings of a recording.
 */
public class AudioConfig implements Serializable {
    private int numChannels = 1;
    private int inSamplerate = 44100;
    private int bitPerSample = 16;
    private int bitrate = 65536;

    public AudioConfig() {
    }

    /**
     * The array must hold at least four values, in the order channels, sample rate, bits per
     * sample, bitrate; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public AudioConfig(int[] configuration) {
        numChannels = configuration[0];
        inSamplerate = configuration[1];
        bitPerSample = configuration[2];
        bitrate = configuration[3];
    }

    public int[] getConfiguration() {
        return new int[]{numChannels, inSamplerate, bitPerSample, bitrate};
    }

    /**
     * Resets to the same values the fields start with, so a new AudioConfig() equals one reset
     * this way.
     */
    public void setDefaultAACConfiguration() {
        numChannels = 1;
        inSamplerate = 44100;
        bitPerSample = 16;
        bitrate = 65536;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioConfig && Arrays.equals(getConfiguration(), ((AudioConfig) o).getConfiguration());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getConfiguration());
    }

    public int getNumChannels() {
        return numChannels;
    }

    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    public int getInSamplerate() {
        return inSamplerate;
    }

    public void setInSamplerate(int inSamplerate) {
        this.inSamplerate = inSamplerate;
    }

    public int getBitPerSample() {
        return bitPerSample;
    }

    public void setBitPerSample(int bitPerSample) {
        this.bitPerSample = bitPerSample;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
