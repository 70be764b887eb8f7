/*
 * Application subclass that keeps a static reference to itself, a list of open activities, and the
 * network state. onCreate registers a ConnectionChangeReceiver for connectivity broadcasts and
 * records the current state in netState. addActivity, finish and exit manage the activity list,
 * and exit ends the whole process.
 */
package com.melnoza.framework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.melnoza.receiver.ConnectionChangeReceiver;
import com.melnoza.utils.NetUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.util.ExceptionUtils;

/**
 * 应用程序父类
 */
public class BaseApplication extends Application {

	/**
	 * 常用对象
	 */
	private static BaseApplication instance = null;// 当前对象
	/**
	 * Activities are added here; finish removes the one it finishes, exit does not remove them.
	 */
	private List<Activity> mList = new LinkedList<Activity>();// 存放Activity的队列
	
	/**
	 * 网络相关
	 */
	public ConnectionChangeReceiver mConnectionChangeReceiver;// 网络监听器
	/**
	 * Set from NetUtil in onCreate; being public and static, it can also be changed from outside
	 * this class.
	 */
	public static boolean netState = false;// 默认网络状态
	
	//http相关对象
	public static ExceptionUtils ge;//异常信息类
	public static boolean timeoutReconnection = true;//连接超时后是否自动重连
	public static boolean isDebug = false;//是否是开发模式(发布版本为false)
	
	/**
	 * 单例模式
	 * @return
	 */
	public static synchronized BaseApplication getInstance() {
		// Normally the instance was already assigned in onCreate; a call made before that builds a
		// separate, unattached object.
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	/**
	 * 给队列添加Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * 关闭这个app
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the process ends even if finishing one of the activities throws.
			System.exit(0);
		}
	}

	/**
	 * 关闭指定Activity
	 * @param mActivity
	 */
	public void finish(Activity mActivity) {
		try {
			for (Activity activity : mList) {
				// Compared by identity; every list entry that is the same object is finished, and
				// then remove drops the first occurrence.
				if (activity == mActivity) {
					activity.finish();
				}
			}
			mList.remove(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getInstance returns the framework-created application from here
		// on.
		instance = this;
		
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mConnectionChangeReceiver = new ConnectionChangeReceiver();
		registerReceiver(mConnectionChangeReceiver, intentFilter);
		netState = NetUtil.NetState(this);
		LogUtils.e("网络："+(netState ? "可用":"不可用"));
	}
	
	protected void handleExceptionData(Exception exceptionListener) {
	}
	
	
}
