package clean360.nongye.cache.memory;

import android.graphics.Bitmap;

/**
 * 针对具体的缓存对象计算该对象的缓存大小(由于考虑多元对象缓存之间的差值)
 */
public class SizeOfCacheCalculator<V> {

  /**
   * @param key
   *          该对象的标识
   * @param value
   *          该对象
   * @return 缓存大小 (通常单位为 B)
   */
  public int sizeOf(String key, V value) {
    // Default of 1 makes each other object count as one unit, so maxSize then counts entries.
    int size = 1;
		/*
		 * 位图按像素字节数计算，字节数组按长度计算，其余对象容量大小为1
		 */
    if (value instanceof Bitmap) {
      Bitmap b = (Bitmap) value;
      // Example: 400 row bytes × 300 rows = 120000 bytes.
      size = b.getRowBytes() * b.getHeight();
    } else if (value instanceof byte[]) {
      size = ((byte[]) value).length;
    }
    return size;
  }
}
