/*
 * TextWatcher adapter with empty before and after callbacks, so subclasses only implement
 * onTextChanged, which stays abstract.
 */
package com.dalrivel.bladeinspectionapp.utils.listener;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class OnTextChangedListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
