/*
 * Tests the static DataUtils helpers. They cover mapping tag numbers to labels, classifying
 * scanned text into tag numbers, and the edges of the phone, email, barcode and space-stripping
 * checks. No test shares state with another.
 */
package com.jalrenix.zxinglite.zxinglite.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void tagNumbersTurnIntoTextWithPlainTextAsDefault() {
        // Tag 0's label is also what unknown numbers such as 11 and -1 fall back to.
        assertEquals("文本", DataUtils.convertIntToTagText(0));
        assertEquals("链接", DataUtils.convertIntToTagText(3));
        assertEquals("火车票", DataUtils.convertIntToTagText(10));
        assertEquals("文本", DataUtils.convertIntToTagText(11));
        assertEquals("文本", DataUtils.convertIntToTagText(-1));
    }

    @Test
    public void textIsTaggedLinkFirstThenPhoneEmailAndBarcode() {
        // A leading space and an upper-case scheme still classify as a link (3).
        assertEquals(3, DataUtils.convertTagTextToInt(" HTTPS://example.com"));
        assertEquals(3, DataUtils.convertTagTextToInt("www.example.com"));
        assertEquals(5, DataUtils.convertTagTextToInt("138 1234 5678"));
        assertEquals(6, DataUtils.convertTagTextToInt("li.lei@mail.example.cn"));
        assertEquals(4, DataUtils.convertTagTextToInt("6901234567892"));
        assertEquals(0, DataUtils.convertTagTextToInt("hello"));
        assertEquals(0, DataUtils.convertTagTextToInt(""));
        // Empty and null input give 0 rather than throwing.
        assertEquals(0, DataUtils.convertTagTextToInt(null));
    }

    @Test
    public void detectionRulesKeepTheirEdges() {
        // An 11-digit number with prefix 128 is rejected, and so is a 10-digit number.
        assertFalse(DataUtils.isMobilePhone("12812345678"));
        assertFalse(DataUtils.isMobilePhone("1381234567"));
        assertTrue(DataUtils.isEmail("a-b@c.d"));
        assertFalse(DataUtils.isEmail("a@b"));
        // Changing the leading 6 to 0, or dropping a digit, makes the barcode check fail.
        assertFalse(DataUtils.isBarCode("0901234567892"));
        assertFalse(DataUtils.isBarCode("690123456789"));
        // Only the ASCII space is removed.
        assertEquals("a\tb　c", DataUtils.removeAllSpace(" a\tb　c "));
    }
}
