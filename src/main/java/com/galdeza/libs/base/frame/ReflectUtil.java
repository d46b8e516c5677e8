/*
 * Reflection helpers for MVP base classes. instance creates the object named by a type argument of
 * the caller's generic superclass, and invoke calls a one-argument setter by name.
 */
package com.galdeza.libs.base.frame;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the view, presenter and layout data of an MVP screen from the type arguments of its
 * generic superclass, and calls binding setters by name.
 */
public class ReflectUtil {

    /**
     * Creates an instance of the type argument at index of the generic superclass of owner (a
     * Class, or an object whose class is used), passing args to the first constructor that takes
     * them; null if there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T instance(int index, Object owner, Object... args) {
        Class<?> clazz = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Type type = clazz.getGenericSuperclass();
        // Walks up the superclasses until one is declared with type arguments; reaching Object
        // without one makes instance return null.
        while (!(type instanceof ParameterizedType) && clazz != Object.class) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        // index must be within the superclass's type arguments, otherwise the array access throws.
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        // A type argument such as List<String> is reduced to its raw class before its constructors
        // are searched.
        Class<?> target = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
        try {
            // The first constructor whose parameter count and types fit args is used;
            // getDeclaredConstructors returns them in no fixed order, so two matching constructors
            // make the choice unpredictable.
            for (Constructor<?> constructor : target.getDeclaredConstructors()) {
                if (matches(constructor.getParameterTypes(), args)) {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(args);
                }
            }
        } catch (Exception e) {
            // A failing constructor or access is rethrown unchecked, so callers get a
            // RuntimeException rather than null.
            throw new RuntimeException(e);
        }
        return null;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any parameter type; a non-null one must be an instance of the
            // declared parameter class.
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** Calls the one-argument public method name on target with value, if target has one. */
    public static void invoke(Object target, String name, Object value) {
        if (target == null) {
            return;
        }
        // Only public methods, including inherited ones, are searched; the first one with the
        // right name, one parameter and a compatible argument is called once, and a null value
        // matches any one-parameter method.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && (value == null || method.getParameterTypes()[0].isInstance(value))) {
                try {
                    method.invoke(target, value);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}
