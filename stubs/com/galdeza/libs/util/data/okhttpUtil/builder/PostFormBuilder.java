// Stands in for the bundled copy of the okhttputils helper library (com.zhy.http.okhttp), which no registry serves; hands on to okhttp 3.
package com.galdeza.libs.util.data.okhttpUtil.builder;

import com.galdeza.libs.util.data.okhttpUtil.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) b.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) b.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            // Each file part is sent as application/octet-stream here, whereas okhttputils guesses
            // the type from the filename and falls back to that only when it finds none.
            for (Object[] f : files)
                b.addFormDataPart((String) f[0], (String) f[1], RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            body = b.build();
        }
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
