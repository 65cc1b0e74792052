/*
 * Builds the multi-image upload request, passing the first caller string as the single images
 * parameter.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class UploadPicsController extends MainController {
    public UploadPicsController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        String[] keys = {"images"};
        // Any encoding the images need must already be applied by the caller, since this class
        // hands param[0] to setKeyValuesL1 unchanged.
        String[] values = {param[0]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/common/upload.do?", keys, values);
    }
}
