/*
 * Builds the request that lists every advert; unlike the other controllers, its setParams takes
 * nothing from the caller.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class GetAllAdvertsController extends MainController {
    public GetAllAdvertsController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        // The single key and value are fixed literals, so param is never read and callers may pass
        // zero strings without an index error.
        String[] keys={""};
        String[] values={""};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/advert/getAllAdvert.do?",keys,values);
    }
}
