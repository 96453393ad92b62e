package com.renvetix.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the "result" texts of the server into beans.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> clazz) {
        // Gson returns null for a null or empty json rather than throwing.
        return GSON.fromJson(json, clazz);
    }

    /**
     * A new, changeable list of the array's elements; empty for an empty array or a JSON null.
     * Anything else than an array throws.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        // Anything other than JsonNull or an array throws at getAsJsonArray.
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonNull()) {
            return list;
        }
        for (JsonElement item : element.getAsJsonArray()) {
            // An element that does not fit clazz throws, and no partial list is returned.
            list.add(GSON.fromJson(item, clazz));
        }
        return list;
    }
}
