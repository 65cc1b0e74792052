/*
 * Shows a paged company-news grid with pull-to-refresh in both directions, plus an auto-scrolling
 * banner; initData starts one HRApi request for each. pageNumber is the shared paging state.
 * Pulling down resets it to 1 so the next response replaces the list, pulling up raises it so the
 * response is appended, and a failed later page lowers it again. The first news page and the whole
 * banner response are cached in SharedPreferences under "news_get" and "getAdvertList". The news
 * cache is read back when the first page fails, and the banner cache every time the banner is
 * rebuilt. Tapping a news item opens WebViewActivity with that item's id.
 */
package clean360.nongye.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean360.nongye.R;
import clean360.nongye.WebViewActivity;
import clean360.nongye.adapter.BannerPagerAdapter;
import clean360.nongye.adapter.NewsAdapter;
import clean360.nongye.adapter.ViewFlowAdapter;
import clean360.nongye.base.BaseFragmentV4;
import clean360.nongye.constant.Constant;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.entity.NewsEntity;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.OnGetBinListener;
import clean360.nongye.util.SharePreferenceUtil;
import clean360.nongye.util.ToastUtils;
import clean360.nongye.view.AutoScrollViewPager;
import clean360.nongye.view.CirclePageIndicator;
import clean360.nongye.view.MyGridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻动态
 */
public class DynamicFragment extends BaseFragmentV4 implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {

        /**
         * One-based page index sent with each news request. Only the pull callbacks and the error
         * path change it.
         */
        public int pageNumber = 1;

        @Override
        public View setContentView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
                return inflater.inflate(R.layout.fragment_dynamic, null);
        }

        @Override
        public void initView(View currentView) {
            ll_or_nodata = (LinearLayout) currentView
                .findViewById(R.id.ll_or_nodata);
            viewFlow = (AutoScrollViewPager) currentView.findViewById(R.id.index_view_flow); // 轮播控件
            circleFlowIndicator = (CirclePageIndicator) currentView.findViewById(R.id.index_viewflowindic); // 轮播点
            childView = LayoutInflater.from(fatherActivity).inflate(
                            R.layout.fragment_banner, null);
            sv_pull = (PullToRefreshScrollView) currentView.findViewById(R.id.sv_pull);
            discount_products = (MyGridView) currentView.findViewById(R.id.discount_products);
            top_title = (TextView) currentView.findViewById(R.id.top_title);
            sv_pull.setOnRefreshListener(this);
            // BOTH enables both the pull-down and the pull-up callbacks below.
            sv_pull.setMode(PullToRefreshBase.Mode.BOTH);
            // The adapter starts on the initially empty list; later lists are handed to it through
            // updateData.
            mNewsAdapter = new NewsAdapter(fatherActivity, mNewsList);
            discount_products.setAdapter(mNewsAdapter);
            top_title.setText("公司动态");
            discount_products.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent newsDetail = new Intent(fatherActivity, WebViewActivity.class);
                    // mNewsList is read at click time, so position indexes into the list most
                    // recently loaded.
                    newsDetail.putExtra("newsId", mNewsList.get(position).getId());
                    newsDetail.putExtra("type", 0);
                    startActivity(newsDetail);


                }
            });
        }

    private void initDynamic(){
        String[] keys = {"pageSize","pageNumber"};
        // Both values are sent as strings; for example, page 3 becomes "3".
        String[] values = {""+Constant.PAGE_SIZE,""+pageNumber};
        HRApi.dynamic(fatherActivity, keys, values, new OnGetBinListener() {
            @Override
            public void onGetBinError(String errorMsg) {
                // The spinner is stopped first so that it ends even when no page can be shown.
                if (sv_pull != null && sv_pull.isRefreshing()) {//刷新结束
                    sv_pull.onRefreshComplete();
                }
                if (pageNumber == 1) {//第一页数据获取失败时
                    // 获取默认数据
                    loadLocalData();
                } else {
                    // For example, a failed page 3 leaves pageNumber at 2, and the next pull-up
                    // raises it back to 3.
                    pageNumber--;//下次上拉重新获取这一页
                }

                // showLayout receives the current list, which after a failed first page may be the
                // cached one.
                showLayout(ll_or_nodata, mNewsList);
            }
            @Override
            public void onGet(int count) {

            }
            @Override
            public void onGetFinish(String json) {
                if (sv_pull != null && sv_pull.isRefreshing()) {//刷新结束
                    sv_pull.onRefreshComplete();
                }
                SystemPrint.println("新闻列表", json);
                JSONObject js = null;
                try {
                    js = new JSONObject(json);
                    // Status "0" is read as data.datas, and "1" shows the detail text. Any other
                    // status leaves the list unchanged but still refreshes the adapter below.
                    String status = js.getString("status");
                    if ("0".equals(status)) {
                        JSONArray datas = js.getJSONObject("data").getJSONArray("datas");
                        // The first page starts a new list, so a pull-down drops every older page;
                        // later pages append to it.
                        if(pageNumber==1){
                            mNewsList = new ArrayList<NewsEntity>();
                        }
                        ArrayList<NewsEntity> newsentitys=null;
                        if(datas.length()>0){
                            Type type = new TypeToken<List<NewsEntity>>() {
                            }.getType();
                            newsentitys = mGson.fromJson(datas.toString(), type);
                            mNewsList.addAll(newsentitys);
                            // Only a non-empty first page is cached, so an empty response keeps
                            // the previous cache.
                            if(newsentitys!=null&&newsentitys.size()>0&&pageNumber==1){
                                SharePreferenceUtil.getInstance(fatherActivity).setString("news_get",datas.toString());
                            }
                        }

                        if (pageNumber>1&&(newsentitys == null ||newsentitys.size() == 0)) {
                            ToastUtils.getInstance(fatherActivity).show("没有更多数据");
                        }
                    } else if ("1".equals(status)) {
                        ToastUtils.shows(js.getString("detail"));
                    }
                    // 刷新界面
                    mNewsAdapter.updateData(mNewsList);
                    if(mNewsList==null||mNewsList.size()==0){
                        ToastUtils.getInstance(fatherActivity).show("暂无数据");
                    }
                    showLayout(ll_or_nodata, mNewsList);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }
        /**
         * 加载本地数据
         */
        private void loadLocalData() {
            try {
                String localInfo = SharePreferenceUtil
                        .getInstance(fatherActivity).getString("news_get", "");
                // A blank or missing cache leaves the list as it was, and any parse failure is
                // printed and ignored.
                if (localInfo.trim().length() > 0) {
                    JSONArray datas = new JSONArray(localInfo);
                    Type type = new TypeToken<List<NewsEntity>>() {
                    }.getType();
                    // Replaces the whole list with the cached first page.
                    mNewsList = mGson.fromJson(datas.toString(), type);
                    mNewsAdapter.updateData(mNewsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        private AutoScrollViewPager viewFlow; // 图片轮播
        private ViewFlowAdapter viewFlowAdapter;
        private TextView top_title;
        private ArrayList<NewsEntity> mAdertiseList = new ArrayList<NewsEntity>(); // 广告列表
        private CirclePageIndicator circleFlowIndicator; // 图片轮播Indicator
        private View childView;
        private PullToRefreshScrollView sv_pull; // 刷新
        private MyGridView discount_products;// 新闻列表
        private LinearLayout ll_or_nodata; // 无数据时的布局
        /**
         * One Gson instance parses both the news array and the banner array into NewsEntity lists.
         */
        private Gson mGson = new Gson();
        private NewsAdapter mNewsAdapter; // 新闻适配器
        private ArrayList<NewsEntity> mNewsList = new ArrayList<NewsEntity>();

        private void reInitAdertiseView() {
            // Reads the full banner response saved by initBanner. An empty cache makes the JSON
            // parse throw, so no banner is shown.
            String advertiseStr = SharePreferenceUtil.getInstance(fatherActivity)
                            .getString("getAdvertList", "");
            try {
                JSONObject jo = new JSONObject(advertiseStr);
                String status = jo.getString("status");
                if ("0".equals(status)) {
                    JSONArray datas = jo.getJSONArray("data");
                    if (datas != null && datas.length() > 0) {

                        Type type = new TypeToken<List<NewsEntity>>() {
                        }.getType();
                        mAdertiseList = mGson.fromJson(datas
                                        .toString(), type);
                        viewFlowAdapter = new ViewFlowAdapter(
                                        fatherActivity, mAdertiseList);
                        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(fatherActivity, mAdertiseList);
                        viewFlow.setAdapter(bannerPagerAdapter);
                        // The indicator is bound after the pager has its adapter. With a single
                        // banner the dots are hidden but still take up their space.
                        circleFlowIndicator.setViewPager(viewFlow);
                        if(mAdertiseList.size()>1){
                            circleFlowIndicator.setVisibility(View.VISIBLE);
                        }else{
                            circleFlowIndicator.setVisibility(View.INVISIBLE);
                        }

                        viewFlow.setInterval(3500);//循环间隔时间
                        viewFlow.startAutoScroll();//开启循环
                    }

                } else if ("1".equals(status)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void initData() {
            // The news and banner requests start together, and neither waits for the other.
            initDynamic();
            //广告信息
            initBanner();
        }

        /**
         * 获取广告信息
         */
        private void initBanner() {
            HRApi.getBanner(fatherActivity, null, null, new OnGetBinListener() {
                @Override
                public void onGetBinError(String errorMsg) {
                    // On failure, the banner is rebuilt from the last cached response.
                    reInitAdertiseView();
                }

                @Override
                public void onGet(int count) {

                }

                @Override
                public void onGetFinish(String json) {
                    SystemPrint.println("广告列表", json);
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(json);
                        String status = jo.getString("status");
                        if ("0".equals(status)) {
                            JSONArray advertisements = jo.getJSONArray("data");
                            // Only a response with a non-empty data array overwrites the cache.
                            // The whole response string is stored because reInitAdertiseView reads
                            // both status and data from it.
                            if (advertisements != null
                                    && advertisements.length() > 0) {
                                // 保存广告信息至本地
                                SharePreferenceUtil
                                        .getInstance(fatherActivity)
                                        .setString("getAdvertList",
                                                json);

                            }
                        } else if ("1".equals(status)) {
                            ToastUtils.shows(jo.getString("detail"));
                        }

                        // The banner is rebuilt for every parsed response, so a status "1" or an
                        // empty result still shows the banners cached earlier.
                        reInitAdertiseView();

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void initListener() {
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * 下拉新闻列表
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 1 makes onGetFinish replace the list instead of appending to it.
            pageNumber=1;
            initDynamic();
        }

        /**
         * 上拉加载更多新闻
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Raised before the request, so the response is for the next page; onGetBinError
            // lowers it again on failure.
            pageNumber++;
            initDynamic();
        }

}
