/*
 * Reads bitmaps from raw resources and writes bitmaps to files. readBitMap decodes with RGB_565,
 * which uses two bytes per pixel instead of the four of ARGB_8888 but has no alpha channel. Both
 * saveBitmap2File overloads go through write. The first stores a JPEG at a given path. The second
 * creates the directory if needed, stores a PNG, and asks the media scanner to index the file only
 * after a successful write.
 */
package com.lorleren.servicehall.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片读写
 */
public class BitmapUtil {

    /**
     * 以最省内存的方式读取本地资源的图片（RGB_565）, for large full-screen pictures
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            // decodeStream returns null when the data can't be decoded; the finally block closes
            // the stream in both cases.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 保存为 JPEG 文件；成功返回 true */
    public static boolean saveBitmap2File(Bitmap bitmap, String path) {
        return write(bitmap, new File(path), Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存到 dirPath 下的 fileName（PNG），并通知系统图库扫描，so the picture shows in the gallery
     */
    public static boolean saveBitmap2File(Context context, Bitmap bitmap, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        if (!write(bitmap, file, Bitmap.CompressFormat.PNG)) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 affects JPEG only, since PNG is lossless. A false from compress becomes
            // the method's result.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
