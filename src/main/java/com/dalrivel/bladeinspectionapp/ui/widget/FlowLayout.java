/*
 * Lays out children left to right and wraps them into rows of equal height, with fixed horizontal
 * and vertical gaps read from XML. onMeasure measures each visible child, counts the row breaks
 * and stores the shared row height in mHeight. onLayout then repeats the same wrapping walk and
 * places children using that stored height, so it depends on a measure pass having run first.
 */
package com.dalrivel.bladeinspectionapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrivel.bladeinspectionapp.R;

public class FlowLayout extends ViewGroup {

    /**
     * Gaps in pixels: PAD_H is added after each child in a row, PAD_V is folded into the row
     * height; neither is the view's own padding.
     */
    private int PAD_H;
    private int PAD_V;

    private int mHeight;

    public FlowLayout(Context context) {
        super(context);
        setPaddings(0, 0);
    }

    /**
     * Parameter order is vertical first, then horizontal.
     */
    protected void setPaddings(int padV, int padH) {
        this.PAD_H = padH;
        this.PAD_V = padV;
    }

    protected void setPaddings(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Index 2: horizontal spacing, index 3: vertical spacing
        String padH = a.getString(2);
        String padV = a.getString(3);
        // Attributes are read as strings and parsed as plain integers; a missing one becomes 0.
        if(padH == null || padV == null) {
            padV = padV == null ? "0" : padV;
            padH = padH == null ? "0" : padH;
            setPaddings(Integer.parseInt(padV), Integer.parseInt(padH));
            a.recycle();
        } else {
            setPaddings(Integer.parseInt(padV), Integer.parseInt(padH));
            a.recycle();
        }
    }


    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaddings(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPaddings(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();  //Width of parent view minus padding
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(); //Height of parent view minus padding
        int height = heightSize; // Height transformed

        int childCount = getChildCount();
        int x = getPaddingLeft(); //Real controlled width - init with paddingLeft
        int y = getPaddingTop();  //Real controlled height - init with paddingTop
        int rows = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children are always offered at most the inner width, whatever the parent's width mode.
        final int widthMode = MeasureSpec.AT_MOST;

        // Only an AT_MOST parent bounds child height; for EXACTLY and UNSPECIFIED parents children
        // measure unbounded.
        int heightOrZero = heightMode == MeasureSpec.AT_MOST ?
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST) :
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeight = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            child.measure(
                    MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    heightOrZero);
            final int childWidth = child.getMeasuredWidth();
            mHeight = Math.max(mHeight, child.getMeasuredHeight() + PAD_V);
            // Example: inner width 300, PAD_H 10, padding 0, three children 120 wide: x goes 0 to
            // 130, 130+120=250 fits and x becomes 260, then 260+120=380 overflows, so rows becomes
            // 1 and the third child starts a new row.
            if (x + childWidth > widthSize) {
                x = getPaddingLeft();
                rows++;
            }
            x += childWidth + PAD_H;
        }

        // Continuing with children 40 tall and PAD_V 8, mHeight is 48 and y is 48; an UNSPECIFIED
        // parent gets 48+48=96, plus 5 below, so 101.
        y += rows * mHeight;
        //Measure logic to define parent' size accordingly with xml design.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
            height = y + mHeight;
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            if (y + mHeight < height)
                height = y + mHeight;
        height += 5; //Fudge to pad out our b(ott)om.
        setMeasuredDimension(widthSize, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for(int i=0; i < getChildCount() ; ++i) {
            View child = getChildAt(i);
            if(child.getVisibility() == GONE)
                continue;

            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // Each new row moves down by mHeight, the tallest child plus PAD_V from the last
            // measure, so shorter children sit at the top of their row.
            if(x + childW > width) {
                x = getPaddingLeft();
                y += mHeight;
            }
            child.layout(x, y, x + childW, y + childH );
            x += childW + PAD_H;
        }
    }
}
