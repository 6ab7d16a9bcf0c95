/*
 * Horizontal scroll strip that shows a left shade while content is hidden on the left and a right
 * shade while content is hidden on the right. setParam() hands over the content view and both
 * shades, and every layout and scroll then reruns updateShades().
 */
package com.lorleren.servicehall.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目横向滚动条：栏目超出可见宽度时，左边还有内容就显示左阴影，右边还有内容就显示右阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    /** 栏目容器 */
    private View mContent;
    private ImageView mLeftShade;
    private ImageView mRightShade;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 传入栏目容器和两侧阴影。activity、screenWidth、moreColumns、columnLayout 是调用方一并传来的，
     * 可见宽度取本控件自己的宽度，用不到它们
     */
    public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade,
                         ImageView rightShade, View moreColumns, View columnLayout) {
        mContent = content;
        mLeftShade = leftShade;
        mRightShade = rightShade;
        updateShades();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades();
    }

    private void updateShades() {
        if (mContent == null) {
            // Layout or scrolling can happen before setParam(), when there is nothing to update
            // yet.
            return;
        }
        boolean overflow = mContent.getWidth() > getWidth();
        // With content 600 wide in a 360-wide view, only the right shade shows at scrollX 0; at
        // scrollX 240, the end, 240 + 360 is not below 600, so only the left one shows.
        mLeftShade.setVisibility(overflow && getScrollX() > 0 ? View.VISIBLE : View.GONE);
        mRightShade.setVisibility(overflow && getScrollX() + getWidth() < mContent.getWidth()
                ? View.VISIBLE : View.GONE);
    }
}
