/*
 * TextView that draws its own single line of text, sliding it left without stopping. onDraw()
 * paints the text at mOffsetX inside the padded area, moves it one dp left and schedules the next
 * frame. Text and size changes put the text back at the right edge.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义跑马灯：文字从右边进入、向左移出后再从右边进入，不依赖焦点，一直滚动
 */
public class CustomMarqueeTextView extends TextView {

    /** 每帧间隔(毫秒) */
    private static final int FRAME_DELAY = 16;

    /** 文字左边相对内容区左边的位置 */
    private float mOffsetX;

    public CustomMarqueeTextView(Context context) {
        super(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 新内容从右边重新开始滚动
        mOffsetX = contentWidth();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOffsetX = contentWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw() is not called, so only this text appears; empty text ends the frame loop
        // until new text invalidates the view.
        String text = getText().toString();
        if (text.length() == 0) {
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float textWidth = paint.measureText(text);
        // 文字在内容区内竖直居中
        float baseline = getPaddingTop()
                + (getHeight() - getPaddingTop() - getPaddingBottom() - paint.descent() - paint.ascent()) / 2;

        canvas.save();
        // Clipping keeps the moving text out of the left and right padding.
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        canvas.drawText(text, getPaddingLeft() + mOffsetX, baseline, paint);
        canvas.restore();

        // 完全移出左边后回到右边
        mOffsetX -= getResources().getDisplayMetrics().density;
        // With a content width of 300 and a text width of 500, the text starts at 300 and restarts
        // after dropping below -500, which takes about 800 frames at density 1.
        if (mOffsetX < -textWidth) {
            mOffsetX = contentWidth();
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}
