/*
 * Receiver for HttpFileAsyncController outcomes: start, JSON success or failure, or an exception
 * message.
 */
package clean360.nongye.network;

import org.json.JSONObject;

public interface HttpRequestCallBack {
    void startRequest(int taskid);
    void succeed(int taskid,JSONObject response);
    void failed(int taskid,JSONObject response);
    void exceptioned(int taskid,String message);
}
