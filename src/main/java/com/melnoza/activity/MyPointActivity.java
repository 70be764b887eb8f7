/*
 * Shows the user's points screen: a history list, point totals with a grid of exchangeable items,
 * and an optional invite-code entry. initView builds both adapters and then fires requests through
 * NetUtil. All replies arrive on mHandler and are told apart by message code: 65 history, 67
 * totals and items, 118 invite-entry visibility, 66 invite-code check, 83 exchange submit. An
 * exchange starts from the grid adapter's click callback, which confirms in a dialog, stores id
 * and typeid in fields and calls requestSubmit. A successful exchange re-requests code 67 to
 * refresh the screen. The fields tid, id and typeid must be set before the request that reads
 * them.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.ActivityPointExchangeAdapter;
import com.melnoza.adapter.MyPointAdapter;
import com.melnoza.bean.ActivityPointExchangeInfo;
import com.melnoza.bean.MyPointListInfo;
import com.melnoza.bean.PointSureCode;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MyListView;
import com.melnoza.view.MyNewGridView;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyPointActivity extends BaseActivity implements ActivityPointExchangeAdapter.Callback{
	MyNewGridView mGridView;
	MyListView mListView;
	MyPointAdapter mAdapter;
	List<MyPointListInfo> mList;
	Intent intent;
	EditText pointEdittext;
	Button pointButton;
	UserInfo mInfo;
	String userId;
	TextView myjf,mykyjf;
	List<PointSureCode> mCodeInfo;
	ActivityPointExchangeAdapter myAdapter;
	List<ActivityPointExchangeInfo> myList;
	String strmyjf,strmykyjf;	
	LinearLayout mSumlayout,mRequestlayout,mTishilayout;
	/**
	 * When true, a successful list reply replaces the list contents instead of appending to them;
	 * it starts false, so replies append.
	 */
	boolean isRefresh = false;
	/**
	 * point holds the "mypoint" intent extra. id and typeid are written by the confirm button in
	 * click before requestSubmit reads them, and tid is written by the submit button before
	 * requestcode reads it.
	 */
	String point,id,typeid,tid; 
	MySharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point);
		initView();
	}
	/**
	 * 弹出框架使用指导
	 */
	private void showFrame() {
		// The guide is added to the window's decor view, so it lies over the whole screen, title
		// bar included, rather than inside the content layout.
		final View vFrame = LayoutInflater.from(this).inflate(R.layout.frame_guide_mine_bank, null);
		FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
		rootView.addView(vFrame);
		vFrame.findViewById(R.id.btnIKnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is only hidden, not removed, so it stays in the decor view for the
                // life of the activity.
                vFrame.setVisibility(View.GONE);
            }
        });
		vFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so nothing under the overlay reacts until
                // the button dismisses it.
                return true;
            }
        });
	}
	
	public void initView(){
		showTitle("我的积分");
		showBackBtn(true);
		mListView = (MyListView) findViewById(R.id.my_point_listview);
		mSumlayout=(LinearLayout) findViewById(R.id.activity_sum_layout);
		mRequestlayout=(LinearLayout) findViewById(R.id.activity_mypoint_request);
		mTishilayout=(LinearLayout) findViewById(R.id.activity_mypoint_tishi);
		myjf=(TextView ) findViewById(R.id.my_pointexchange_value);
		mykyjf=(TextView) findViewById(R.id.my_pointexchange_valuedata);
		intent=getIntent();
		point=intent.getStringExtra("mypoint");
		mList = new ArrayList<MyPointListInfo>();
		// Adapters are attached before any request is sent, so every reply finds a backing list to
		// fill.
		mAdapter = new MyPointAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		pointEdittext=(EditText) findViewById(R.id.activity_mypoint_et);
		pointEdittext.addTextChangedListener(textWatcher);
		pointButton=(Button) findViewById(R.id.activity_mypoint_bt);
		//获取用户信息
	    sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();		
		userId = mInfo.getUserid()!="-1" ? mInfo.getUserid() : "";
		
		mGridView=(MyNewGridView) findViewById(R.id.gv_fagment_video_list);
		myList=new ArrayList<ActivityPointExchangeInfo>();
		myAdapter=new ActivityPointExchangeAdapter(this,myList,this);
		mGridView.setAdapter(myAdapter);
		// These requests run independently and may answer in any order; each reply is routed by
		// its own message code.
		requestpoint();
		requestRegister();
		requestpointtype();	
		initview();
		buttonclick();
	}
	public void buttonclick(){
		pointButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// The text is read at click time and sent as typed, so an empty field still sends
				// a check with an empty tid.
				tid = pointEdittext.getText().toString();
				requestcode();
			}
		});	
	}
	public void initview(){
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();		
		userId = mInfo.getUserid()!="-1" ? mInfo.getUserid() : "";
	
		// Rows map by position: 1 login, 2 personal data, 3 friends, 4 post, 5 commend, 6 doctor
		// screen. Position 0 and any row past 6 do nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 1) {
					Intent intent = new Intent(MyPointActivity.this,MyPointLogin.class);
					startActivity(intent);
				}
				if (position == 2) {
					Intent intent = new Intent(MyPointActivity.this,MyPointPersonData.class);
					startActivity(intent);
				}
				if (position == 3) {
					Intent intent = new Intent(MyPointActivity.this,MyPointFriends.class);
					// The friends screen left-pads this value into a six-character invite code.
					intent.putExtra("id", userId);
					startActivity(intent);
				}
				if (position == 4) {
					Intent intent = new Intent(MyPointActivity.this,MyPointPost.class);
					startActivity(intent);
				}
				if (position == 5) {
					Intent intent = new Intent(MyPointActivity.this,MyPointCommend.class);
					startActivity(intent);
				}
				if (position == 6) {
					Intent intent = new Intent(MyPointActivity.this,MyPointDoctor.class);
					startActivity(intent);
				}
			}
		});
		
	}
	
	private void requestpoint(){
		RequestParams params = new RequestParams();
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		params.addBodyParameter("userid", "" + mInfo.getUserid() != "-1" ? mInfo.getUserid() : "");
		// Message code 65 routes the reply to the history-list branch of mHandler.
		NetUtil.sendRequest(mHandler,
				65,
				"http://www.pointsapp.example/index.php?m=member&c=member_integral&a=appbrjf", params,
				1);
	}
	private void requestpointtype(){
		RequestParams params = new RequestParams();
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		params.addBodyParameter("userid", "" + mInfo.getUserid() != "-1" ? mInfo.getUserid() : "");
		// Code 118 decides whether the invite-code entry is shown.
		NetUtil.sendRequest(mHandler,
				118,
				"http://www.pointsapp.example/index.php?m=member&c=member_integral&a=isshow", params,
				1);
	}
	
	//请求验证码接口
	private void requestcode(){
		RequestParams params = new RequestParams();
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		params.addBodyParameter("userid", "" + mInfo.getUserid() != "-1" ? mInfo.getUserid() : "");
		// tid is the invite-field text captured in buttonclick; the reply comes back as code 66.
		params.addBodyParameter("tid",""+tid);
		NetUtil.sendRequest(mHandler,
				66,
				"http://www.pointsapp.example/index.php?m=member&c=member_integral&a=yaoq", params,
				1);
	}
	
	private void requestRegister(){
		RequestParams params = new RequestParams();
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		userId = mInfo.getUserid()!="-1" ? mInfo.getUserid() : "";
		params.addBodyParameter("userid", ""+userId);
		// Code 67 returns both point totals and the exchangeable items; this request is sent again
		// after a successful exchange.
		NetUtil.sendRequest(mHandler,
				67,
				"http://www.pointsapp.example/wap.php?op=integrallist", params,
				1);
	}
	
	/**
	 * id and typeid must already hold the chosen item's values, set in click. The current time in
	 * milliseconds is appended to the URL as parameter a, so each submit uses a distinct URL; the
	 * reply is code 83.
	 */
	private void requestSubmit(){
		RequestParams paramss = new RequestParams();
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		userId = mInfo.getUserid()!="-1" ? mInfo.getUserid() : "";
		long stra=System.currentTimeMillis();
		paramss.addBodyParameter("userid", ""+userId);
		paramss.addBodyParameter("id", id);
		paramss.addBodyParameter("type", typeid);
		NetUtil.sendRequest(mHandler,
				83,
				"http://www.pointsapp.example/wap.php?op=integraldh&a="+stra,
				paramss,
				1);
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 65: {
				String result = (String) msg.obj;
				MyPointListInfo myPointInfo = MyPointListInfo.parse(result);
				// A null parse result is reported as a network failure. Status "1" with an empty
				// or missing list leaves the current rows unchanged, and statuses other than "1"
				// and "-2" are ignored.
				if (myPointInfo != null) {
					String status = myPointInfo.getStatus();
					if ("1".equals(status)) {
						List<MyPointListInfo> historyList = myPointInfo.getmMyPointListInfo();
						if (historyList != null && !historyList.isEmpty()) {
						if (isRefresh) {
							mList.clear();
							}
						mList.addAll(historyList);
						mAdapter.notifyDataSetChanged();
						}
					}else if("-2".equals(status)){
						// Status -2 empties the list before showing its toast.
						mList.clear();
						mAdapter.notifyDataSetChanged();
						ToastUtils.showShort(MyPointActivity.this, "您还没有收藏医生");
					}
				} else {
					ToastUtils.showShort(MyPointActivity.this, "网络请求失败");
				}
				break;
			}
				
			case 118: {
				String typedata = (String) msg.obj;
				String myint= StatusInfo.parse(typedata);
				// Only "1" shows the two invite-entry layouts; any other status hides them.
				if(myint.equals("1")){
					mRequestlayout.setVisibility(View.VISIBLE);
					mTishilayout.setVisibility(View.VISIBLE);
				}else{
					mRequestlayout.setVisibility(View.GONE);
					mTishilayout.setVisibility(View.GONE);
				}
				break;
			}
				
			case 66: {
				String code = (String) msg.obj;
				String codedate= StatusInfo.parse(code);
				if(codedate.equals("1")){
					// The layouts are removed from their parent rather than hidden, so a later
					// code 118 reply that sets them visible changes nothing on screen.
					mSumlayout.removeView(mRequestlayout);
					mSumlayout.removeView(mTishilayout);
					showFrame();
					ToastUtils.showShort(MyPointActivity.this, "邀请码输入正确");
				}else if(codedate.equals("-1")){
					ToastUtils.showShort(MyPointActivity.this, "邀请码无效！！！");
				}else{
					ToastUtils.showShort(MyPointActivity.this, "邀请码无效！！！");
				}
				break;
			}
			
			case 67: {
				String results = (String) msg.obj;
				ActivityPointExchangeInfo pointinfo = ActivityPointExchangeInfo.parse(results);
				if (pointinfo != null) {
					String status = pointinfo.getStatus();
					// Totals are shown before the status check, so they update even when status is
					// "0" and no items are added.
					strmyjf=pointinfo.getMyjf();
					strmykyjf=pointinfo.getMykyjf();
					myjf.setText(strmyjf);
					mykyjf.setText(strmykyjf);
					if ("1".equals(status)) {
						List<ActivityPointExchangeInfo> historyList = pointinfo.getmActivityPointExchangeInfo();
						if (historyList != null && !historyList.isEmpty()) {
						if (isRefresh) {
							mList.clear();
							}
							// Items are appended, in reply order, to myList, the grid's backing
							// list.
							myList.addAll(historyList);
							myAdapter.notifyDataSetChanged();
						}
						} else if("0".equals(status)){
							ToastUtils.showShort(MyPointActivity.this, "未请求到数据！");
					}
				} else {
					ToastUtils.showShort(MyPointActivity.this, "网络请求失败");
				}
				break;
			}
				
			case 83: {
				String str = (String) msg.obj;
				String mysurecode= StatusInfo.parse(str);
				if(mysurecode.equals("1")){
					ToastUtils.showShort(MyPointActivity.this, "兑换成功。");
					// 兑换完成后再刷新积分和兑换列表
					requestRegister();
					myList.clear();
					myAdapter.notifyDataSetChanged();
				}else if(mysurecode.equals("2")){
					ToastUtils.showShort(MyPointActivity.this, "抱歉，您的积分不够！！！。");
				}else if(mysurecode.equals("-1")){
					ToastUtils.showShort(MyPointActivity.this, "兑换失败。");
				}
				break;
			}
				
			// Code 2 is the failure path shared by every request and only shows a toast.
			case 2:
				ToastUtils.showShort(MyPointActivity.this, "网络请求失败");
				break;
			}

		}

	};
	
	// 我要兑换按钮监听
    @Override
	public void click(final View v) {
	// ActivityPointExchangeAdapter calls this with the pressed view, whose tag holds the item's
	// Integer position in myList. The dialog shows that item's integral cost.
	SelectDialog dialog=new SelectDialog(this, R.style.Dialog);
	String pointvalue= myList.get((Integer) v.getTag()).getIntegral();
	dialog.setTitle(R.string.prompt);
	dialog.setMessage("兑换该项目需要从您的积分中扣除"+pointvalue+"积分，兑换订单不能取消！");
	dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The tag is read again here, so the item is looked up by position at confirm time
			// before requestSubmit uses id and typeid.
			id= myList.get((Integer) v.getTag()).getId();
			typeid= myList.get((Integer) v.getTag()).getTypeid();
			requestSubmit();
		}
			});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
						}
					});
		dialog.show(true,false);
		}
	
	private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        			TextPaint mTextPaint = pointEdittext.getPaint();
        			// The text is measured in pixels with the field's paint. For example, typing
        			// "1" gives a positive width and switches the button to 确定, while clearing the
        			// field gives 0 and restores 未填写.
        			int x = (int) mTextPaint.measureText(pointEdittext.getText().toString());
        			if(x>0){
        				pointButton.setText("确定");
        				pointButton.setBackgroundResource(R.drawable.shape_circular_bead_consult);
        			}else{
        				pointButton.setText("未填写");
        				pointButton.setBackgroundResource(R.drawable.mypoint_shape_submit_no);
        			}
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            Log.d("TAG", "beforeTextChanged--------------->" );
        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	Log.d("TAG", "onTextChanged--------------->");
        	String str = pointEdittext.getText().toString();
    		try {
    			int SureCode = Integer.parseInt(str);
    		} catch (Exception e) {
    			
    		}
            
        }
};

}
