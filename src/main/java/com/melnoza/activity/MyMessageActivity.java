/*
 * Lists the user's messages page by page with pull-to-refresh and load-more, lets the user delete
 * one through a swipe button and a confirmation dialog, and opens a detail screen on tap.
 * pageIndex and isRefresh are shared state: onRefresh resets to page 1 and sets isRefresh so the
 * next reply replaces mList, while onLoadMore advances pageIndex and appends. All replies go
 * through mHandler, which updates mList, switches load-more on or off against the server's page
 * count, and always ends the pull animations. A successful delete resets to page 1 and reloads.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnoza.R;
import com.melnoza.adapter.MyMessageAdapter;
import com.melnoza.bean.MyMessageInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.TimeUtils;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import renmevia.swipemenulistview.SwipeMenu;
import renmevia.swipemenulistview.SwipeMenuCreator;
import renmevia.swipemenulistview.SwipeMenuItem;
import renmevia.swipemenulistview.SwipeMenuListView;

public class MyMessageActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnSwipeListener, MeListView.OnListLoadListener{
	
	/**
	 * Holds the last page requested. It is compared with the server's page count to decide whether
	 * load-more stays available.
	 */
	int pageIndex = 1;
	boolean isRefresh = false;
	SwipeMenuListView mListView;
	MyMessageAdapter mAdapter;
	List<MyMessageInfo> mList;
	
	ImageView ivLoading;
	RelativeLayout llNullBackground;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				String result = (String)msg.obj;
				MyMessageInfo info = MyMessageInfo.parse(result);
				if (info != null) {
					
					String status = info.getStatus();
					// An empty page count is read as 0. Any other non-numeric value makes
					// Integer.parseInt throw NumberFormatException.
					int numpage = Integer.parseInt(!"".equals(info.getNumpage()) ? info.getNumpage() : "0");
					
					if (("1").equals(status)) {
						List<MyMessageInfo> historyList = info.getmMyMessageList(); 
						if (historyList != null) {

							// An empty page changes nothing, including the load-more state.
							if (!historyList.isEmpty()) {
								// Load-more is offered only while pages remain. With numpage 3,
								// pageIndex 2 keeps it enabled and pageIndex 3 disables it.
								if (pageIndex >= numpage) {
									mListView.setPullLoadEnable(false);
								} else {
									mListView.setPullLoadEnable(true);
								}
								if (isRefresh) {
									mList.clear();
								}
								mList.addAll(historyList);
								mAdapter.notifyDataSetChanged();
							}
						}
					} else if(("0").equals(status)){
						mList.clear();
						mAdapter.notifyDataSetChanged();
						ToastUtils.showShort(MyMessageActivity.this, "您还没有消息");
					} else {
						mListView.setPullLoadEnable(false);
						llNullBackground.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtils.showShort(MyMessageActivity.this, "网络请求失败");
				}
				break;
			case 2:
				ToastUtils.showShort(MyMessageActivity.this, "网络请求失败");
				break;
			case 137:
				String resultthree = (String)msg.obj;
				String threeInfo = StatusInfo.parse(resultthree);
				// A delete reply of 1 reloads from page 1 with isRefresh set, which replaces the
				// list. A reply of -2 or any other code only shows a toast.
				if (threeInfo.equals("1")) {
					ToastUtils.showShort(MyMessageActivity.this, "成功删除信息！");
					pageIndex = 1;
					isRefresh = true;
					requestRegister(1);
				} else if (threeInfo.equals("-2")) {
					ToastUtils.showShort(MyMessageActivity.this, "您已经删除了这条消息！");
				} else {
					ToastUtils.showShort(MyMessageActivity.this, "删除失败！");
				}
				break;
			
			}
			// Runs after every message, so neither the pull header nor the load-more footer stays
			// spinning after a failure.
			stopListViewLoad();
			ivLoading.setVisibility(View.GONE);
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_message);
		
		initView();
	}

	/**
	 * onResume runs after onCreate and each time the screen comes back. The list is therefore
	 * reloaded from page 1 and replaced whenever it becomes visible.
	 */
	@Override
	protected void onResume() {
		onRefresh();
		super.onResume();
	}

	private void initView() {
		showTitle("我的消息");
		showBackBtn(true);
		showLoadView(true);
		
		mListView = (SwipeMenuListView) findViewById(R.id.lv_my_message_list);
		llNullBackground = (RelativeLayout) findViewById(R.id.ll_null_background);
		
		initSwipeMenuCreator();
		
		mListView.setOnItemClickListener(this);
		mListView.setOnSwipeListener(this);
		mListView.setOnMenuItemClickListener(this);
		
		mListView.setPullRefreshEnable(true);
		// Load-more starts off and is switched on only once a reply shows that more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setOnListLoadListener(this);
		
		// ivLoading must be assigned before requestRegister runs, because that method makes it
		// visible.
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		
		mList = new ArrayList<MyMessageInfo>();
		mAdapter = new MyMessageAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		requestRegister(1);
	}
	
	/**
	 * Shows the loading image, then posts the user id and page, and the reply arrives in mHandler
	 * as what 1. The parameter shadows the pageIndex field, so callers must update the field
	 * themselves first.
	 */
	private void requestRegister(int pageIndex) {
		ivLoading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + info.getUserid() != null ? info.getUserid() : ""); 
		params.addBodyParameter("page", "" + pageIndex);
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=mymess", params, 1);
	}
	
	/**
	 * Posts the delete for messid, and the reply arrives in mHandler as what 137.
	 */
	private void requestCancelCollect(String messid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + info.getUserid() != "-1" ? info.getUserid() : ""); 
		params.addBodyParameter("messageid", "" + messid);
		NetUtil.sendRequest(mHandler, 137, "http://www.clinic.example/wap.php?op=demymess", params, 1);
	}
	
	
	private void initSwipeMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.yellowa);
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除消息");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
				
			}
		};
		
		// set creator
		mListView.setMenuCreator(creator);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		
		// A message without an id is passed on as an empty string.
		MyMessageInfo info =  mList.get(position);
		String messid = "";
		if (info.getMessageid()!= null) {
			messid = info.getMessageid();
		}
		
		switch (index) {
		case 0:
			showDialog(messid);
			break;
		}
	}
	/**
	 * 点击Item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MyMessageInfo item = (MyMessageInfo) parent.getItemAtPosition(position);
		// A missing or empty timestamp is parsed as 0. The value is formatted by TimeUtils.getTime
		// with the yyyy-MM-dd HH:mm:ss pattern.
		String ctime = TimeUtils.getTime(Long.parseLong(item.getMessageTime() != null && !"".equals(item.getMessageTime()) ? item.getMessageTime():"0"), "yyyy-MM-dd HH:mm:ss");
		// Splits the text after the 10-character date part and inserts a tab, so the time part
		// follows the tab and still starts with its space. ctime must be at least 10 characters
		// long, or substring throws.
		String newString = ctime.substring(0, 10)+ "\t" + ctime.substring(10, ctime.length());
		Intent intent = new Intent(this, MyMessageDetails.class);
		intent.putExtra("jname", item.getName() != null ? item.getName() :"");
		intent.putExtra("jmobile", item.getMobile() != null ? item.getMobile():"");
		intent.putExtra("time", null == newString ? "" : newString);
		intent.putExtra("docname", item.getDocname() != null ? item.getDocname() :"");
		intent.putExtra("hosname", item.getHosname() != null ? item.getHosname() : "");
		intent.putExtra("id", item.getMessageid() != null ? item.getMessageid():"");
		intent.putExtra("isSMS", "11");
		intent.putExtra("catname", item.getCatname()!=null?item.getCatname():"");
		intent.putExtra("title", item.getTitle()!=null?item.getTitle():"");
		startActivity(intent);
	}
	
	
	@Override
	public void onSwipeStart(int position) {
		// swipe start
	}

	@Override
	public void onSwipeEnd(int position) {
		// swipe end
	}
	
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	private void showDialog(final String messid) {

		final SelectDialog dialog1 = new SelectDialog(MyMessageActivity.this, R.style.Dialog);

		dialog1.setTitle(R.string.prompt);
		dialog1.setMessage("您确定要删除这条消息吗？");

		dialog1.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						requestCancelCollect(messid);
					}
				});

		dialog1.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		dialog1.show(true, false);
	}
	
	/**
	 * Appends the next page. isRefresh is cleared so the reply is added to mList instead of
	 * replacing it.
	 */
	@Override
	public void onLoadMore() {
		isRefresh = false;
		pageIndex++;
		requestRegister(pageIndex);
	}

	/**
	 * Restarts at page 1 with isRefresh set, so the reply replaces the whole list.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
