package clean360.nongye.cache.memory.impl;

import android.util.Log;

import clean360.nongye.cache.LimitedAge;
import clean360.nongye.cache.memory.MemoryCache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 扩展Cache的功能使得对应的缓存可以按照记录的时间有效延续
 */
public class LimitedAgeMemoryCache implements MemoryCache {
  private final String TAG = "LimitedAgeMemoryCache";
  private final MemoryCache cache;

  private final long maxAge;
  /**
   * Holds only each key's start time and duration; values stay in the delegate cache. Synchronized
   * so single map operations are atomic.
   */
  private final Map<String, LimitedAge> loadingDates = Collections.synchronizedMap(new HashMap<String, LimitedAge>());

  /**
   * @param cache    装饰缓存
   * @param maxAge 对象有效时间
   */
  public LimitedAgeMemoryCache(MemoryCache cache, long maxAge) {
    this.cache = cache;
    // maxAge applies only to put without an explicit time.
    this.maxAge = maxAge;

  }

  /**
   * 如果该key已经存在，则会存在覆盖过程(保留原有的缓存时效)
   *
   * @param key   缓存列标识
   * @param value 对象
   * @return 是否放置成功
   */
  @Override
  public <V> boolean put(String key, V value) {
    boolean putSuccesfully;
    // With a null delegate every operation does nothing and returns false or null.
    if (cache == null) {
      putSuccesfully = false;
    } else {
      putSuccesfully = cache.put(key, value);
      // Only a key without a live age gets one; re-putting a key before its age runs out keeps its
      // original start time and duration.
      LimitedAge age = loadingDates.get(key);
      if (putSuccesfully && (age == null || age.checkExpire())) {
        loadingDates.put(key, new LimitedAge(System.currentTimeMillis(), maxAge));
      }
    }
    return putSuccesfully;
  }

  /**
   * 为key指定缓存时效对象
   *
   * @param key   缓存列标识
   * @param value 对象
   * @param time  缓存时效
   * @return 是否放置成功
   */
  @Override
  public <V> boolean put(String key, V value, long time) {
    boolean putSuccesfully;
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
      putSuccesfully = false;
    } else {
      putSuccesfully = cache.put(key, value);
      if (putSuccesfully) {
        // Always overwrites any earlier age, restarting the timer with the given duration.
        loadingDates.put(key, new LimitedAge(System.currentTimeMillis(), time));
      }
    }
    return putSuccesfully;
  }

  /**
   * 注意做失效性检查 缓存过期 --> 删除
   * 未找到对应缓存 --> 返回null
   *
   * @param key 缓存列标识
   * @return 缓存对象
   */
  @Override
  public <V> V get(String key) {
    V value;
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
      value = null;
    } else {
      LimitedAge loadingDate = loadingDates.get(key);
      // Keys with no recorded age never expire here.
      if (loadingDate != null && loadingDate.checkExpire()) {
        // An expired entry and its age are both dropped before the lookup below.
        cache.remove(key);
        loadingDates.remove(key);
      }
      value = cache.get(key);
    }
    return value;
  }

  /**
   * 根据key值删除对应的缓存
   *
   * @param key 缓存列标识
   * @return 是否删除成功
   */
  @Override
  public boolean remove(String key) {
    boolean removed;
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
      removed = false;
    } else {
      // The age is dropped even when the delegate reports nothing removed.
      loadingDates.remove(key);
      removed = cache.remove(key);
    }
    return removed;
  }

  /**
   * @return 获取缓存内全部的缓存对象的key
   */
  @Override
  public Collection<String> keys() {
    Collection<String> result;
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
      // Null, not an empty collection, when no delegate is set.
      result = null;
    } else {
      result = cache.keys();
    }
    return result;
  }

  @Override
  public Map<String, ?> snapshot() {
    Map result;
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
      result = null;
    } else {
      result = cache.snapshot();
    }
    return result;
  }

  /**
   * 为缓存重新调整新大小
   *
   * @param maxSize 最大容量
   */
  @Override
  public void resize(int maxSize) {
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
    } else {
      cache.resize(maxSize);
    }
  }

  /**
   * 清理整个缓存池
   */
  @Override
  public void clear() {
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
    } else {
      loadingDates.clear();
      cache.clear();
    }
  }

  /**
   * 关闭缓存
   */
  @Override
  public void close() {
    if (cache == null) {
      Log.e(TAG, "MemoryCache缓存操作对象为空");
    } else {
      loadingDates.clear();
      cache.close();
    }
  }
}
