/*
 * Drives an ImageView through its image matrix, built as mBaseMatrix (fit and center) followed by
 * mSuppMatrix (user zoom and pan). onTouch feeds every event to a ScaleGestureDetector and a
 * GestureDetector; their callbacks change mSuppMatrix through zoomBy or postTranslate, and each
 * change ends in applyMatrix, which corrects the position against the view bounds and pushes the
 * product, mDrawMatrix, to the view. update resets both matrices and runs on construction, on
 * PhotoView's image changes and when the view's size changes. getDisplayRect maps the image bounds
 * through mDrawMatrix and feeds the drag edge test, the tap mapping and the bounds correction.
 */
package com.lorleren.servicehall.view.touch;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上图片查看手势：图片先按比例完整居中显示，双指缩放(1 到 3 倍)，放大后拖动，
 * 双击在原大和 2 倍间切换；单击回调图片上的相对位置，长按回调长按监听。
 * 图片已拖到左右边缘时把横向滑动让给外层(如 ViewPager)
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView mImageView;
    /** 把图片完整居中放进控件的变换 */
    private final Matrix mBaseMatrix = new Matrix();
    /** 用户缩放、拖动的变换 */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * mBaseMatrix followed by mSuppMatrix; getDisplayRect reads it, so applyMatrix rebuilds it
     * before asking for the rect.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused rect that getDisplayRect returns; a caller needing an earlier value must copy it out,
     * as onScroll does with left.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array for Matrix.getValues in getScale.
     */
    private final float[] mValues = new float[9];

    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private OnPhotoTapListener mPhotoTapListener;
    private View.OnLongClickListener mLongClickListener;

    public interface OnPhotoTapListener {
        /**
         * @param x 点击处在图片宽度上的比例(0~1)
         * @param y 点击处在图片高度上的比例(0~1)
         */
        void onPhotoTap(View view, float x, float y);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener set on the view before.
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The detector's factor is relative to the previous scale event, so zoomBy
                        // multiplies it onto the current scale.
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignores one-finger scrolling during a pinch so the two gestures don't both move
                // the image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // Copied into a float because getDisplayRect overwrites the same RectF.
                float leftBefore = getDisplayRect().left;
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                // applyMatrix may pull the image back to the edge; at 1x the fitted image is
                // re-centered, undoing any horizontal move, which the test below sees as a change
                // under 1 px.
                applyMatrix();
                // 横向一点也拖不动了(已到边缘或没放大)，交给外层翻页
                if (Math.abs(distanceX) > Math.abs(distanceY)
                        && Math.abs(getDisplayRect().left - leftBefore) < 1f) {
                    ViewParent parent = mImageView.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x (with a small tolerance for float error) zooms to 2x, otherwise back to
                // 1x: at 1.5x a double tap goes to 2x, at 2x or 3x it goes to 1x.
                float target = getScale() < DOUBLE_TAP_SCALE - 0.01f ? DOUBLE_TAP_SCALE : 1f;
                // Passing target / current makes zoomBy land exactly on target: 1.5 * (2 / 1.5) =
                // 2.
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the displayed image, such as in the margins around a fitted image,
                // are not reported.
                if (mPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(mImageView);
                }
            }
        });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    /** 图片或控件大小变了以后重新居中适配，并清掉用户的缩放和拖动 */
    public void update() {
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Both matrices are reset, so any zoom or pan is lost when the image or size changes.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable d = mImageView.getDrawable();
        float viewWidth = viewWidth();
        float viewHeight = viewHeight();
        // Without a drawable of known size, or before layout gives the view a size, mBaseMatrix
        // stays identity and the image is drawn unscaled; a later size change runs update again
        // through onLayoutChange.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio, fits the whole image and centers it: a 1000x500 image
            // in a 500x800 view is scaled by 0.5 to 500x250 and shifted down by 275.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change resets; moving the view without resizing keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // 先留给图片自己，拖不动时在 onScroll 里再放给外层
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always true, so the view consumes the whole gesture and its own click handling never
        // runs; callers get taps through onPhotoTap and the long-press listener instead.
        return true;
    }

    private float viewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private float viewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only mSuppMatrix's x scale, i.e. zoom relative to the fitted size; 1 means fitted.
        return mValues[Matrix.MSCALE_X];
    }

    /** 以 (focusX, focusY) 为中心缩放，结果限制在 1 到 MAX_SCALE 倍 */
    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamped: at 2.5x a factor of 1.5 asks for 3.75 and gets 3; at 1x a pinch-in asks for
        // less and stays at 1.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling by the ratio around the focus keeps that point fixed on screen; at a limit the
        // ratio is 1 and nothing changes.
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /** 图片在控件内的显示区域 */
    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            // An empty rect when there is no image, so the contains() test in onSingleTapConfirmed
            // fails.
            mDisplayRect.setEmpty();
        } else {
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Reflects the last mDrawMatrix that applyMatrix built.
            mDrawMatrix.mapRect(mDisplayRect);
        }
        return mDisplayRect;
    }

    /**
     * 修正拖动的位置后应用：图片比控件窄(矮)时居中，否则不让图片边缘离开控件边缘
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // First pass builds the uncorrected draw matrix so the display rect reflects the new zoom
        // or pan.
        mDrawMatrix.postConcat(mSuppMatrix);
        if (mImageView.getDrawable() != null) {
            RectF rect = getDisplayRect();
            // The correction goes into mSuppMatrix itself, so later gestures start from the
            // corrected position.
            mSuppMatrix.postTranslate(fix(rect.left, rect.right, viewWidth()), fix(rect.top, rect.bottom, viewHeight()));
        }
        // Rebuilt after the correction; otherwise the view would receive the uncorrected matrix.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Shift along one axis, for a 500 px view: a 250 px image starting at 100 gets (500 - 250) / 2
     * - 100 = 25 and becomes centered; a 1000 px image starting at 40 gets -40; one ending at 450
     * gets +50.
     */
    private static float fix(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
