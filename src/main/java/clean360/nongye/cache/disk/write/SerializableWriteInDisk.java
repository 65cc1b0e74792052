/*
 * Writes one Serializable object to the given stream with Java serialization, returning true only
 * once writeObject and flush have both finished. Any failure is logged and gives false, and the
 * finally block closes the ObjectOutputStream.
 */
package clean360.nongye.cache.disk.write;

import android.util.Log;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 本文件作为磁盘缓存的工具类 将实现Serializable接口的对象写入磁盘
 */
public class SerializableWriteInDisk<V extends Serializable> extends WriteInDisk<V> {

  private final String TAG = "SerializableWriteInDisk";

  @Override
  public boolean writeIn(OutputStream w, V v) {
    ObjectOutputStream out = null;
    boolean isSucce = false;
    try {
      // The ObjectOutputStream constructor writes the stream header straight away, so a failure
      // can happen here before any object is written.
      out = new ObjectOutputStream(w);
      out.writeObject(v);
      out.flush();
      // Set only after the flush, so a write that fails partway reports false.
      isSucce = true;
    } catch (IOException e) {
      Log.e(TAG, "Serialzable写入缓存错误");
    } catch (Exception e) {
      Log.e(TAG, "Serialzable写入缓存错误");

    } finally {
      IoUtils.closeSilently(out);
    }
    return isSucce;
  }

}
