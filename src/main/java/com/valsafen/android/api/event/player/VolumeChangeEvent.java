/*
 * Delivered through VOLUMECHANGE; gives the current time and the new volume.
 */
package com.valsafen.android.api.event.player;

public interface VolumeChangeEvent extends PlayerEvent<VolumeChangeEvent> {
    double getCurrentTime();

    double getVolume();
}
