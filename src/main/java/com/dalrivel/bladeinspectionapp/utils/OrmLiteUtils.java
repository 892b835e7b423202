/*
 * Helpers for hand-built OrmLite queries. They prepare LIKE patterns, double quotes, filter
 * characters, and drain OrmLite iterators into lists.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.util.Log;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class OrmLiteUtils {
    private static final String TAG = OrmLiteUtils.class.getSimpleName();
    private static final Pattern SQL_IGNORE = Pattern.compile("[^A-Za-z0-9_\\-., \\*|/\\\\%]");

    private OrmLiteUtils() {
    }

    /**
     * Wraps the text in wildcards and turns every "*" into "%". "ab*c" becomes "%ab%c%", and null
     * or empty becomes "%", which matches everything.
     */
    public static String makeStringForLike(String string) {
        if (string == null || string.isEmpty()) {
            string = "*";
        } else {
            string = "*" + string + "*";
        }
        return string.replaceAll("\\*", "%");
    }

    public static String escapeString(String string) {
        // Doubles each single quote, so "it's" becomes "it''s" inside a quoted SQL literal.
        return string.replaceAll("'", "''");
    }

    /**
     * Removes every character outside letters, digits and _ - . , space * | / \ %, so "a'b;c"
     * becomes "abc".
     */
    public static String retainSpecialChars(String string) {
        return SQL_IGNORE.matcher(string).replaceAll("");
    }

    public static <T> List<T> toList(ForeignCollection<T> collection) {
        if (collection == null) {
            return Collections.emptyList();
        }
        return toList(collection.closeableIterator());
    }

    /**
     * The iterator is closed in finally, even if reading throws; a failure to close is logged, not
     * thrown. A null iterator gives an immutable empty list.
     */
    public static <T> List<T> toList(CloseableIterator<T> iterator) {
        if (iterator == null) {
            return Collections.emptyList();
        }

        List<T> list = new ArrayList<>();

        try {
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        } finally {
            try {
                iterator.close();
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        return list;
    }
}
