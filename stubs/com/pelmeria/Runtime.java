// Stand-in for the pelmeria JavaScript runtime (the engine that runs the SDK's player.bundle.js):
// not served here. It is initialised once per process; bound objects are plain script objects
// without a bundle behind them, so JS calls answer nothing: other calls do nothing, a getter answers
// what the matching one-argument setter last stored on the same object, otherwise the empty value
// of its type: 0/false, an enum's first constant, a new empty script object for an interface type
// (kept as that property), else null.
package com.pelmeria;

import java.lang.reflect.Proxy;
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
        if (method.startsWith("set") && args.length == 1) {
            synchronized (properties) {
                properties.put(method.substring(3), args[0]);
            }
            return null;
        }
        String property = method.startsWith("get") ? method.substring(3) : method.startsWith("is") ? method.substring(2) : null;
        if (property == null || args.length != 0) {
            return emptyValue(returnType, false);
        }
        synchronized (properties) {
            Object result = properties.get(property);
            if (result == null) {
                result = emptyValue(returnType, true);
                if (result != null && returnType.isInterface()) properties.put(property, result);
            }
            return result;
        }
    }

    private static Object emptyValue(Class<?> type, boolean newObject) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type.isEnum()) return type.getEnumConstants()[0];
        if (newObject && type.isInterface() && !type.getName().startsWith("java.")) return newScriptObject(type);
        return null;
    }

    /** An empty script object of the given interface, bound like the generated bridges. */
    private static Object newScriptObject(Class<?> type) {
        Object object = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            switch (m.getName()) {
                case "equals": return proxy == a[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName() + "@script";
                default: return callJSMethod(proxy, m.getName(), m.getReturnType(), a == null ? new Object[0] : a);
            }
        });
        initInstance(object);
        return object;
    }
}
