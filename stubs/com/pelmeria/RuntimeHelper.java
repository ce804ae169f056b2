// Stand-in for the pelmeria runtime's starter (engine, not served): starts the runtime once.
package com.pelmeria;

import android.content.Context;

public final class RuntimeHelper {
    private RuntimeHelper() {
    }

    public static void initRuntime(Context context) {
        Runtime.init();
    }
}
