/*
 * In-memory cache that evicts the least recently used entries once the summed sizes exceed
 * maxSize. The LinkedHashMap is built in access order, so get and put move a key to the end and
 * trimToSize removes entries from the front. size always equals the sum of sizeOf over the stored
 * entries, and map and size change only inside synchronized methods.
 */
package clean360.nongye.cache.memory.impl;

import clean360.nongye.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按最近最少使用(LRU)淘汰的内存缓存，总大小超过 maxSize 时删除最久未使用的对象
 */
public class LruMemoryCache implements MemoryCache {
  private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(0, 0.75f, true);
  private int maxSize;
  private int size;

  /**
   * @param maxSize 最大容量
   */
  public LruMemoryCache(int maxSize) {
    this.maxSize = maxSize;
  }

  /**
   * 计算对象大小，默认每个对象为 1
   */
  protected <V> int sizeOf(String key, V value) {
    // With the default of 1 per entry, maxSize is simply a count of entries.
    return 1;
  }

  @Override
  public synchronized <V> boolean put(String key, V value) {
    if (key == null || value == null) {
      return false;
    }
    int valueSize = sizeOf(key, value);
    // 超过最大容量的对象不缓存
    if (valueSize > maxSize) {
      return false;
    }
    // Replacing a key adds the new size and subtracts the old one; with sizes of 1 the total stays
    // the same.
    Object previous = map.put(key, value);
    size += valueSize;
    if (previous != null) {
      size -= sizeOf(key, previous);
    }
    trimToSize(maxSize);
    return true;
  }

  /**
   * 时效由 LimitedAgeMemoryCache 处理，这里同 put
   */
  @Override
  public <V> boolean put(String key, V value, long maxAge) {
    return put(key, value);
  }

  @SuppressWarnings("unchecked")
  @Override
  public synchronized <V> V get(String key) {
    if (key == null) {
      return null;
    }
    return (V) map.get(key);
  }

  @Override
  public synchronized boolean remove(String key) {
    if (key == null) {
      return false;
    }
    Object previous = map.remove(key);
    if (previous != null) {
      size -= sizeOf(key, previous);
    }
    return previous != null;
  }

  @Override
  public synchronized void clear() {
    map.clear();
    size = 0;
  }

  @Override
  public synchronized void resize(int maxSize) {
    this.maxSize = maxSize;
    trimToSize(maxSize);
  }

  @Override
  public void close() {
    clear();
  }

  @Override
  public synchronized Collection<String> keys() {
    return new ArrayList<String>(map.keySet());
  }

  @Override
  public synchronized Map<String, ?> snapshot() {
    return new LinkedHashMap<String, Object>(map);
  }

  // 从最久未使用的对象开始删除，直到总大小不超过 max
  private void trimToSize(int max) {
    Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
    // Example: with maxSize 2, put a, put b, get a, then put c gives size 3. The first entry in
    // access order is now b, so b is removed and a and c stay.
    while (size > max && it.hasNext()) {
      Map.Entry<String, Object> entry = it.next();
      size -= sizeOf(entry.getKey(), entry.getValue());
      it.remove();
    }
  }
}
