/*
 * Exercises the record store through db() with rows built by record(name, type, collected). It
 * covers duplicate handling on insert, all-or-nothing list inserts, update and delete, and queries
 * by type, keyword and collected flag. The list queries checked here return rows newest first.
 */
package com.jalrenix.zxinglite.zxinglite.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrenix.zxinglite.zxinglite.AppTest;
import com.jalrenix.zxinglite.zxinglite.MyApplication;
import com.jalrenix.zxinglite.zxinglite.constant.PreferenceConstant;
import com.jalrenix.zxinglite.zxinglite.model.QrCodeScan;
import com.jalrenix.zxinglite.zxinglite.utils.SharedPreferenceUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class DBManagerTest extends AppTest {

    @Test
    public void insertDropsOlderRowsOfTheSameTrimmedTextUnlessTheSettingIsOn() {
        db().insert(record("code", 2, 1));
        db().insert(record("other", 2, 0));
        // Once trimmed, this matches the first row's text, so that row is dropped; the new row
        // keeps the trimmed text, its own type and id 3.
        db().insert(record(" code ", 1, 0));
        List<QrCodeScan> all = db().queryAll();
        assertEquals(2, all.size());
        assertEquals("code", all.get(0).getName());
        assertEquals(1, all.get(0).getType());
        assertEquals(3, all.get(0).get_id());

        // With the same-record setting on, a repeat of code is kept, making a third row.
        SharedPreferenceUtils.put(MyApplication.mContext, PreferenceConstant.SETTING_SAME_RECORD_CREATE, true);
        db().insert(record("code", 2, 0));
        assertEquals(3, db().queryAll().size());
    }

    @Test
    public void insertListKeepsAllOrNone() {
        db().insertList(Arrays.asList(record("a", 1, 0), record("b", 2, 0)));
        assertEquals(2, db().queryAll().size());

        // A record with no name fails half way: the whole list rolls back.
        db().insertList(Arrays.asList(record("c", 1, 0), record(null, 1, 0)));
        assertEquals(2, db().queryAll().size());
    }

    @Test
    public void updateDeleteAndTypeQueries() {
        db().insert(record("first", 3, 0));
        db().insert(record("second", 3, 0));
        db().insert(record("third", 1, 0));
        // Newest first, so second (id 2) leads.
        List<QrCodeScan> recognised = db().queryByType(3);
        assertEquals("second", recognised.get(0).getName());
        assertEquals(2, recognised.size());
        // query(type) leaves the oldest row of the type.
        assertEquals("first", db().query(3).getName());
        // With no row of a type, query still returns an object, and that object's id is 0.
        assertEquals(0, db().query(2).get_id());

        QrCodeScan second = recognised.get(0);
        second.setName("renamed");
        second.setTag(5);
        // update writes the changed name and tag back to the row with the same id.
        db().update(second);
        assertEquals("renamed", db().queryByType(3).get(0).getName());
        assertEquals(5, db().queryByType(3).get(0).getTag());

        db().delete(second.get_id());
        assertEquals(1, db().queryByType(3).size());
    }

    @Test
    public void keywordAndCollectedQueries() {
        db().insert(record("apple pie", 1, 1));
        db().insert(record("pineapple", 2, 0));
        db().insert(record("banana", 3, 1));

        // Keywords match by substring, so pineapple matches apple; results come newest first.
        assertEquals(Arrays.asList("pineapple", "apple pie"), names(db().queryByKeyword("apple")));
        assertEquals(Arrays.asList("apple pie"), names(db().queryCollectionByKeyword("apple")));
        // An empty keyword matches every collected row.
        assertEquals(Arrays.asList("banana", "apple pie"), names(db().queryCollectionByKeyword("")));
        assertEquals(Arrays.asList("banana", "apple pie"), names(db().queryByCollected(1)));
        // Flag 0 lists the rows that are not collected.
        assertEquals(Arrays.asList("pineapple"), names(db().queryByCollected(0)));
        assertTrue(db().queryByKeyword("cherry").isEmpty());
    }

    /**
     * Maps records to their names in order, so whole lists compare in one assertEquals.
     */
    private static List<String> names(List<QrCodeScan> records) {
        String[] names = new String[records.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = records.get(i).getName();
        }
        return Arrays.asList(names);
    }
}
