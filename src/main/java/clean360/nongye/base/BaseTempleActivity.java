/*
 * Base activity with a shared title bar. onCreate registers the activity with AppManager and then
 * calls the five abstract hooks in a fixed order: layout, views, intent extras, data, listeners.
 * Subclasses can therefore rely on their views existing before they read extras or load data. The
 * class also offers one loading dialog at a time and an image helper that falls back to a default
 * drawable.
 */
package clean360.nongye.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean360.nongye.R;
import clean360.nongye.util.AppManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 描述：带标题栏的Activity基类
 */
public abstract class BaseTempleActivity extends FragmentActivity implements View.OnClickListener {

	protected Context context;
	protected View top_back; // 返回
	protected TextView top_title; // 标题
	protected LinearLayout bt_right; // 右侧按钮
	protected TextView bt_right_text; // 右侧按钮文字
	private AnimationDrawable animationDrawable;
	protected Dialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getInstance().addActivity(this);
		setContentView();
		initView();
		initIntent();
		initData();
		initListener();
	}

	public abstract void setContentView();

	public abstract void initView();

	public abstract void initIntent();

	public abstract void initData();

	public abstract void initListener();

	/**
	 * 初始化标题栏
	 */
	protected void initTitleView() {
		// Must be called after the layout is set, since it looks up the title views by id; the
		// back button starts hidden and sends its clicks to onClick.
		top_back = findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		bt_right = (LinearLayout) findViewById(R.id.bt_right);
		bt_right_text = (TextView) findViewById(R.id.bt_right_text);
		top_back.setVisibility(View.GONE);
		top_back.setOnClickListener(this);
	}

	public void showDialog(String title) {
		// 同时只显示一个加载框
		if (dialog == null) {
			// A call made while a dialog already exists does nothing, so that dialog keeps its
			// original title.
			dialog = new Dialog(this);
			View v = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
			// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setContentView(v);
			TextView loadingtitle = (TextView) v.findViewById(R.id.tv_loadingtitle);
			ImageView iv_anim = (ImageView) v.findViewById(R.id.iv_anim);
			// The cast succeeds only if the iv_anim background is an AnimationDrawable.
			animationDrawable = (AnimationDrawable) iv_anim.getBackground();
			loadingtitle.setText(title);
			animationDrawable.start();
			dialog.show();
		}
	}

	public void dimissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			animationDrawable.stop();
			// Clearing the field lets the next showDialog build a new dialog.
			dialog = null;
		}
	}

	/**
	 * 加载网络图片，地址为空时显示默认图
	 */
	protected void loadImage(int defaultRes, String url, ImageLoader imageLoader,
			ImageView imageView, DisplayImageOptions options) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultRes);
		} else {
			imageLoader.displayImage(url, imageView, options);
		}
	}

	@Override
	public void onClick(View v) {
		// 各页面自行处理点击
	}

}
