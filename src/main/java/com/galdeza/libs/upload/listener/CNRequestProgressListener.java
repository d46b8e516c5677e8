/*
 * Adds a double-valued onTaskProgress callback to the KS3 SDK's RequestProgressListener.
 */
package com.galdeza.libs.upload.listener;

import com.ksyun.ks3.model.transfer.RequestProgressListener;

public interface CNRequestProgressListener extends RequestProgressListener {
    void onTaskProgress(double v);
}
