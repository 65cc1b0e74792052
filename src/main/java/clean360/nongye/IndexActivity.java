/*
 * Hosts three tabs in one container, replacing center_layout with a newly built fragment each time
 * a tab is selected. On creation it also registers the push library with the user's phone number
 * as alias, prepares a notification builder, and asks the update library for a new version over
 * Wi-Fi only. The current tab lives in mIndex. It is saved in onSaveInstanceState and restored
 * through updateTab, which swaps the fragment and redraws the tab bar. The back key uses a
 * two-press exit, with a two-second window held in the static isExit flag.
 */
package clean360.nongye;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import clean360.nongye.fragment.DynamicFragment;
import clean360.nongye.fragment.MyFragment;
import clean360.nongye.fragment.SecurityFragment;
import clean360.nongye.util.AppManager;
import clean360.nongye.util.UserInfoUtil;
import clean360.nongye.view.TabWidget;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：首页主Activity，用来管理所有fragment的切换
 * 
 */

public class IndexActivity extends FragmentActivity implements
		TabWidget.OnTabSelectedListener {

	/**
	 * Static, so every instance shares the pending-exit state. The first back press sets it and a
	 * timer clears it two seconds later.
	 */
	private static Boolean isExit = false;
	private FragmentManager mFragmentManager;
	/**
	 * Current tab: 0 dynamic, 1 security, 2 my. It is set only when a fragment is actually
	 * replaced, so an index outside 0–2 leaves it unchanged.
	 */
	private int mIndex = 0;
	/**
	 * Nothing in this class sets it to true, so the update dialog receives false.
	 */
	private boolean isForcedUpdate = false;

	public TabWidget mTabWidget;
	private DynamicFragment dynamicFragment;
	private SecurityFragment securityFragment;
	private MyFragment myFragment;

	/**
	 * Kept as a field because gotoSecurityFragment commits the transaction that onTabSelected
	 * opened.
	 */
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		init();
		initEvents();
		// Shows tab 0 first. After a process restart, onRestoreInstanceState later switches to the
		// saved tab.
		onTabSelected(mIndex);
		mTabWidget.setTabsDisplay(this, mIndex);
		AppManager.getInstance().addActivity(this);
		MobclickAgent.setDebugMode(true);// 友盟统计调试模式
		initJpush();
		checkVersion();
	}
	
	private void initJpush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		JPushInterface.resumePush(this);
		// Appending "" makes the phone a string, so a null phone becomes the alias "null".
		String code = UserInfoUtil.getUserInfo(this).getPhone()+""; //手机号
		System.out.println("极光测试---");
		JPushInterface.setAliasAndTags(this, code, null);
		
		initNotify();
	}
	
	NotificationCompat.Builder mBuilder;
	public NotificationManager mNotificationManager;
	
	private void initNotify() {
		Resources res = this.getResources();  
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);  
		// The builder and manager are only prepared here. Nothing in this class posts a
		// notification.
		mBuilder = new NotificationCompat.Builder(this);  
		mBuilder.setLargeIcon(bmp)  // 设置下拉列表中的图标(大图标)  
		.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL)) // 设置PendingIntent  
		.setWhen(System.currentTimeMillis()) // 设置通知时间  
		.setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级  
		.setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)  
		.setDefaults(Notification.DEFAULT_VIBRATE)// 使用用户默认的振动效果  
		.setSmallIcon(R.drawable.ic_launcher);// 设置通知小ICON  
		mNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);  
	}
	
	/**
	 * 获取点击Notification之后跳转的Intent
	 * @param flags PendingIntent标志
	 * @return
	 */
	public PendingIntent getDefalutIntent(int flags){  
		// Request code 1 with an Intent that names no target component.
		PendingIntent pendingIntent= PendingIntent.getActivity(this, 1, new Intent(), flags);  
		return pendingIntent;  
	} 

	/**
	 * check for update
	 */
	private void checkVersion(){
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			// 无论是否更新都会被调用
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Status 0 opens UpdateDialogActivity with the whole response plus its log and
				// version as separate extras. The other handled codes only log.
				case 0: // has update
					Intent intent = new Intent(IndexActivity.this,UpdateDialogActivity.class);
					intent.putExtra("updateInfo", updateInfo);
					intent.putExtra("isForcedUpdate", isForcedUpdate);
					intent.putExtra("description", updateInfo.updateLog);
					intent.putExtra("version", updateInfo.version);
					startActivity(intent);
					break;
				case 1: // has no update
					Log.i("MainFragment", "没有更新");
					break;
				case 2: // none wifi
					Log.i("MainFragment", "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					Log.i("MainFragment", "超时");
					break;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the tab stored under "index" by onSaveInstanceState. This runs after onCreate has
		// already shown tab 0, so the saved tab replaces it.
		mIndex = savedInstanceState.getInt("index");
		updateTab(mIndex);
	}

	private void init() {
		mTabWidget = (TabWidget) findViewById(R.id.tab_widget);
		mFragmentManager = getSupportFragmentManager();
	}

	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
	}
	
	@Override
	public void onTabSelected(int index) {
		transaction = mFragmentManager.beginTransaction();
		// Only securityFragment and myFragment are hidden. dynamicFragment is not in the hide
		// list.
		hideFragments(transaction);
		switch (index) {
		case 0:
			// Every selection builds a new fragment, so a tab's state is not kept when switching
			// away and back.
			dynamicFragment = new DynamicFragment();
			mIndex = index;
			transaction.replace(R.id.center_layout, dynamicFragment);
			transaction.commit();
			break;
		case 1:
			gotoSecurityFragment(index);
			break;
		case 2:
			myFragment = new MyFragment();
			mIndex = index;
			transaction.replace(R.id.center_layout, myFragment);
			transaction.commit();
			break;
		}
	}
	
	/** 
	 * 隐藏Fragment 
	 *  
	 * @param transaction 
	 */  
	private void hideFragments(FragmentTransaction transaction) {  
		if (securityFragment != null) {  
			transaction.hide(securityFragment);  
		}
		if (myFragment != null) {  
			transaction.hide(myFragment);  
		}
	}  

	/**
	 * Call only after onTabSelected has opened transaction, because this commits that field
	 * instead of starting its own.
	 */
	public void gotoSecurityFragment(int index){
		securityFragment = new SecurityFragment();
		mIndex = index;
		transaction.replace(R.id.center_layout, securityFragment);
		transaction.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", mIndex);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// Returns false for every key, back included, so the event is not marked as consumed.
		return false;
	}

	private void exitBy2Click() {
		// Example: a back press at t=0 sets isExit and shows the toast. A second press before
		// t=2000 ms calls appExit. After that point the timer has reset the flag, and the cycle
		// starts over.
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出当前应用", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有再次按下返回键，则由定时器取消退出状态
		} else {
			AppManager.getInstance().appExit(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Switches the fragment, then marks the same index as selected in the tab bar.
	 */
	public void updateTab(int index){
		onTabSelected(index);
		mTabWidget.setTabsDisplay(this, index);
	}

}
