// Stand-in for the Tencent ad network's com.qq.e.ads.nativ.NativeExpressADView; never handed out (no ads here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    NativeExpressADView(Context context) { super(context); }
}
