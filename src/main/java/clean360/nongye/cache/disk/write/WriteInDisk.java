package clean360.nongye.cache.disk.write;

import java.io.OutputStream;

/**
 * 为缓存写入磁盘提供转换的工具类的抽象类 从输出流OutputStream向磁盘写入实现writeIn() 例如：
 * {@link SerializableWriteInDisk} 序列化对象写入磁盘
 * {@link InputStreamWriteInDisk} 输入流InputStream写入磁盘
 */
public abstract class WriteInDisk<V> {
  /**
   * @param w
   *          输出流
   * @param v
   *          要向磁盘中写入的对象
   * @return boolean:是否写入成功
   */
  public abstract boolean writeIn(OutputStream w, V v);
}
