// Stand-in for the RD SDK's com.rd.lib.ui.Rotatable (RD UI library, not served by any registry).
package com.rd.lib.ui;

public interface Rotatable {
    void setOrientation(int orientation);
}
