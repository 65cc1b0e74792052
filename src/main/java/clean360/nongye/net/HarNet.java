/*
 * Sends an API request through the app-wide Volley queue and reports the outcome to an
 * OnGetBinListener. getBin converts the parameters to strings and attaches three X- headers from
 * HRHttpHeader. It may show a progress dialog, calls onGet with the task type, and then enqueues
 * the request. The response or a mapped error message arrives in onGetFinish or onGetBinError,
 * with the dialog dismissed first in both cases.
 */
package clean360.nongye.net;

import android.app.Activity;
import android.app.ProgressDialog;

import clean360.nongye.R;
import clean360.nongye.app.MyApplication;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：通过 Volley 队列发送接口请求，结果交给 OnGetBinListener
 */
public class HarNet {

    /** 描述：加载提示方式 */
    public enum LoadingType {
        SYSTEMLOADING, NOLOADING
    }

    /**
     * 参数为空时 GET，否则以表单字段 POST
     */
    public static void getBin(final Activity activity, Object tag, Map<String, Object> params, String url,
                              LoadingType type, int taskType, final OnGetBinListener listener) {
        final Map<String, String> fields = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns each value into text, so a null value is sent as "null".
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-KJT-Agent", HRHttpHeader.X_KJT_Agent());
        headers.put("X-KJT-Auth", HRHttpHeader.X_KJT_Auth());
        headers.put("X-API-VER", HRHttpHeader.X_API_VER());

        // 只有系统加载方式才显示加载框
        ProgressDialog dialog = null;
        if (type == LoadingType.SYSTEMLOADING) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.show();
        }
        // The anonymous listeners need a final copy to capture; it stays null under NOLOADING,
        // which dismiss tolerates.
        final ProgressDialog loading = dialog;

        // An empty or null params map gives a GET; anything else gives a POST with the fields as
        // the form body.
        int method = fields.isEmpty() ? Request.Method.GET : Request.Method.POST;
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(loading);
                listener.onGetFinish(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(loading);
                listener.onGetBinError(errorMessage(activity, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return fields;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        // onGet is called synchronously with the task type before the request is queued, so it
        // always runs before either result callback.
        listener.onGet(taskType);
        MyApplication.getHttpQueues().add(request);
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 超时、无网络与其余错误分别提示
    private static String errorMessage(Activity activity, VolleyError error) {
        // NoConnectionError is a NetworkError subclass in Volley, so a missing connection also
        // shows defultshownonew.
        if (error instanceof TimeoutError) {
            return activity.getString(R.string.connect_outtime);
        } else if (error instanceof NetworkError) {
            return activity.getString(R.string.defultshownonew);
        }
        return activity.getString(R.string.defultshowerror);
    }
}
