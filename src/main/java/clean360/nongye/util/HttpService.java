/*
 * Uploads a single file off the main thread and reports back on it. startUpload is called on the
 * caller's thread, the multipart post runs on ThreadPool, and then uploadSuccessfully or
 * uploadFailure is posted to the main Looper with the server reply or the exception text. One
 * shared instance serves execute, which forwards to the static uploadFile.
 */
package clean360.nongye.util;

import android.os.Handler;
import android.os.Looper;

import clean360.nongye.network.MulFileLoadup;
import clean360.nongye.network.UploadFileIml;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：文件上传，线程池中提交，结果回到主线程
 */
public class HttpService {

    private static HttpService instance;

    public static synchronized HttpService getInstance() {
        if (instance == null) {
            instance = new HttpService();
        }
        return instance;
    }

    /**
     * @param type 调用方传入的上传类型，不影响上传方式
     */
    public void execute(int type, String filePath, String url, UploadFileIml l) {
        uploadFile(url, new File(filePath), l);
    }

    /**
     * 以 file 为字段名上传单个文件
     */
    public static void uploadFile(final String url, final File file, final UploadFileIml l) {
        // Created before the hand-off so both result callbacks run on the main thread, whichever
        // pool thread does the work.
        final Handler handler = new Handler(Looper.getMainLooper());
        l.startUpload();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, File> files = new HashMap<String, File>();
                    files.put("file", file);
                    final String result = MulFileLoadup.post(url, null, files);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.uploadSuccessfully(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from the post ends in uploadFailure with e.toString(), so each
                    // run ends in one of the two result callbacks.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.uploadFailure(e.toString());
                        }
                    });
                }
            }
        });
    }
}
