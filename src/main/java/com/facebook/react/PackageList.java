/*
 * Lists the native packages React Native loads. Every getPackages call creates new package
 * instances in a new list, so the caller can add more packages to it.
 */
package com.facebook.react;

import com.belbevel.ReanimatedTextPackage;
import com.melranix.VrtLoginPackage;
import com.obvano.VrtEBAPackage;
import com.wellerel.audio.RNVrtAudioPlayerPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What React Native's autolinking generates for this app: the ReactPackages of its native libraries.
 * AirPackage is not one of them: MainApplication adds it by hand.
 */
public class PackageList {
    /** Autolinking reads the Application from the host for packages that need it; these don't. */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Wrapped in an ArrayList because Arrays.asList is fixed-size, which keeps the returned
        // list open to additions.
        return new ArrayList<>(Arrays.<ReactPackage>asList(
            new VrtEBAPackage(),
            new ReanimatedTextPackage(),
            new RNVrtAudioPlayerPackage(),
            new VrtLoginPackage()
        ));
    }
}
