/*
 * Shows the user's saved patient-group entries in a swipeable list, lets the user remove an entry
 * from the saved set, and opens an entry's detail screen on tap. initView builds the list and
 * sends the first request. Every server reply comes back through mHandler, which merges page data
 * into mList and redraws through mAdapter. A swipe button opens a confirmation dialog, and its
 * confirm button sends the removal request. A successful removal sets isRefresh and reloads page
 * 1, so the list is replaced rather than appended to.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.melnoza.R;
import com.melnoza.adapter.MyFriendsAdapter;
import com.melnoza.bean.DiseaseFriendsInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import renmevia.swipemenulistview.SwipeMenu;
import renmevia.swipemenulistview.SwipeMenuCreator;
import renmevia.swipemenulistview.SwipeMenuItem;
import renmevia.swipemenulistview.SwipeMenuListView;

public class MyFriendsActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener, AdapterView.OnItemClickListener{
	
	int pageIndex = 1;
	/**
	 * When true, the next successful page reply clears mList before adding rows. It starts false,
	 * which suits the first load because mList is still empty then.
	 */
	boolean isRefresh = false;
	SwipeMenuListView mListView;
	MyFriendsAdapter mAdapter;
	List<DiseaseFriendsInfo> mList;
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				String result = (String)msg.obj;
				DiseaseFriendsInfo info = DiseaseFriendsInfo.parse(result);
				if (info != null) {
					
					String status = info.getStatus();
					Integer.parseInt(!"".equals(info.getNumpage()) ? info.getNumpage() : "0");
					
					// Status 1 with a non-empty page replaces or extends mList. An empty or null
					// page leaves both the list and the adapter untouched.
					if (("1").equals(status)) {
						List<DiseaseFriendsInfo> historyList = info.getmDiseaseFriendsList(); 
						if (historyList != null) {

							if (!historyList.isEmpty()) {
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
						ToastUtils.showShort(MyFriendsActivity.this, "您还病友帮还没有信息哦");
					}
				} else {
					ToastUtils.showShort(MyFriendsActivity.this, "网络请求失败");
				}
				break;
			case 2:
				ToastUtils.showShort(MyFriendsActivity.this, "网络请求失败");
				break;
			case 50:
				String resultthree = (String)msg.obj;
				String threeInfo = StatusInfo.parse(resultthree);
				
				// Only a status of 1 triggers the reload. Any other status leaves the list as it
				// is and shows no message.
				if (threeInfo.equals("1")) {
					ToastUtils.showShort(MyFriendsActivity.this, "您已经取消收藏！");
					isRefresh = true;
					requestRegister(1);
				} 
				break;
			}
			// Every message, including failures and unknown codes, hides the loading image.
			ivLoading.setVisibility(View.GONE);
		}
		
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_friends);
		
		initView();
	}

	private void initView() {
		showTitle("我的病友帮");
		showBackBtn(true);
		showLoadView(true);
		
		mListView = (SwipeMenuListView) findViewById(R.id.lv_my_friends_list);
		mList = new ArrayList<DiseaseFriendsInfo>();
		mAdapter = new MyFriendsAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		initSwipeMenuCreator();
		
		mListView.setOnMenuItemClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnSwipeListener(this);
		
		// Page 1 is requested here. Every call in this class passes 1, so only the first page is
		// ever fetched.
		requestRegister(1);
		
	}
	
	/**
	 * Posts the user id and page number, and the reply arrives in mHandler as what 1. A null user
	 * id is sent as an empty string.
	 */
	private void requestRegister(int pageIndex) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", info.getUserid() != null ? info.getUserid() : ""); 
		params.addBodyParameter("page", "" + pageIndex);
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=mydislist", params, 1);
	}
	
	
	/**
	 * Posts the removal for fid, and the reply arrives in mHandler as what 50.
	 */
	private void requestCancelCollect(String fid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "" + info.getUserid() != null ? info.getUserid() : ""); 
		params.addBodyParameter("userid", "" + fid);
		NetUtil.sendRequest(mHandler, 50, "http://www.clinic.example/wap.php?op=myupdoc", params, 1);
	}
	
	private void initSwipeMenuCreator() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets exactly one red action button 90 dp wide, so onMenuItemClick only
				// ever sees index 0.
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				openItem.setWidth(dp2px(90));
				openItem.setTitle("取消收藏");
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
		
		
		// A missing fid becomes an empty string, which is then passed both to the dialog and to
		// the removal request.
		DiseaseFriendsInfo info =  mList.get(position);
		String fid = "";
		if (info.getFid()!= null) {
			fid = info.getFid();
		}
		
		switch (index) {
		case 0:
			showDialog(fid);
			break;
		}
	}
	
	/**
	 * 点击Item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// All three extras fall back to empty strings, so none of them is ever put into the intent
		// as null.
		DiseaseFriendsInfo item = (DiseaseFriendsInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, DiseaseFriendsDetailsActivity.class);
		intent.putExtra("id", item.getFid() != null ?item.getFid() : "");
		intent.putExtra("title", item.getTitle() != null ? item.getTitle() : "");
		intent.putExtra("newsid", item.getNewsid() != null ? item.getNewsid() : "");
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
	
	/**
	 * Converts dp to pixels using the screen density and truncates the result. For example, 90 dp
	 * on a screen with density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * Only the confirm button starts the removal request. Cancel just closes the dialog.
	 */
	private void showDialog(final String fid) {

		final SelectDialog dialog1 = new SelectDialog(MyFriendsActivity.this, R.style.Dialog);

		dialog1.setTitle(R.string.prompt);
		dialog1.setMessage("您确定要取消收藏吗？");

		dialog1.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						requestCancelCollect(fid);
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
	
	

}
