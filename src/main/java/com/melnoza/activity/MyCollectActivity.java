/*
 * Shows the user's saved items under five tabs on one screen: news, experts, video, chronic
 * illness and appointments. Each radio button reports to onCheckedChanged. For the button just
 * checked, it restyles the tab strip through initOnCheckedChanged and puts that tab's fragment
 * into the fl_my_collect container through switchFragment. The five fragments are built once in
 * initView and reused, so returning to a tab shows the same instance again. initView must run
 * after setContentView, because it looks up every view and opens the news tab first.
 */
package com.melnoza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnoza.R;
import com.melnoza.fragment.MyCollectIllnessFragment;
import com.melnoza.fragment.MyCollectNewsFragment;
import com.melnoza.fragment.MyCollectOrderFragment;
import com.melnoza.fragment.MyCollectSpecialFragment;
import com.melnoza.fragment.MyCollectVideoFragment;
import com.melnoza.framework.BaseActivity;

public class MyCollectActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/** 最上的RadioGroup **/
	RadioGroup mRadioGroup;
	/** 新闻RadioButton **/
	RadioButton rbtnNews;
	/** 专家RadioButton **/
	RadioButton rbtnSpecial;
	/** 视频RadioButton **/
	RadioButton rbtnVideo;
	/**慢病**/
	RadioButton rbtnIllness;
	/**预约**/
	RadioButton rbtnOrder;
	/** RadioButton下划线View **/
	View vNews;
	/**
	 * Underlines for the other four tabs; each call to initOnCheckedChanged with a type from 1 to
	 * 5 leaves exactly one of the five underlines VISIBLE.
	 */
	View vSpecial;
	View vVideo;
	View vIllness;
	View vOrder;
	
	/** FrameLayout 装着收藏子fragment **/
	FrameLayout flCollect;
	
	/**
	 * Created once in initView and kept for the activity's life, so each tab reuses its fragment
	 * instead of building a new one on every switch.
	 */
	MyCollectNewsFragment mNewsFragment;
	MyCollectSpecialFragment mSpecialFragment;
	MyCollectVideoFragment mVideoFragmentl;
	MyCollectIllnessFragment mIllnessFragment;
	MyCollectOrderFragment mOrderFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		initView();
	}
	
	/**
	 * Looks up the views, creates the fragments and registers this activity as listener on all
	 * five buttons, then styles and shows the news tab directly, without waiting for a check
	 * change.
	 */
	private void initView() {
		showTitle("我的收藏");
		showBackBtn(true);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_my_collect_radiogroup);
		rbtnNews = (RadioButton) findViewById(R.id.rbtn_my_collect_news); // 新闻
		rbtnSpecial = (RadioButton) findViewById(R.id.rbtn_my_collect_special); // 专家
		rbtnVideo = (RadioButton) findViewById(R.id.rbtn_my_collect_video); // 视频
		rbtnIllness = (RadioButton) findViewById(R.id.rbtn_my_collect_illness); // 慢病
		rbtnOrder = (RadioButton) findViewById(R.id.rbtn_my_collect_order); // 预约
		
		vNews = findViewById(R.id.v_my_collect_news);
		vSpecial = findViewById(R.id.v_my_collect_special);
		vVideo = findViewById(R.id.v_my_collect_video);
		vIllness = findViewById(R.id.v_my_collect_illness);
		vOrder = findViewById(R.id.v_my_collect_order);
		
		flCollect = (FrameLayout) findViewById(R.id.fl_my_collect);
		
		mNewsFragment = new MyCollectNewsFragment();
		mSpecialFragment = new MyCollectSpecialFragment();
		mVideoFragmentl = new MyCollectVideoFragment();
		mIllnessFragment = new MyCollectIllnessFragment();
		mOrderFragment = new MyCollectOrderFragment();
		
		rbtnNews.setOnCheckedChangeListener(this);
		rbtnSpecial.setOnCheckedChangeListener(this);
		rbtnVideo.setOnCheckedChangeListener(this);
		rbtnIllness.setOnCheckedChangeListener(this);
		rbtnOrder.setOnCheckedChangeListener(this);
		
		// An empty Bundle that switchFragment sets as the fragment's arguments, so the fragments
		// get no extra data from this screen.
		Bundle bundle = new Bundle();
		
		initOnCheckedChanged(1);
		switchFragment(R.id.fl_my_collect, mNewsFragment, bundle);
	}
	
	
	/**
	 * Switching tabs inside the RadioGroup fires this once for the button losing its check and
	 * once for the one gaining it; the isChecked test lets only the newly checked button act. For
	 * example, moving from news to video gives news false, which is ignored, and video true, which
	 * calls initOnCheckedChanged(3) and shows the video fragment.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			Bundle bundle = new Bundle();
			switch (buttonView.getId()) {
			case R.id.rbtn_my_collect_news:
				initOnCheckedChanged(1);
				switchFragment(R.id.fl_my_collect, mNewsFragment, bundle);
				break;

			case R.id.rbtn_my_collect_special:
				initOnCheckedChanged(2);
				switchFragment(R.id.fl_my_collect, mSpecialFragment, bundle);
				break;

			case R.id.rbtn_my_collect_video:
				initOnCheckedChanged(3);
				switchFragment(R.id.fl_my_collect, mVideoFragmentl, bundle);
				break;
			case R.id.rbtn_my_collect_illness:
				initOnCheckedChanged(4);
				switchFragment(R.id.fl_my_collect, mIllnessFragment, bundle);
				break;
			case R.id.rbtn_my_collect_order:
				initOnCheckedChanged(5);
				switchFragment(R.id.fl_my_collect, mOrderFragment, bundle);
				break;
				
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Marks tab type as selected (1 news, 2 experts, 3 video, 4 chronic illness, 5 appointments):
	 * its text gets the title_bar_bg colour and its underline is shown. The other four get
	 * text_darkgray and INVISIBLE underlines, which keep their space so the strip does not shift.
	 * Any other value changes nothing.
	 */
	private void initOnCheckedChanged(int type) {
		switch (type) {
		case 1:
			rbtnNews.setTextColor(getResources().getColor(R.color.title_bar_bg));
			rbtnSpecial.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			rbtnVideo.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			rbtnIllness.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnOrder.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			vNews.setVisibility(View.VISIBLE);
			vSpecial.setVisibility(View.INVISIBLE);
			vVideo.setVisibility(View.INVISIBLE);
			vIllness.setVisibility(View.INVISIBLE);
			
			vOrder.setVisibility(View.INVISIBLE);
			
			
			
			break;
		case 2:
			rbtnNews.setTextColor(getResources().getColor(R.color.text_darkgray));
			rbtnSpecial.setTextColor(getResources()
					.getColor(R.color.title_bar_bg));
			rbtnVideo.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			rbtnOrder.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnIllness.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			
			vNews.setVisibility(View.INVISIBLE);
			vSpecial.setVisibility(View.VISIBLE);
			vVideo.setVisibility(View.INVISIBLE);
			vIllness.setVisibility(View.INVISIBLE);
			
			
			vOrder.setVisibility(View.INVISIBLE);
			
			
			break;
		case 3:
			rbtnNews.setTextColor(getResources().getColor(R.color.text_darkgray));
			rbtnSpecial.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnOrder.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnVideo
					.setTextColor(getResources().getColor(R.color.title_bar_bg));
			
			rbtnIllness.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			vNews.setVisibility(View.INVISIBLE);
			vSpecial.setVisibility(View.INVISIBLE);
			vVideo.setVisibility(View.VISIBLE);
			vIllness.setVisibility(View.INVISIBLE);
			vOrder.setVisibility(View.INVISIBLE);
			break;
		case 4:
			rbtnNews.setTextColor(getResources().getColor(R.color.text_darkgray));
			rbtnSpecial.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnOrder.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnVideo
					.setTextColor(getResources().getColor(R.color.text_darkgray));
			
			rbtnIllness.setTextColor(getResources()
					.getColor(R.color.title_bar_bg));
			
			vNews.setVisibility(View.INVISIBLE);
			vSpecial.setVisibility(View.INVISIBLE);
			vVideo.setVisibility(View.INVISIBLE);
			vIllness.setVisibility(View.VISIBLE);
			vOrder.setVisibility(View.INVISIBLE);
			break;
		case 5:
			rbtnNews.setTextColor(getResources().getColor(R.color.text_darkgray));
			rbtnSpecial.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			
			rbtnVideo
					.setTextColor(getResources().getColor(R.color.text_darkgray));
			
			rbtnIllness.setTextColor(getResources()
					.getColor(R.color.text_darkgray));
			rbtnOrder.setTextColor(getResources()
					.getColor(R.color.title_bar_bg));
			
			vNews.setVisibility(View.INVISIBLE);
			vSpecial.setVisibility(View.INVISIBLE);
			vVideo.setVisibility(View.INVISIBLE);
			vIllness.setVisibility(View.INVISIBLE);
			
			vOrder.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Puts fragment into container id with replace, which takes out whatever the container held
	 * before. The isAdded check skips the transaction when the fragment is already attached, as
	 * when its own tab is chosen again. A fragment taken out by an earlier replace is no longer
	 * added, so coming back to its tab replaces again. The bundle is set before that check, so it
	 * is attached even when no transaction follows. Any exception is caught and dropped, and then
	 * nothing is committed.
	 */
	public void switchFragment(int id, Fragment fragment, Bundle bundle) {
		try {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			fragment.setArguments(bundle);
			if (!fragment.isAdded()) {
				ft.replace(id, fragment);
				ft.commit();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Adds a hide step to ft for each of the five fragments that exists and is visible; it does
	 * not commit, so the caller must commit ft for the hides to take effect.
	 */
	public void hideFragment(FragmentTransaction ft) {
		if (mNewsFragment != null && mNewsFragment.isVisible()) {
			ft.hide(mNewsFragment);
		}
		
		if (mSpecialFragment != null && mSpecialFragment.isVisible()) {
			ft.hide(mSpecialFragment);
		}
		
		if (mVideoFragmentl != null && mVideoFragmentl.isVisible()) {
			ft.hide(mVideoFragmentl);
		}
		
		if (mIllnessFragment != null && mIllnessFragment.isVisible()) {
			ft.hide(mIllnessFragment);
		}
		
		if (mOrderFragment != null && mOrderFragment.isVisible()) {
			ft.hide(mOrderFragment);
		}
		
	}
}
