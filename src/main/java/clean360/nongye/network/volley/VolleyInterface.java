/*
 * Callback pair that receives either a Volley request's response string or its error.
 */
package clean360.nongye.network.volley;

import com.android.volley.VolleyError;

/**
 * 描述：Volley 请求结果回调
 */
public interface VolleyInterface {
    void onMySuccess(String result);

    void onMyError(VolleyError error);
}
