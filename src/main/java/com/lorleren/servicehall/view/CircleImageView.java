/*
 * Displays loaded images as circles for the image loader: display wraps each bitmap in a
 * CircleDrawable. That drawable scales the bitmap to its bounds through a shader matrix and paints
 * an oval filled with that shader.
 */
package com.lorleren.servicehall.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形头像控件
 */
public class CircleImageView extends RoundedBitmapDisplayer {
    // 默认圆角为0,表示没有圆角
    public CircleImageView() {
        super(0);
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Passes the inherited margin; the drawable uses it only to crop the bitmap area.
        imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
    }

    public static class CircleDrawable extends Drawable {
        // 图片渲染器
        private final BitmapShader bitmapShader;
        private final RectF mRect = new RectF();
        /**
         * Always 0 whatever is passed, so mRect always covers the full bounds.
         */
        private final int margin;

        /**
         * The bitmap area minus the passed margin on each side; it is the source side of the
         * shader mapping.
         */
        private RectF mBitmapRect;
        private final Paint paint;

        public CircleDrawable(Bitmap bitmap, int margin) {
            this.margin = 0;
            // 初始化渲染器,指定X轴和Y轴都为CLAMP模式,即拉伸
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // 获得bitmap的有效区域
            mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            // 初始化paint
            paint = new Paint();
            // 抗锯齿
            paint.setAntiAlias(true);
            // 设置渲染器
            paint.setShader(bitmapShader);
        }

        // 此方法当控件位置变化时调用,即在这里计算bitmap在控件的位置
        @Override
        protected void onBoundsChange(Rect bounds) {
            // FILL scales each axis separately: a 200 by 100 bitmap in 100 by 100 bounds is halved
            // in width and kept in height, so the picture can be stretched rather than cropped.
            super.onBoundsChange(bounds);
            // mRect stays empty until bounds are first set. draw uses radii of half its width and
            // half its height, so 100 by 60 bounds give an oval and only square bounds give a
            // circle.
            mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);

            // 构造填充图片的矩阵
            Matrix mShaderMatrix = new Matrix();
            // 将bitmap的矩形区域变换到屏幕的矩形区域
            mShaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            // 为渲染器指定填充矩阵
            bitmapShader.setLocalMatrix(mShaderMatrix);
        }

        // 图形绘制
        @Override
        public void draw(Canvas canvas) {
            // 使用画笔paint绘制圆形或者扇形,由于现在渲染器用的是图片的渲染器,所以绘制出来的是圆形的图片
            canvas.drawRoundRect(mRect, mRect.width() / 2, mRect.height() / 2, paint);
        }

        @Override
        public void setAlpha(int i) {
            // 设置透明度
            paint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorfilter) {
            // 设置颜色过滤器
            paint.setColorFilter(colorfilter);
        }

        // 返回半透明格式
        @Override
        public int getOpacity() {
            return 0xfffffffd;
        }
    }
}
