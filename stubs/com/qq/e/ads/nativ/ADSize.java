// Stand-in for the Tencent ad network's com.qq.e.ads.nativ.ADSize.
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
