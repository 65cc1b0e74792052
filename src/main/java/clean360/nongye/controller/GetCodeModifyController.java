/*
 * Builds the request for an SMS code used when changing a password, with the phone number as its
 * only parameter.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class GetCodeModifyController extends MainController {
    public GetCodeModifyController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        String[] keys = {"phone"};
        // param[0] is the phone number; it is passed on as given, with no format check in this
        // class.
        String[] values = {param[0]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/user/getModifySmsCode.do?",keys,values);
    }
}
