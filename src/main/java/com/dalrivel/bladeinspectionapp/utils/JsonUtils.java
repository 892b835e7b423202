/*
 * Converts between JSON and Java objects through one shared Jackson ObjectMapper and supplies two
 * custom string deserializers. Every jsonToObject overload takes a string or stream plus a Class,
 * TypeReference or reflective Type. Each returns null both for null input and for a parse failure,
 * which is logged, and objectToJson follows the same rule in the other direction.
 * PropertyValueDeserializer expands a year marker in string values, and RawJsonDeserializer keeps
 * a nested JSON value as its text.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Calendar;

public class JsonUtils {
    private static final String TAG = JsonUtils.class.getSimpleName();

    /**
     * Unknown JSON fields are ignored instead of failing, enums are read by matching their
     * toString text, and null fields are left out when writing.
     */
    public static final ObjectMapper DEFAULT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private JsonUtils() {
    }

    public static <T> T jsonToObject(String content, Class<T> clazz) {
        if (content == null) {
            return null;
        }
        try {
            return DEFAULT_MAPPER.readValue(content.getBytes(), clazz);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public static <T> T jsonToObject(String content, TypeReference<T> clazz) {
        if (content == null) {
            return null;
        }
        try {
            return DEFAULT_MAPPER.readValue(content.getBytes(), clazz);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * The reflective Type is turned into a Jackson JavaType so generic types such as a
     * parameterized List keep their element type.
     */
    public static <T> T jsonToObject(String content, Type clazz) {
        if (content == null) {
            return null;
        }
        try {
            JavaType javaType = DEFAULT_MAPPER.getTypeFactory().constructType(clazz);
            return DEFAULT_MAPPER.readValue(content.getBytes(), javaType);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public static <T> T jsonToObject(InputStream content, Type clazz) {
        if (content == null) {
            return null;
        }
        try {
            JavaType javaType = DEFAULT_MAPPER.getTypeFactory().constructType(clazz);
            return DEFAULT_MAPPER.readValue(content, javaType);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public static <T> T jsonToObject(InputStream content, TypeReference<T> clazz) {
        if (content == null) {
            return null;
        }
        try {
            return DEFAULT_MAPPER.readValue(content, clazz);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Null input and serialization errors both give null.
     */
    public static String objectToJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return DEFAULT_MAPPER.writer().writeValueAsString(object);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    public static class PropertyValueDeserializer extends JsonDeserializer<String> {
        private final static String YEAR_LITERAL = "@year";

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
            if (!jp.getCurrentToken().equals(JsonToken.VALUE_STRING)) {
                throw ctxt.mappingException(String.class);
            }

            String value = jp.getValueAsString();
            if (value.contains(YEAR_LITERAL)) {
                // The year is read at deserialization time, so the same JSON read in different
                // years yields different values.
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                value = value.replace(YEAR_LITERAL, String.valueOf(year));
            }
            return value;
        }
    }

    /**
     * Reads the whole current value (object, array or scalar) as a tree and returns its JSON text,
     * so a nested {"a":1} arrives as that text instead of an object.
     */
    public static class RawJsonDeserializer extends JsonDeserializer<String> {
        @Override
        public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            ObjectCodec oc = p.getCodec();
            TreeNode node = oc.readTree(p);
            return node.toString();
        }
    }
}
