/*
 * Builds the request for one news item, keyed by newsId from the first caller string.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class NewsDetailController extends MainController {
    public NewsDetailController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        String[] keys={"newsId"};
        // The same param array also goes to the MainController constructor; only its first element
        // is used here, and an empty array throws.
        String[] values={param[0]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/news/getNewsById.do?",keys,values);
    }
}
