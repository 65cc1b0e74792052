/*
 * Builds the per-user apply-list request by pairing the key parameter with the first caller string
 * and handing it, with the endpoint URL, to setKeyValuesL1.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class GetApplyByUserController extends MainController {
    public GetApplyByUserController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        //key
        String[] keys = {"key"};
        // An empty param array throws ArrayIndexOutOfBoundsException before setKeyValuesL1 is
        // reached.
        String[] values = {param[0]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/nbapply/getApplyByUser.do?", keys, values);
    }
}
