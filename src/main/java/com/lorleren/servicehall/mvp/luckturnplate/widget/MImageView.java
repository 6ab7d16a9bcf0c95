/*
 * An ImageView that sets its measured height from its drawable's shape at the width it is offered.
 * When no drawable is set, it measures like a normal ImageView.
 */
package com.lorleren.servicehall.mvp.luckturnplate.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MImageView extends ImageView {
    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // keep the drawable's aspect ratio at the given width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, an offered width of 1080 and a 400x200 drawable give ceil(1080 * 200 /
            // 400) = 540. Because the math is in float, a drawable that reports -1 for both sizes
            // measures as a square.
            setMeasuredDimension(width, (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
