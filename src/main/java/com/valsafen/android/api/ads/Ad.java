/*
 * An ad gives its id and the break it belongs to.
 */
package com.valsafen.android.api.ads;

/** An ad. */
public interface Ad {
    String getId();

    AdBreak getAdBreak();
}
