/*
 * Draws 27 index labels in equal-height cells down the view and maps a finger's vertical position
 * to one of them. onTouchEvent turns the touch y into a cell index, and only when that index
 * changes and lies in 0..26 does it notify the listener, fill the optional text box, store mChoose
 * and redraw. onDraw then paints the mChoose cell highlighted and bold. Lifting or cancelling
 * resets mChoose to -1, clears the background and hides the text box.
 */
package com.lorleren.servicehall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 与 # 从上到下等高排列，手指按到哪个字母就回调哪个字母，
 * 同时在 setTextView 给的文字框里放大显示它
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_CHOSEN = Color.parseColor("#3399FF");
    private static final int COLOR_TOUCHING_BG = Color.parseColor("#33000000");

    /** 当前按着的字母序号，-1 表示没有按着 */
    private int mChoose = -1;
    /**
     * One Paint serves every label; color and bold are set again for each label in onDraw, so the
     * chosen letter's style never carries over to the next one.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the labels follow the user's font-size setting as well as screen
        // density.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 按着字母时显示该字母的文字框 */
    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cell height; a 540 px tall view gives 27 cells of 20 px each.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? COLOR_CHOSEN : COLOR_NORMAL);
            mPaint.setFakeBoldText(i == mChoose);
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // 字母基线放在各自格子的竖直中间
            float y = singleHeight * i + (singleHeight - mPaint.descent() - mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            // Resetting to -1 makes the next touch count as a change even on the same letter, so
            // the listener fires again.
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // Every action other than UP or CANCEL, including the first DOWN, keeps the tinted
        // background on.
        setBackgroundColor(COLOR_TOUCHING_BG);
        // 按高度等分成 27 格，y 落在第几格就是第几个字母；移出上下边时不回调
        int index = (int) Math.floor(event.getY() / getHeight() * LETTERS.length);
        // With a 540 px height, y = 250 gives floor(250 / 540 * 27) = floor(12.5) = 12, which is
        // "M"; further MOVE events inside the same cell are skipped by the index != mChoose test.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            mChoose = index;
            invalidate();
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }
}
