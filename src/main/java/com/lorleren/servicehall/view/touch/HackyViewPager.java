/*
 * Wraps ViewPager's two touch entry points; each defers to ViewPager and turns an
 * IllegalArgumentException into a false return, so the event is dropped instead of breaking touch
 * dispatch.
 */
package com.lorleren.servicehall.view.touch;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager：双指缩放时一根手指先抬起，ViewPager 还按旧的手指序号取坐标会抛
 * IllegalArgumentException，这里吞掉，这一下事件当作没处理
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
