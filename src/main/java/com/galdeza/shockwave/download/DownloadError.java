/*
 * Carries a numeric reason along with the message, so a listener can tell a full disk or a lost
 * network from other failures.
 */
package com.galdeza.shockwave.download;

/** Why a download stopped: NO_SPACE (8), NETWORK (9) or any other failure (0). */
public class DownloadError extends Exception {
    public static final int FAILED = 0;
    public static final int NO_SPACE = 8;
    public static final int NETWORK = 9;
    private final int code;

    public DownloadError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
