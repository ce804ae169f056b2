// Stand-in for Google Cast's CastSession (not served): a session with a cast device.
package com.google.android.gms.cast.framework;

public class CastSession {
}
