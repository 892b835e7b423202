/*
 * Shows string choices in a spinner. When hasCustomValue is set, position 0 becomes an editable
 * field, and the typed text replaces list entry 0 once typing pauses for 500 ms. Every other
 * position is a plain text row. getView inflates a new view on every call and returns convertView
 * only when the item is null.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrivel.bladeinspectionapp.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * A custom spinner adapter that creates a new custom spinner item with
 * edit text on it if hasCustomValue flag is true
 */

public final class CustomValueSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Fixed at construction. It decides whether position 0 is editable.
     */
    private boolean hasCustomValue;
    /**
     * The same list given to super, so the replacement made in the subscriber also changes what
     * getItem returns.
     */
    private List<String> objects;

    public CustomValueSpinnerAdapter(Context context, int resource, List<String> objects, boolean hasCustomValue) {
        super(context, resource, objects);
        this.objects = objects;
        this.hasCustomValue = hasCustomValue;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        String item = getItem(position);

        if (item != null) {
            View inflate;
            if (position == 0 && hasCustomValue) {
                // Inflated without a parent and without reusing convertView, so each call builds a
                // new editable row.
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.grid_ui_property_spinner_edit_text_item, null);
                EditText editableValue = inflate.findViewById(R.id.editable_value);
                editableValue.requestFocus();

                // Each getView call creates its own subject. Text settles for 500 ms on an io
                // thread, and the list is changed on the main thread.
                BehaviorSubject<String> behaviorSubject = BehaviorSubject.create();
                behaviorSubject
                        .debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(string -> {
                            // Remove-then-add keeps the list size and order. For example, ["",
                            // "A"] with "x" typed becomes ["x", "A"].
                            objects.remove(position);
                            objects.add(position, string);
                        }, throwable -> Log.i(getClass().getSimpleName(), Log.getStackTraceString(throwable)));

                editableValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is emitted, and the debounce above passes on only the last
                        // value once typing has paused.
                        behaviorSubject.onNext(s.toString());
                    }
                });
                editableValue.setHint("Enter your value");

            } else {
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.grid_ui_property_spinner_text_item, null);
                ((TextView) inflate.findViewById(R.id.value)).setText(item);
            }
            return inflate;
        }

        // Reached only for a null item, and it returns whatever view was passed in, which may be
        // null.
        return convertView;
    }
}
