/*
 * Turns chat messages into playback status callbacks for one target. processMessage moves work to
 * the main thread, and dispatchStatus keeps only CNMessage objects whose target id equals
 * targetId, mapping content "1", "2" and "-2" to onStatusChange with 60051, 60053 and 60052.
 * lastStatus suppresses repeats, so a status is passed on only when it differs from the last one
 * seen.
 */
package com.galdeza.libs.video.video;

import android.os.Handler;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNMessage;
import com.galdeza.libs.video.video.base.IVideoStatus;

public class VideoStatusReceiver implements IChat.OnReceiveMessageListener {
    private final String tag = "VideoStatusReceiver";
    /**
     * Starts at "0", which matches none of the handled contents, so the first recognised message
     * is passed on.
     */
    private String lastStatus = "0";
    private IVideoStatus.VideoStatusCallback callback;
    private String targetId;

    public VideoStatusReceiver(IVideoStatus.VideoStatusCallback callback, String targetId) {
        this.callback = callback;
        this.targetId = targetId;
    }

    private void dispatchStatus(CNMessage baseMessage) {
        if (targetId == null || baseMessage == null || !targetId.equals(baseMessage.getTargetId())) {
            return;
        }
        // Unrecognised contents fall to default and leave lastStatus unchanged, so the sequence
        // "1", "x", "1" yields a single 60051.
        switch (baseMessage.getContent()) {
            case "1":
                if (!lastStatus.equals("1")) {
                    lastStatus = "1";
                    if (callback != null) {
                        callback.onStatusChange(60051);
                    }
                }
                break;
            case "2":
                if (!lastStatus.equals("2")) {
                    lastStatus = "2";
                    if (callback != null) {
                        callback.onStatusChange(60053);
                    }
                }
                break;
            case "-2":
                if (!lastStatus.equals("-2")) {
                    lastStatus = "-2";
                    if (callback != null) {
                        callback.onStatusChange(60052);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void processMessage(final CNBaseMessage baseMessage) {
        // Posting to the main looper means every callback and every lastStatus update happens on
        // the main thread, whichever thread delivered the message.
        new Handler(Config.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (baseMessage instanceof CNMessage) {
                    CNMessage message = (CNMessage) baseMessage;
                    dispatchStatus(message);
                }
            }
        });
    }
}
