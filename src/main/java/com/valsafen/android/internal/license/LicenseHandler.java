/*
 * selectLicense verifies the configured licence once and caches the result. selectSourceLicense
 * consults that cache for each source. When the cache is false, it invalidates the player with a
 * LICENSE_ERROR whose message says whether the licence was missing or failed. Call selectLicense
 * first: licenseValid starts false, so until then every non-null source is refused.
 */
package com.valsafen.android.internal.license;

import android.util.Base64;

import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.error.ErrorCode;
import com.valsafen.android.api.error.ValsaFenException;
import com.valsafen.android.api.source.SourceDescription;
import com.valsafen.android.internal.player.RootPlayer;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * The SDK's licence check. A licence is "<payload>.<signature>" in base64: a JSON payload signed
 * with the SDK maker's licence key (SHA256withRSA). The matching verification key is not part of
 * this project, so no licence can be verified here: every source is refused, and the player is
 * made invalid through its own invalid-player path (error view and error event).
 */
public class LicenseHandler {
    /** The maker's licence verification key: not held by this project. */
    private static final PublicKey VERIFICATION_KEY = null;

    private final RootPlayer player;
    private final ValsaFenConfig config;
    /**
     * Only selectLicense writes this field, and it stays false until that call.
     */
    private boolean licenseValid;

    public LicenseHandler(RootPlayer player, ValsaFenConfig config) {
        this.player = player;
        this.config = config;
    }

    /** Verifies the licence of the player's configuration. */
    public void selectLicense() {
        // A null config counts as invalid, without calling isValid.
        licenseValid = config != null && isValid(config.getLicense());
    }

    /** A source is only played under a verified licence; otherwise the player is made invalid. */
    public void selectSourceLicense(SourceDescription source) {
        // A null source returns at once and leaves the player untouched.
        if (source == null || licenseValid) {
            return;
        }
        String reason = config == null || config.getLicense() == null
                ? "No license was provided for the player."
                : "The license of the player could not be verified.";
        // For a null config, the message reports a missing licence rather than a failed check.
        player.invalidatePlayer(new ValsaFenException(ErrorCode.LICENSE_ERROR, reason));
    }

    static boolean isValid(String license) {
        if (license == null || VERIFICATION_KEY == null) {
            return false;
        }
        int dot = license.indexOf('.');
        // dot <= 0 rejects both a missing separator (-1) and an empty payload part. "abc.def"
        // gives dot 3, payload "abc" and signature "def".
        if (dot <= 0) {
            return false;
        }
        try {
            byte[] payload = Base64.decode(license.substring(0, dot), Base64.DEFAULT);
            // Only the first dot splits the string, so any later dots fall into the signature
            // part.
            byte[] signature = Base64.decode(license.substring(dot + 1), Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(VERIFICATION_KEY);
            verifier.update(payload);
            return verifier.verify(signature);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
