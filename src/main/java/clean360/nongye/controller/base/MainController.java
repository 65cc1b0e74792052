/*
 * Base controller that turns request parameters into an ordered string map and hands them to
 * HttpFileAsyncController with no files. The parameters come from the name-value list when one is
 * given, and otherwise from the top-level fields of jsonData.
 */
package clean360.nongye.controller.base;

import android.content.Context;
import android.text.TextUtils;

import clean360.nongye.network.HttpFileAsyncController;
import clean360.nongye.network.HttpRequestCallBack;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制器基类：参数交给 HttpFileAsyncController 提交
 */
public abstract class MainController extends Controller {

    public MainController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId);
    }

    // 子类设置请求参数
    public abstract void setParams(String... param);

    @Override
    public void doAsyncController(Context context, HttpRequestCallBack mCallBack, List<NameValuePair> nvPair,
                                  String jsonData, String urlString, int requestType,
                                  int errorTaskId, String retype) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // A non-null list wins even when it is empty, and jsonData is then ignored. Pairs with an
        // empty name are skipped, and a repeated name keeps its first position but takes its last
        // value.
        if (nvPair != null) {
            for (NameValuePair pair : nvPair) {
                if (!TextUtils.isEmpty(pair.getName())) {
                    params.put(pair.getName(), pair.getValue());
                }
            }
        } else if (!TextUtils.isEmpty(jsonData)) {
            // 没有键值对时取 json 的各个属性作为参数
            try {
                JSONObject jo = new JSONObject(jsonData);
                Iterator<String> keys = jo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString gives each value in string form. Malformed jsonData is only
                    // logged, which leaves params empty while the request is still sent.
                    params.put(key, jo.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new HttpFileAsyncController(context, mCallBack, urlString, params, null, errorTaskId, retype).execute();
    }
}
