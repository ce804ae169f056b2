/*
 * One Gson instance with default settings is built once and shared by every toJson call; a Gson
 * instance may be used from several threads.
 */
package com.valsafen.android.internal.util.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Turns API objects (sources, configs) into the JSON the core player reads. */
public final class ValsaFenSerializer {
    private static final Gson GSON = new GsonBuilder().create();

    private ValsaFenSerializer() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
