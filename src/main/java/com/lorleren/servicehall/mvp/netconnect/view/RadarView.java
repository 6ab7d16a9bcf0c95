/*
 * onDraw draws the static rings and cross on every frame. While scanning, it also rotates the
 * canvas by mAngle and paints a full circle with a sweep gradient, which looks like a turning fan
 * of light. The mRotate runnable advances mAngle and posts itself again on the view's message
 * queue, so the animation runs until stopScan or detaching the view removes it.
 */
package com.lorleren.servicehall.mvp.netconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画：三个同心圆加十字线，startScan 后一道扇形光每帧转一点，stopScan 停下并收起扇形
 */
public class RadarView extends View {

    private static final int LINE_COLOR = Color.parseColor("#8033B5E5");
    private static final int SWEEP_COLOR = Color.parseColor("#CC33B5E5");
    /** 每帧转过的角度 */
    private static final float DEGREES_PER_FRAME = 4f;
    /**
     * About one frame at 60 fps; at 4 degrees a frame, one full turn takes 90 frames, about 1.44
     * s.
     */
    private static final int FRAME_DELAY = 16;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mAngle;
    private boolean mScanning;

    private final Runnable mRotate = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle within 0 to 360, so it never grows without bound.
            mAngle = (mAngle + DEGREES_PER_FRAME) % 360;
            invalidate();
            // Posting itself again keeps the loop going; only removeCallbacks, in stopScan or
            // onDetachedFromWindow, ends it.
            postDelayed(this, FRAME_DELAY);
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStyle(Paint.Style.STROKE);
        // A stroke one dp wide in pixels, for example 3 px on a screen with density 3.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void startScan() {
        // The guard stops a second startScan from posting a second runnable, which would double
        // the turning speed.
        if (!mScanning) {
            mScanning = true;
            post(mRotate);
        }
    }

    public void stopScan() {
        mScanning = false;
        removeCallbacks(mRotate);
        // Redraws once so the fan disappears, since onDraw paints it only while mScanning is true.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 扇形光从透明渐变到实色，旋转画布即可让它转动
        mSweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, SWEEP_COLOR));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the self-posting loop so a detached view is not invalidated again and again.
        removeCallbacks(mRotate);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves room for the stroke so the outer ring is not clipped at the view's
        // edge.
        float radius = Math.min(cx, cy) - mLinePaint.getStrokeWidth();
        for (int i = 1; i <= 3; i++) {
            // Rings at one third, two thirds and the full radius.
            canvas.drawCircle(cx, cy, radius * i / 3, mLinePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, mLinePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, mLinePaint);
        if (mScanning) {
            canvas.save();
            canvas.rotate(mAngle, cx, cy);
            // The gradient is centred on the view, so rotating the canvas about the same centre
            // turns the fan without moving it.
            canvas.drawCircle(cx, cy, radius, mSweepPaint);
            canvas.restore();
        }
    }
}
