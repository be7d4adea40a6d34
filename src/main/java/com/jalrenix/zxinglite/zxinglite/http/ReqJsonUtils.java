/*
 * Turns a raw HTTP response body into a typed result with fastjson, picking the parse call from
 * the target's raw class and component class. The checks run in a fixed order: void result,
 * collection, array, map, string-compatible type, then everything else.
 */
package com.jalrenix.zxinglite.zxinglite.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ReqJsonUtils {
    /**
     * Only the keys of this map are read, as a lookup set of the eight wrapper classes.
     */
    private static final Map primitiveWrapperTypeMap = new HashMap(8);

    static {
        primitiveWrapperTypeMap.put(Boolean.class, Boolean.TYPE);
        primitiveWrapperTypeMap.put(Byte.class, Byte.TYPE);
        primitiveWrapperTypeMap.put(Character.class, Character.TYPE);
        primitiveWrapperTypeMap.put(Double.class, Double.TYPE);
        primitiveWrapperTypeMap.put(Float.class, Float.TYPE);
        primitiveWrapperTypeMap.put(Integer.class, Integer.TYPE);
        primitiveWrapperTypeMap.put(Long.class, Long.TYPE);
        primitiveWrapperTypeMap.put(Short.class, Short.TYPE);
    }

    /**
     * 解析HTTP请求结果
     *
     * @param type 目标类型
     * @param body 原始报文
     * @return 实例类
     * @throws JSONException
     */
    public static <T> T parseHttpResult(final TypeInfo type, final String body) throws JSONException {
        // A Void component type yields null without reading the body.
        if (Void.class.isAssignableFrom(type.getComponentType())) {
            return null;
        }

        // 使用FastJson
        Class<?> rawType = type.getRawType();
        // A null raw type makes all three flags false, so the choice falls to the component type
        // alone.
        boolean isArray = rawType != null && rawType.isArray();
        boolean isList = rawType != null && Collection.class.isAssignableFrom(rawType);
        boolean isMap = rawType != null && Map.class.isAssignableFrom(rawType);
        Class<?> componentType = type.getComponentType();
        if (isList) {
            // Collections are parsed as a JSON array whose elements are converted to the component
            // class.
            return (T) JSON.parseArray(body, componentType);
        } else if (isArray) {
            return (T) JSON.parseObject(body, rawType);
        } else if (isMap) {
            // Maps are parsed with the full getType() value rather than either class.
            return JSONObject.parseObject(body, type.getType());
        } else if (componentType.isAssignableFrom(String.class)) {
            return (T) body;
        } else if (isPrimitiveOrWrapper(componentType)) {
            return (T) JSON.parseObject(body, componentType);
        } else {
            return (T) JSON.parseObject(body, componentType);
        }
    }

    public static boolean isPrimitiveOrWrapper(Class clazz) {
        // Gives true for int.class and Integer.class alike, and false for String.class and
        // Void.class.
        return (clazz.isPrimitive() || isPrimitiveWrapper(clazz));
    }

    public static boolean isPrimitiveWrapper(Class clazz) {
        return primitiveWrapperTypeMap.containsKey(clazz);
    }
}
