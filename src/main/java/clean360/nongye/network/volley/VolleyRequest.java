/*
 * Builds tagged Volley string requests and queues them on the shared queue from
 * MyApplication.getHttpQueues(). Both public methods funnel into add, which wraps the callback
 * pair, sets the tag and enqueues the request.
 */
package clean360.nongye.network.volley;

import android.content.Context;

import clean360.nongye.app.MyApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：带 tag 的 Volley 请求，便于按 tag 取消
 */
public class VolleyRequest {

    /**
     * GET 请求，参数以 k=v&k=v 拼在 url 后
     */
    public static void RequestGet(Context context, String url, String tag, String[] keys, String[] values,
                                  final VolleyInterface vif) {
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                // Pairs are appended straight onto url with no separator before the first one, so
                // url must already end in "?". For example, base "list?" with keys {p, n} and
                // values {1, 10} becomes "list?p=1&n=10", with the values joined exactly as given.
                url += keys[i] + "=" + values[i];
                if (i < keys.length - 1) {
                    url += "&";
                }
            }
        }
        add(Request.Method.GET, url, tag, null, vif);
    }

    /**
     * POST 请求，参数以表单字段提交，不出现在 url 中
     */
    public static void RequestPost(Context context, String url, String tag, String[] keys, String[] values,
                                   final VolleyInterface vif) {
        Map<String, String> params = new HashMap<String, String>();
        // keys and values are paired by index, so values needs at least as many entries as keys; a
        // repeated key keeps its last value.
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        add(Request.Method.POST, url, tag, params, vif);
    }

    private static void add(int method, String url, String tag, final Map<String, String> params,
                            final VolleyInterface vif) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                vif.onMySuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                vif.onMyError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This is null for GET, where Volley sends no body, and the form map for POST.
                return params;
            }
        };
        request.setTag(tag);
        MyApplication.getHttpQueues().add(request);
    }
}
