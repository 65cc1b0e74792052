/*
 * Extends the base Cache contract for in-memory caches with key listing and a map snapshot.
 */
package clean360.nongye.cache.memory;

import clean360.nongye.cache.Cache;

import java.util.Collection;
import java.util.Map;

/**
 * 本文件作为缓存接口提供内存缓存的接口方法
 */
public interface MemoryCache extends Cache {
  Collection<String> keys();

  Map<String, ?> snapshot();
}
