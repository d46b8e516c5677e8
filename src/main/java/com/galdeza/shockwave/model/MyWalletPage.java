/*
 * Extends ErrorMessage with one list of MyWalletItem entries. The field has package access, so
 * code in the same package can also reach it directly.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class MyWalletPage extends ErrorMessage{

    List<MyWalletItem> data;

    public List<MyWalletItem> getData() {
        return data;
    }

    public void setData(List<MyWalletItem> data) {
        this.data = data;
    }
}
