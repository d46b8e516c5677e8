// Stands in for the bundled copy of the okhttputils helper library (com.zhy.http.okhttp), which no registry serves; hands on to okhttp 3.
package com.galdeza.libs.util.data.okhttpUtil.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the network thread. */
    public abstract T parseNetworkResponse(Response response, Exception error) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response, Exception e);
}
