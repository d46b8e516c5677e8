// Stands in for the bundled copy of the okhttputils helper library (com.zhy.http.okhttp), which no registry serves; hands on to okhttp 3.
package com.galdeza.libs.util.data.okhttpUtil.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT) throws Exception;
}
