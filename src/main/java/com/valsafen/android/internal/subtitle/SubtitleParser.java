/*
 * Implementations turn subtitle text into a SubtitleDocument and decide what strict changes.
 */
package com.valsafen.android.internal.subtitle;

import java.io.IOException;

/** Parses a subtitle file. */
public interface SubtitleParser {
    SubtitleDocument parse(String data, boolean strict) throws IOException;
}
