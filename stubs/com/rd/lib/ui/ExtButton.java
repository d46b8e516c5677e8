// Stand-in for the RD SDK's com.rd.lib.ui.ExtButton (RD UI library, not served by any registry).
package com.rd.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ExtButton extends Button {
    public ExtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
