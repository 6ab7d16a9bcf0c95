// Stand-in for com.cjj.MaterialRefreshLayout of the MaterialRefreshLayout library: a pull-to-refresh
// FrameLayout around one content view, with a plain spinner instead of the library's wave.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    private static final int PULL_DOWN = 1, PULL_UP = -1;

    private final int touchSlop;
    /** How far the content must follow the finger before letting go starts a refresh. */
    private final int triggerDistance;
    private View content;
    private ProgressBar header, footer;
    private MaterialRefreshListener listener;
    private boolean loadMore, refreshing, loadingMore;
    private float downY;
    private int dragDirection;

    /**
     * In this stub the constructor reads none of the library's own styled attributes from attrs
     * and fixes the pull needed for a refresh at 60 dp, unlike the library, which configures its
     * layout from those attributes.
     */
    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Util.dip2px(context, 60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = addSpinner(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = addSpinner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        int size = Util.dip2px(getContext(), 36);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        lp.topMargin = lp.bottomMargin = Util.dip2px(getContext(), 8);
        spinner.setVisibility(GONE);
        addView(spinner, lp);
        return spinner;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    /** Which way a drag of dy may pull, or 0 when the content should scroll (or a refresh is running). */
    private int pullDirection(float dy) {
        if (content == null || refreshing || loadingMore) {
            return 0;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadMore && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = pullDirection(ev.getY() - downY);
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch (e.g. an empty list): follow it, so a pull still works.
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = pullDirection(dy);
                }
                if (dragDirection != 0) {
                    // The content follows half the finger's way, no further than 1.5 times the trigger.
                    float offset = Math.min(Math.max(dy * dragDirection, 0) / 2, triggerDistance * 1.5f);
                    content.setTranslationY(offset * dragDirection);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulledFarEnough = dragDirection != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(content.getTranslationY()) >= triggerDistance;
                int direction = dragDirection;
                dragDirection = 0;
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (pulledFarEnough) {
                    startRefresh(direction);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh(int direction) {
        if (direction == PULL_DOWN) {
            refreshing = true;
            header.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onRefreshLoadMore(this);
            }
        }
    }
}
