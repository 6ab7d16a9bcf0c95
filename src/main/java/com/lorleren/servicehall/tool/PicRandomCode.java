package com.lorleren.servicehall.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：每次 getBitmap() 生成新的 4 位随机码并画成图片，getCode() 取最近一张图上的码。
 * The caller compares the typed text with getCode() exactly (case matters).
 */
public class PicRandomCode {
    /** Digits and letters without the look-alikes 0/O/o, 1/I/l. */
    private static final String CHARS = "23456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 200, HEIGHT = 80;
    private static final int FONT_SIZE = 50;
    private static final int LINE_COUNT = 4;

    private static PicRandomCode instance;

    private final Random random = new Random();
    private String code = "";

    public static synchronized PicRandomCode getInstance() {
        if (instance == null) {
            instance = new PicRandomCode();
        }
        return instance;
    }

    /**
     * A new code drawn on a light background, each character in its own colour, height and
     * slant, crossed by a few lines.
     */
    public synchronized Bitmap getBitmap() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            float x = step / 2 + i * step + random.nextInt(step / 2);
            float y = FONT_SIZE + random.nextInt(HEIGHT - FONT_SIZE);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
                    random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /** 最近一次 getBitmap() 画出的验证码；之前没有画过时为 "" */
    public synchronized String getCode() {
        return code;
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** Dark enough to read on the light background. */
    private int randomColor() {
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
