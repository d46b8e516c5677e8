package cn.evvitra.ad.libs.playback;

/**
 * 视频播放器释放回调
 */
public interface PlaybackReleaser {
    void release();
}
