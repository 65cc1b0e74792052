/*
 * Listener passed to HarNet.getBin, notified of the start, the response text or an error message.
 */
package clean360.nongye.net;

public interface OnGetBinListener {
    void onGet(int taskType);
    void onGetFinish(String response);
    void onGetBinError(String message);
}
