/*
 * Hosts the app's main screen, where five tab buttons swap fragments in one content container: the
 * chosen one is shown and the others are hidden. On creation it reads the stored user and queues
 * the user id as the push alias and tag through mHandler. It also marks first launch done, shows
 * the home fragment, registers a receiver for pushed messages and sends three server requests.
 * Their replies come back to mHandler under codes 119, 259 and 272, and a status of "1" puts a
 * new_03 or new_02 top drawable on tvMy, picked by the current type. A tab tap re-reads the user,
 * sets type and the tab colors, and re-sends the three requests when a user id is present.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.StatusInfoNew;
import com.melnoza.bean.UserInfo;
import com.melnoza.fragment.ConsultationFragment;
import com.melnoza.fragment.DiseaseFriendsFragment;
import com.melnoza.fragment.HomeFragment;
import com.melnoza.fragment.KnowledgeFragment;
import com.melnoza.fragment.MyCenterFragment;
import com.melnoza.framework.BaseActivity;
import com.melnoza.framework.BaseApplication;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.TextUtil;
import com.melnoza.utils.UpdateInfoService;
import com.melnoza.view.AbBottomTabView;
import com.melnoza.view.SelectDialog;
import com.example.jpushdemo.ExampleUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as the click listener of all five tab containers in initView, so the onClick below
 * dispatches on the view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab containers; initView wires each to this activity's onClick.
	 */
	FrameLayout flRepository;
	FrameLayout flConsultation;
	FrameLayout flDiseaseFriend;
	FrameLayout flMy;
	RelativeLayout rlHome;
	TextView tvRepository, tvConsultation, tvDiseaseFriend, tvMy,tvHome;

	AbBottomTabView mBottomTabView;
	/**
	 * One instance of each tab fragment is created in initView and reused: switchFragment adds
	 * each on its first show and afterwards only hides or shows it, so a fragment keeps its state
	 * across tab switches.
	 */
	KnowledgeFragment mNewsFragment;
	ConsultationFragment mConsultationFragment;
	HomeFragment mHomeFragment;
	com.melnoza.fragment.DiseaseFriendsFragment mDiseaseFriendsFragment;
	MyCenterFragment mMyCenterFragment;
	List<Fragment> mFragments;

	List<String> tabTexts;
	List<Drawable> tabDrawables = null;

	/**
	 * Static flag that is true between onResume and onPause of this activity, so other classes can
	 * read it without an instance.
	 */
	public static boolean isForeground = false;
	/**
	 * Preferences file where initView writes isFirstIn = false each time this screen is created.
	 */
	private String SHAREDPREFERENCES_NAME = "first";
	MySharedPreferences sp;
	UserInfo mInfo;
	/**
	 * userId holds the stored id, with the sentinel "-1" mapped to an empty string. type is the
	 * last tapped tab flag "1".."5" as text, and stays "0" until the first tap; it picks the
	 * drawable that a positive status reply puts on tvMy.
	 */
	String userId,type="0";

	/**
	 * Extra keys that MessageReceiver reads from MESSAGE_RECEIVED_ACTION broadcasts.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * The receiver's filter matches only this exact action string, so a sender must broadcast it
	 * for onReceive to act.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";
	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";

	/**
	 * All setup runs in initView right after the layout is set, because initView looks up views
	 * from activity_main.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}

	String TAG = "TAG";

	/**
	 * Created during activity construction on the main thread, so it runs on the main looper. The
	 * push registration calls and the reply handling that changes tvMy therefore both run there.
	 * Codes 1001 and 1002 are push registration; 119, 259 and 272 are replies to requestpoint,
	 * requestpointnew and requestorder.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Retries queued by mAliasCallback also arrive here, so each timeout leads to
				// another attempt a minute later while the device is online.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
				break;
			// NetUtil hands the response body over as a String in msg.obj. Only status "1" changes
			// the UI; "0" or any other value leaves tvMy as it is.
			case 119:
				String result = (String) msg.obj;
				String status = StatusInfo.parse(result);
				if ("1".equals(status)) {
				
					// Example: after tab 5 is tapped, type is "5" and a "1" reply sets new_03;
					// before any tap type is "0", so new_02 is used. The NewApi suppression above
					// covers setCompoundDrawablesRelativeWithIntrinsicBounds.
					if(type.equals("5")){
						Drawable drawablenew = getResources().getDrawable(R.drawable.new_03);
						tvMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenew, null, null);
					}else{
						Drawable drawablenew = getResources().getDrawable(R.drawable.new_02);
						tvMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenew, null, null);
					}
		
				} else if ("0".equals(status)) {

				}
				break;
			// Same flow as 119, but the body is parsed by StatusInfoNew instead of StatusInfo.
			case 259:
				String resultnew = (String) msg.obj;
				String statusnew = StatusInfoNew.parse(resultnew);
				if ("1".equals(statusnew)) {
				
					if(type.equals("5")){
						Drawable drawablenew = getResources().getDrawable(R.drawable.new_03);
						tvMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenew, null, null);
					}else{
						Drawable drawablenew = getResources().getDrawable(R.drawable.new_02);
						tvMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenew, null, null);
					}
		
				} else if ("0".equals(statusnew)) {

				}
				break;
			// Reply to requestorder, parsed with StatusInfo as in 119. Whichever of the three
			// replies carries "1" sets the drawable.
			case 272:
				String results = (String) msg.obj;
				String statuss = StatusInfo.parse(results);
				if ("1".equals(statuss)) {
					
					if(type.equals("5")){
						Drawable drawablenew = getResources().getDrawable(R.drawable.new_03);
						tvMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenew, null, null);
					}else{
						Drawable drawablenew = getResources().getDrawable(R.drawable.new_02);
						tvMy.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawablenew, null, null);
					}
		
				} else if ("0".equals(statuss)) {

				}
				break;
			}
		}
	};

	// 设置别名
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		// JPush result for alias registration. Code 0 is success. Code 6002 is a timeout, which
		// re-queues MSG_SET_ALIAS with the same alias only when ExampleUtil reports a connection.
		// Any other code is logged and not retried.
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
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000 * 60 = 60 000 ms, the one-minute wait named in the log text.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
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
	// 设置标签
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		// Same as the alias callback, except that a timeout re-sends the returned tag set under
		// MSG_SET_TAGS.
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
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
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
	 * Handler codes for push registration; they only have to differ from the reply codes 119, 259
	 * and 272 that share the same handler.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Views are looked up first because onClick and the reply handling use them. userId is set
	 * before setAlias, setTag and the three requests, since all of them read it.
	 */
	private void initView() {
		flRepository = (FrameLayout) findViewById(R.id.fl_main_repository);
		flConsultation = (FrameLayout) findViewById(R.id.fl_main_consultation);
		flDiseaseFriend = (FrameLayout) findViewById(R.id.fl_main_disease_friend);
		flMy = (FrameLayout) findViewById(R.id.fl_main_my);
		rlHome = (RelativeLayout) findViewById(R.id.rl_main_home);

		tvRepository = (TextView) findViewById(R.id.tv_main_repository);
		tvConsultation = (TextView) findViewById(R.id.tv_main_consultation);
		tvHome = (TextView) findViewById(R.id.tv_main_home);
		tvDiseaseFriend = (TextView) findViewById(R.id.tv_main_disease_friend);
		tvMy = (TextView) findViewById(R.id.tv_main_my);

		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored id of "-1" becomes an empty string, so the alias, the tag and the request
		// bodies never carry "-1".
		userId = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";
		// Both calls only queue messages, and mHandler handles them after initView returns on the
		// main thread. JPushInterface.init in init() has therefore run before setAliasAndTags is
		// called.
		setAlias(userId);
		setTag(userId);

		// 创建fragment
		mNewsFragment = new KnowledgeFragment();
		mConsultationFragment = new ConsultationFragment();
		mHomeFragment = new HomeFragment();
		mDiseaseFriendsFragment = new DiseaseFriendsFragment();
		mMyCenterFragment = new MyCenterFragment();

		// Mode 0 is Context.MODE_PRIVATE; commit writes the flag synchronously.
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		// 标记已不是第一次进入
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();

		// Every tab goes to onClick. No tab is highlighted here, so the bar shows its layout state
		// until the first tap.
		flRepository.setOnClickListener(this);
		flConsultation.setOnClickListener(this);
		flDiseaseFriend.setOnClickListener(this);
		flMy.setOnClickListener(this);
		rlHome.setOnClickListener(this);

		// 默认显示首页
		switchFragment(mHomeFragment, null);
		// 注册接收推送消息
		init();
		// Paired with unregisterReceiver in onDestroy.
		registerMessageReceiver();
		// These run even when userId is empty, unlike the tap path in setButtonClickStatus, which
		// skips them when there is no user id.
		requestpoint();
		requestpointnew();
		requestorder();
		update();
	}

	/**
	 * Any launch extras start the update notice, not only title and content. If those keys are
	 * absent, getStringExtra returns null and UpdateInfoService gets null title and content.
	 */
	public void update() {
		// 接收activity启动参数，有参数时显示更新信息
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String title = getIntent().getStringExtra("title");
			String content = getIntent().getStringExtra("content");
			new UpdateInfoService(MainActivity.this, title, content, "");
		}
	}

	/**
	 * Tags the device with a one-element set that holds the user id; the set reaches JPush through
	 * MSG_SET_TAGS.
	 */
	private void setTag(String ver) {
		// 设置 tag
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(ver);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	/**
	 * Queues the id as the push alias; the JPush call and any timeout retries run in mHandler.
	 */
	private void setAlias(String ver) {

		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ver));
	}

	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	/**
	 * The flag is set before super.onResume, so it is already true during the rest of the resume.
	 */
	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * The receiver is registered once per onCreate through initView, so this single unregister
	 * matches it.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// for receive customer msg from jpush server
	public void registerMessageReceiver() {
		// The receiver lives from initView until onDestroy; the high priority only orders it among
		// receivers of ordered broadcasts.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();

		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);

		registerReceiver(mMessageReceiver, filter);

	}

	private void setCostomMsg(String msg) {
	}

	/**
	 * Inner class so that it can call setCostomMsg on this activity. Example: message "hi" with
	 * empty extras builds "message : hi\n"; non-empty extras add an "extras : ...\n" line.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	/**
	 * Posts the user id as the form field userid; NetUtil delivers the reply to mHandler with what
	 * = 119. The last argument 1 is passed to NetUtil unchanged.
	 */
	private void requestpoint() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + userId);
		NetUtil.sendRequest(mHandler, 119, "http://www.clinicapp.example/wap.php?op=mydxx", params, 1);

		 }
	
	/**
	 * Same request shape as requestpoint; the reply arrives as 259 and is parsed with
	 * StatusInfoNew.
	 */
	private void requestpointnew() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + userId);
		NetUtil.sendRequest(mHandler, 259, "http://www.clinicapp.example/wap.php?op=question_status", params, 1);

		 }
	
	/**
	 * Same request shape as requestpoint; the reply arrives as 272.
	 */
	private void requestorder() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + userId);
		NetUtil.sendRequest(mHandler, 272, "http://www.clinicapp.example/wap.php?op=order_tip", params, 1);

		 }

	/**
	 * Builds one transaction that hides every visible tab fragment, then either adds the target to
	 * fl_main_content on its first use or shows it. Arguments are set only on that first add, so a
	 * bundle passed once the fragment is added has no effect.
	 */
	public void switchFragment(Fragment fragment, Bundle bundle) {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			hideFragment(ft);
			if (!fragment.isAdded()) {
				if (null != bundle) {
					fragment.setArguments(bundle);
				}
				ft.add(R.id.fl_main_content, fragment);
				ft.commit();
			} else {
				ft.show(fragment);
				ft.commit();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Checks isVisible rather than isAdded, so fragments that were never added or are already
	 * hidden are skipped. Every switch hides before it shows, so normally only the previous tab is
	 * hidden here.
	 */
	public void hideFragment(FragmentTransaction ft) {
		// 如果不为空，就先隐藏起来
		if (mNewsFragment != null && mNewsFragment.isVisible()) {
			ft.hide(mNewsFragment);
		}

		if (null != mConsultationFragment && mConsultationFragment.isVisible()) {
			ft.hide(mConsultationFragment);
		}

		if (null != mHomeFragment && mHomeFragment.isVisible()) {
			ft.hide(mHomeFragment);
		}
		if (null != mDiseaseFriendsFragment && mDiseaseFriendsFragment.isVisible()) {
			ft.hide(mDiseaseFriendsFragment);
		}

		if (null != mMyCenterFragment && mMyCenterFragment.isVisible()) {
			ft.hide(mMyCenterFragment);
		}

	}

	/**
	 * Flags: 1 mNewsFragment, 2 consultation, 3 home, 4 disease friends, 5 my center. The flag
	 * also becomes type, which later picks tvMy's drawable.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_main_home:
			setButtonClickStatus(3);
			switchFragment(mHomeFragment, null);
			break;
		case R.id.fl_main_repository:
			setButtonClickStatus(1);
			switchFragment(mNewsFragment, null);
			break;
		case R.id.fl_main_consultation:
			setButtonClickStatus(2);
			switchFragment(mConsultationFragment, null);
			break;
		case R.id.fl_main_disease_friend:
			setButtonClickStatus(4);
			switchFragment(mDiseaseFriendsFragment, null);
			break;
		case R.id.fl_main_my:
			setButtonClickStatus(5);
			switchFragment(mMyCenterFragment, null);
			break;
		}
	}

	/**
	 * Re-reads the stored user first, so a login or logout since the last tap changes userId
	 * before the requests decide whether to run. Each case highlights one tab with the
	 * title_bar_bg color and its pressed icon (home instead gets white text over doctor_normal)
	 * and greys the other four.
	 */
	private void setButtonClickStatus(int flag) {
		// 每次点击都重新读取用户信息
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		userId = !"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "";
		switch (flag) {
		case 1:
			type = "1";
			tvRepository.setTextColor(getResources().getColor(R.color.title_bar_bg));
			TextUtil.setTextCompoundDrawables(this, tvRepository, R.drawable.knowledge_pressed, 0, 0, 0);
			tvConsultation.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvConsultation, R.drawable.consultation_normal, 0, 0, 0);
			tvHome.setTextColor(getResources().getColor(R.color.text_gray));
			tvHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_pressed));
			tvDiseaseFriend.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvDiseaseFriend, R.drawable.patients_normal, 0, 0, 0);
			tvMy.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvMy, R.drawable.me_normal, 0, 0, 0);
			
			// Requests go out only for a real id: "-1", "" and null all skip them. The null test
			// comes last, but equals on a literal is null-safe, so the order still works.
			if (! ("-1".equals(userId) || "".equals(userId) || userId == null)) {
				requestpoint();
				requestpointnew();
				requestorder();
			}
			break;
		case 2:
			type = "2";
			tvConsultation.setTextColor(getResources().getColor(R.color.title_bar_bg));
			TextUtil.setTextCompoundDrawables(this, tvConsultation, R.drawable.consultation_pressed, 0, 0, 0);
			tvRepository.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvRepository, R.drawable.knowledge_normal, 0, 0, 0);
			tvHome.setTextColor(getResources().getColor(R.color.text_gray));
			tvHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_pressed));
			tvDiseaseFriend.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvDiseaseFriend, R.drawable.patients_normal, 0, 0, 0);
			tvMy.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvMy, R.drawable.me_normal, 0, 0, 0);
			if (! ("-1".equals(userId) || "".equals(userId) || userId == null)) {
				requestpoint();
				requestpointnew();
				requestorder();
			}
			break;
		case 3:
			type = "3";
			tvHome.setTextColor(getResources().getColor(R.color.white));
			tvHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_normal));

			tvRepository.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvRepository, R.drawable.knowledge_normal, 0, 0, 0);
			tvConsultation.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvConsultation, R.drawable.consultation_normal, 0, 0, 0);
			
			tvDiseaseFriend.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvDiseaseFriend, R.drawable.patients_normal, 0, 0, 0);
			tvMy.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvMy, R.drawable.me_normal, 0, 0, 0);
			if (! ("-1".equals(userId) || "".equals(userId) || userId == null)) {
				requestpoint();
				requestpointnew();
				requestorder();
			}
			
			break;
		case 4:
			type = "4";
			tvDiseaseFriend.setTextColor(getResources().getColor(R.color.title_bar_bg));
			TextUtil.setTextCompoundDrawables(this, tvDiseaseFriend, R.drawable.patients_press, 0, 0, 0);
			tvRepository.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvRepository, R.drawable.knowledge_normal, 0, 0, 0);
			tvConsultation.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvConsultation, R.drawable.consultation_normal, 0, 0, 0);
			tvHome.setTextColor(getResources().getColor(R.color.text_gray));
			tvHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_pressed));
			tvMy.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvMy, R.drawable.me_normal, 0, 0, 0);
			if (! ("-1".equals(userId) || "".equals(userId) || userId == null)) {
				requestpoint();
				requestpointnew();
				requestorder();
			}
			break;
		case 5:
			type = "5";
			tvMy.setTextColor(getResources().getColor(R.color.title_bar_bg));
			TextUtil.setTextCompoundDrawables(this, tvMy, R.drawable.me_pressed, 0, 0, 0);
			tvRepository.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvRepository, R.drawable.knowledge_normal, 0, 0, 0);
			tvConsultation.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvConsultation, R.drawable.consultation_normal, 0, 0, 0);
			tvHome.setTextColor(getResources().getColor(R.color.text_gray));
			tvHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_pressed));
			tvDiseaseFriend.setTextColor(getResources().getColor(R.color.text_gray));
			TextUtil.setTextCompoundDrawables(this, tvDiseaseFriend, R.drawable.patients_normal, 0, 0, 0);
			if (! ("-1".equals(userId) || "".equals(userId) || userId == null)) {
				requestpoint();
				requestpointnew();
				requestorder();
			}
			break;

		}

	}

	/**
	 * Fills parallel lists in tab order: five fragments, five titles, and ten drawables in
	 * normal/pressed pairs, two for each tab.
	 */
	private void InitList() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(mNewsFragment);
		mFragments.add(mConsultationFragment);
		mFragments.add(mHomeFragment);
		mFragments.add(mDiseaseFriendsFragment);
		mFragments.add(mMyCenterFragment);

		tabTexts = new ArrayList<String>();
		tabTexts.add("知识库");
		tabTexts.add("会诊室");
		tabTexts.add("灯塔医生");
		tabTexts.add("病友帮");
		tabTexts.add("个人中心");

		tabDrawables = new ArrayList<Drawable>();
		tabDrawables.add(getResources().getDrawable(R.drawable.ic_onsultation_normal));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_onsultation_pressed));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_news_normal));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_news_pressed));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_home_normal));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_home_pressed));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_onsultation_normal));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_onsultation_pressed));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_my_center_normal));

		tabDrawables.add(getResources().getDrawable(R.drawable.ic_my_center_pressed));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.main; returning true makes the menu show.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Confirm-exit dialog. The positive button dismisses it and passes this activity to
	 * BaseApplication.finish; the negative button only dismisses.
	 */
	private void showDialog() {
		final SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
		dialog.setTitle(R.string.prompt);
		dialog.setMessage("您是否要退出灯塔医生？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();

				BaseApplication.getInstance().finish(MainActivity.this);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		dialog.show(true, false);
	}

	/**
	 * Back is consumed on ACTION_DOWN and opens the exit dialog, so Back never finishes the
	 * activity directly. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			showDialog();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}
}
