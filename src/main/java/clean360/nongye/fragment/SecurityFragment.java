/*
 * Shows the user's guarantee applications as a paged list, filled from HRApi.security, where
 * pull-down reloads page 1 and pull-up asks for the next page. The page number in mPageIndex is
 * shared by every load path: it is set before each request and stepped back when a later page
 * fails. A successful first page is saved to preferences as raw JSON, and that saved copy replaces
 * the list when a first-page request fails. onResume reloads page 1 once when the
 * "security_reflash" flag is 1, and shows the add button only for user type 1.
 */
package clean360.nongye.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import clean360.nongye.AddSecurityActivity;
import clean360.nongye.R;
import clean360.nongye.adapter.SecurityAdapter;
import clean360.nongye.base.BaseFragmentV4;
import clean360.nongye.constant.Constant;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.entity.base.SecurityEntity;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.OnGetBinListener;
import clean360.nongye.util.SharePreferenceUtil;
import clean360.nongye.util.ToastUtils;
import clean360.nongye.util.UserInfoUtil;
import clean360.nongye.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityFragment extends BaseFragmentV4 implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	private MyListView mlv_security;
	private PullToRefreshScrollView plv_security;
	private SecurityAdapter mAdapter;
	private Button btn_add;
	/**
	 * One-based page number sent as "pageNumber". Pull-down sets it to 1 and pull-up raises it
	 * before the request is made.
	 */
	private int mPageIndex = 1;
	private int utype;
	private LinearLayout ll_or_nodata;
	/**
	 * Backing list for the adapter and for item-click lookups by position. A first page or a cache
	 * load replaces the whole object, so the adapter is handed the new reference through
	 * updateData each time.
	 */
	private ArrayList<SecurityEntity> mSecurityList = new ArrayList<SecurityEntity>();
	private TextView top_title;
	private ImageView iv_nodata;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_security, null);
	}

	@Override
	public void initView(View currentView) {
		mlv_security = (MyListView) currentView.findViewById(R.id.mlv_security);
		plv_security = (PullToRefreshScrollView) currentView
				.findViewById(R.id.plv_security);
		btn_add = (Button) currentView.findViewById(R.id.btn_add);
		ll_or_nodata = (LinearLayout) currentView
				.findViewById(R.id.ll_or_nodata);
		iv_nodata = (ImageView) currentView.findViewById(R.id.iv_nodata);
		iv_nodata.setBackgroundResource(R.drawable.img_security);
		mAdapter = new SecurityAdapter(fatherActivity, mSecurityList);
		mlv_security.setAdapter(mAdapter);

		top_title = (TextView) currentView.findViewById(R.id.top_title);
		// BOTH turns on pull-down and pull-up, which map to onPullDownToRefresh and
		// onPullUpToRefresh below.
		plv_security.setMode(PullToRefreshBase.Mode.BOTH);
		plv_security.setOnRefreshListener(this);
		top_title.setText("担保申请");

		mlv_security.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent securityAdd = new Intent(fatherActivity,
						AddSecurityActivity.class);
				// putExtra with an object compiles only if SecurityEntity is Serializable or
				// Parcelable.
				securityAdd.putExtra("security", mSecurityList.get(position));
				fatherActivity.startActivity(securityAdd);
			}
		});

		btn_add.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!UserInfoUtil.isLogin(fatherActivity)) {
			btn_add.setVisibility(View.GONE);
		} else {
			// 刷新标记为1时重新加载第一页
			if(1 == SharePreferenceUtil.getInstance(fatherActivity).getInt("security_reflash", 0)){
				mPageIndex = 1;
				getSecurityData();
			}
			// The flag is cleared after every check, so a stored 1 causes exactly one reload on
			// the next resume.
			SharePreferenceUtil.getInstance(fatherActivity).setInt(
					"security_reflash", 0);
			// User type is read again on each resume, so the add button follows changes stored
			// elsewhere.
			utype = SharePreferenceUtil.getInstance(fatherActivity).getInt(
					"utype", 0);
			// 只有用户类型为1时显示添加按钮
			if (1 == utype) {
				btn_add.setVisibility(View.VISIBLE);
			} else {
				btn_add.setVisibility(View.GONE);
			}
		}
	}

	private void getSecurityData() {
		String key = SharePreferenceUtil.getInstance(fatherActivity).getString(
				"key", "");
		String[] keys = new String[] { "key", "pageSize", "pageNumber" };
		// Keys and values are parallel arrays matched by index. For example, with mPageIndex 3 the
		// values are the stored key, PAGE_SIZE as text, and "3".
		String[] values = new String[] { key, "" + Constant.PAGE_SIZE, "" + mPageIndex };
		HRApi.security(fatherActivity, keys, values, new OnGetBinListener() {

			@Override
			public void onGetBinError(String msg) {
				// Loads started from initData or onResume are not pull-triggered, so the refresh
				// is completed only when a pull is actually in progress.
				if (plv_security != null && plv_security.isRefreshing()) {
					plv_security.onRefreshComplete();
				}
				// A failed first page falls back to the cached JSON. A failed later page keeps the
				// rows already shown, and the next pull-up asks for that page again.
				if (1 == mPageIndex) {
					loadLocalData();
				} else {
					mPageIndex--;
				}
				showLayout(ll_or_nodata, mSecurityList);
			}

			@Override
			public void onGet(int percent) {
			}

			@Override
			public void onGetFinish(String bt) {
				try {
					if (plv_security != null && plv_security.isRefreshing()) {
						plv_security.onRefreshComplete();
					}

					SystemPrint.println("接口返回", bt);
					JSONObject resultObject = new JSONObject(bt);
					String status = resultObject.getString("status");
					// Any status other than "0" leaves mSecurityList unchanged, but the adapter
					// and the empty view below are still refreshed.
					if ("0".equals(status)) {
						JSONArray datas = resultObject.getJSONObject("data")
								.getJSONArray("datas");

						// Page 1 starts a new list, so a pull-down drops the old rows instead of
						// adding to them.
						if (1 == mPageIndex) {
							mSecurityList = new ArrayList<SecurityEntity>();
						}

						ArrayList<SecurityEntity> pageList = null;
						if (datas.length() > 0) {

							pageList = new Gson()
									.fromJson(
											datas.toString(),
											new TypeToken<List<SecurityEntity>>() {
											}.getType());
							mSecurityList.addAll(pageList);

							// 把第一页的数据存在本地
							if (null != pageList && pageList.size() > 0
									&& 1 == mPageIndex) {
								SharePreferenceUtil
										.getInstance(fatherActivity)
										.setString("security_get",
												datas.toString());
							}
						}

						// A later page that comes back empty shows a "no more data" toast instead
						// of changing the list.
						if (mPageIndex > 1
								&& (null == pageList || pageList.size() == 0)) {
							ToastUtils.getInstance(fatherActivity).show("没有更多数据");
						}

					}

					mAdapter.updateData(mSecurityList);

					if (mPageIndex > 1 && mSecurityList.size() > 0) {
						// The scroll to the bottom waits 100 ms so the rows just added are in
						// place before the view jumps to them.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								((ScrollView) plv_security.getRefreshableView())
										.fullScroll(ScrollView.FOCUS_DOWN);
							}
						}, 100);
					}
					showLayout(ll_or_nodata, mSecurityList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载本地的缓存数据
	 */
	private void loadLocalData() {
		try {
			String localInfo = SharePreferenceUtil
					.getInstance(fatherActivity).getString("security_get", "");
			// An empty or blank cache leaves the current list and adapter as they are.
			if (localInfo.trim().length() > 0) {
				JSONArray datas = new JSONArray(localInfo);
				mSecurityList = new Gson().fromJson(datas.toString(),
						new TypeToken<List<SecurityEntity>>() {
						}.getType());
				mAdapter.updateData(mSecurityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		// When logged out, the empty state is shown from the still-empty list and the login flow
		// starts. No request is made.
		if (!UserInfoUtil.isLogin(fatherActivity)) {
			showLayout(ll_or_nodata, mSecurityList);
			goToLogin();
		} else {
			getSecurityData();
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			Intent addSecurity = new Intent(fatherActivity,
					AddSecurityActivity.class);
			startActivity(addSecurity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		mPageIndex = 1;
		// When logged out, the pull is completed by hand because no request runs that would
		// complete it.
		if (!UserInfoUtil.isLogin(fatherActivity)) {
			showLayout(ll_or_nodata, mSecurityList);
			plv_security.onRefreshComplete();
			goToLogin();
		} else {
			getSecurityData();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		mPageIndex++;
		if (!UserInfoUtil.isLogin(fatherActivity)) {
			showLayout(ll_or_nodata, mSecurityList);
			plv_security.onRefreshComplete();
			goToLogin();
		} else {
			getSecurityData();
		}
	}
}
