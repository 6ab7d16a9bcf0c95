/*
 * Renders a string as a QR code bitmap, can overlay a centered logo scaled to one fifth of the
 * code's width, and writes the result as a JPEG to a given path. createQRImage builds the pixel
 * array from ZXing's bit matrix and passes the bitmap to addLogo. It reports success as a boolean
 * and returns false for a null or empty string, an encoding or file error, or a failed logo
 * overlay.
 */
package com.lorleren.servicehall.mvp.shareqrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    public static boolean createQRImage(String url, int qrcodeWidth, int qrcodeHeight,
                                        Bitmap headImgBitmap, String filePath) {
        try {
            if (url == null || "".equals(url)) {
                return false;
            }
            // 配置生成二维码的格式
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's highest error-correction level, which keeps the code readable
            // when the logo covers its center.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 生成二维码
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    qrcodeWidth, qrcodeHeight, hints);
            // 开始利用二维码数据创建Bitmap图片，分别设为白（黑）色
            // 生成二维码颜色数组
            int totalPixels = qrcodeWidth * qrcodeHeight;
            // Pixels are stored row by row, so the index is y * width + x; for an 800-wide code,
            // point (3, 2) lands at 2 * 800 + 3 = 1603.
            int[] pixels = new int[totalPixels];
            for (int y = 0; y < qrcodeHeight; y++) {
                for (int x = 0; x < qrcodeWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 记录黑块的信息
                        pixels[y * qrcodeWidth + x] = 0xff000000;
                    } else {
                        pixels[y * qrcodeWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrcodeWidth, qrcodeHeight, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, qrcodeWidth, 0, 0, qrcodeWidth, qrcodeHeight);
            Bitmap matrixImg = bitmap;
            //判断是否需要添加logo
            if (headImgBitmap != null) {
                matrixImg = addLogo(bitmap, headImgBitmap);
            }
            if (matrixImg == null) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                // Quality 100 keeps the JPEG as close to the bitmap as the format allows, and
                // try-with-resources closes the stream whether compress returns or throws.
                return matrixImg.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 在二维码上添加logo图片
     */
    private static Bitmap addLogo(Bitmap QR, Bitmap logo) {
        // Returns null only when the code bitmap is missing or zero-sized, which the caller treats
        // as failure; a missing or zero-sized logo returns the code unchanged.
        if (QR == null) {
            return null;
        } else if (logo == null) {
            return QR;
        }
        int QRW = QR.getWidth();//原二维码的宽
        int QRH = QR.getHeight();//原二维码的高
        int LOGOW = logo.getWidth();//logo原先的长
        int LOGOH = logo.getHeight();//logo原先的高

        float scale;
        if (QRW == 0 || QRH == 0) {
            return null;
        } else if (LOGOW == 0 || LOGOH == 0) {
            return QR;
        } else {
            // The scale makes the logo's drawn width one fifth of the code's width: an 800-pixel
            // code and a 200-pixel logo give 800 / 5 / 200 = 0.8, so the logo is drawn 160 pixels
            // wide.
            scale = QRW * 1.0F / 5.0F / LOGOW;//现定为logo的长为二维码的长度的1/5
        }
        Bitmap bitmap = Bitmap.createBitmap(QRW, QRH, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(QR, 0, 0, null);
            // Scaling around the canvas center and then drawing the logo at its centered position
            // keeps the shrunk logo centered over the code.
            canvas.scale(scale, scale, QRW / 2, QRH / 2);
            canvas.drawBitmap(logo, (QRW - LOGOW) / 2, (QRH - LOGOH) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
