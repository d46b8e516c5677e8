/*
 * Canned ACL names for uploaded objects.
 */
package com.galdeza.libs.upload.model.acl;

/**
 * Canned ACL of an uploaded object; toString gives the storage service's name for it.
 */
public enum CNCannedAccessControlList {
    /**
     * Each constant carries the lowercase hyphenated string that toString returns.
     */
    Private("private"), PublicRead("public-read"), PublicReadWrite("public-read-write");

    private final String value;

    CNCannedAccessControlList(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
