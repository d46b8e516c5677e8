package cn.evvitra.ad.data.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName BaseData
 * Description 广告接口返回的数据：状态、素材类型 (ctype 1 网页, 2 图片, 3 视频)、尺寸、素材与监测链接
 */
public class BaseData<T> implements Serializable {
    private int status;
    private int ctype;
    private int w;
    private int h;
    private String adm;
    private String imgurl;
    private String ldp;
    private int interact_type;
    private List<String> imp_tracking;
    private List<String> clk_tracking;
    private List<DownloadAdData> conv_tracking;

    public int getStatus() {
        return status;
    }

    public int getCtype() {
        return ctype;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getAdm() {
        return adm;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLdp() {
        return ldp;
    }

    public int getInteract_type() {
        return interact_type;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public List<String> getClk_tracking() {
        return clk_tracking;
    }

    public List<DownloadAdData> getConv_tracking() {
        return conv_tracking;
    }
}
