/*
 * Shows a hospital's header (logo, name, phone, address) above a four-page ViewPager. Each tab
 * title, its fragment and the underline share one index. A title click switches the pager, and
 * onPageSelected moves the underline and recolours the titles. Every fragment gets the hospital id
 * in its arguments. The header comes from one request handled by mHandler under what 1.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.fragment.HosCommentFragment;
import com.melnoza.fragment.HotDoctorFragment;
import com.melnoza.fragment.HotProjectFragment;
import com.melnoza.fragment.UserEvaluateFragment;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院详情：医院头像、名称、电话、地址，下面四个页签（介绍 / 热门医生 / 热门项目 / 用户评价）
 */
public class HotSaleHosEvaluate extends BaseActivity {
	ImageView ivLogo, ivLine;// 医院头像,页签下划线
	TextView tvName, tvPhone, tvAddress;// 名称,电话,地址
	ViewPager mViewPager;
	List<TextView> listText = new ArrayList<TextView>();// 页签
	List<Fragment> listFrag = new ArrayList<Fragment>();
	String hosid;// 医院id
	/**
	 * Screen width divided by the number of tabs. It is used as both the underline width and the
	 * step of each underline move.
	 */
	int tabWidth;// 一个页签的宽度
	/**
	 * The tab the underline currently rests on. The next animation starts from here.
	 */
	int currPosition = 0;// 当前页签
	BitmapUtils mBitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_sale_hos_evaluate);
		hosid = getIntent().getStringExtra("hosid");
		mBitmapUtils = new BitmapUtils(this);
		initview();
	}

	private void initview() {
		showTitle("医院详情");
		showBackBtn(true);
		ivLogo = (ImageView) findViewById(R.id.iv_hos_logo);
		tvName = (TextView) findViewById(R.id.tv_hos_name);
		tvPhone = (TextView) findViewById(R.id.tv_hos_phone);
		tvAddress = (TextView) findViewById(R.id.tv_hos_address);
		ivLine = (ImageView) findViewById(R.id.iv_hot_sale_bottom_line);
		mViewPager = (ViewPager) findViewById(R.id.vp_hot_sale_hosevaluate);
		// The order of these ids must match the fragment order in initFragment, because both are
		// addressed by the same index.
		int[] tabs = {R.id.tv_hot_sale_hos_evaluate, R.id.tv_hot_sale_hot_doctor,
				R.id.tv_hot_sale_hot_project, R.id.tv_hot_sale_user_recomment};
		for (int i = 0; i < tabs.length; i++) {
			TextView tv = (TextView) findViewById(tabs[i]);
			// A final copy of i is needed so each click listener switches to its own page.
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			listText.add(tv);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, on a 1080-pixel-wide screen with four tabs, each tab and the underline are
		// 270 pixels wide.
		tabWidth = dm.widthPixels / tabs.length;
		// Changes the underline's width before the first layout pass, so no requestLayout call is
		// needed.
		ivLine.getLayoutParams().width = tabWidth;
		initFragment();
		selectText(0);
		requestHospital();
	}

	private void initFragment() {
		listFrag.add(new HosCommentFragment());
		listFrag.add(new HotDoctorFragment());
		listFrag.add(new HotProjectFragment());
		listFrag.add(new UserEvaluateFragment());
		for (Fragment fragment : listFrag) {
			// Each fragment gets its own Bundle holding the same hospital id.
			Bundle bundle = new Bundle();
			bundle.putString("hosid", hosid);
			fragment.setArguments(bundle);
		}
		mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// A limit of size - 1 (3) keeps all four pages alive, so switching tabs does not rebuild
		// them.
		mViewPager.setOffscreenPageLimit(listFrag.size() - 1);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Slides the underline from the old tab's x to the new one. Moving from tab 0 to
				// tab 2 at 270 pixels per tab goes from 0 to 540. setFillAfter keeps it there,
				// because the animation does not move the view itself.
				TranslateAnimation ta = new TranslateAnimation(currPosition * tabWidth, position * tabWidth, 0, 0);
				ta.setDuration(300);
				ta.setFillAfter(true);
				ivLine.startAnimation(ta);
				// currPosition is updated only after the animation is built, so the animation
				// starts from the old tab.
				currPosition = position;
				selectText(position);
			}
		});
	}

	/** 选中的页签用标题栏颜色，其余用正文颜色 */
	private void selectText(int position) {
		for (int i = 0; i < listText.size(); i++) {
			listText.get(i).setTextColor(getResources().getColor(
					i == position ? R.color.title_bar_bg : R.color.public_content));
		}
	}

	/**
	 * Serves the fragments already built in listFrag instead of creating them in getItem.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listFrag.get(position);
		}

		@Override
		public int getCount() {
			return listFrag.size();
		}
	}

	/** 医院信息（与介绍页签同一接口） */
	private void requestHospital() {
		RequestParams params = new RequestParams();
		// Prefixing "" turns a missing id into the text sent as hospital_id.
		params.addBodyParameter("hospital_id", "" + hosid);
		NetUtil.sendRequest(mHandler, 1, "http://www.medical-portal.example/wap.php?op=hospital_intro", params, 1);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					JSONObject hospital = json.optJSONObject("hospital");
					// The header is filled only when status is "1" and a hospital object is
					// present. Any other reply leaves the header empty without a message.
					if ("1".equals(json.optString("status", "")) && hospital != null) {
						tvName.setText(hospital.optString("yyname", ""));
						tvPhone.setText("电话：" + hospital.optString("phone", ""));
						tvAddress.setText("地址：" + hospital.optString("yyaddress", ""));
						// BitmapUtils loads the logo in the background. An empty avatar string is
						// passed through as it is.
						mBitmapUtils.display(ivLogo, hospital.optString("avatar", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				ToastUtils.showShort(HotSaleHosEvaluate.this, "网络请求失败");
				break;
			default:
				break;
			}
		}
	};
}
