package com.valsafen.android.internal.util;

import java.io.File;

/**
 * Appends the path of a {@link File} followed by the given suffix to a builder.
 */
public final class FileUtils {
    /**
     * The suffix is appended directly after the path with no separator, so the caller supplies any
     * slash.
     */
    public static StringBuilder appendPath(File file, StringBuilder builder, String s) {
        return builder.append(file.getPath()).append(s);
    }
}
