/*
 * Sends HTTP requests through either xUtils HttpUtils or a shared Volley queue, builds the
 * MD5-based token added to HttpUtils requests, uploads one image file on a background thread and
 * checks connectivity. Every sender first reads DoctorManageApp.netState and returns silently when
 * it is false, so the Handler then receives no message at all. A success arrives as a Message with
 * the caller's messageWhat and the response string in obj. A failure arrives as an empty message
 * with what 2, so callers keep 2 free for errors. The static upImg flag is shared by every
 * HttpUtils call.
 */
package com.melnoza.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 联网请求Util类
 *
 */
public class NetUtil {

	private static final String TAG = "NetUtil";

	/**
	 * The values match Volley's Request.Method.GET and POST, which is why the Volley overload
	 * passes requestType straight through as the method.
	 */
	public static final int GET = 0;// get请求
	public static final int POST = 1;// post请求

	/**
	 * Static, so one setting applies to every later HttpUtils request from any caller until it is
	 * changed back.
	 */
	public static boolean upImg = false;// 为true时不加TOKEN

	private static RequestQueue sQueue;

	/**
	 * Creates one Volley queue lazily for the whole process from the application context, so the
	 * queue does not hold the caller's Activity; synchronized keeps two first callers from
	 * building two queues.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}

	/**
	 * HTTPUtils 联网请求Util方法
	 */
	public static void sendRequest(Handler mHandler, int messageWhat,
                                   String url, RequestParams params, int requestType) {
		if (!DoctorManageApp.netState) {
			System.out.println("网络不可用");
			return;
		}

		HttpUtils http = new HttpUtils();
		// A null params, a null or empty url, or a requestType other than GET or POST sends
		// nothing and posts no message to the Handler.
		if (params != null && url != null && !"".equals(url)) {

			/**
			 * 添加公共请求参数
			 */
			if (!upImg) {
				// Added as a body parameter even for GET, and regenerated on each call from the
				// current clock.
				params.addBodyParameter("token", getRequestParams());
			}

			if (requestType == GET) {
				http.send(HttpRequest.HttpMethod.GET, url, params,
						new MyRequestCallBack(mHandler, messageWhat));


			} else if (requestType == POST) {
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new MyRequestCallBack(mHandler, messageWhat));
			
			}

		}
	}	
	
	
	/**
	 * VOLLEY 联网请求Util方法
	 * @param context 上下文
	 * @param mHandler Handler
	 * @param messageWhat what
	 * @param url url地址
	 * @param params 参数
	 * @param requestType 请求类型
	 */
	public static void sendRequest(Context context, final Handler mHandler, final int messageWhat, String url,
			final Map<String, String> params, int requestType) {
		if (!DoctorManageApp.netState) {
			System.out.println("网络不可用");
			return;
		}

		//获取一个请求队列
		RequestQueue mQueue = getQueue(context);

		// For GET the map is folded into the query string, so url "x?a=1" with {b=2} becomes
		// "x?a=1&b=2"; for POST the same map is returned from getParams as the form body.
		if (requestType == GET && params != null) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.build().toString();
		}
		
		//建立请求
		StringRequest mPostRequest = new StringRequest(requestType, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						//msg
						Message msg = new Message();
						// Volley delivers this listener on the main thread, and the raw response
						// string travels in obj under the caller's messageWhat.
						msg.what = messageWhat;
						msg.obj = response;
						//发送消息
						mHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					// Every VolleyError becomes the same empty what-2 message, and the error
					// details are dropped.
					@Override
					public void onErrorResponse(VolleyError error) {
						//通知错误信息
						mHandler.sendEmptyMessage(2);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		//将请求添加到队列
		mQueue.add(mPostRequest);
	}	

	/***
	 * HTTPUtils 联网请求Util方法
	 *
	 * @param mHandler
	 * @param messageWhat
	 * @param url
	 * @param params
	 * @param requestType
	 */
	public static void sendRequestTwo(Handler mHandler, int messageWhat,
			String url, RequestParams params, int requestType) {
		// Behaves exactly like the HttpUtils overload of sendRequest, with the same netState
		// check, token rule and callback.
		if (!DoctorManageApp.netState) {
			System.out.println("网络不可用");
			return;
		}

		HttpUtils http = new HttpUtils();
		if (params != null && url != null && !"".equals(url)) {

		
			/**
			 * 添加公共请求参数
			 */
			if (!upImg) {
				params.addBodyParameter("token", getRequestParams());
			}

			if (requestType == GET) {
				http.send(HttpRequest.HttpMethod.GET, url, params,
						new MyRequestCallBack(mHandler, messageWhat));
			} else if (requestType == POST) {
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new MyRequestCallBack(mHandler, messageWhat));
			}

		}
	}

	/*
	 * 获取token添加请求参数
	 */
	public static String getRequestParams() {
		String strMD5 = "YOUR_TOKEN_SALT";
		// Keeps the first 10 digits of the 13-digit millisecond clock, which is the whole number
		// of seconds since the epoch.
		String timeStamp = String.valueOf(System.currentTimeMillis()).substring(
				0, 10);

		// 第一次加密
		String temp = MD5Util.getMD5(timeStamp, 2) + strMD5;
		// 第二次加密
		String str = MD5Util.getMD5(temp, 2) + timeStamp;

		// The result is MD5(MD5(seconds) + strMD5) followed by the plain seconds, so the receiver
		// can read the timestamp from the tail and recompute the hash; it equals getToken(seconds,
		// strMD5).
		return str;

	}
	
	/**
	 * 
	 * @param timeStamp 时间戳
	 * @param md 加密码
	 * @return token
	 */
	public static String getToken(long timeStamp,String md){
		// 第一次加密
		String temp = MD5Util.getMD5(String.valueOf(timeStamp), 2) + md;
		// 第二次加密
		String str = MD5Util.getMD5(temp, 2) + timeStamp;
		// Uses the same two-step hash as getRequestParams but with a timestamp and salt from the
		// caller; the timestamp is appended as given, so pass seconds to match getRequestParams.
		return str;
		
	}
	
	
	
	

	/*
	 * 上传图片到服务器
	 * @param imagePath:图片路径
	 * imagePath不为空则上传并返回路径，否则不上传
	 */
	public static void uploadingImage(final Context mContext,
			final String imagePath, final int messageType, final Handler handler) {
		// Runs the blocking upload off the calling thread; the result comes back only through
		// handler, whose Looper decides which thread handles it.
		new Thread() {
			public void run() {
	
				String u1 = "http://m.app-host.example/index.php?app=gmuappaca&mod=Index&act=uploadNativePic";
				String requestURL = u1+ "&sjbb=1";
				Map<String, String> requestParams = new HashMap<String, String>();
				Map<String, File> fileParams = new HashMap<String, File>();
				// A null path or a missing file leaves fileParams empty, and the request is still
				// sent with no file.
				if (imagePath != null) {
					File tempPhotoFile = new File(imagePath);
					if (tempPhotoFile != null && tempPhotoFile.exists()) {
						// The file's own name is used as the form field key.
						fileParams.put(tempPhotoFile.getName(), tempPhotoFile);
					}
				}
				String resposeMsg = null;
				try {
					resposeMsg = FileUtil.uploadFile(requestURL, requestParams,
							fileParams);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The same messageType carries both outcomes, and obj is null after an
				// IOException.
				Message msg = handler.obtainMessage(messageType, resposeMsg);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Adapts xUtils callbacks to the same Handler contract as the Volley overload: a success
	 * carries messageWhat and the body, and a failure is an empty what-2 message.
	 */
	public static class MyRequestCallBack extends RequestCallBack<String> {

		Handler mHandler;
		int messageWhat;

		public MyRequestCallBack(Handler handler, int what) {
			this.mHandler = handler;
			this.messageWhat = what;
		}

		@Override
		public void onFailure(HttpException exception, String str) {
			Log.i(TAG, "onFailure" + str);
			mHandler.sendEmptyMessage(2);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;
			Log.i(TAG, "result:" + result);
			// A null or empty body sends no message, so the caller sees neither a success nor the
			// what-2 failure.
			if (result != null && !"".equals(result)) {

		
				Message msg = new Message();
				msg.what = messageWhat;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}

		}
	}
	

	/**
	 * 
	 * @param context
	 * @return true 可用<br/>
	 *         false 不可用<br/>
	 */
	public static boolean NetState(Context context) {
		// Checks the network without showing a Toast.
		return NetState(context, false);
	}

	// 获取网络连接情况
	public static boolean NetState(Context context, boolean isShowToast) {

		ConnectivityManager connectivity;
		NetworkInfo info = null;
		boolean netState = false;
		// A null context reports no network instead of throwing.
		if (context == null)
			return netState;

		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivity.getActiveNetworkInfo();
		// No active network and an active but unavailable network both give false; the Toast
		// appears only when isShowToast is true.
		if (info == null) {
			if (isShowToast) {
				Toast toast = Toast.makeText(context, "当前的网络连接不可用", Toast.LENGTH_SHORT);
				toast.show();
			}
		} else {
			boolean isAvailable = info.isAvailable();
			if (!isAvailable) {
				Log.i("通知", "当前的网络连接不可用");
				if (isShowToast) {
					Toast toast = Toast.makeText(context, "当前的网络连接不可用", Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				netState = true;
			}
		}

		// The mobile and Wi-Fi checks below only write to the log and never change the returned
		// value.
		NetworkInfo mobileInfo = connectivity.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
			Log.i("通知", "GPRS网络已连接");
		}

		NetworkInfo wifiInfo = connectivity.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
			Log.i("通知", "WIFI网络已连接");
		}

		return netState;
	}
}
