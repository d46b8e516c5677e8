// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.audio.KSYAudioEffectFilter (plain stand-in: keeps the voice effect settings; the sound passes unchanged).
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

public class KSYAudioEffectFilter extends AudioFilterBase {
    private int type, pitchLevel;

    public KSYAudioEffectFilter(int type) { this.type = type; }

    public void setAudioEffectType(int type) { this.type = type; }

    public int getAudioEffectType() { return type; }

    public void setPitchLevel(int level) { pitchLevel = level; }

    public int getPitchLevel() { return pitchLevel; }

    protected AudioBufFormat doFormatChanged(AudioBufFormat format) { return format; }

    protected AudioBufFrame doFilter(AudioBufFrame frame) { return frame; }
}
