/*
 * Wraps an inflated toolbar layout in a FrameLayout and exposes its title text, back icon and
 * inner Toolbar. Each constructor inflates the layout first. Only after that, and only when XML
 * attributes are present, does it apply the styled title and text color. That order matters
 * because the attribute step writes into the title view that inflation looks up.
 */
package com.dalrivel.bladeinspectionapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.ui.utils.UIUtils;

public class BladeInspectorToolbar extends FrameLayout {

    private Toolbar toolbar;
    private TextView tvTitle;
    private AppCompatImageView icBack;

    public BladeInspectorToolbar(Context context) {
        super(context);
        init(context);
    }

    public BladeInspectorToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before setup, which dereferences tvTitle; the one-argument constructor has no
        // attributes and keeps the layout's own title and color.
        init(context);
        if (attrs != null) {
            setup(attrs);
        }
    }

    public BladeInspectorToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        if (attrs != null) {
            setup(attrs);
        }
    }

    public BladeInspectorToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        if (attrs != null) {
            setup(attrs);
        }
    }


    public void hideBackBtn() {
        // GONE rather than INVISIBLE, so the icon also gives up its space in the layout.
        icBack.setVisibility(GONE);
    }


    public Toolbar getToolbar() {
        return toolbar;
    }

    public AppCompatImageView getIconBack() {
        return icBack;
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    /**
     * The int is read as a string resource id, not formatted as a number.
     */
    public void setTitle(int resInt){
        tvTitle.setText(resInt);
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener){
        icBack.setOnClickListener(onBackClickListener);
    }

    private void setup(AttributeSet attrs) {
        final TypedArray a = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.BladeInspectorToolbar, 0, 0);
        try {
            // Index 1: title text, index 0: text color
            tvTitle.setText(a.getText(1));
            tvTitle.setTextColor(UIUtils.obtainTextColor(getContext(), a, 0));

        } finally {
            // Runs in finally so the TypedArray is returned to the pool even when reading the
            // color throws.
            a.recycle();
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.toolbar_blade_inspector, this);
        tvTitle = findViewById(R.id.tv_toolbar_title);
        icBack = findViewById(R.id.ic_back);
        toolbar = findViewById(R.id.toolbar);
    }
}
