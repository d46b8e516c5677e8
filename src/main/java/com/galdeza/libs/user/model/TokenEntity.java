package com.galdeza.libs.user.model;

/**
 * Token payload sits beside the fields inherited from UserData; it is null until setTokenData is
 * called.
 */
public class TokenEntity extends UserData {
    private TokenData data;

    public TokenData getTokenData() {
        return data;
    }

    public void setTokenData(TokenData data) {
        this.data = data;
    }
}
