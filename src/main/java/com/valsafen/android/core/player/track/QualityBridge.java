/*
 * Script-side track quality, identified only by its integer uid.
 */
package com.valsafen.android.core.player.track;

/** A quality of a media track on the script side. */
public interface QualityBridge {
    int getUid();
}
