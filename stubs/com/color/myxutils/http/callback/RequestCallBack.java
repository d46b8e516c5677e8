// Stand-in for the xUtils fork's com.color.myxutils.http.callback.RequestCallBack.
package com.color.myxutils.http.callback;

import com.color.myxutils.exception.HttpException;
import com.color.myxutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
