/*
 * Converts the summary image list to and from JSON text for its column. Null maps to null in both
 * directions, and an empty list maps to "[]".
 */
package com.bribevex.news.feed.data.storage;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings (the summary images) as a JSON array in one TEXT column. Lists read back
 * are ArrayLists.
 */
public class StringListConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromList(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toList(String json) {
        // The anonymous TypeToken subclass keeps ArrayList<String> at runtime, so Gson builds
        // exactly that type.
        return json == null ? null : GSON.<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }
}
