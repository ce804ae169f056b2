// Stand-in for Play services' WebImage (play-services-cast is not served): an image URL.
package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * Holds only the URL, whereas Play services' WebImage also holds a width and height.
 */
public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) {
        if (url == null) throw new IllegalArgumentException("url cannot be null");
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
