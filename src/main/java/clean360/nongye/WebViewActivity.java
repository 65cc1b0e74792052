/*
 * Shows a news or advert page from the server in a ProgressWebView, choosing the endpoint and
 * title from the "type" extra (0 news, 1 advert) and the "newsId" extra. setContentView builds the
 * URL and sets up WebSettings. initData adds a download handler and loads the URL, so it depends
 * on url having been built there first. The back key steps back through web history before the
 * activity closes.
 */
package clean360.nongye;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import clean360.nongye.base.BaseTempleActivity;
import clean360.nongye.constant.SystemPrint;
import clean360.nongye.view.ProgressWebView;

public class WebViewActivity extends BaseTempleActivity implements View.OnClickListener {
	/**
	 * url地址
	 */
	private String url = "";
	private ProgressWebView wv_news;
	/**
	 * 0：动态  1：广告
	 */
	private int type;
	/**
	 * 动态ID 或者广告ID
	 */
	private String newsId = "";
	private String title="";
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_news_detail);
		wv_news = (ProgressWebView) findViewById(R.id.wv_news);
		initTitleView();
		// initWebInfo must follow initTitleView because it writes to top_title.
		initWebInfo();
		top_back.setVisibility(View.VISIBLE);;
	}

	private void initWebInfo(){
		type = getIntent().getIntExtra("type", 0);
		newsId = getIntent().getStringExtra("newsId");

		// For a type other than 0 or 1, url stays empty and no title is set.
		if(type == 0){
			top_title.setText("动态详情");
			// url starts empty, so += yields just the endpoint plus the id; a null newsId is
			// concatenated as the text "null".
			url +="http://app.service.example/nbwebapi/sys/webapi/news/getNewsById.do?newsId="+newsId;
		}else if(1 == type){
			url +="http://app.service.example/nbwebapi/sys/webapi/advert/getAdvertById.do?advertId="+newsId;

			title = getIntent().getStringExtra("title");
			top_title.setText(title);


		}
		SystemPrint.println("网页url", url);
		WebSettings webSettings = wv_news.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(20);
		// setAllowContentAccess is only called on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			wv_news.getSettings().setAllowContentAccess(true);
		}
		wv_news.getSettings().setDomStorageEnabled(true);
		wv_news.getSettings().setAppCacheEnabled(true);
		wv_news.getSettings().setUseWideViewPort(false);
		// Lets page links ask the WebView for new windows.
		wv_news.getSettings().setSupportMultipleWindows(true); // 设置android点击后弹出新界面
		wv_news.getSettings().setBlockNetworkImage(false);
		CookieManager cookieManager = CookieManager.getInstance();
		// The CookieManager is shared by the process, so accepting cookies here applies to all of
		// the app's WebViews.
		cookieManager.setAcceptCookie(true);
	}
	
	@Override
	public void initView() {
	
	}

	@Override
	public void initData() {
		

		wv_news.setHorizontalScrollBarEnabled(true);
		wv_news.setVerticalScrollBarEnabled(false);
		wv_news.getSettings().setJavaScriptEnabled(true);
		wv_news.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https download links are handed to an external ACTION_VIEW
				// activity; any other scheme is ignored.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(url)));
				}
			}
		});
		wv_news.loadUrl(url);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initIntent() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, and back() decides between going back in page history and
		// closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		if (wv_news.canGoBack()) {
			wv_news.goBack();
		} else {
			finish();
		}
	}
}
