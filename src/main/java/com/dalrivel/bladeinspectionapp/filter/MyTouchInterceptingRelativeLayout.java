/*
 * A RelativeLayout that consumes every touch reaching its own onTouchEvent, so touches its
 * children leave unhandled stop here.
 */
package com.dalrivel.bladeinspectionapp.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyTouchInterceptingRelativeLayout extends RelativeLayout {

    public MyTouchInterceptingRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyTouchInterceptingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTouchInterceptingRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for each event, ACTION_DOWN included, keeps the rest of the gesture
        // delivered here.
        return true;
    }

}
