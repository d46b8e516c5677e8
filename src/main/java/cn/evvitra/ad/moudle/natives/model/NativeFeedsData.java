package cn.evvitra.ad.moudle.natives.model;

import cn.evvitra.ad.data.network.model.BaseData;

/**
 * 信息流数据
 */
public class NativeFeedsData extends BaseData<NativeFeeds> {
}
