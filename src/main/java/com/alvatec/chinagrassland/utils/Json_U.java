/*
 * Gson parsing helper that turns parse errors into a null result, so every caller must null-check
 * what it gets back.
 */
package com.alvatec.chinagrassland.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class Json_U {
    /**
     * 解析 json, 无法解析时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
