/*
 * Wraps one shared Gson that has a Date adapter, so dates are written in a single pattern and read
 * from several patterns or from epoch milliseconds. Every fromJson overload returns null for blank
 * input and catches all errors, including an error thrown by the date adapter. As a result, one
 * bad date makes the whole result null, not just one field. toJson does not catch errors, and
 * getGson hands out the same instance without the null-on-failure wrapping.
 */
package com.image.detect.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.image.detect.validation.Validation;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson封装：fromJson 在空文本或解析失败时返回null，不抛出异常（调用方都判断null）
 */
public class JsonManager {
    private static final String dateFormat = "yyyy-MM-dd HH:mm:ss";
    // 读取时兼容的日期格式
    private static final String[] dateFormats = new String[]{dateFormat, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"};

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

    public static String toJson(Object item) {
        return gson.toJson(item);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        if (Validation.isBlank(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (Throwable e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (Validation.isBlank(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Throwable e) {
            return null;
        }
    }

    // 解析为JsonObject，不是对象时返回null
    public static JsonObject fromJson(String json) {
        if (Validation.isBlank(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    // 日期：写出 yyyy-MM-dd HH:mm:ss，读取时兼容多种格式和毫秒数
    private static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // A new SimpleDateFormat is made on every call because the Gson instance is shared and
            // SimpleDateFormat is not thread-safe. Locale.US keeps the digits ASCII, and the
            // default time zone applies.
            return new JsonPrimitive(new SimpleDateFormat(dateFormat, Locale.US).format(src));
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            String text = json.getAsString();
            if (Validation.isBlank(text)) {
                return null;
            }
            // A JSON number is taken as epoch milliseconds, for example 0 gives the start of the
            // epoch, and is never treated as a pattern string.
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                return new Date(json.getAsLong());
            }
            for (String format : dateFormats) {
                try {
                    return new SimpleDateFormat(format, Locale.US).parse(text);
                } catch (ParseException ignored) {
                }
            }
            // The thrown error reaches fromJson's catch, so the caller gets null for the whole
            // document.
            throw new JsonParseException("Unparseable date: " + text);
        }
    }

    // 共用的Gson（旧代码直接用它解析 java.lang.reflect.Type）
    public static Gson getGson() {
        return gson;
    }
}
