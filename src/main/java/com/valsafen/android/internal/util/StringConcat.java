/*
 * Appends two strings to the given builder and returns its full text.
 */
package com.valsafen.android.internal.util;

public final class StringConcat {
    public static String concat(StringBuilder sb, String str1, String str2) {
        return sb.append(str1).append(str2).toString();
    }
}
