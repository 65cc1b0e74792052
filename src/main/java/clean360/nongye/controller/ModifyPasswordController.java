/*
 * Builds the password-change request from three caller strings (phone, SMS code and new password),
 * pairs them with fixed keys and passes them to setKeyValuesL1 after the base constructor runs.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class ModifyPasswordController extends MainController {
    public ModifyPasswordController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        String[] keys = {"phone","code","newPass"};
        // Requires at least three strings, in exactly this order.
        String[] values = {param[0],param[1],param[2]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/user/modifyPassBySmsCode.do?",keys,values);
    }
}
