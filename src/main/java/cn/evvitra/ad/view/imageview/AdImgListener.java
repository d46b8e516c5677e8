package cn.evvitra.ad.view.imageview;

/**
 * 图片广告回调
 */
public interface AdImgListener {
    void onImageClicked();

    void onImageLoadFailed();
}
