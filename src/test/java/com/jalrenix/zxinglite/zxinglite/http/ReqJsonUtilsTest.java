/*
 * Checks that parseHttpResult turns a response body into the type a TypeInfo describes: generic
 * lists and maps, arrays, beans, plain strings, numbers, booleans and Void.
 */
package com.jalrenix.zxinglite.zxinglite.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.TypeReference;
import com.jalrenix.zxinglite.zxinglite.model.BarCodeEntity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ReqJsonUtilsTest {

    /**
     * A bean body with price as a JSON string and shopNum as a number.
     */
    private static final String ENTITY = "{\"type\":2,\"shopname\":\"shop\",\"price\":\"3.5\",\"shopNum\":4}";

    @Test
    public void bodiesParseIntoTheNamedType() {
        // An anonymous TypeReference subclass captures the full generic type, element type
        // included.
        List<BarCodeEntity> list = ReqJsonUtils.parseHttpResult(
                new TypeInfo(new TypeReference<List<BarCodeEntity>>() {}.getType()), "[" + ENTITY + "]");
        assertEquals("shop", list.get(0).getShopname());
        BarCodeEntity[] array = ReqJsonUtils.parseHttpResult(new TypeInfo(BarCodeEntity[].class), "[" + ENTITY + "," + ENTITY + "]");
        assertEquals(2, array.length);
        assertEquals("shop", array[1].getShopname());

        Map<String, BarCodeEntity> map = ReqJsonUtils.parseHttpResult(
                new TypeInfo(new TypeReference<Map<String, BarCodeEntity>>() {}.getType()), "{\"k\":" + ENTITY + "}");
        assertEquals(4, map.get("k").getShopNum());

        BarCodeEntity bean = ReqJsonUtils.parseHttpResult(new TypeInfo(BarCodeEntity.class), ENTITY);
        assertEquals(2, bean.getType());
        assertEquals("3.5", bean.getPrice());

        // For String the body is returned as it is, even when it is not valid JSON.
        String text = ReqJsonUtils.parseHttpResult(new TypeInfo(String.class), "[not json");
        assertEquals("[not json", text);
        Integer number = ReqJsonUtils.parseHttpResult(new TypeInfo(Integer.class), "42");
        assertEquals(Integer.valueOf(42), number);
        // A primitive class still yields a boxed Boolean.
        Boolean flag = ReqJsonUtils.parseHttpResult(new TypeInfo(boolean.class), "true");
        assertEquals(Boolean.TRUE, flag);
        // Void gives null whatever the body holds.
        assertNull(ReqJsonUtils.parseHttpResult(new TypeInfo(Void.class), ENTITY));
    }
}
