/*
 * Inflates a small layout holding one text view into this LinearLayout; that text's color can come
 * from an XML attribute at construction or from setTextColor later.
 */
package com.dalrivel.bladeinspectionapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;

public class PoweredByView extends LinearLayout {

    private static final String TAG = "PoweredByView";

    private TextView tvPowerdBy;

    public PoweredByView(Context context) {
        super(context);
        init();
    }

    public PoweredByView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Inflation must precede setup, which writes into the text view found by init.
        init();
        if(attrs != null) {
            setup(attrs);
        }
    }

    public PoweredByView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        if(attrs != null) {
            setup(attrs);
        }
    }

    public PoweredByView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        if(attrs != null) {
            setup(attrs);
        }
    }

    private void setup(AttributeSet attrs) {

        final TypedArray a = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.PoweredByView, 0, 0);
        try {
            // Index 0: text color
            tvPowerdBy.setTextColor(UIUtils.obtainTextColor(getContext(), a, 0));
        } catch (Exception e) {
            // Any failure reading the color is logged at debug level and the text keeps the color
            // from its layout; construction carries on.
            Log.d(TAG, "setup: " + e.getMessage());
        } finally {
            // Recycles the TypedArray on every path, including after a caught failure.
            a.recycle();
        }
    }

    private void init() {
        inflate(getContext(), R.layout.view_powered_by, this);
        tvPowerdBy = findViewById(R.id.tv_powered_by_text);
    }

    public void setTextColor(int color){
        // Takes a resolved color int, not a color resource id.
        tvPowerdBy.setTextColor(color);
    }
}
