// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.audio.AudioReverbFilter (plain stand-in: keeps the reverb settings; the sound passes unchanged).
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

public class AudioReverbFilter extends AudioFilterBase {
    private int level;
    private boolean takeEffect = true;

    public void setReverbLevel(int level) { this.level = level; }

    public int getReverbType() { return level; }

    public void setTakeEffect(boolean takeEffect) { this.takeEffect = takeEffect; }

    protected AudioBufFormat doFormatChanged(AudioBufFormat format) { return format; }

    protected AudioBufFrame doFilter(AudioBufFrame frame) { return frame; }
}
