// Stand-in for the xUtils fork's com.color.myxutils.http.ResponseInfo: the result of a request.
package com.color.myxutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) { this.result = result; }
}
