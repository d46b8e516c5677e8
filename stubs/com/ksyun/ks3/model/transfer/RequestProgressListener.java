// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.transfer.RequestProgressListener (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model.transfer;

public interface RequestProgressListener {
    /** progress in percent, 0 to 100 */
    void onTaskProgress(double progress);
}
