// Stand-in for Play services' cast SessionProvider (play-services-cast-framework is not served): the
// stand-in offers cast sessions only, so no other provider is ever used.
package com.google.android.gms.cast.framework;

/**
 * Empty here, whereas Play services' SessionProvider takes a context and a category and creates
 * sessions.
 */
public abstract class SessionProvider {
}
