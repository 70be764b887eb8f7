/*
 * Drives the login screen: phone-and-password login, a forgot-password check, third-party login
 * through ShareSDK (QQ, Sina Weibo, WeChat) and a skip button. Every network request goes through
 * NetUtil.sendRequest tagged with a message code, and every ShareSDK callback is also turned into
 * a message, so all results land in mHandler's switch. A successful login saves the user through
 * sp, sets the JPush alias and tag, then requests the user center data (code 40). That reply
 * requests a token (code 144), and the token reply opens MainActivity. The flag `type` and the
 * open* and Weibo fields carry state between authorize, the ShareSDK callbacks and
 * requestThreeLogin.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melnoza.R;
import com.melnoza.bean.MyCenterInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.example.jpushdemo.ExampleUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Acts as the click listener for every button and as the ShareSDK PlatformActionListener.
 * authorize registers it on a platform before calling showUser.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{

	private static final String TAG = "LoginActivity";//用于测试输出
	EditText etPhone, etPassword;             // 账号，密码
	Button btnLogin;                          // 登录按钮
	TextView tvForgetPassword;                // 忘记密码
	TextView tvSina,tvQQ,tvWechat;            // 新浪、QQ、微信登录
	TextView tvSkip;                          // 进入产品,跳过登录
	String openId, openName, openIcon, openSex;       // 第三方登录的参数
	String access_token, uid, screen_name;            // 新浪微博，access_token，uid，screen_name
	/**
	 * Set in onClick just before authorize, because authorize may call requestThreeLogin at once
	 * and that request sends this value. It stays empty until a social button is pressed.
	 */
	String type = "";                                  // 登录的方式（1为qq登陆，2为新浪登陆，3为微信登陆）
	private String mPhone, mPassword;                  // 手机，密码
	// 极光推送
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 is the reply to requestLogin. A parsed status of "1" counts as success;
				// any other status is treated as a bad username or password, and a null parse as a
				// network failure.
				String result = (String) msg.obj;
				UserInfo parse = UserInfo.parse(result);
				if (parse != null) {
					info = parse;
					String status = info.getStatus();
					if ("1".equals(status)) {
						sp.saveUserInfo(info);
						// 设置推送id和标签
						setAlias(info.getUserid());
						setTag(info.getUserid());
						Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT)
								.show();
						// requestRegister reads the user back through sp.getUserInfo, so it must
						// run after saveUserInfo above.
						requestRegister();//获取用户信息
						finish();
					} else {
						Toast.makeText(LoginActivity.this, "用户名或密码错误",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LoginActivity.this, "请求网络失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				Toast.makeText(LoginActivity.this, "网络请求失败!!!", Toast.LENGTH_SHORT)
						.show();
				break;
			// 判断手机号是否已经注册
			case 9:
				// Code 9 is the reply to requestPhoneExist. Status "1" means the number is
				// registered, so ForgetPasswordActivity opens with the phone prefilled.
				String resulttwo = (String) msg.obj;
				String sInfo = StatusInfo.parse(resulttwo);
				if (sInfo.equals("1")) {
					Intent intent = new Intent(LoginActivity.this,
							ForgetPasswordActivity.class);
					intent.putExtra("phone", mPhone != null ? mPhone : "");
					startActivity(intent);
				} else {
					Toast.makeText(LoginActivity.this, "您还没有注册", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			//第三方登录
			case 16:
				// Code 16 comes from onComplete with the profile in a Bundle. The gender has
				// already been mapped to "1" or "2" there.
				Bundle data = msg.getData();
				openId = data.getString("userId");
				openName = data.getString("userName");
				openIcon = data.getString("userIcon");
				openSex = data.getString("userGender");
				Toast.makeText(LoginActivity.this, "授权成功",
						Toast.LENGTH_SHORT).show();
				requestThreeLogin(openId, openName, openIcon);
				break;
			//授权失败
			case 17:
				// Code 17 comes from onError with the Platform as obj. removeAccount drops that
				// platform's stored authorization before the failure toast.
				Platform platform = (Platform) msg.obj;
				if (platform != null) {  
                 platform.removeAccount();  
             }  
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT)
						.show();
				break;
			//授权取消
			case 18:
				Toast.makeText(LoginActivity.this, "授权已取消",
						Toast.LENGTH_SHORT).show();
				break;
			// 第三方登录
			case 23:
				// Code 23 is the reply to requestThreeLogin. Success is decided by
				// StatusInfo.parse of the same text that UserInfo.parse read.
				String resultthree = (String) msg.obj;
				UserInfo parsetwo = UserInfo.parse(resultthree);
				info = parsetwo;
				String threeInfo = StatusInfo.parse(resultthree);
				if (threeInfo.equals("1")) {
					sp.saveUserInfo(info);
					Toast.makeText(LoginActivity.this, "登陆成功",
							Toast.LENGTH_SHORT).show();
					requestRegister();//获取用户信息
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "请检查您的网络",
							Toast.LENGTH_SHORT).show();
				}
				break;
			//获取用户信息后请求token
			case 40:
				// Code 40 is the reply to requestRegister. Only a status of "1" moves on to
				// requestToken; anything else stops the chain silently.
				String resultdd = (String) msg.obj;
				MyCenterInfo centerInfo = MyCenterInfo.parse(resultdd);
				if (centerInfo != null) {
					String status = centerInfo.getStatus();
					if ("1".equals(status)) {
						requestToken(centerInfo.getUserid(),
								centerInfo.getUsername(), centerInfo.getPhoto());
					}
				}
				break;
			// 获取token
			case 144:
				// Code 144 is the reply to requestToken. The token is saved only if parsing
				// succeeds, but MainActivity is started either way.
				String toeknResult = (String) msg.obj;
				UserInfo TokenInfo = UserInfo.parse(toeknResult);
				if (TokenInfo != null) {
					sp.saveToken(TokenInfo.getToken());
				}
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				break;
			// 关注微博成功
			case 146:
				// Code 146 is the reply to requestAttention and only shows a toast.
				String obj = (String) msg.obj;
				Toast.makeText(LoginActivity.this, "关注微博成功",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Sends the alias with null tags, so only the alias is set. mAliasCallback may
				// post this message again.
				JPushInterface.setAliasAndTags(LoginActivity.this,
						(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				// Sends the tags with a null alias, so only the tags are set. The result goes to
				// mTagsCallback.
				JPushInterface.setAliasAndTags(LoginActivity.this, null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			default:
			}
			// Runs after every case, push retries included, so any reply closes the "正在登录..."
			// dialog opened in onClick.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};
	
	
	/**
	 * 获取用户信息
	 */
	private void requestRegister() {
		// A stored user id of "-1" is sent as an empty id. The current millisecond time goes into
		// the aa query value, so each request URL differs.
		UserInfo userInfo = sp.getUserInfo();
		long stra = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", !"-1".equals(userInfo.getUserid()) ? userInfo.getUserid() : "");
		NetUtil.sendRequest(mHandler, 40, "http://www.api-server.example"
				+ "/wap.php?op=grindex&aa=" + stra, params, 1);
	}

	/**
	 * 关注官方微博
	 */
	private void requestAttention() {
		// Uses the access_token, uid and screen_name that authorize fills in. The reply comes back
		// as code 146.
		RequestParams params = new RequestParams();
		params.addBodyParameter("access_token", access_token);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("screen_name", screen_name);
		NetUtil.sendRequest(mHandler, 146, "https://api.weibo.com/2/friendships/create.json", params, 1);
	}
	
	/**
	 * 初始化主页面视图
	 */
	private void initView() {
		showTitle("登陆");
		showRightBtn("注册");
		etPhone = (EditText) findViewById(R.id.et_login_phone);
		etPassword = (EditText) findViewById(R.id.et_login_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		tvForgetPassword = (TextView) findViewById(R.id.tv_login_forget_password);
		tvSina=(TextView)findViewById(R.id.tv_login_sina);
		tvQQ=(TextView)findViewById(R.id.tv_login_qq);
		tvWechat=(TextView) findViewById(R.id.tv_login_wechat);
		tvSkip=(TextView) findViewById(R.id.tv_login_skip);
		OtherUtil.EidtTextNoHint(etPhone);
		OtherUtil.EidtTextNoHint(etPassword);
		// Brings up the phone keypad for the account field.
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		tvForgetPassword.setOnClickListener(this);
		// tvRight is the button labelled "注册" by showRightBtn; onClick matches it by
		// R.id.tv_public_right.
		tvRight.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvSina.setOnClickListener(this);
		tvQQ.setOnClickListener(this);
		tvWechat.setOnClickListener(this);
		tvSkip.setOnClickListener(this);
	}
	

	// 极光推送 ，设置tag
	private void setTag(String tag) {
		// A LinkedHashSet holding the single user-id tag; JPush takes tags as a Set.
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(tag);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	// 设置 alias
	private void setAlias(String alias) {
		// Posted rather than called directly, so the JPush call runs from handleMessage, which is
		// the same path the timeout retry uses.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	// 设置alias回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 only logs. Code 6002, logged as a timeout, re-posts MSG_SET_ALIAS after 1000
			// * 60 = 60000 ms, but only if ExampleUtil reports a connection. Because the retry
			// calls back here, it repeats every 60 s while timeouts continue. Other codes are only
			// logged.
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置别名
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
	
	// 设置tag回调
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// 延迟 60 秒来调用 Handler 设置标签
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// The retry reuses the tags set JPush handed back, so the same single tag is
					// sent again.
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};

	/**
	 * 登陆请求
	 * 
	 * @param mPhone
	 *            手机号
	 * @param mPassword
	 *            密码
	 */
    private void requestLogin(String mPhone, String mPassword) {
		RequestParams params = new RequestParams();
		// The + "" concatenation always yields a String; a null argument becomes the text "null".
		params.addBodyParameter("username", mPhone + "");
		params.addBodyParameter("password", mPassword + "");
		// The reply arrives in mHandler as code 1.
		NetUtil.sendRequest(mHandler, 1, "http://www.api-server.example" + "/wap.php?op=register&action=login", params, 1);
	}

	/**
	 * 判断手机号是否已经存在请求
	 * 
	 * @param mPhone
	 *            手机号
	 */
    private void requestPhoneExist(String mPhone) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mPhone + "");
		// The reply arrives as code 9, where the navigation to ForgetPasswordActivity happens.
		NetUtil.sendRequest(mHandler, 9, "http://www.api-server.example" + "/wap.php?op=register&action=ismobile", params, 1);
	}

	/**
	 * 第三方登录
	 * @param callback 返回第三方用的唯一标识
	 * @param nickname 返回第三方用户的名字
	 * @param yhtx 返回第三方的头像
	 */
	private void requestThreeLogin(String callback, String nickname, String  yhtx){
		RequestParams params = new RequestParams();
		// type is "1" for QQ, "2" for Sina Weibo and "3" for WeChat, whichever button was pressed
		// last. The reply arrives as code 23.
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("callback", callback + "");
		params.addBodyParameter("nickname", nickname + "");
		params.addBodyParameter("yhtx", yhtx + "");
		NetUtil.sendRequest(mHandler, 23, "http://www.api-server.example"
				+ "/wap.php?op=register&action=wqw", params, 1);
	}
	
	/**
	 * 获取服务器的Token值
	 */
	private void requestToken(String userId, String userName, String userIcon) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId + "");
		params.addBodyParameter("username", userName + "");
		params.addBodyParameter("userurl", userIcon + "");
		// The reply arrives as code 144, which saves the token and opens MainActivity.
		NetUtil.sendRequest(mHandler, 144, "http://www.api-server.example/api.php?op=ServerAPI", params, 1);
	}
	
	@Override
	public void onClick(View v) {
		// Both fields are refreshed on every click, before the switch, so detection, detectionTwo
		// and requestPhoneExist see the current text.
		mPhone = etPhone.getText().toString().trim();
		mPassword = etPassword.getText().toString().trim();
		switch (v.getId()) {
			case R.id.btn_login: // 登录
				// The dialog opens before validation. If validation fails it is closed here;
				// otherwise it closes when mHandler handles the reply.
				if (mDialog!=null && !mDialog.isShowing()) {
				mDialog.setDialogTitle("正在登录...");
					mDialog.show();
				}
				boolean flag = detection(mPhone, mPassword);
				if (flag) {
					requestLogin(mPhone, mPassword);
				}else {
					if (mDialog!=null && mDialog.isShowing()) {
						mDialog.dismiss();//结束对话框
					}
				}
				break;
			case R.id.tv_public_right: // 注册
				startActivity(new Intent(this, RegisterActivity.class));
				break;
			case R.id.tv_login_forget_password: // 忘记密码
				// Validates the phone only, then asks the server whether it is registered; the
				// next screen opens from case 9.
				boolean flagtwo = detectionTwo(mPhone);
				if (flagtwo) {
					requestPhoneExist(mPhone);
				}
				break;
			case R.id.tv_login_sina: // 新浪微博
				// type is set before authorize because a cached authorization logs in immediately
				// with this value.
				type = "2";
				Platform sinaPf = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				sinaPf.followFriend("YOUR_WEIBO_UID");
				authorize(sinaPf);
				break;
			case R.id.tv_login_qq: // QQ登录
				type = "1";
				Platform qqPf = ShareSDK.getPlatform(this, QQ.NAME);
				authorize(qqPf);
				break;
			case R.id.tv_login_wechat: // 微信登录
				type = "3";
				Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
				authorize(wechat);
				break;
			case R.id.tv_login_skip:// 跳过登录
				// Skipping goes straight to MainActivity and removes this screen from the back
				// stack.
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}

	}

	// 授权
	private void authorize(Platform plat) {
		// If the platform reports a valid authorization and its db still yields a non-empty user
		// id, login proceeds directly from the stored profile, also calling requestAttention.
		// Otherwise this activity becomes the listener and showUser fetches the profile, with the
		// result arriving in onComplete, onError or onCancel.
		if (plat.isValid()) {
			plat.removeAccount();
			String openId = plat.getDb().getUserId();
			access_token = plat.getDb().getToken();
			uid = "YOUR_WEIBO_UID";
			screen_name = "示例账号";
			if (!TextUtils.isEmpty(openId)) {
				String userGender = plat.getDb().getUserGender();
				openName = plat.getDb().getUserName();
				openIcon = plat.getDb().getUserIcon();
				requestAttention();
				// Gender "m" maps to "1"; anything else, including null or "f", maps to "2".
				if ("m".equals(userGender)) {
					openSex = "1";
				} else {
					openSex = "2";
				}
				requestThreeLogin(openId, openName, openIcon);
				return;
			}
		}

		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 成功
		if (action == Platform.ACTION_USER_INFOR) {
			// Only ACTION_USER_INFOR, the action started by showUser, is handled. The profile goes
			// to mHandler as code 16, so fields and toasts are touched in handleMessage, not here.
			String userId = platform.getDb().getUserId();// 获取用于统计的唯一标记
			String userName = platform.getDb().getUserName();// 获取用户名字
			String userIcon = platform.getDb().getUserIcon();// 获取用户头像
			String userGender = platform.getDb().getUserGender();// 获取用户性别，m=男,f=女
			String sex;
			if ("m".equals(userGender)) {
				sex = "1";
			} else {
				sex = "2";
			}
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			bundle.putString("userName", userName);
			bundle.putString("userIcon", userIcon);
			bundle.putString("userGender", sex);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = 16;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// 失败
		if (action == Platform.ACTION_USER_INFOR) {
			Log.i(TAG, "onError:" + t.getMessage());
			 // The Platform travels as obj so case 17 can call removeAccount on it.
			 Message msg = mHandler.obtainMessage(17, platform);
	         mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// 取消
		if (action == Platform.ACTION_USER_INFOR) {
			Log.i(TAG, "onCancel");
			    // Becomes the "授权已取消" toast in case 18.
			    mHandler.sendEmptyMessage(18);
		}
	}
	
	
	/**
	 * 判断手机号密码是否填写,填写错误进行提示
	 */
	public boolean detection(String phone, String password) {
		// Reads the mPhone and mPassword fields that onClick has just filled. Checks run in order:
		// empty phone, phone format, empty password. The first failure focuses its field, shows a
		// toast and returns false.
		if (TextUtils.isEmpty(mPhone)) {
			etPhone.requestFocus();
			ToastUtils.showShort(this, R.string.account_null_hint);
			return false;
		}
		if (!CommonUtils.isMobileNumber(mPhone)) {
			etPhone.requestFocus();
			ToastUtils.showShort(this, R.string.mobile_format_error_hint);
			return false;
		}
		if (TextUtils.isEmpty(mPassword)) {
			etPassword.requestFocus();
			ToastUtils.showShort(this, R.string.password_null_hint);
			return false;
		}
		return true;
	}
	
	/**
	 * 判断手机号是否填写,填写错误进行提示
	 */
	public boolean detectionTwo(String phone) {
		// Same phone checks as detection without the password check. It reads the mPhone field; an
		// empty phone gets its own prompt text.
		if (TextUtils.isEmpty(mPhone)) {
			etPhone.requestFocus();
			ToastUtils.showShort(this, "请您先输入手机号！");
			return false;
		}
		if (!CommonUtils.isMobileNumber(mPhone)) {
			etPhone.requestFocus();
			ToastUtils.showShort(this, R.string.mobile_format_error_hint);
			return false;
		}
		return true;
	}
}
