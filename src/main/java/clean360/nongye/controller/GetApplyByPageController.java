/*
 * Builds the paged apply-list request, though setParams registers only the key parameter, taken
 * from the first caller string.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class GetApplyByPageController extends MainController {
    public GetApplyByPageController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        //key
        String[] keys = {"key"};
        // Requires one string; no page size or page number is added in this class, and param[1]
        // onward is not read.
        String[] values = {param[0]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/nbapply/getApplyByPage.do?", keys, values);
    }
}
