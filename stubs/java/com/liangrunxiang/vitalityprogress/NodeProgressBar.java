// Stand-in for com.liangrunxiang.vitalityprogress.NodeProgressBar (a vitality progress bar library):
// a horizontal bar with evenly spaced nodes, each with a dot on the bar, a box picture above it and a
// word below it. The bar fills up to the current progress; tapping a box reports its position.
package com.liangrunxiang.vitalityprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NodeProgressBar extends View {

    public interface OnGitBoxClickListener {
        void onGitBoxClick(int position);
    }

    private static final int TRACK_COLOR = Color.parseColor("#DDDDDD");
    private static final int PROGRESS_COLOR = Color.parseColor("#3F9CF5");
    private static final int WORD_COLOR = Color.parseColor("#999999");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private double[] nodeValues = new double[0];
    private String[] nodeWords = new String[0];
    private List<BitmapDrawable> dots = new ArrayList<>();
    private List<BitmapDrawable> boxes = new ArrayList<>();
    private int progress;
    /** The last node the progress has reached, -1 for none. */
    private int currentIndex = -1;
    private OnGitBoxClickListener listener;

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * One node per value, in rising order: nodeWords, dots and boxes hold each node's word, dot
     * picture and box picture.
     */
    public void init(Context context, double[] nodeValues, String[] nodeWords, List<BitmapDrawable> dots,
                     List<BitmapDrawable> boxes) {
        this.nodeValues = nodeValues;
        this.nodeWords = nodeWords;
        this.dots = new ArrayList<>(dots);
        this.boxes = new ArrayList<>(boxes);
        setProgressAndIndex(progress);
        requestLayout();
    }

    /** Sets the progress (in node values) and so the last node reached. */
    public void setProgressAndIndex(int progress) {
        this.progress = progress;
        currentIndex = -1;
        for (int i = 0; i < nodeValues.length; i++) {
            if (progress >= nodeValues[i]) {
                currentIndex = i;
            }
        }
        invalidate();
    }

    public void setOnGitBoxClickListener(OnGitBoxClickListener listener) {
        this.listener = listener;
    }

    private int boxHeight() {
        int h = 0;
        for (BitmapDrawable box : boxes) {
            h = Math.max(h, box.getIntrinsicHeight());
        }
        return h;
    }

    private int dotHeight() {
        int h = (int) (4 * density);
        for (BitmapDrawable dot : dots) {
            h = Math.max(h, dot.getIntrinsicHeight());
        }
        return h;
    }

    private int boxWidth() {
        int w = 0;
        for (BitmapDrawable box : boxes) {
            w = Math.max(w, box.getIntrinsicWidth());
        }
        return w;
    }

    private int gap() {
        return (int) (4 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wordHeight = (int) Math.ceil(paint.descent() - paint.ascent());
        int height = getPaddingTop() + boxHeight() + gap() + dotHeight() + gap() + wordHeight + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** x of node i: nodes are spread evenly, the first and last half a box (or a dot) from the edges. */
    private float nodeX(int i) {
        float margin = Math.max(boxWidth(), dotHeight()) / 2f;
        float left = getPaddingLeft() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        int n = nodeValues.length;
        return n == 1 ? (left + right) / 2 : left + (right - left) * i / (n - 1);
    }

    private int dotTop() {
        return getPaddingTop() + boxHeight() + gap();
    }

    /** Where node i's box stands: centred over the node, just above its dot. */
    private Rect boxBounds(int i) {
        BitmapDrawable box = boxes.get(i);
        int w = box.getIntrinsicWidth(), h = box.getIntrinsicHeight();
        int left = Math.round(nodeX(i)) - w / 2;
        int bottom = dotTop() - gap();
        return new Rect(left, bottom - h, left + w, bottom);
    }

    /** x where the filled part of the bar ends, between the nodes the progress lies between. */
    private float progressX() {
        int n = nodeValues.length;
        if (currentIndex < 0) {
            return nodeX(0);
        }
        if (currentIndex == n - 1) {
            return nodeX(n - 1);
        }
        double from = nodeValues[currentIndex], to = nodeValues[currentIndex + 1];
        float share = to > from ? (float) ((progress - from) / (to - from)) : 0f;
        return nodeX(currentIndex) + (nodeX(currentIndex + 1) - nodeX(currentIndex)) * share;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = nodeValues.length;
        if (n == 0) {
            return;
        }
        int dotTop = dotTop();
        float barY = dotTop + dotHeight() / 2f;
        float barHalf = 2 * density;

        paint.setColor(TRACK_COLOR);
        canvas.drawRect(nodeX(0), barY - barHalf, nodeX(n - 1), barY + barHalf, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawRect(nodeX(0), barY - barHalf, progressX(), barY + barHalf, paint);

        float wordBaseline = dotTop + dotHeight() + gap() - paint.ascent();
        for (int i = 0; i < n; i++) {
            int x = Math.round(nodeX(i));
            if (i < boxes.size()) {
                BitmapDrawable box = boxes.get(i);
                box.setBounds(boxBounds(i));
                box.draw(canvas);
            }
            if (i < dots.size()) {
                BitmapDrawable dot = dots.get(i);
                int w = dot.getIntrinsicWidth(), h = dot.getIntrinsicHeight();
                int top = Math.round(barY - h / 2f);
                dot.setBounds(x - w / 2, top, x - w / 2 + w, top + h);
                dot.draw(canvas);
            }
            if (i < nodeWords.length && nodeWords[i] != null) {
                paint.setColor(i <= currentIndex ? PROGRESS_COLOR : WORD_COLOR);
                canvas.drawText(nodeWords[i], x, wordBaseline, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return boxAt(event) >= 0;
            case MotionEvent.ACTION_UP:
                int position = boxAt(event);
                if (position >= 0 && listener != null) {
                    listener.onGitBoxClick(position);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int boxAt(MotionEvent event) {
        for (int i = 0; i < Math.min(boxes.size(), nodeValues.length); i++) {
            if (boxBounds(i).contains((int) event.getX(), (int) event.getY())) {
                return i;
            }
        }
        return -1;
    }
}
