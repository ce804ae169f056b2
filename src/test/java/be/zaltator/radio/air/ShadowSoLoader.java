/*
 * Intercepts the two-argument SoLoader.init and forwards to the real method through a Robolectric
 * reflector.
 */
package be.zaltator.radio.air;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import com.facebook.soloader.SoLoader;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Robolectric's app has no native library folder (ApplicationInfo.nativeLibraryDir is null), which
 * SoLoader.init reads: this gives the app an empty one, as an installed app has, then SoLoader.init
 * runs as it is (robolectric.properties names this shadow for every test).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        ApplicationInfo info = context.getApplicationInfo();
        // Only a missing folder is replaced, so a path already set is kept.
        if (info.nativeLibraryDir == null) {
            File dir = new File(info.dataDir, "lib");
            // The result of mkdirs is not checked; the path is set whether the folder was created
            // or already there.
            dir.mkdirs();
            info.nativeLibraryDir = dir.getPath();
        }
        // @Direct reaches the real SoLoader.init rather than this shadow, so the call does not
        // recurse.
        reflector(SoLoaderReflector.class).init(context, nativeExopackage);
    }

    /**
     * The reflector declares SoLoader's static init with the same signature, so the call binds to
     * it.
     */
    @ForType(SoLoader.class)
    interface SoLoaderReflector {
        @Static
        @Direct
        void init(Context context, boolean nativeExopackage);
    }
}
