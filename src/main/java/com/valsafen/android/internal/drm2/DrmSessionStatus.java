/*
 * Maps numeric DRM session status codes to text labels; codes 3 and 5 share "status-pending", and
 * getStatusName simply delegates to getStatusLabel.
 */
package com.valsafen.android.internal.drm2;

public final class DrmSessionStatus {
  public static final String defaultSessionName = "DefaultDrmSession";

  public static final String getStatusName(int statusCode) {
    return DrmSessionStatus.getStatusLabel(statusCode);
  }

  public static final String getStatusLabel(int statusCode) {
    switch (statusCode) {
      case 0: { return "usable"; }
      case 1: { return "expired"; }
      case 2: { return "output-restricted"; }
      case 3: case 5: { return "status-pending"; }
      case 4: { return "internal-error"; }
      // Codes outside 0 to 5, such as -1 or 6, fall through and yield null.
      default: break;
    }
    return null;
  }
}
