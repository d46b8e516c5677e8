/*
 * Answer holding a single user in data.
 */
package com.galdeza.libs.user.model;

/**
 * Answer of the login, register and profile calls: the user is in data.
 */
public class UserData extends ErrorMessage {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }
}
