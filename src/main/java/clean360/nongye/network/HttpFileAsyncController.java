/*
 * Runs one multipart upload in the background and turns its outcome into HttpRequestCallBack calls
 * tagged with the task id. doInBack posts the params and files through MulFileLoadup when
 * Http.getNetStatic() allows and parses the reply as JSON. On an exception it records the kind of
 * failure in HTTP_STATE. onPost reads either the result or that recorded failure. A "json" request
 * method dispatches on the numeric "status", and any other method on whether "RSCode" is "0". A
 * null result becomes an exceptioned call carrying a string resource message.
 */
package clean360.nongye.network;

import android.content.Context;
import android.util.Log;

import clean360.nongye.R;
import clean360.nongye.app.MyApplication;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpFileAsyncController extends HttpAsyncController {

    private HttpRequestCallBack callBack;
    private String actionUrl;
    private Map<String, String> params;
    private Map<String, File> files;
    private Context mContext;

    /**
     * Echoed back in every callback, so one callback can tell several requests apart.
     */
    private int taskId = 0;
    /**
     * Only the exact string "json" selects status-based handling; every other value, empty
     * included, uses RSCode.
     */
    private String requestMethod = "";
    private final static int HTTP_REQUEST_SUCCES = 0;
    private final static int HTTP_REQUEST_FAILED = 1;
    private final static int HTTP_REQUEST_NO_MESSAGE = 2;// 提示无信息
    /**
     * This request's own failure. Only doInBack writes it, and only on an exception.
     * onPost reads it when the result is null.
     */
    private int HTTP_STATE;
    /**
     * A status of -2 is matched in onPost and produces no callback at all.
     */
    private final static int HTTP_STATE_QUITE = -2;
    private final static int HTTP_STATE_CONNECTTIMEOUT = 3;// 连接超时
    private final static int HTTP_STATE_CONNECT = 4;// 无网络、服务器延迟过长
    private final static int HTTP_STATE_SOCKETTIMEOUT = 5;// 服务器超时
    private final static int HTTP_STATE_ILLEGALSTATE = 6;
    private final static int HTTP_STATE_JSON = 7;//json解析异常

    public HttpFileAsyncController(Context context,
                                   HttpRequestCallBack callBack, String actionUrl,
                                   Map<String, String> params, Map<String, File> files, int taskId,
                                   String requestMethod) {
        this.actionUrl = actionUrl;
        this.params = params;
        this.files = files;
        this.mContext = context;
        this.callBack = callBack;
        this.taskId = taskId;
        this.requestMethod = requestMethod;
    }

    /**
     * Returns null both when there is no network and when anything throws, so onPost has to use
     * HTTP_STATE to tell the cases apart.
     */
    @Override
    protected JSONObject doInBack(Object... arg0) {
        JSONObject response = null;
        if (Http.getNetStatic()) {
            try {
                String s = MulFileLoadup.post(actionUrl, params, files);
                response = new JSONObject(s);
            } catch (IllegalStateException e) {
                HTTP_STATE = HTTP_STATE_ILLEGALSTATE;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof SSLHandshakeException) {
                }
                if (e instanceof ConnectTimeoutException) {
                    HTTP_STATE = HTTP_STATE_CONNECTTIMEOUT;
                } else if (e instanceof ConnectException || e.getCause() instanceof ConnectException) {
                    HTTP_STATE = HTTP_STATE_CONNECT;
                } else if (e instanceof SocketTimeoutException) {
                    HTTP_STATE = HTTP_STATE_SOCKETTIMEOUT;
                } else if (e instanceof JSONException) {
                    HTTP_STATE = HTTP_STATE_JSON;
                } else {
                    HTTP_STATE = HTTP_STATE_CONNECT;
                }
            }
        }
        return response;
    }

    @Override
    protected void onPre() {
        callBack.startRequest(taskId);

    }

    @Override
    protected void onPost(JSONObject result) {
        if (result != null) {
            Log.i("AsyncController 返回结果： ", result.toString() + " taskid: " + taskId);
            try {
                if (requestMethod.equals("json")) {
                    // The status is read as a string and parsed. A non-numeric or missing value
                    // throws and ends in the generic error message. For example, "0" calls
                    // succeed, "1", "2" or "9" call failed, and "-2" calls nothing.
                    int mark = Integer.parseInt(result.getString("status"));
                    switch (mark) {
                        case HTTP_REQUEST_SUCCES:
                            callBack.succeed(taskId, result);//解析数据
                            break;
                        case HTTP_REQUEST_FAILED:
                            callBack.failed(taskId, result);
                            break;
                        case HTTP_REQUEST_NO_MESSAGE:
                            callBack.failed(taskId, result);
                            break;
                        case HTTP_STATE_QUITE:
                            break;
                        default:
                            callBack.failed(taskId, result);
                            break;
                    }
                } else {
                    // A missing RSCode throws a JSONException, which is caught below and shown as
                    // the generic error.
                    String RS = result.getString("RSCode");
                    if (RS.equals("0")) {
                        callBack.succeed(taskId, result);
                    } else {
                        callBack.failed(taskId, result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage();
            }
        } else {
            // With no result, the message shown depends on this request's recorded failure. When
            // none was recorded (no network), the no-network message is used.
            switch (HTTP_STATE) {
                case HTTP_STATE_CONNECTTIMEOUT://连接超时
                    showErrorOutTime();
                    break;
                case HTTP_STATE_CONNECT:
                    showErrorInfo();
                    break;
                case HTTP_STATE_SOCKETTIMEOUT://服务器超时
                    showErrorInfo();
                    break;
                case HTTP_STATE_ILLEGALSTATE:
                    showErrorMessage();
                    break;
                case HTTP_STATE_JSON:
                    showErrorMessage();
                    break;
                default:
                    showErrorInfo();
                    break;
            }
        }
    }


    /**
     * Reports the connection timeout message; it is reached only through
     * HTTP_STATE_CONNECTTIMEOUT.
     */
    private void showErrorOutTime() {

        callBack.exceptioned(taskId,
                MyApplication.getIntence().getResources().getString(R.string.connect_outtime));
    }

    private void showErrorInfo() {
        // Clears the application's SSL error flag before reporting the no-network message.
        MyApplication.getIntence().isSSLERROR = false;
        callBack.exceptioned(taskId,
                MyApplication.getIntence().getResources().getString(R.string.defultshownonew));
    }

    /**
     * Generic error message, used for parse failures, illegal state and exceptions thrown while
     * handling the result.
     */
    private void showErrorMessage() {
        callBack.exceptioned(taskId, MyApplication.getIntence().getResources().getString(R.string.defultshowerror));
    }

}
