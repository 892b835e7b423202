package com.daimajia.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout), which no registry serves. It
 * keeps only what the app needs: the first child is the bottom view, the last child the surface
 * view laid over it. A horizontal drag slides the surface aside to reveal the bottom view; on
 * release it settles open (surface moved by the bottom view's width) when dragged past half of
 * that width, closed otherwise. A bottom view laid out at the right is revealed by dragging left,
 * one at the left by dragging right.
 */
public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_DURATION_MS = 200;

    private final int touchSlop;

    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) {
                    getSurfaceView().setTranslationX(clamp(startTranslation + ev.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    final float openOffset = getOpenOffset();
                    final boolean open = Math.abs(getSurfaceView().getTranslationX()) > Math.abs(openOffset) / 2;
                    getSurfaceView().animate().translationX(open ? openOffset : 0).setDuration(SETTLE_DURATION_MS).start();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        getSurfaceView().animate().cancel();
        startTranslation = getSurfaceView().getTranslationX();
    }

    /**
     * A drag starts once the finger has moved past the touch slop more sideways than up or down;
     * from then on the parent (e.g. a list) no longer takes the gesture for scrolling.
     */
    private void checkDragStart(MotionEvent ev) {
        final float dx = Math.abs(ev.getX() - downX);
        final float dy = Math.abs(ev.getY() - downY);
        if (!dragging && dx > touchSlop && dx > dy) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private float clamp(float translation) {
        final float openOffset = getOpenOffset();
        return Math.max(Math.min(translation, Math.max(openOffset, 0)), Math.min(openOffset, 0));
    }

    /**
     * Surface translation of the open state: minus the bottom view's width for a bottom view at
     * the right, its width for one at the left.
     */
    private float getOpenOffset() {
        final View bottom = getChildAt(0);
        return bottom.getLeft() > getPaddingLeft() ? -bottom.getWidth() : bottom.getWidth();
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }
}
