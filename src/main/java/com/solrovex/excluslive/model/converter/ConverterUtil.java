package com.solrovex.excluslive.model.converter;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Util class for converting
 */
public class ConverterUtil {
    /**
     * Convert Json string to object
     * @param json - convert String
     * @param type - class type
     * @param <T> type of class
     * @return object of class type.
     */
    public static <T> T fromJson(String json, Class<T> type){
        if (json == null) return null;

        // A new Gson is built on each call, so no instance is shared between threads.
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Convert Json String to object
     * @param json - Json String
     * @param type - object type
     * @param <T> type of object
     * @return object of convert String
     */
    public static <T> T fromJson(String json, Type type){
        // Use this overload for generic targets such as a TypeToken type, because a Class loses
        // the type arguments.
        if (json == null) return null;

        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Convert object to Json String
     * @param obj - input object
     * @return result of string type
     */
    public static String toJson(Object obj){
        // A null object gives a null column rather than the JSON text "null".
        if (obj == null) return null;

        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
