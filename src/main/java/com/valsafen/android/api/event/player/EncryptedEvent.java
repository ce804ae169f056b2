/*
 * Delivered through ENCRYPTED; gives the time plus the init data type and data as strings.
 */
package com.valsafen.android.api.event.player;

public interface EncryptedEvent extends PlayerEvent<EncryptedEvent> {
    double getCurrentTime();

    String getInitDataType();

    String getInitData();
}
