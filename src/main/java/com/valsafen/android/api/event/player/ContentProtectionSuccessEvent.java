/*
 * Delivered through CONTENTPROTECTIONSUCCESS; names the key system as a plain string.
 */
package com.valsafen.android.api.event.player;

public interface ContentProtectionSuccessEvent extends PlayerEvent<ContentProtectionSuccessEvent> {
    String getKeySystem();
}
