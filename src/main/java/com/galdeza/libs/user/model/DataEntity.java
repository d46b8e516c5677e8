/*
 * The user record returned by the server: uid, session token and avatar URL.
 */
package com.galdeza.libs.user.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * The user as the server returns it; kept serialized per uid, with the session token.
 */
public class DataEntity extends BaseData {
    private String uid;
    private String token;
    private String faceUrl;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /**
     * The avatar URL is the only field with a setter, so it can be updated without refetching the
     * user.
     */
    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
