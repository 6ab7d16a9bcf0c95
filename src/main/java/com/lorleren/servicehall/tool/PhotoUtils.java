/*
 * Builds the intents that launch the system camera, gallery picker and crop screen, and reads back
 * what they return. Each launcher starts an activity for a result with the caller's request code,
 * so the caller matches the answer in onActivityResult. getBitmapFromUri and getPath then turn a
 * returned uri into a bitmap or a file path.
 */
package com.lorleren.servicehall.tool;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、相册选图和裁剪（系统相机、图库和裁剪界面）
 */
public class PhotoUtils {

    /** 拍照，照片存到 imageUri */
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write the photo to imageUri when it is a content uri
        // this app owns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 从相册选一张图 */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to images in shared external storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片：orgUri 为原图（为 null 时用拍照文件 photoFile），结果写到 desUri，
     * 宽高比 aspectX:aspectY，输出 width x height
     */
    public static void cropImageUri(Activity activity, File photoFile, Uri orgUri, Uri desUri, int aspectX,
                                    int aspectY, int width, int height, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri != null ? orgUri : Uri.fromFile(photoFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // scale allows the crop screen to enlarge a small picture to outputX by outputY.
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        // With return-data false, the result goes to desUri instead of coming back as a bitmap in
        // the result intent, which keeps large images out of the intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 读出 uri 指向的图片；读不出时为 null */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream gives null when the data is not an image, so the caller also sees null
            // in that case.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 相册返回的 uri 对应的文件路径：file uri 直接取路径，content uri 查媒体库；查不到时为
     * uri 本身的文本
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already holds the path, so no query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // DATA is the media store's file path column. It can be null, and then the uri
                    // text is returned instead.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (path != null) {
                        return path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return uri.toString();
    }
}
