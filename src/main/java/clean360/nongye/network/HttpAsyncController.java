/*
 * Runs a request in three steps. The params given to execute are handed unchanged to doInBack, and
 * its JSONObject, null included, is passed as it is to onPost. The Handler is bound to the main
 * looper rather than the caller's, so onPost reaches the main thread even when execute is called
 * from a worker thread.
 */
package clean360.nongye.network;

import android.os.Handler;
import android.os.Looper;

import clean360.nongye.util.ThreadPool;

import org.json.JSONObject;

/**
 * 描述：异步请求基类，onPre 在调用线程，doInBack 在线程池，onPost 回到主线程
 */
public abstract class HttpAsyncController {

    protected abstract JSONObject doInBack(Object... params);

    protected abstract void onPre();

    protected abstract void onPost(JSONObject result);

    public void execute(final Object... params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        onPre();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = doInBack(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPost(result);
                    }
                });
            }
        });
    }
}
