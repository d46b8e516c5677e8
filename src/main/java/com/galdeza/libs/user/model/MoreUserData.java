/*
 * Answer holding a list of users.
 */
package com.galdeza.libs.user.model;

import java.util.List;

/**
 * Answer of readUsersById4server: the users asked for, in data.
 */
public class MoreUserData extends ErrorMessage {
    private List<DataEntity> data;
}
