/*
 * Builds the update request for an apply record, using CreatApplyController's nine keys plus a
 * trailing id key.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class ModifyApplyController extends MainController {
    public ModifyApplyController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        String[] keys = {"companyName","industry","quota","introduce","management","loan","bizStatus","status","records","id"};
        // Ten strings are required in key order: param[0] to param[8] match the create request's
        // fields and param[9] is the id. Missing ones throw ArrayIndexOutOfBoundsException.
        String[] values = {param[0],param[1],param[2],param[3],param[4],param[5],param[6],param[7],param[8],param[9]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/nbapply/update.do?",keys,values);
    }
}
