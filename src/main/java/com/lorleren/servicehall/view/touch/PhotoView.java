/*
 * An ImageView that creates its PhotoViewAttacher in the constructor and calls update after each
 * of the three image setters, so any zoom and pan are reset and the new image is fitted again.
 */
package com.lorleren.servicehall.view.touch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片控件，手势由 PhotoViewAttacher 处理，换图后重新适配
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attacher installs itself as this view's touch and layout-change listener, so a touch
        // listener set on this view later replaces its gestures.
        mAttacher = new PhotoViewAttacher(this);
    }

    // 父类构造里也会设图，那时 mAttacher 还是 null

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
