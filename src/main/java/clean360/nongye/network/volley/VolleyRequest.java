package clean360.nongye.network.volley;

import android.content.Context;

import clean360.nongye.app.MyApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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
                url += keys[i] + "=" + values[i];
                if (i < keys.length - 1) {
                    url += "&";
                }
            }
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                vif.onMySuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                vif.onMyError(error);
            }
        });
        request.setTag(tag);
        MyApplication.getHttpQueues().add(request);
    }
}
