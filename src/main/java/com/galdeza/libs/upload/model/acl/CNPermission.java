/*
 * Grant permissions: full control, read or write.
 */
package com.galdeza.libs.upload.model.acl;

/**
 * Permission given by a grant.
 */
public enum CNPermission {
    FullControl, Read, Write
}
