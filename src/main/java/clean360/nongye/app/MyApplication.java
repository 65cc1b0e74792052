/*
 * Process-wide application object that keeps a static reference to itself, the application Context
 * and a Volley RequestQueue, all assigned in onCreate, so the static getters return null until
 * onCreate has run. It also holds screen dimensions set by callers, finds the current process name
 * and reads the package's version name and code.
 */
package clean360.nongye.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
	private int screenWidth;
	private int screenHeight;
	private int versionCode;
	private String versionName;
	public boolean isSSLERROR = false;

	private static MyApplication mAppApplication;
	public static Context context;
	public static RequestQueue queues;
	@Override
	public void onCreate() {
		super.onCreate();
		mAppApplication = this;
		context = getApplicationContext();
		queues = Volley.newRequestQueue(getApplicationContext());

	}

	/**
	 * Returns the instance set in onCreate; before that it falls back to constructing a new
	 * instance that has not gone through onCreate.
	 */
	public static MyApplication getIntence() {
		if (mAppApplication == null) {
			mAppApplication = new MyApplication();
		}
		return mAppApplication;

	}

	/**
	 * @return the queue
	 */
	public static RequestQueue getHttpQueues() {
		return queues;
	}
	/**
	 * Unlike getIntence, there is no fallback here, so this returns null before onCreate.
	 */
	public  static MyApplication getApp(){
		return  mAppApplication;
	}
	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * Matches this process's pid against the running app processes and returns null if none
	 * matches.
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;

	}

	/**
	 * Stores the name in versionName as well, and returns "" if the package lookup throws.
	 */
	public String getVersionName() {
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		    versionName = pi.versionName;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * Starts at 0, so a failed package lookup returns 0; on success the code is also stored in
	 * versionCode.
	 */
	public int getVersionCode() {
		int code = 0;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			 versionCode = pi.versionCode;
			 code = versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
