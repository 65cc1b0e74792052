package clean360.nongye.cache.memory;

/**
 * 本文件作为缓存处理过程的回调
 */
public class EntryRemovedProcess<V> {
  /**
   * @param evicted
   *          为true表示由于LRU算法的缘故 (满容量而删除)
   *          为false表示是由于put或remove
   * @param key 被删除列的key值
   * @param oldValue 删除列的old值
   * @param newValue 删除列的新值(put)除去(remove)为null
   */
  public void entryRemoved(boolean evicted, String key, V oldValue, V newValue) {

  }
}
