package clean360.nongye.cache.memory.impl;

import clean360.nongye.cache.memory.SizeOfCacheCalculator;

/**
 * 继承自 {@link LruMemoryCache}
 * 作为可以个性化计算缓存大小(通过SizeOfCacheCalculator)的一个补充
 *
 */
public class SizeOfMemoryCache extends LruMemoryCache {

  /**
   * p.s. 存在key、value有一方为null的case，方法提供者应提供判断条件
   */
  private SizeOfCacheCalculator cacheCalculator;

  /**
   * @param maxSize        最大容量
   * @param cacheCalculator 缓存大小计算器
   */
  public SizeOfMemoryCache(int maxSize, SizeOfCacheCalculator<?> cacheCalculator) {
    super(maxSize);
    this.cacheCalculator = cacheCalculator;
  }

  /**
   * @param Value 待计算的缓存对象
   * @return 该缓存的具体的大小
   */
  @Override
  protected <V> int sizeOf(String key, V Value) {
		/*
		 * 考虑以下情况：
		 * 1）key不为null，value为null --> 由父类计算
		 * 2）key，value均为null --> 0
		 * 3）其余情况优先由cacheCalculator计算
		 */
    if (key != null && Value == null) {
      // A null value with a key is sized by LruMemoryCache, never by the calculator.
      return super.sizeOf(key, Value);
    } else if (key == null && Value == null) {
      // A null key with a null value takes no space.
      return 0;
    } else if (cacheCalculator != null) {
      // The calculator may receive a null key here, but never a null value.
      return cacheCalculator.sizeOf(key, Value);
    }
    // Reached only when no calculator is set.
    return super.sizeOf(key, Value);
  }

}
