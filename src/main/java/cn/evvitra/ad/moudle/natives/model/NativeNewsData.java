package cn.evvitra.ad.moudle.natives.model;

import cn.evvitra.ad.data.network.model.BaseData;

public class NativeNewsData extends BaseData<NativeFeeds> {
}
