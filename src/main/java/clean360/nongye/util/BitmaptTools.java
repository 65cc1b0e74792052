/*
 * Decodes an image file scaled down so its longer side is at most MAX_SIZE pixels. A bounds-only
 * pass reads the size, then a second pass decodes with a power-of-two sample size.
 */
package clean360.nongye.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 描述：图片压缩工具类
 */
public class BitmaptTools {

    private static final int MAX_SIZE = 480; // 长边最大像素

    /**
     * 按比例缩小本地图片，无法解码时返回null
     */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读宽高
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles until the longer side fits: for 2000 px, the values 2000, 1000 and 500 all
        // exceed 480, giving a sample size of 8 and a 250 px decode. An undecodable file leaves
        // outWidth at -1, so the loop is skipped.
        while (longer / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

}
