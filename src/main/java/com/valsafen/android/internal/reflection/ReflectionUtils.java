package com.valsafen.android.internal.reflection;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for simplified reflective access to fields, methods, and classes.
 * <p>
 * Provides helper methods to invoke methods, get/set field values, and retrieve classes dynamically.
 * Caches classes internally to avoid repeated lookups.
 * <p>
 * Throws {@link ReflectionException} for any reflection-related errors.
 *
 */
public class ReflectionUtils {

    /**
     * Internal cache for storing loaded classes by name.
     */
    private static Map<String, Class> classMap =
            Collections.synchronizedMap(new HashMap<String, Class>());

    /**
     * Returns a Class object for the specified class name using Class.forName().
     * Uses an internal cache to avoid repeated lookups.
     *
     * @param name fully qualified class name (e.g., "java.lang.String")
     * @return the Class object
     * @throws ReflectionException if the class is not found
     */
    public static Class getClassForName(String name) throws ReflectionException {
        // A cached null entry is ignored and the class is looked up again.
        try {
            if (classMap.containsKey(name)) {
                Class clazz = classMap.get(name);
                if (clazz != null) {
                    return clazz;
                }
            }
            // Uses the caller's class loader, and may run static initialisers the first time a
            // class is loaded.
            Class clazz = Class.forName(name);
            // Only successful lookups are cached. A class that is not found throws every time.
            classMap.put(name, clazz);
            return clazz;
        } catch (ClassNotFoundException ex) {
            throw new ReflectionException("Cannot find class " + name, ex);
        }
    }

    /**
     * Retrieves the value of a (possibly private) instance field from the given object.
     *
     * @param self the object containing the field
     * @param name the field name
     * @return the field value
     * @throws ReflectionException if the field cannot be found or accessed
     */
    public static Object getFieldValue(Object self, String name) throws ReflectionException {
        // Searches the runtime class first, then its superclasses.
        return getFieldValue(self, getFirstPrivateField(self.getClass(), name));
    }

    /**
     * Finds the first declared field matching the specified name in the class hierarchy.
     * The field is made accessible if necessary.
     *
     * @param clazz     the class to start searching from
     * @param fieldName the name of the field
     * @return the first matching {@link Field}
     * @throws ReflectionException if no such field is found in the hierarchy
     */
    public static Field getFirstPrivateField(Class clazz, String fieldName) throws ReflectionException {

        Class currentClass = clazz;
        while (currentClass != null) {
            try {
                // getDeclaredField finds private fields but not inherited ones, which is why the
                // loop walks up the superclasses.
                Field field = currentClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                currentClass = currentClass.getSuperclass();
            }
        }
        throw new ReflectionException(
                "Cannot find private field " + fieldName + " in class " + clazz.getCanonicalName());
    }

    /**
     * Retrieves the value of a static field from a class.
     *
     * @param className the fully qualified class name
     * @param name      the field name
     * @return the static field value
     * @throws ReflectionException if the class or field cannot be accessed
     */
    public static Object getStaticField(String className, String name) throws ReflectionException {
        return getStaticField(getClassForName(className), name);
    }

    /**
     * Retrieves the value of a static field from a class.
     *
     * @param clazz the class containing the static field
     * @param name  the field name
     * @return the static field value
     * @throws ReflectionException if the field cannot be accessed
     */
    public static Object getStaticField(Class clazz, String name) throws ReflectionException {
        try {
            // getField only finds public fields, including inherited ones. A null target reads the
            // static value.
            return getFieldValue(null, clazz.getField(name));
        } catch (NoSuchFieldException ex) {
            throw new ReflectionException("Cannot get field " + name + " from class " + clazz, ex);
        }
    }

    /**
     * Sets the value of a field on the given object.
     *
     * @param self   the object on which to set the field
     * @param name   the field name
     * @param object the value to assign
     * @throws ReflectionException if the field cannot be found or accessed
     */
    public static void setFieldValue(Object self, String name, Object object) throws ReflectionException {
        try {
            // Only public fields are found here, unlike getFieldValue, which also finds private
            // and inherited fields.
            Field field = self.getClass().getField(name);
            field.setAccessible(true);
            setFieldValue(self, field, object);
        } catch (NoSuchFieldException ex) {
            throw new ReflectionException("Cannot find field  " + name + ", on object " + self.getClass().getCanonicalName(), ex);
        }
    }

    /**
     * Sets the value of a specific {@link Field} instance on the given object.
     *
     * @param self   the object containing the field
     * @param field  the {@link Field} to modify
     * @param object the value to assign
     * @throws ReflectionException if the field cannot be set due to illegal access
     */
    public static void setFieldValue(Object self, Field field, Object object) throws ReflectionException {
        try {
            field.set(self, object);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException("Cannot set field value " + field + ", on object " + self.getClass().getCanonicalName(), ex);
        }
    }

    /**
     * Retrieves the value of a specific {@link Field} instance on the given object.
     *
     * @param self  the object containing the field
     * @param field the {@link Field} to read
     * @return the field value
     * @throws ReflectionException if the field cannot be accessed
     */
    public static Object getFieldValue(Object self, Field field) throws ReflectionException {
        try {
            return field.get(self);
        } catch (IllegalAccessException ex) {
            throw new ReflectionException("Cannot get field value " + field + ", on object "
                    + (self == null ? field.getDeclaringClass() : self.getClass()).getCanonicalName(), ex);
        }
    }


    /**
     * Invokes a method by name on the given object with the specified argument types and values.
     * Ensures the method is accessible (i.e., setAccessible(true)).
     *
     * @param self       the target object
     * @param methodName the name of the method
     * @param argTypes   array of parameter types
     * @param argValues  array of argument values
     * @return the result of the method invocation, or null for void methods
     * @throws ReflectionException if the method cannot be found, accessed, or invoked
     */
    public static Object invokeMethod(Object self, String methodName, Class[] argTypes, Object[] argValues) throws ReflectionException {
        try {
            // Only methods declared on the runtime class itself are found. Inherited methods throw
            // ReflectionException.
            Method method = self.getClass().getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(self, argValues);
        } catch (NoSuchMethodException e) {
            // The NoSuchMethodException is not attached as the cause.
            throw new ReflectionException(
                    "There is no such " + methodName + " method in " + self.getClass().getCanonicalName());
        } catch (InvocationTargetException e) {
            throw new ReflectionException(
                    "Exception happend in " + methodName + " method in " + self.getClass().getCanonicalName() + ". " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(
                    "Cannot get access to " + methodName + " method in " + self.getClass().getCanonicalName() + ". " + e.getMessage(), e);
        }
    }

    /**
     * Invokes the method declared by the object's class with the given name and the
     * runtime classes of the given arguments as parameter types.
     *
     * @param self       the object on which to invoke the method
     * @param methodName the name of the method to invoke
     * @param args       the arguments to pass to the method
     * @return the result of the method invocation
     * @throws ReflectionException if no matching method is found or if invocation fails
     */
    public static Object callMethod(Object self, String methodName, Object... args) throws ReflectionException {
        Class[] argTypes;
        if (args == null) {
            argTypes = null;
        } else {
            argTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // Uses runtime classes, so a parameter declared as a primitive or supertype will
                // not match. A null argument throws NullPointerException.
                argTypes[i] = args[i].getClass();
            }
        }
        return invokeMethod(self, methodName, argTypes, args);
    }

    /**
     * Invokes the method declared by the object's class with the given name, using the
     * given pairs of parameter type and argument value.
     *
     * @param self       the object on which to invoke the method
     * @param methodName the name of the method to invoke
     * @param args       the arguments as a pair of class type and object value
     * @return the result of the method invocation
     * @throws ReflectionException if no matching method is found or if invocation fails
     */
    public static Object callMethod(Object self, String methodName, Pair<Class, Object>... args) throws ReflectionException {

        // Explicit types allow primitives and supertypes that callMethod cannot express.
        Class[] argTypes = null;
        Object[] argValues = null;
        if (args != null) {
            argTypes = new Class[args.length];
            argValues = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                argTypes[i] = args[i].first;
                argValues[i] = args[i].second;
            }
        }

        return invokeMethod(self, methodName, argTypes, argValues);
    }

    /**
     * Invokes the static method declared by the class with the given name and the
     * runtime classes of the given arguments as parameter types.
     *
     * @param clazz      the class containing the static method
     * @param methodName the name of the static method
     * @param args       the arguments to pass to the method
     * @return the result of the method invocation
     * @throws ReflectionException if no matching method is found or invocation fails
     */
    public static Object callStaticMethod(Class clazz, String methodName, Object... args) throws ReflectionException {
        Class[] argTypes;
        if (args == null) {
            argTypes = null;
        } else {
            argTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // The same exact-runtime-class matching as callMethod applies here.
                argTypes[i] = args[i].getClass();
            }
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            // A null receiver is required for static invocation.
            return method.invoke(null, args);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(
                    "There is no such " + methodName + " method in " + clazz.getCanonicalName());
        } catch (InvocationTargetException e) {
            throw new ReflectionException(
                    "Exception happend in " + methodName + " method in " + clazz.getCanonicalName() + ". " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(
                    "Cannot get access to " + methodName + " method in " + clazz.getCanonicalName() + ". " + e.getMessage(), e);
        }
    }

    /**
     * Invokes a static method of the named class. This is a convenience wrapper around
     * {@link #getClassForName(String)} and {@link #callStaticMethod(Class, String, Object...)}.
     *
     * @param className  the fully qualified class name
     * @param methodName the name of the static method
     * @param args       the arguments to pass to the method
     * @return the result of the method invocation
     * @throws ReflectionException if the class or method cannot be found or invoked
     */
    public static Object callStaticMethod(String className, String methodName, Object... args) throws ReflectionException {
        return callStaticMethod(getClassForName(className), methodName, args);
    }

    /**
     * Invokes the first method declared by the object's class that has the given name.
     * The method is made accessible and invoked with the given arguments.
     *
     * @param self       the target object
     * @param methodName the name of the method
     * @param args       the arguments to pass to the method
     * @return the result of the method invocation
     * @throws ReflectionException if the method cannot be found or invocation fails
     */
    public static Object callFirstMethod(Object self, String methodName, Object... args) throws ReflectionException {
        try {
            // getDeclaredMethods has no fixed order, so with overloads it is undefined which
            // method is called.
            for (Method method : self.getClass().getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(self, args);
                }
            }
            throw new ReflectionException(
                    "There is no such " + methodName + " method in " + self.getClass().getCanonicalName());
        } catch (InvocationTargetException e) {
            throw new ReflectionException(
                    "Exception happend in " + methodName + " method in " + self.getClass().getCanonicalName() + ". " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(
                    "Cannot get access to " + methodName + " method in " + self.getClass().getCanonicalName() + ". " + e.getMessage(), e);
        }
    }


}
