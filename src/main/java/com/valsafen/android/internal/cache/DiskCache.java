/*
 * Points the cache at a directory under the app's private files directory.
 */
package com.valsafen.android.internal.cache;

import android.content.Context;

import com.valsafen.android.api.cache.Cache;

import java.io.File;

/** The offline cache, in the app's files. */
public class DiskCache implements Cache {
    private final File directory;

    public DiskCache(Context context) {
        // Only builds the File path; nothing here creates the directory on disk.
        this.directory = new File(context.getFilesDir(), "valsafen_cache");
    }
}
