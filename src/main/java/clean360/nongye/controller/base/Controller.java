/*
 * Base controller that turns parallel key and value arrays into a request body and hands it to the
 * subclass's doAsyncController, which performs the network call. Each public setKeyValues method
 * forwards to one private builder. L2 and the JSON helper post a JSON object to the fixed web-api
 * base path with data type "json". L1 sends a name-value list with data type "list", and both L3
 * forms post a JSON object to a caller-given URL, also with data type "list". The constructor
 * fixes the context, callback, request type and task id, which every builder uses except the JSON
 * helper, which takes its own method and task id.
 */
package clean360.nongye.controller.base;

import android.content.Context;
import android.util.Log;

import clean360.nongye.network.HttpRequestCallBack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 访问网络的控制器基类
 */

public abstract class Controller {

    private HttpRequestCallBack mCallback;
    private Context mContext;
    private int requestType;
    private int taskId;

    public Controller(Context mContext, HttpRequestCallBack mCallback, int requestType, int taskId) {
        this.mContext = mContext;
        this.mCallback = mCallback;
        this.requestType = requestType;
        this.taskId = taskId;
    }

    // 设置参数 type，不带其他参数
    public void setKeyValues(String type) {
        // Sends a request whose JSON body holds only the method name; for example, type "news"
        // gives {"method":"news"}.
        setKeyValuesL2(type, new String[]{}, new String[]{});
    }

    // 设置参数 url+keys[]+values[]
    public void setKeyValuesL1(String host, String[] keys, String[] values) {
        onRequestL1(host, keys, values);
    }

    // 设置参数 type+keys[]+values[]
    public void setKeyValuesL2(String type, String[] keys, String[] values) {
        onRequestL2(type, keys, values);
    }

    // 设置参数 url+keys[]+values[]
    public void setKeyValuesL3(String host, String[] keys, String[] values) {
        onRequestL3(host, keys, values);
    }

    // 设置参数 url+keys[]+values[]
    public void setKeyValuesL3(String host, String[] keys, String[] values, String[] keysJson, JsonElement[] Jes) {
        onRequestL3(host, keys, values, keysJson, Jes);
    }

    /**
     * 不带secret--通用
     */
    private synchronized void onRequestL2(String type, String[] keys, String[] values) {

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();

        // 时间戳
        long time = new Date().getTime();
        String.valueOf(time);

        // 方法名
        nvPairs.add(new BasicNameValuePair("method", type));
        for (int i = 0; i < keys.length; i++) {
            nvPairs.add(new BasicNameValuePair(keys[i], values[i]));
        }
        String url = "http://app.agri-api.example/nbwebapi/sys/webapi/";

        JsonObject jo = new JsonObject();
        // The method name goes in first, so type "login" with keys {"user"} and values {"a"} posts
        // {"method":"login","user":"a"}. A key that is repeated, or a key named "method", replaces
        // the earlier value in the JSON object.
        jo.addProperty("method", type);
        // 添加所有参数
        for (int i = 0; i < keys.length; i++) {
            jo.addProperty(keys[i], values[i]);
        }
        // doAsyncController runs while this controller's lock is still held, so a second call on
        // the same instance waits until it returns.
        doAsyncController(mContext, mCallback, null, jo.toString(), url,
                requestType, taskId, "json");
    }

    /**
     * 不带secret，以键值对列表提交
     */
    private synchronized void onRequestL1(String host, String[] keys,
                                          String[] values) {

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();

        for (int i = 0; i < keys.length; i++) {
            nvPairs.add(new BasicNameValuePair(keys[i], values[i]));
            // Only the keys are logged, at error level; the values are not.
            Log.e("方法名： Controller 参数：", keys[i]);
        }

        // Passes request type 5 instead of the constructor's requestType. The JSON string is empty
        // because the data travel in nvPairs.
        doAsyncController(mContext, mCallback, nvPairs, "", host, 5, taskId,
                "list");

    }

    /**
     * Json数据
     */
    private synchronized void onRequestL3(String host, String[] keys,
                                          String[] values) {

        // Any exception, including a values array shorter than keys, is printed and swallowed, so
        // no request is sent and this method never reaches the callback.
        try {
            // 时间戳
            long time = new Date().getTime();
            String.valueOf(time);

            String url = host;

            JsonObject jo = new JsonObject();
            // 添加所有参数
            for (int i = 0; i < keys.length; i++) {
                jo.addProperty(keys[i], values[i]);
            }

            System.out.println(" L3 参数 " + jo.toString());

            doAsyncController(mContext, mCallback, null, jo.toString(), url,
                    requestType, taskId, "list");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    /**
     * Json数据，keysJson 与 Jes 不参与提交
     */

    private synchronized void onRequestL3(String host, String[] keys,
                                          String[] values, String[] keysJson, JsonElement[] Jes) {

        // Builds the same body as the three-argument form, and failures are likewise printed and
        // dropped.
        try {

            // 时间戳
            long time = new Date().getTime();
            String.valueOf(time);

            String url = host;

            JsonObject jo = new JsonObject();
            // 添加所有参数
            for (int i = 0; i < keys.length; i++) {
                jo.addProperty(keys[i], values[i]);
            }

            System.out.println(" L3 参数 " + jo.toString());

            doAsyncController(mContext, mCallback, null, jo.toString(), url,
                    requestType, taskId, "list");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 局部封装
     *
     * @param keys   参数名
     * @param values 参数值
     */
    public synchronized void onRequestWithoutSecretWithJson(String[] keys, String[] values, final String uri,
                                                            final int method, final int taskid) {

        JsonObject json = new JsonObject();
        // When either array is null or empty, the body is {}. Otherwise keys drive the loop, so a
        // values array shorter than keys throws, and nothing here catches it.
        if (keys != null && values != null && keys.length > 0 && values.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                json.addProperty(keys[i], values[i]);
            }
        }
        // uri is appended to a base path that already ends in a slash, so a uri that starts with a
        // slash produces a double slash.
        String url = "http://app.agri-api.example/nbwebapi/sys/webapi/" + uri;

        // Uses the method and taskid arguments, not the constructor's requestType and taskId.
        doAsyncController(mContext, mCallback, null, json.toString(), url,
                method, taskid, "json");

    }

    /**
     * 发送网络请求的方法
     *
     * @param context     上下文
     * @param mCallBack   回调接口
     * @param nvPair      参数列表
     * @param jsonData    json数据
     * @param urlString   请求地址
     * @param requestType 请求类型
     * @param errorTaskId 任务id
     * @param retype      数据类型
     */
    public abstract void doAsyncController(Context context,
                                           HttpRequestCallBack mCallBack, List<NameValuePair> nvPair,
                                           String jsonData, String urlString, int requestType,
                                           int errorTaskId, String retype);


}
