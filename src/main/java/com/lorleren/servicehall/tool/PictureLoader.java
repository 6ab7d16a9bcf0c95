/*
 * Wraps the Universal-Image-Loader singleton with one fixed set of display options per instance.
 * Each public constructor feeds the private one, which builds the options, and both displayImage
 * methods pass those options to ImageLoader.getInstance(), which must already be initialised.
 */
package com.lorleren.servicehall.tool;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载（Universal-Image-Loader，由 ApplicationUtil 初始化），每个实例带一张默认图
 */
public class PictureLoader {
    private final DisplayImageOptions options;

    /**
     * defaultImage 在加载中、地址为空和加载失败时显示；图片缓存在内存和磁盘
     */
    public PictureLoader(int defaultImage) {
        this(defaultImage, defaultImage, true);
    }

    /**
     * loadingImage 为加载中显示的图，0 表示加载中不换图（如头像：新头像出来前保留旧的）
     */
    public PictureLoader(int defaultImage, int loadingImage) {
        this(defaultImage, loadingImage, true);
    }

    /**
     * cacheInMemory 为 false 时只缓存到磁盘，用于大图
     */
    public PictureLoader(int defaultImage, boolean cacheInMemory) {
        this(defaultImage, defaultImage, cacheInMemory);
    }

    private PictureLoader(int defaultImage, int loadingImage, boolean cacheInMemory) {
        // RGB_565 uses two bytes per pixel instead of four and has no alpha, so transparent images
        // lose their transparency; considerExifParams makes photos follow their EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * The listener gets the loader's started, failed, complete and cancelled callbacks on top of
     * the normal display.
     */
    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }
}
