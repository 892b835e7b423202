/*
 * Validates turbine names, turbine and blade serial numbers and email addresses. Methods ending in
 * WithoutField only return a result; the others also put an error string in the given TextView,
 * making it visible on failure and hiding it with GONE on success.
 */
package com.dalrivel.bladeinspectionapp.ui.utils;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;

import java.util.regex.Pattern;

public class ValidationUtils {
    /**
     * Accepts any string without a line break inside it, since the dot does not match one and the
     * anchors span the whole input; "A\nB" fails.
     */
    public static final Pattern TURBINE_NAME_REGEX = Pattern.compile("^(.*)$", Pattern.CASE_INSENSITIVE);
    /**
     * One or more letters, digits or hyphens and nothing else, e.g. "AB-12" passes and "AB 12"
     * fails.
     */
    public static final Pattern TURBINE_SERIAL_NUMBER_REGEX = Pattern.compile("^[a-zA-Z0-9-]+$", Pattern.CASE_INSENSITIVE);
    public static final Pattern BLADE_SERIAL_NUMBER_REGEX = Pattern.compile("^[a-zA-Z0-9-]+$", Pattern.CASE_INSENSITIVE);

    public static ValidationUtils instance;

    private ValidationUtils() {
    }

    /**
     * Created lazily on first call; every method is static, so the instance holds no state.
     */
    public static ValidationUtils getInstance() {
        if (instance == null) {
            instance = new ValidationUtils();
        }
        return instance;
    }

    public static boolean isTurbineNameValidWithoutField(final String turbineName) {
        // A blank name is invalid here.
        if (TextUtils.isEmpty(turbineName.trim())) {
            return false;
        }
        return TURBINE_NAME_REGEX.matcher(turbineName).find();
    }

    public static boolean isTurbineSerialNumberValidWithoutField(final String turbineSerialNumber) {
        // A blank serial number counts as valid, making the field optional in this check;
        // whitespace-only input such as "  " also returns true.
        if (TextUtils.isEmpty(turbineSerialNumber.trim())) {
            return true;
        }
        return TURBINE_SERIAL_NUMBER_REGEX.matcher(turbineSerialNumber).find();
    }

    public static boolean isBladeSerialNumberValidWithoutField(final String bladeSerialNumber) {
        if (TextUtils.isEmpty(bladeSerialNumber.trim())) {
            return true;
        }
        return BLADE_SERIAL_NUMBER_REGEX.matcher(bladeSerialNumber).find();
    }

    public static boolean isTurbineSerialNumberValid(final String turbineSerialNumber, final TextView tvErrorMessage) {
        // Unlike the WithoutField version, an empty string fails here because the pattern needs at
        // least one character.
        if (!TURBINE_SERIAL_NUMBER_REGEX.matcher(turbineSerialNumber).find()) {
            tvErrorMessage.setText(R.string.error_invalid_turbine_serial_number);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return false;
        }
        tvErrorMessage.setVisibility(View.GONE);
        return true;
    }

    public static boolean isBladeSerialNumberValid(final String bladeSerialNumber, final TextView tvErrorMessage) {
        if (!BLADE_SERIAL_NUMBER_REGEX.matcher(bladeSerialNumber).find()) {
            tvErrorMessage.setText(R.string.error_invalid_blade_serial_number);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return false;
        }
        tvErrorMessage.setVisibility(View.GONE);
        return true;
    }

    public static boolean isTurbineNameValid(String turbineName, TextView tvErrorMessage) {
        // The empty check does not trim, so a name of only spaces passes both checks.
        if (TextUtils.isEmpty(turbineName)) {
            tvErrorMessage.setText(R.string.error_empty_field);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return false;
        }
        if (!TURBINE_NAME_REGEX.matcher(turbineName).find()) {
            tvErrorMessage.setText(R.string.error_invalid_turbine_name);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return false;
        }
        tvErrorMessage.setVisibility(View.GONE);
        return true;
    }

    public static boolean isEmailValid(final String emailId, final TextView tvErrorMessage) {
        // The blank check trims but the pattern is matched against the untrimmed text, so input
        // with a leading space fails as an invalid email rather than an empty one.
        if (TextUtils.isEmpty(emailId.trim())) {
            tvErrorMessage.setText(R.string.error_empty_field);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
            tvErrorMessage.setText(R.string.error_invalid_email);
            tvErrorMessage.setVisibility(View.VISIBLE);
            return false;
        }
        tvErrorMessage.setVisibility(View.GONE);
        return true;
    }

    public static boolean isEmailValidWithoutField(final String emailId) {
        if (TextUtils.isEmpty(emailId.trim())) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }

}
