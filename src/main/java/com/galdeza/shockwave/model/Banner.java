package com.galdeza.shockwave.model;

/**
 * Adds no state; all four printed fields are inherited from Program.
 */
public class Banner extends Program {
    /**
     * Banner 类
     * docID 和 title 表示具体内容的 docid 和标题
     * img 为当前广告图片的地址
     * type 用于表示广告的类型
     */

    @Override
    public String toString() {
        return "Banner{" +
                "docID=" + docID +
                ", title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
