/*
 * Parses three JSON text blocks from Json and checks that each has a list of the expected length
 * in which every entry carries the given keys.
 */
package com.example.bbly.main.info.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class JsonTest {
    /**
     * Fails on a missing list key, a wrong length or an entry lacking a key, with a message naming
     * the entry's index.
     */
    private static JSONArray list(String json, int length, String... keys) throws Exception {
        JSONArray list = new JSONObject(json).getJSONArray("list");
        assertEquals(length, list.length());
        for (int i = 0; i < list.length(); i++) {
            for (String key : keys) {
                assertTrue(i + " lacks " + key, list.getJSONObject(i).has(key));
            }
        }
        return list;
    }

    @Test
    public void eachBlockParsesWithItsEntries() throws Exception {
        list(Json.jsons, 8, "title", "subtitle", "time", "image");
        list(Json.BankTelJson, 31, "name", "tel");
        list(Json.testJson, 35, "id", "name");
    }
}
