/*
 * Lets the player tell its add-ons apart by their IntegrationType.
 */
package com.valsafen.android.api;

/** An add-on of the player (ads, cast). */
public interface Integration {
    IntegrationType getType();
}
