/*
 * Random UUIDs as 32 hex characters, with the four dashes removed.
 */
package com.galdeza.shockwave.util;

import java.util.UUID;

public class UuidGenerator {
    /** A random uuid without dashes. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
