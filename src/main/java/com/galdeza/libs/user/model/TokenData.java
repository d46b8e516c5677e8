/*
 * Holds the access token returned for an app secret.
 */
package com.galdeza.libs.user.model;

import com.galdeza.libs.util.model.BaseData;

/**
 * Access token returned for the app secret.
 */
public class TokenData extends BaseData {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
