// Stand-in for Play services' cast OptionsProvider (play-services-cast-framework is not served): the
// app class named in the manifest that gives CastContext its options.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
