/*
 * Holds AAC encoder settings in a seven-slot int array that is indexed by position: sample rate in
 * slot 1, channels in 2, quality in 3, mode in 4, bitrate in 5 and bits per sample in 6. The
 * setters never write slot 0. The no-argument constructor fills in defaults through the setters,
 * while the array constructor copies raw values and bypasses their checks.
 */
package com.rd.xpk.editor.modal;

public class AacEncoderConfig {
	private int[] configuration = new int[7];

	public AacEncoderConfig() {
		setDefaultAACConfiguration();
	}

    public AacEncoderConfig(int[] inputPcmInfo) {
        // Copies the input without validation, so an input longer than seven elements throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(inputPcmInfo, 0, configuration, 0, inputPcmInfo.length);
    }

    public boolean equals(AacEncoderConfig config) {
        // Compares only sample rate and channel count. This is an overload taking
        // AacEncoderConfig, not an override of Object.equals.
        return getInSamplerate() == config.getInSamplerate() && getNumChannels() == config.getNumChannels();
    }

	public void setDefaultAACConfiguration() {
		setInSamplerate(44100);
		setBitrate(131072);// 比特率
		setQuality(100);
		setNumChannels(2);// 声道 1：1 ，2：2
		setBitPerSample(16);// 采样位数 一般是16位
		setMode(0);
	}

    public int[] getConfiguration() {
        // Returns the backing array itself, so changes the caller makes to it change this config.
        return configuration;
    }

    public void setInSamplerate(int inSamplerate) {
        // Rates of 8000 or below are ignored and the previous value stays.
        if (inSamplerate > 8000)
            configuration[1] = inSamplerate;

    }

    public void setBitrate(int bitrate) {
        // A bitrate of 8192 or less is ignored.
        if (bitrate > 8192)
            configuration[5] = bitrate;
    }

    public void setQuality(int quality) {
        configuration[3] = quality;
    }

    public void setNumChannels(int numChannels) {
        // A count of zero or below is ignored.
        if (numChannels > 0)
            configuration[2] = numChannels;
    }

    public void setBitPerSample(int bitPerSample) {
        configuration[6] = bitPerSample;
    }

    public void setMode(int mode) {
        configuration[4] = mode;
    }

    public int getInSamplerate() {
        return configuration[1];
    }

    public int getNumChannels() {
        return configuration[2];
    }

    public int getQuality() {
        return configuration[3];
    }

    public int getMode() {
        return configuration[4];
    }

    public int getBitrate() {
        return configuration[5];
    }

    public int getBitPerSample() {
        return configuration[6];
    }

    @Override
    public String toString() {
        return String.format("bitrate:%d,sample rate:%d,channels:%d"
                , getBitrate(), getInSamplerate(), getNumChannels());
    }
}
