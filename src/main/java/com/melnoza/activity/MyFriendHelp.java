/*
 * Shows three fragments in a ViewPager under a header with the user's nickname, avatar, post count
 * and reply count. initview binds the header and the tab labels, computes the indicator offsets
 * from the screen width, installs the fragments and then requests the header data. The reply
 * arrives on mHandler, which fills the header when the status is "1". Tapping a label or swiping
 * changes the page through the ViewPager. Its page-change listener slides the indicator i1 between
 * offsets 0, first and second, and keeps the previous page in currPosition.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.FriendsDetailsTitleInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.fragment.MyFriendsOneFragment;
import com.melnoza.fragment.MyFriendsThreeFragment2;
import com.melnoza.fragment.MyFriendsTwoFragment;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyFriendHelp extends BaseActivity {

	private Resources resources;
	private ImageView i1;
	private ViewPager viewpager;
	private MyFriendsOneFragment oneFragment;
	private MyFriendsTwoFragment twoFragment;
	private MyFriendsThreeFragment2 threeFragment;
	
	private TextView t1;
	private TextView t2;
	private TextView t3;
	/**
	 * The label order matches pager pages 0 to 2, so selectText can compare a list index with a
	 * page number.
	 */
	private List<TextView> listText = null;
	List<Fragment> listFrag = new ArrayList<Fragment>();

	/**
	 * first and second are the indicator's x offsets in pixels for tabs 1 and 2.
	 */
	private int first = 0, second = 0, third = 0;

	FriendsDetailsTitleInfo mFriendsDetailsTitleInfo;

	ImageView mphoto;// 头像
	TextView mname;// 昵称
	TextView mposts;// 帖子数量
	TextView mreplays;// 回复数量

	BitmapUtils mBitmapUtils;

	UserInfo mInfo;

	String userid;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// A null parse or a status other than "1" is ignored, so the header keeps whatever the
		// layout gives it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				mFriendsDetailsTitleInfo = FriendsDetailsTitleInfo
						.parse(result);
				if (mFriendsDetailsTitleInfo != null) {
					String status = mFriendsDetailsTitleInfo.getStatus();
					if ("1".equals(status)) {
						String ftnum = mFriendsDetailsTitleInfo.getFtnum();// 发帖数量
						String htnum = mFriendsDetailsTitleInfo.getHtnum();// 回复数量
						String nickname = mFriendsDetailsTitleInfo
								.getNickname();// 昵称
						String photo = mFriendsDetailsTitleInfo.getPhoto();// 头像
						mname.setText(nickname);
						mposts.setText("发帖数：" + ftnum);
						mreplays.setText("回复数：" + htnum);
						// BitmapUtils loads the image at the photo address into the avatar view.
						mBitmapUtils.display(mphoto, photo);
					}
				}
				break;
			case 2:
				ToastUtils.showShort(MyFriendHelp.this, "网络请求失败");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friend_help);
		mBitmapUtils = new BitmapUtils(this);
		initview();
	}

	private void initview() {
		showTitle("我的帮");
		showBackBtn(true);
		viewpager = (ViewPager) findViewById(R.id.viewpage_mine);
		// The avatar view is a CircleImageView, held through its ImageView type.
		mphoto = (CircleImageView) findViewById(R.id.myfriends_image);
		mname = (TextView) findViewById(R.id.myfriends_name);
		mposts = (TextView) findViewById(R.id.myfriends_posts);
		mreplays = (TextView) findViewById(R.id.myfriends_replays);

		i1 = (ImageView) findViewById(R.id.i1);
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		listText = new ArrayList<TextView>();
		listText.add(t1);
		listText.add(t2);
		listText.add(t3);

		t1.setOnClickListener(new MyClickListener(0));
		t2.setOnClickListener(new MyClickListener(1));
		t3.setOnClickListener(new MyClickListener(2));

		// Offsets are computed before the page-change listener is installed, so animations never
		// use zero values.
		initWidth();
		initFragment();
		requestRegister();
	}

	private void initFragment() {
		oneFragment = new MyFriendsOneFragment();
		twoFragment = new MyFriendsTwoFragment();
		threeFragment = new MyFriendsThreeFragment2();
		listFrag = new ArrayList<Fragment>();
		listFrag.add(oneFragment);
		listFrag.add(twoFragment);
		listFrag.add(threeFragment);

		FragmentManager childFragmentManager = this.getSupportFragmentManager();
		// The adapter is given the activity's support fragment manager.
		viewpager.setAdapter(new MyAdapter(childFragmentManager));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyViewPagerChangedListener());
	}

	/** 初始化线长度 **/
	private void initWidth() {
		// lineWidth is only logged; the offsets depend on the screen width alone.
		int lineWidth = i1.getLayoutParams().width;
		Log.d("lineWidth ", lineWidth + "");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		resources = getResources();
		// Each tab takes a third of the screen; on a 1080 px screen first = 360 and second = 720.
		first = width / 3;
		second = first * 2;

	}

	/**
	 * Serves the fragments in listFrag by position, so the page count equals the list size.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return listFrag.get(arg0);
		}

		@Override
		public int getCount() {
			return listFrag.size();
		}

	}

	class MyClickListener implements android.view.View.OnClickListener {

		private int index = 0;

		public MyClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; colours and the indicator are updated in onPageSelected.
			viewpager.setCurrentItem(index);
		}

	}

	class MyViewPagerChangedListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			Log.d("onchanged", "onchanged " + arg0);
			TranslateAnimation ta = null;

			selectText(arg0);

			// Builds a slide from the previous tab's offset to the new one; for example, going
			// from page 0 to page 2 moves from 0 to second.
			switch (arg0) {
			case 0:
				if (currPosition == 1) {
					ta = new TranslateAnimation((0 + first), 0, 0, 0);
				}
				if (currPosition == 2) {
					ta = new TranslateAnimation((0 + second), 0, 0, 0);
				}
				break;
			case 1:
				if (currPosition == 0) {
					ta = new TranslateAnimation(0, (0 + first), 0, 0);
				}
				if (currPosition == 2) {
					ta = new TranslateAnimation((0 + second), (0 + first), 0, 0);
				}
				break;
			case 2:
				if (currPosition == 0) {
					ta = new TranslateAnimation(0, (0 + second), 0, 0);
				}
				if (currPosition == 1) {
					ta = new TranslateAnimation((0 + first), (0 + second), 0, 0);
				}
				break;
			default:
				break;
			}

			// Stored before the animation starts, so the next selection slides from this page.
			currPosition = arg0;
			ta.setDuration(300);
			// setFillAfter keeps the indicator at its end offset instead of snapping back.
			ta.setFillAfter(true);
			i1.startAnimation(ta);
		}

	}

	/**
	 * Starts at 0 to match setCurrentItem(0) in initFragment.
	 */
	private int currPosition = 0;

	/**
	 * 请求我的帖子标题等参数
	 * 
	 * userid
	 */
	private void requestRegister() {
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		// A stored user id of "-1" is sent as an empty string.
		userid = (!"-1".equals(mInfo.getUserid()) ? mInfo.getUserid() : "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + userid);
		// The reply reaches mHandler with what = 1.
		NetUtil.sendRequest(mHandler, 1, "http://bbs.clinic.example/forumapp.php?mod=mybbs", params, 1);
	}

	/** 点击该textview 修改其他的textview颜色 **/
	public void selectText(int position) {
		// Walks every label and sets its text colour, using the index to tell the selected page
		// from the others.
		for (int i = 0; i < listText.size(); i++) {
			if (i == position) {
				listText.get(i).setTextColor(Color.WHITE);
			} else {
				listText.get(i).setTextColor(Color.WHITE);
			}

		}
	}
}
