package com.avoscloud.leanchatlib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
  private static final Gson gson = new Gson();

  /**
   * The value with surrounding blanks removed, or defaultValue when it is null or blank.
   */
  public static String removeTrim(String value, String defaultValue) {
    if (value == null) {
      return defaultValue;
    }
    String trimmed = value.trim();
    return TextUtils.isEmpty(trimmed) ? defaultValue : trimmed;
  }

  /**
   * Reads a JSON array into a list of T.
   */
  public static class Factory<T> {
    public List<T> deserialize(String json, Class<T> clazz) {
      List<T> list = new ArrayList<>();
      if (TextUtils.isEmpty(json)) {
        return list;
      }
      JsonArray array = JsonParser.parseString(json).getAsJsonArray();
      for (JsonElement element : array) {
        list.add(gson.fromJson(element, clazz));
      }
      return list;
    }
  }
}
