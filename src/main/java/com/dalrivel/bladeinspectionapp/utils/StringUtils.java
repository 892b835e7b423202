/*
 * Groups stateless helpers for date formats, duration and size text, null/empty conversion, the
 * app language setting, and bolding matched text.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;

import com.dalrivel.bladeinspectionapp.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StringUtils {

    private StringUtils() {}

    /**
     * Each call returns a new SimpleDateFormat, so callers never share one instance between
     * threads.
     */
    public static SimpleDateFormat serverFileNameFormat() {
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US);
    }

    public static SimpleDateFormat defaultDataFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    public static SimpleDateFormat dataFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static SimpleDateFormat data2Format() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    }

    /**
     * For example 3723000 ms gives "01:02:03"; hours do not wrap at 24, so 90000000 ms gives
     * "25:00:00".
     */
    public static String millisToString(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * z is the whole power of 1024 that fits; for example 1536 gives z = 1 and "1.5 KiB". The
     * leading space in the unit string is never used, because values under 1024 return earlier.
     */
    public static String bytesToString(long bytes) {
        if (bytes < 1024) return bytes + " B";
        double value = bytes;
        // 6.931471805599453 is ln(1024)
        int z = (int) (Math.log(value) / 6.931471805599453);
        return String.format("%.1f %sB", value / Math.pow(1024, z), " KMGTPE".charAt(z) + "i");
    }

    public static String emptyToNull(String value) {
        if (value == null || value.isEmpty()) return null;
        else return value;
    }

    public static String nullToEmpty(String value) {
        if (value == null) return "";
        else return value;
    }

    /**
     * Reads the language from the default shared preferences, not from the PrefUtils file.
     */
    public static void loadLocale(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        final String langPref = sharedPref.getString(context.getString(R.string.pref_key_language_field), "");
        changeLocale(context, langPref);
    }

    /**
     * An empty value or one matching neither the English nor the German setting falls back to the
     * device's default language.
     */
    public static void changeLocale(Context context, String langPref) {

        if (TextUtils.isEmpty(langPref)) {
            applyLocale(context, Locale.getDefault().getLanguage());
            return;
        }
        if (langPref.equals(context.getString(R.string.pref_value_language_english)))
            applyLocale(context, "en");
        else if (langPref.equals(context.getString(R.string.pref_value_language_german)))
            applyLocale(context, "de");
        else
            applyLocale(context, Locale.getDefault().getLanguage());
    }


    /**
     * Changes the configuration of this context's Resources only.
     */
    private static void applyLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
    }

    /**
     * Bolds the first case-insensitive occurrence of each non-blank item and skips items not
     * found; for example "Blade Tip" with "tip" bolds characters 6 to 9.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, String... textToBold){

        SpannableStringBuilder builder=new SpannableStringBuilder(text);
        for(String textItem: textToBold){
            if(textItem.isEmpty() || textItem.trim().isEmpty()) {
                continue;
            }

            String textLow = text.toLowerCase(Locale.US);
            String textToBoldLow = textItem.toLowerCase(Locale.US);

            int startIndexOfBoldText = textLow.indexOf(textToBoldLow);
            int lastIndexOfBoldText = startIndexOfBoldText + textToBoldLow.length();
            if(startIndexOfBoldText < 0  || lastIndexOfBoldText < 0 ) {
                continue;
            }
            builder.setSpan(new StyleSpan(Typeface.BOLD), startIndexOfBoldText,
                    lastIndexOfBoldText, 0);
        }
        return builder;
    }

}
