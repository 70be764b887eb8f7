/*
 * Builds a right-side sliding filter panel with three sections: a department list, a region value
 * and a hospital-grade list. Each section opens from its own header and closes when an entry is
 * picked or the header is tapped again. Opening one section hides the other sections' lists and
 * highlights only its own header arrow. Picking a department or grade maps its label to an id
 * string stored in flag or flagid. The confirm button passes flag, flagid and the department label
 * to the registered listener.
 */
package com.melnoza.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.BigDoctorMenuAdapter;
import com.melnoza.adapter.BigDoctorMenuTwoAdaprter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class BigDoctorListMenu {
	Context mContext;
	SlidingMenu menu;
	Activity activity;
	BigDoctorMenuAdapter mAdapter;
	BigDoctorMenuTwoAdaprter mAdaptertwo;
	RelativeLayout mSwitchkeshi;
	ImageView image1,image2,image3;
	TextView mSelectkeshi;
	TextView mSelectyiyuan;
	TextView diquvalue;
	TextView mSelectdiqu;
	RelativeLayout mSwitchyiyuan;
	ListView mListkeshi;
	ListView mListyiyuan;
	RelativeLayout mSwitchdiqu;
	String catid;
	View view1,view2,view3,selectview;
	/**
	 * This stays null until a department is picked, so a confirm before any pick reports a null
	 * label.
	 */
	String mcatName;
	String keshi="2";
	String yiyuan="1";
	/**
	 * flag and flagid both start at "0", which is the same id the first entry of each list maps
	 * to, so confirming without picking reports the unrestricted choices.
	 */
	String flag="0";
	String flagid="0";
	String division;
	String hospital;
	String hosid;
	boolean isRefresh = false;
	String city="北京";
	String type="1";
	String citytype="0";
	String diqutype="2";
	OnFiltrateClickListener filtrateClick;
	Button btnConfirm;
	
	/**
	 * The item-click handlers index these arrays by list position, so each list's adapter must
	 * show entries in this exact order.
	 */
	String [] dengji = { "不限", "三级综合", "三级专科", "二级综合", "二级专科" };
	String [] keshis ={ "全部科室", "皮肤科", "耳鼻喉科", "骨科", "整形美容科", "口腔科", "中医科" };

	/**
	 * Construction attaches the menu to the activity and inflates its layout right away, so the
	 * returned object is ready to receive a listener.
	 */
	public BigDoctorListMenu(Context context, SlidingMenu menu, Activity activity) {
		this.mContext = context;
		this.menu = menu;
		this.activity = activity;
		initView();
	}
	@SuppressWarnings("deprecation")
	private void initView() {
		menu.setMode(SlidingMenu.RIGHT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.page_loading_textview_textsize);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		// setMenu must run before findViewById, because every view lookup below searches the
		// layout that setMenu inflates.
		menu.setMenu(R.layout.menu_big_doctor_list);
		findViewById();
	}

	private void findViewById() {
		
		view1 =  menu.findViewById(R.id.view1);
		view2 =  menu.findViewById(R.id.view2);
		view3 = menu.findViewById(R.id.view3);
		
		image1 = (ImageView) menu.findViewById(R.id.image1);
		image2 = (ImageView) menu.findViewById(R.id.image2);
		image3 = (ImageView) menu.findViewById(R.id.image3);
		mSwitchkeshi = (RelativeLayout) menu.findViewById(R.id.textview_switch_keshi);
		mSelectkeshi = (TextView) menu.findViewById(R.id.activity_bigdoctormenu_select_data);
		mSelectdiqu = (TextView) menu.findViewById(R.id.activity_bigdoctormenu_selectdiqu);
		mSwitchyiyuan = (RelativeLayout) menu.findViewById(R.id.textview_switch_yiyuan);
		mSelectyiyuan = (TextView) menu.findViewById(R.id.activity_bigdoctormenu_selectyiyuan);
		mSwitchdiqu = (RelativeLayout) menu.findViewById(R.id.textview_switch_diqu);
		selectview = menu.findViewById(R.id.select_diqu_view);
		mListkeshi = (ListView) menu.findViewById(R.id.listview_switch_keshi);
		mListyiyuan = (ListView) menu.findViewById(R.id.listview_switch_yiyuan);
		diquvalue = (TextView) menu.findViewById(R.id.activity_bigdoctor_diqu);

		// The region header toggles on whether diquvalue is visible. Opening it also shows
		// selectview and hides both lists, while closing it hides only diquvalue and view2.
		mSwitchdiqu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int type=diquvalue.getVisibility();
					if(type ==View.VISIBLE){
					image2.setImageResource(R.drawable.shaixuan);
					image1.setImageResource(R.drawable.shaixuan);
					image3.setImageResource(R.drawable.shaixuan);
					diquvalue.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
				}else{
					image2.setImageResource(R.drawable.shaixuan2);
					image1.setImageResource(R.drawable.shaixuan);
					image3.setImageResource(R.drawable.shaixuan);
					view2.setVisibility(View.VISIBLE);
					view1.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					diquvalue.setVisibility(View.VISIBLE);
					selectview.setVisibility(View.VISIBLE);
					mListyiyuan.setVisibility(View.GONE);
					mListkeshi.setVisibility(View.GONE);
				}
			}
		});

		// The department header toggles on whether mListkeshi is visible, and view1 serves as its
		// open marker.
		mSwitchkeshi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = mListkeshi.getVisibility();
				if (type == View.VISIBLE) {
					mListkeshi.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					image1.setImageResource(R.drawable.shaixuan);
					image2.setImageResource(R.drawable.shaixuan);
					image3.setImageResource(R.drawable.shaixuan);
				} else {
					image1.setImageResource(R.drawable.shaixuan2);
					image2.setImageResource(R.drawable.shaixuan);
					image3.setImageResource(R.drawable.shaixuan);
					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
					mListkeshi.setVisibility(View.VISIBLE);
					diquvalue.setVisibility(View.GONE);
					mListyiyuan.setVisibility(View.GONE);
					// A fresh adapter over keshis is built every time the list opens.
					mAdaptertwo = new BigDoctorMenuTwoAdaprter(mContext, keshis);
					mListkeshi.setAdapter(mAdaptertwo);
				}
			}
		});
		// The grade header mirrors the department header, using mListyiyuan, view3 and image3,
		// with an adapter over dengji.
		mSwitchyiyuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = mListyiyuan.getVisibility();
				if (type == View.VISIBLE) {
					image1.setImageResource(R.drawable.shaixuan);
					image2.setImageResource(R.drawable.shaixuan);
					image3.setImageResource(R.drawable.shaixuan);
					mListyiyuan.setVisibility(View.GONE);
					view3.setVisibility(View.GONE);
				} else {
					image3.setImageResource(R.drawable.shaixuan2);
					image1.setImageResource(R.drawable.shaixuan);
					image2.setImageResource(R.drawable.shaixuan);
					view3.setVisibility(View.VISIBLE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					mListyiyuan.setVisibility(View.VISIBLE);
					diquvalue.setVisibility(View.GONE);
					mListkeshi.setVisibility(View.GONE);
					mAdapter = new BigDoctorMenuAdapter(mContext, dengji);
					mListyiyuan.setAdapter(mAdapter);
				}
			}
		});
		
		// Tapping the region value copies its text into the region label and collapses the
		// section. No id is stored, so the region never reaches the confirm callback.
		diquvalue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				image2.setImageResource(R.drawable.shaixuan);
				String value = diquvalue.getText().toString();
				view2.setVisibility(View.GONE);
				mSelectdiqu.setText(value);
				diquvalue.setVisibility(View.GONE);
			}
		});

		// position indexes keshis. For example, position 1 gives keshis[1], which maps to "47" and
		// is stored in both catid and flag. A label that matches no branch leaves catid at its
		// previous value.
		mListkeshi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				image1.setImageResource(R.drawable.shaixuan);
				division = keshis[position];
				view1.setVisibility(View.GONE);
				if (division.equals("全部科室")) {
					catid = 0 + "";
				} else if (division.equals("皮肤科")) {
					catid = 47 + "";
				} else if (division.equals("耳鼻喉科")) {
					catid = 20 + "";
				} else if (division.equals("骨科")) {
					catid = 48 + "";
				} else if (division.equals("整形美容科")) {
					catid = 26 + "";
				} else if (division.equals("不孕不育")) {
					catid = 41 + "";
				} else if (division.equals("口腔科")) {
					catid = 101 + "";
				} else if (division.equals("中医科")) {
					catid = 119 + "";
				}
				// flag is what confirm sends, and mcatName keeps the matching label for the same
				// callback.
				flag = catid;
				mcatName = division;
				mSelectkeshi.setText(division);
				mListkeshi.setVisibility(View.GONE);
			}
		});

		// position indexes dengji, and each grade's id equals its position. For example, tapping
		// position 2 gives dengji[2], and hosid becomes "2".
		mListyiyuan.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				image3.setImageResource(R.drawable.shaixuan);
				hospital = dengji[position];
				view3.setVisibility(View.GONE);
				if (hospital.equals("不限")) {
					hosid = 0 + "";
				} else if (hospital.equals("三级综合")) {
					hosid = 1 + "";
				} else if (hospital.equals("三级专科")) {
					hosid = 2 + "";
				} else if (hospital.equals("二级综合")) {
					hosid = 3 + "";
				} else if (hospital.equals("二级专科")) {
					hosid = 4 + "";
				}
				flagid = hosid;
				mSelectyiyuan.setText(hospital);
				mListyiyuan.setVisibility(View.GONE);
			}
		});
		
		btnConfirm = (Button) menu.findViewById(R.id.btn_big_doctor_list_filtrate_confirm);
		btnConfirm.setOnClickListener(new ConfirmOnclickListener());
	}
	
	class ConfirmOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// setFiltrateClickListener must have been called before the first confirm tap, because
			// the listener is invoked directly here.
			if(v == btnConfirm) {
				filtrateClick.onFiltrateClick(flag, flagid, mcatName);
			}
		}
	}
	
	public void setFiltrateClickListener(OnFiltrateClickListener listener) {
		filtrateClick = listener; 
	}
	
	/**
	 * The two ids arrive as decimal strings, with the department label alongside them.
	 */
	public interface OnFiltrateClickListener {
		public void onFiltrateClick(String keshiId, String yiyuanId, String keshiStr);
	}
	
}
