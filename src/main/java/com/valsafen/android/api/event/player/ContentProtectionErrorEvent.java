/*
 * Delivered through CONTENTPROTECTIONERROR; carries the ContentProtectionException with the
 * request details.
 */
package com.valsafen.android.api.event.player;

public interface ContentProtectionErrorEvent extends PlayerEvent<ContentProtectionErrorEvent> {
    com.valsafen.android.api.error.ContentProtectionException getError();
}
