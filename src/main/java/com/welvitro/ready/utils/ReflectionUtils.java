package com.welvitro.ready.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Calls a public method by name on an object whose type does not declare it; an object without
 * such a method is left alone.
 */
public class ReflectionUtils {

    public static Object callMethod(Object target, String methodName, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterCount() == args.length
                    && isApplicable(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(methodName, e);
                }
            }
        }
        return null;
    }

    private static boolean isApplicable(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
