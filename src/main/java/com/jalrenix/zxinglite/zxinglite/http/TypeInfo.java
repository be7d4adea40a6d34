package com.jalrenix.zxinglite.zxinglite.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The target type of a parsed HTTP body: the type itself, its raw class, and the class of its
 * elements (the last type argument, e.g. T of List&lt;T&gt; or V of Map&lt;K, V&gt;; T of T[]; for a
 * plain class, the class itself).
 */
public class TypeInfo {

    private final Type type;
    private final Class<?> rawType;
    private final Class<?> componentType;

    public TypeInfo(Type type) {
        this.type = type;
        this.rawType = rawClass(type);
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            this.componentType = rawClass(arguments[arguments.length - 1]);
        } else {
            this.componentType = rawType.isArray() ? rawType.getComponentType() : rawType;
        }
    }

    private static Class<?> rawClass(Type type) {
        return (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    }

    public Type getType() {
        return type;
    }

    public Class<?> getRawType() {
        return rawType;
    }

    public Class<?> getComponentType() {
        return componentType;
    }
}
