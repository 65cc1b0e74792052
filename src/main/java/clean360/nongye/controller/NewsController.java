/*
 * Builds the paged news-list request from two caller strings that give the page size and the page
 * number.
 */
package clean360.nongye.controller;

import android.content.Context;

import clean360.nongye.controller.base.MainController;
import clean360.nongye.network.HttpRequestCallBack;

public class NewsController extends MainController {
    public NewsController(Context mContext, HttpRequestCallBack mCallback, int method, int taskId, String... param) {
        super(mContext, mCallback, method, taskId, param);
        setParams(param);
    }

    @Override
    public void setParams(String... param) {
        String[] keys = {"pageSize", "pageNumber"};
        // param[0] is the size and param[1] the number. Both stay strings, so no check for a zero
        // or negative page size is made here.
        String[] values = {param[0], param[1]};
        super.setKeyValuesL1("http://app.service.example/nbwebapi/sys/webapi/news/getNewsByPage.do?", keys, values);
    }
}
