/*
 * Lists the device's images in a grid and returns the picked file paths to the caller. onCreate
 * reads the options from the intent, copies the preselected paths into selected and starts
 * loadImages, which queries MediaStore on a worker thread and hands the paths to the UI thread,
 * where images is replaced and the grid refreshed. Taps go to openCamera for the optional first
 * cell or to clickImage; these paths and the header button can all end in finishWithResult with
 * selected as the result. For a photo, openCamera reserves a MediaStore row in cameraUri, which
 * onActivityResult either resolves to a file path or deletes; the row survives recreation through
 * the saved state.
 */
package com.lorleren.servicehall.view.photoselect;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 从系统媒体库选图：按加入时间从新到旧列出手机里的图片。
 * 传入 "show_camera"(第一格拍照)、"max_select_count"(最多几张)、"select_count_mode"(0 单选 1 多选)、
 * "default_list"(已选的路径)；单选点一张即返回，多选勾好后点“完成”返回，拍照后带上新照片返回。
 * 结果是图片文件路径列表，放在 "select_result"
 */
public class MultiImageSelectorActivity extends BaseActivityNew {

    private static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private boolean showCamera;
    private int maxCount;
    private boolean multi;
    /** 媒体库里的图片路径 */
    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Selected paths in tap order; finishWithResult returns this list in both modes.
     */
    private ArrayList<String> selected;
    private ImageAdapter adapter;
    /** 拍照前在媒体库里建好的条目，拍照取消时删掉 */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the reserved camera row when the activity was recreated while the camera
            // app was open, so onActivityResult can still read or delete it.
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        setContentView(R.layout.activity_multi_image_selector);
        setTitleText("选择图片");

        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", false);
        // Without the extra, up to 9 images can be picked.
        maxCount = intent.getIntExtra("max_select_count", 9);
        // A missing extra counts as multi-select; any value other than 1 means single-select.
        multi = intent.getIntExtra("select_count_mode", MODE_MULTI) == MODE_MULTI;
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        // A copy, so adding and removing here leaves the caller's list in the intent untouched.
        selected = defaults == null ? new ArrayList<String>() : new ArrayList<String>(defaults);

        GridView gvImages = (GridView) findViewById(R.id.gvImageSelector);
        adapter = new ImageAdapter();
        gvImages.setAdapter(adapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell on, grid position 0 is the camera and position p shows
                // images[p - 1], which getItem resolves.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    clickImage((String) adapter.getItem(position));
                }
            }
        });
        // Shows the counter with the preselected count before any tap; in single mode this does
        // nothing.
        updateDoneText();
        loadImages();
    }

    /** 在后台查媒体库，只留下文件还在的图片 */
    private void loadImages() {
        // A plain thread per call; its results reach the fields only through runOnUiThread, so
        // images is only changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> found = new ArrayList<String>();
                try {
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // Rows with no path, or whose file is no longer on storage, are
                            // skipped.
                            if (path != null && new File(path).exists()) {
                                found.add(path);
                            }
                        }
                        cursor.close();
                    }
                } catch (SecurityException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("没有读取相册的权限");
                        }
                    });
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing rather than appending keeps a repeated load from duplicating
                        // entries.
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void clickImage(String path) {
        // Single mode: the tapped image replaces any preselected paths and the screen closes at
        // once.
        if (!multi) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        // A second tap on a selected image removes it; the limit is checked only when adding, so
        // with 9 of 9 selected a new image shows the toast while a selected one drops the count to
        // 8.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            ToastUtil.showToast("最多只能选择" + maxCount + "张");
            return;
        } else {
            selected.add(path);
        }
        // Redraws the check marks and then the counter.
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        if (multi) {
            // With 3 of 9 picked the header reads 完成(3/9).
            showHeadRightText("完成(" + selected.size() + "/" + maxCount + ")");
        }
    }

    @Override
    public void clickHeadRightText() {
        // Returns the current selection, even when it is empty.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        // In multi mode a photo adds one more path, so the limit is checked before the camera
        // opens; in single mode the photo replaces the selection instead.
        if (multi && selected.size() >= maxCount) {
            ToastUtil.showToast("最多只能选择" + maxCount + "张");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The camera app writes the photo into this content Uri, passed as EXTRA_OUTPUT below;
        // insert can return null, handled next.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            ToastUtil.showToast("无法保存照片");
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, cameraUri), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No camera app: the reserved row is removed and cameraUri cleared, so a later
            // onActivityResult ignores this request.
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            ToastUtil.showToast("没有可用的相机");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity still knows the reserved row.
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or with no reserved row, are ignored.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            // The DATA column of the reserved row gives the file path, the same form the grid and
            // the result use.
            Cursor cursor = getContentResolver().query(cameraUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Cancelled, failed or unreadable: the reserved row is deleted so no empty entry stays in
        // the media library.
        if (path == null) {
            getContentResolver().delete(cameraUri, null, null);
        } else {
            // Single mode drops earlier picks; either way the screen closes with the new photo in
            // the result.
            if (!multi) {
                selected.clear();
            }
            selected.add(path);
            finishWithResult();
        }
        // Cleared in every case so a repeated result cannot reuse the row.
        cameraUri = null;
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void reqeustSuccess(int requestCode, SimpleJsonData data) {
    }

    @Override
    protected void reqeustFailure(int requestCode, SimpleJsonData data) {
    }

    /** 有拍照格时第 0 格是拍照，其后是图片 */
    private class ImageAdapter extends BaseAdapter {
        private final PictureLoader loader = new PictureLoader(R.drawable.default_error);

        @Override
        public int getCount() {
            // One extra cell for the camera when enabled; 20 images give 21 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The camera cell yields null, which getView uses to tell it apart from an image.
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are recycled, so every visibility below is set explicitly both ways.
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.ivSelectorImage);
            View tvCamera = convertView.findViewById(R.id.tvSelectorCamera);
            View vCheck = convertView.findViewById(R.id.vSelectorCheck);
            String path = (String) getItem(position);
            boolean isCamera = path == null;
            tvCamera.setVisibility(isCamera ? View.VISIBLE : View.GONE);
            ivImage.setVisibility(isCamera ? View.GONE : View.VISIBLE);
            // The check mark shows only in multi mode and never on the camera cell.
            vCheck.setVisibility(!isCamera && multi ? View.VISIBLE : View.GONE);
            if (!isCamera) {
                loader.displayImage("file://" + path, ivImage);
                // Selection is looked up per cell, so notifyDataSetChanged after a tap updates the
                // marks.
                vCheck.setSelected(selected.contains(path));
            }
            return convertView;
        }
    }
}
