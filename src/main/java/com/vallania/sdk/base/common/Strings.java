/*
 * Joins any number of strings end to end with no separator; a null part adds the text null, so
 * concat("a", null) gives "anull".
 */
package com.vallania.sdk.base.common;

/** String helpers for log lines. */
public final class Strings {
    private Strings() {}

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
