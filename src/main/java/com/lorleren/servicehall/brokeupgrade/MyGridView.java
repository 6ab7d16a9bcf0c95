/*
 * Makes a GridView report a height tall enough for every row, so it shows all its items when
 * placed inside another scrolling container instead of scrolling on its own.
 */
package com.lorleren.servicehall.brokeupgrade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /**
         * 高度按全部内容测量，使所有行都能显示
         */
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The width spec is passed through unchanged. MeasureSpec keeps its mode in the top two
		// bits, so Integer.MAX_VALUE >> 2 is about the largest size that still fits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
