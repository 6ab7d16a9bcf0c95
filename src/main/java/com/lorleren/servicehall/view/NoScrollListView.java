/*
 * A ListView measured at full content height, like NoScrollGridView, that also decides during a
 * drag whether its parent may take the touch. It blocks parent interception on the press. While
 * the finger moves, it hands the gesture back when the list is at its top and the finger moves
 * down past mTouchSlop, or when it is at its bottom and the finger moves up.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    float y;
    float downY;
    float mTouchSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                y = ev.getRawY();
                downY = y;
                // Claim the gesture at once; the move handling below may hand it back to the
                // parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                y = ev.getRawY();
                // For example, at the top with downY 100 and y 130 the difference is 30, above the
                // slop, so the parent may intercept and this list returns false.
                if (scrollToTop()) {
                    if ((y - downY) > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    if ((y - downY) < -mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // When all items fit, both checks are true, so a drag in either direction goes to
                // the parent.
                if (scrollToBottom()) {
                    if ((y - downY) < -mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                    if ((y - downY) > mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the visible children reach the last adapter item, which includes the case where
     * everything fits.
     */
    public boolean scrollToBottom() {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        int childCount = getChildCount();
        int count = getCount();
        if (firstVisiblePosition + childCount == count) {
            return true;
        }
        return false;
    }

    /**
     * True whenever the first item is at least partly visible, not only when it sits exactly at
     * the top edge.
     */
    public boolean scrollToTop() {
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        int childCount = getChildCount();
        int count = getCount();
        if (firstVisiblePosition == 0) {
            return true;
        }
        return false;
    }
}
