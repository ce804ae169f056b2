/*
 * Delivered through RESIZE; gives the time and the new integer width and height.
 */
package com.valsafen.android.api.event.player;

public interface ResizeEvent extends PlayerEvent<ResizeEvent> {
    double getCurrentTime();

    int getWidth();

    int getHeight();
}
