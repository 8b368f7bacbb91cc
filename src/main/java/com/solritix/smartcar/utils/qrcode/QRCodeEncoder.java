/*
 * Turns text into a QR code bitmap with ZXing's writer: the bit matrix is copied module by module
 * into an ARGB_8888 pixel array, with set bits in the given color and the rest white. Encoding
 * failures give null rather than an exception.
 */
package com.solritix.smartcar.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRCodeEncoder {

    /**
     * 把文字编码成二维码 (白底), 耗时操作, 不要在主线程调用
     *
     * @param content 内容
     * @param size    图片边长 (像素)
     * @param color   码点的颜色
     * @return 二维码图片, 失败时返回null
     */
    public static Bitmap encode(String content, int size, int color) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone one module wide, narrower than ZXing's default of four, so the code fills
        // more of the image.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // 内容太多时图片会比size大
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major: module (x, y) goes to index y*width + x, the order createBitmap
                    // reads with a stride equal to width.
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
