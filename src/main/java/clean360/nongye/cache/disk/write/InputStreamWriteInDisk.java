/*
 * Copies an InputStream into a disk-cache OutputStream with IoUtils.copyStream, passing along an
 * optional CopyListener and a settable buffer size. writeIn closes the output stream whether or
 * not the copy worked, logs any exception, and returns false in that case. The setters change the
 * listener and buffer size used by later writeIn calls.
 */
package clean360.nongye.cache.disk.write;

import android.util.Log;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本文件作为磁盘缓存的工具类 将Inputstream写入磁盘
 */
public class InputStreamWriteInDisk extends WriteInDisk<InputStream> {
  private final String TAG = "iswid";
  private static final int DEFAULT_BUFFER_SIZE = 4096;// 默认缓冲区大小

  private IoUtils.CopyListener mListener; // 磁盘缓存拷贝工具监听器
  private int bufferSize = DEFAULT_BUFFER_SIZE;// 数据缓存区大小默认4096

  /**
   * @param listener
   *          磁盘拷贝通信回调
   */
  public InputStreamWriteInDisk(IoUtils.CopyListener listener) {
    mListener = listener;
  }

  /**
   * @param w
   *          输出流(写入后关闭)
   * @param v
   *          要写入的输入流
   * @return 是否写入成功
   */
  @Override
  public boolean writeIn(OutputStream w, InputStream v) {
    boolean isSucess = false;
    try {
      // The result is copyStream's own return value, so it can be false even with no exception; a
      // thrown error skips the flush and keeps it false.
      isSucess = IoUtils.copyStream(v, w, mListener, bufferSize);
      w.flush();
    } catch (IOException e) {
      Log.e(TAG, "InputStream写入缓存错误");
    } catch (Exception e) {
      Log.e(TAG, "InputStream写入缓存错误");

    } finally {
      // Closing here means the caller's stream can't be reused after writeIn, on success or
      // failure.
      IoUtils.closeSilently(w);
    }
    return isSucess;
  }

  /**
   * @param bufferSize
   *          指定数据缓存区大小
   */
  public void setBufferSize(int bufferSize) {
    // Takes effect on the next writeIn call.
    this.bufferSize = bufferSize;
  }

  /**
   * @param listener
   *          指定磁盘拷贝通信回调
   */
  public void setListener(IoUtils.CopyListener listener) {
    mListener = listener;
  }

}
