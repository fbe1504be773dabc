/*
 * Renders text as a QR code bitmap with ZXing: the text is encoded into a BitMatrix of the
 * requested size, each module becomes an opaque black or white ARGB pixel, and the pixels fill a
 * new ARGB_8888 bitmap. Null or empty content and WriterException both return null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成二维码
     *
     * @param content  内容
     * @param QR_WIDTH 二维码宽
     * @param QR_HEIGHT   二维码高
     */
    public static Bitmap createQrCode(String content, int QR_WIDTH, int QR_HEIGHT, Bitmap bitmap) {
        try {
            if (content == null || "".equals(content)) {
                return null;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets Chinese and other non-ASCII content be encoded instead of relying on the
            // writer's default character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Row-major buffer where pixel (x, y) sits at y * QR_WIDTH + x, e.g. point (5, 2) is
            // index 405 when the width is 200; setPixels below reads it with stride QR_WIDTH.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap qrBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return qrBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
