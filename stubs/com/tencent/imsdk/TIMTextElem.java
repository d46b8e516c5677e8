// Stand-in for Tencent IM's com.tencent.imsdk.TIMTextElem (in-process IM replacement, see TIMManager).
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMElemType getType() { return TIMElemType.Text; }

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }
}
