/*
 * Keeps the coating in an off-screen bitmap the size of the view, which onSizeChanged creates and
 * onDraw paints over the image. Touch events draw lines into that bitmap with a CLEAR paint, which
 * makes those pixels transparent so the image underneath shows through. Until the view has a size,
 * mCover and mCoverCanvas are null, touches are ignored and resetView does nothing.
 */
package com.lorleren.servicehall.mvp.scratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 刮刮卡涂层：盖在奖品文字上面的一层灰色涂层，手指划过的地方被刮掉，露出下面的文字。
 * resetView 重新盖上完整涂层
 */
public class ScratchCardView extends ImageView {

    private static final int COVER_COLOR = Color.parseColor("#C0C0C0");
    private static final int HINT_COLOR = Color.parseColor("#808080");

    private Bitmap mCover;
    private Canvas mCoverCanvas;
    /**
     * The CLEAR transfer mode makes every pixel the stroke covers transparent instead of painting
     * a colour on it.
     */
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY;

    public ScratchCardView(Context context) {
        this(context, null);
    }

    public ScratchCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        // A round stroke 24 dp wide, for example 72 px at density 3, so each swipe clears a wide
        // band with rounded ends.
        mErasePaint.setStrokeWidth(24 * density);
        mHintPaint.setColor(HINT_COLOR);
        // scaledDensity follows the user's font-size setting, unlike the density used for the
        // stroke width.
        mHintPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mHintPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap throws on a zero size, so the coating is built only for a real size; a
        // later size change replaces the bitmap and restores the full coating.
        if (w > 0 && h > 0) {
            // ARGB_8888 has an alpha channel, so the cleared pixels can become transparent.
            mCover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCoverCanvas = new Canvas(mCover);
            drawCover();
        }
    }

    /** 重新盖上完整的涂层 */
    public void resetView() {
        if (mCover != null) {
            drawCover();
            invalidate();
        }
    }

    private void drawCover() {
        mCoverCanvas.drawColor(COVER_COLOR);
        // The y value is the baseline that centres the text vertically; with height 200, ascent
        // -17 and descent 4 it is (200 - 4 + 17) / 2 = 106.5.
        mCoverCanvas.drawText("刮开涂层", mCover.getWidth() / 2f,
                (mCover.getHeight() - mHintPaint.descent() - mHintPaint.ascent()) / 2, mHintPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCover != null) {
            // Drawn after super.onDraw, so the coating lies on top of the image.
            canvas.drawBitmap(mCover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCoverCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下即刮掉一个点
                mCoverCanvas.drawLine(x, y, x + 0.1f, y, mErasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Joins the previous point to this one, so fast moves leave a continuous stroke
                // rather than separate dots.
                mCoverCanvas.drawLine(mLastX, mLastY, x, y, mErasePaint);
                break;
            default:
                // Other actions, such as up or cancel, are consumed without erasing anything and
                // without updating the last point.
                return true;
        }
        // The stored point is where the next MOVE segment starts; because DOWN also sets it, a new
        // stroke does not join onto the previous one.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
