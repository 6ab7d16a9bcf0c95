/*
 * Drives the share-QR-code screen: fetches a share link from the server, draws it as a QR code
 * with the app logo on a background thread, shows it in the activity, and then shares either the
 * link or the image to WeChat or QQ. The fetched link lands in webpage and targetUrl and the image
 * path in filePath. Each share method reads that state, so it depends on getUrlAndCreateQrCode
 * having finished. initWXShare must run before either WeChat method and initQQShare before any QQ
 * or QZone method, because api and mTencent start out null.
 */
package com.lorleren.servicehall.mvp.shareqrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.mvp.shareqrcode.qqshare.BaseUIListener;
import com.lorleren.servicehall.tool.LogUtils;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;
import com.youxin.servicehall.R;

import java.io.File;
import java.util.ArrayList;

public class ShareCodePresenter {
    private QRCodeModel qrCodeModel = new QRCodeModel();
    private ShareQRCodeActivity shareQrCodeView;
    private String filePath;
    private WXWebpageObject webpage = new WXWebpageObject();
    IWXAPI api;
    private Tencent mTencent;
    private String targetUrl = "";

    public ShareCodePresenter(ShareQRCodeActivity shareQrCodeView) {
        this.shareQrCodeView = shareQrCodeView;
    }

    /**
     * Only failure is reported to requestnodata, with an empty SimpleJsonData; on success the
     * loading indicator stays up until the QR image thread finishes.
     */
    public void getUrlAndCreateQrCode(OnRequestComplete requestnodata) {
        shareQrCodeView.showLoading("加载中");
        qrCodeModel.getQrCode(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                // Result 1 with non-null data counts as success; any other reply shows a
                // not-yet-available toast.
                if (simpleJsonData.getResult() == 1 && simpleJsonData.getData() != null) {
                    webpage.webpageUrl = simpleJsonData.getData();
                    targetUrl = simpleJsonData.getData();
                    createQrCode(webpage.webpageUrl);

                } else {
                    if (requestnodata != null) {
                        requestnodata.onRequestFailed(new SimpleJsonData());
                    }
                    ToastUtil.showToast("此功能暂未开放，敬请期待~~");
                    shareQrCodeView.dismissLoading();
                }
            }
        });
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    private void createQrCode(String urlShare) {
        // The file name is fixed, so each generation overwrites the previous image.
        String cacheFileRoot = getFileRoot(shareQrCodeView);
        String fileName = "qr_share_two_digit_code.jpg";
        filePath = cacheFileRoot + File.separator + fileName;
        // Encoding 800 by 800 pixels and writing the JPEG run off the main thread, and the view
        // updates go back through runOnUiThread because views must be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = QRCodeUtil.createQRImage(urlShare, 800, 800,
                        BitmapFactory.decodeResource(shareQrCodeView.getResources(),
                                R.drawable.app_logo_conor)
                        , filePath);
                if (result) {
                    shareQrCodeView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareQrCodeView.setImageQrCode(BitmapFactory.
                                    decodeFile(filePath));
                            shareQrCodeView.dismissLoading();
                            LogUtils.e("ImageQrCodeFilePath:" + filePath);
                        }
                    });
                } else {
                    shareQrCodeView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, an image left by an earlier run is still shown if the
                            // file exists, and the loading indicator is closed either way.
                            if (new File(filePath).exists()) {
                                shareQrCodeView.setImageQrCode(BitmapFactory.
                                        decodeFile(filePath));
                            }
                            shareQrCodeView.dismissLoading();
                        }
                    });
                }
            }
        }).start();

    }


    private String getFileRoot(Context context) {
        // Prefers the app's own directory on external storage when storage is mounted and the
        // directory is available, and otherwise falls back to internal app storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public void wechatShare(int flag) {
        // The message wraps webpage, whose URL was set from the server reply, and the logo doubles
        // as the thumbnail.
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "注册下载优信无限APP即可免费体验your-wifi哟~";
        msg.description = " ";
        Bitmap thumb = BitmapFactory.decodeResource(shareQrCodeView.getResources(), R.drawable.app_logo_conor);

        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that WeChat echoes back in
        // its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 sends to a single chat; any other value posts to the Moments timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    public void wechatPicShare(int flag) {
        // 初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject();
        // 设置文件路径
        imageObject.setImagePath(filePath);

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // WeChat reads the full image from filePath, so only a 150 by 150 thumbnail is attached as
        // pixels, and the full decoded bitmap is recycled once it has been scaled, to free its
        // memory.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    public void initWXShare() {
        // The last argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(shareQrCodeView, "WECHAT_APP_ID_PLACEHOLDER", true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    public Tencent initQQShare() {
        String appId = "QQ_APP_ID_PLACEHOLDER";
        // The instance is kept in mTencent for the QQ and QZone methods and also returned to the
        // caller.
        mTencent = Tencent.createInstance(appId, shareQrCodeView.getApplicationContext());
        return mTencent;
    }

    public void shareToQQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "注册下载优信无限APP即可免费体验your-wifi哟~");
        params.putString("summary", " ");
        params.putString("targetUrl", targetUrl);
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", shareQrCodeView.getString(R.string.app_name));
        params.putString("cflag", "分享给好友");
        // The SDK call is posted to the main thread's handler, so these methods can be called from
        // any thread.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(shareQrCodeView, params, new BaseUIListener(shareQrCodeView));
            }
        });
    }

    public void sharePicToQQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", filePath);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(shareQrCodeView, params, new BaseUIListener(shareQrCodeView));
            }
        });
    }

    public void shareToQZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "注册下载优信无限APP即可免费体验your-wifi哟~");
        params.putString("summary", " ");
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(filePath);
        // QZone takes a list of image paths; here the list holds only the generated QR image.
        params.putStringArrayList("imageUrl", imageUrls);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(shareQrCodeView, params, new BaseUIListener(shareQrCodeView));
            }
        });
    }

    public void sharePicToQZone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        params.putString("summary", "说说正文");
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(filePath);
        params.putStringArrayList("imageUrl", imageUrls);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Image posts go through publishToQzone rather than shareToQzone.
                mTencent.publishToQzone(shareQrCodeView, params, new BaseUIListener(shareQrCodeView));
            }
        });
    }
}
