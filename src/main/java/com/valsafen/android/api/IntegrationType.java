/*
 * The values Integration.getType returns to tell add-ons apart.
 */
package com.valsafen.android.api;

/** Kinds of player integrations. */
public enum IntegrationType {
    GOOGLE_IMA,
    GOOGLE_DAI,
    CAST;
}
