// Stand-in for the pelmeria JavaScript runtime (the engine that runs the SDK's player.bundle.js):
// not served here. It is initialised once per process; bound objects are plain script objects
// without a bundle behind them, so JS calls answer nothing: void calls do nothing, a getter answers
// what the matching setter last stored on the same object, otherwise null (zero/false for
// primitive return types).
package com.pelmeria;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class Runtime {
    private static volatile boolean initialized;
    private static final Map<Object, Map<String, Object>> objects = Collections.synchronizedMap(new WeakHashMap<>());

    private Runtime() {
    }

    static synchronized void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initInstance(Object instance) {
        if (!initialized) {
            throw new IllegalStateException("pelmeria runtime not initialised");
        }
        objects.put(instance, new HashMap<>());
    }

    public static Object callJSMethod(Object instance, String method, Class<?> returnType, Object[] args) {
        Map<String, Object> properties = objects.get(instance);
        if (properties == null) {
            throw new IllegalStateException("object not bound to the runtime: " + instance);
        }
        Object result = null;
        if (method.startsWith("set") && args.length == 1) {
            properties.put(method.substring(3), args[0]);
        } else if (method.startsWith("get") && args.length == 0) {
            result = properties.get(method.substring(3));
        } else if (method.startsWith("is") && args.length == 0) {
            result = properties.get(method.substring(2));
        }
        if (result == null && returnType.isPrimitive()) {
            if (returnType == boolean.class) return false;
            if (returnType == int.class) return 0;
            if (returnType == long.class) return 0L;
            if (returnType == double.class) return 0d;
            if (returnType == float.class) return 0f;
        }
        return result;
    }
}
