/*
 * Builds a fresh instance of the requested class through its no-argument constructor, then fills
 * its fields from the JSON response with ReflectionUtils.analytical.
 */
package com.galdeza.libs.util;

import com.galdeza.libs.util.data.okhttpUtil.callback.IGenericsSerializator;

/**
 * 解析json字符串数据
 */

public class JsonGenericsSerializator implements IGenericsSerializator {

    @Override
    public <T> T transform(String response, Class<T> tClass) throws Exception {
        Object object = Class.forName(tClass.getName()).newInstance();
        ReflectionUtils.analytical(response, object);
        return (T) object;
    }
}
