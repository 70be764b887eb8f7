/*
 * Shows a paged list of forum posts for the category whose catid comes in through the intent,
 * above a header that shows two count strings plus an image and title chosen from catid. Each page
 * is fetched through NetUtil, and the reply comes back to mHandler as message 81. The handler
 * parses it and either replaces or appends to mList, depending on isRefresh, and it turns
 * pull-to-load on or off by comparing pageIndex with the reply's page count. The newest and hot
 * tabs set status, which is sent as "zr", and restart at page 1. Tapping a row opens
 * FriendsListDetails with that post's fields.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.FriendsNewDetailsAdapter;
import com.melnoza.bean.FriendsNewDetailsInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FriendsNewDetails extends BaseActivity implements MeListView.OnListLoadListener, View.OnClickListener {

	TextView mCyrs;				//参与人数
	TextView mHtzs;				//话题总数
	TextView mTitle;				//标题
	String catid;				//传过来的catid
	ImageView mPhoto;			//图片
	TextView mBanimg;
	String mperson;		//话题总数
	String mposts;			//参与人数
	MeListView mListView;
	LinearLayout mUpImage;
	TextView mbthot;	   //最热
	TextView mbtnew;		//最新
	/**
	 * Sent as the "zr" body parameter: "" for the newest tab and "1" for the hot tab.
	 */
	String status;
	/**
	 * Backing list of mAdapter, shared by the handler (which fills it), the tab clicks (which
	 * clear it) and the item click (which indexes into it).
	 */
	List<FriendsNewDetailsInfo> mList;	
	FriendsNewDetailsAdapter mAdapter;
	View headview; 
	/**
	 * Last page requested: onLoadMore increments it, while onRefresh and the tab clicks reset it
	 * to 1, and the handler compares it with the total page count.
	 */
	int pageIndex = 1;
	/**
	 * When true, the handler clears mList before adding a reply, so page 1 replaces the rows
	 * instead of being appended to them.
	 */
	boolean isRefresh = false;
    Button mButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendsnew_details);
		// Inflated before initView runs, because initView looks up the header widgets inside it
		// and adds it to the list.
		headview = LayoutInflater.from(this).inflate(R.layout.friends_details_headview, null);
		//得到传来的参数
		catid = getIntent().getStringExtra("catid");
		mperson = getIntent().getStringExtra("tvperson");
		mposts = getIntent().getStringExtra("tvposts");
		Log.e("TAG  --- ", catid+":"+mperson+":"+mposts);
		initView();
	}

	private void initView() {
		showLoadView(true);
		showBackBtn(true);
		showTitle("病友帮");
		status = "";
		mListView = (MeListView) findViewById(R.id.activity_friends_details_listview);
		//初始化数据
		mCyrs = (TextView) headview.findViewById(R.id.activity_friends_details_cyrs);
		mHtzs = (TextView) headview.findViewById(R.id.activity_friends_details_htzs);
		mTitle = (TextView) headview.findViewById(R.id.activity_friends_details_title);
		mPhoto = (ImageView) headview.findViewById(R.id.activity_friends_details_photo);
		mbthot = (TextView) findViewById(R.id.friends_details_hot);
		mbtnew = (TextView) findViewById(R.id.friends_details_new);
		
		
		mbthot.setOnClickListener(this);
		mbtnew.setOnClickListener(this);
		
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		mListView.addHeaderView(headview);
		
		mCyrs.setText("参与人数：" + mposts);
		mHtzs.setText("话题总数：" + mperson);
		
		
		mUpImage = (LinearLayout) headview.findViewById(R.id.activity_friends_details_upimages);
		mUpImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		
		// catid must be present, since equals is called on it; any id outside 75 to 82 keeps the
		// layout's default image and title.
		if (catid.equals("75")) {//皮肤病
			mPhoto.setImageResource(R.drawable.publicthe_skin);
			mTitle.setText("皮肤帮");
		} else if (catid.equals("76")) {//耳鼻喉
			mPhoto.setImageResource(R.drawable.publicear);
			mTitle.setText("耳鼻喉帮");
		} else if (catid.equals("77")) {//筋骨病
			mPhoto.setImageResource(R.drawable.publicthe_orthopaedic);
			mTitle.setText("筋骨帮");
		} else if (catid.equals("78")) {//整形
			mPhoto.setImageResource(R.drawable.publicplastic);
			mTitle.setText("靓丽帮");
		} else if (catid.equals("79")) {//女科
			mPhoto.setImageResource(R.drawable.publicwoman);
			mTitle.setText("女人帮");
		} else if (catid.equals("80")) {//男科
			mPhoto.setImageResource(R.drawable.publicman);
			mTitle.setText("男人帮");
		} else if (catid.equals("81")) {//口腔科
			mPhoto.setImageResource(R.drawable.publicteeth);
			mTitle.setText("健齿帮");
		} else if (catid.equals("82")) {//中医科
			mPhoto.setImageResource(R.drawable.publicgeneral);
			mTitle.setText("中医帮");
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FriendsNewDetails.this,FriendsListDetails.class);
				String type = "0";
				intent.putExtra("type", type);
				// The list has one pull header plus the topic header view, so row 2 is mList index
				// 0; taps on either header or the load-more footer fall outside mList and are ignored.
				int i = position-2;
				if (i < 0 || i >= mList.size()) {
					return;
				}
				String tid = mList.get(i).getTid();
				String fid = mList.get(i).getFid();
				String pid = mList.get(i).getPid();
				String author = mList.get(i).getAuthor();
				String content = mList.get(i).getNeirong();
				String subject = mList.get(i).getSubject();
				
				intent.putExtra("catid", catid);
				intent.putExtra("tid", tid);
				intent.putExtra("fid", fid);
				intent.putExtra("pid", pid);
				intent.putExtra("author", author);
				intent.putExtra("subject", subject);
				intent.putExtra("content", content);
				startActivity(intent);
			}
		});
		//发帖接口
        mButton = (Button) findViewById(R.id.iv_public_right);
        mButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(FriendsNewDetails.this,MyNeedPosted.class);
				startActivity(intent);
			}
		});
		
		// The list and adapter exist before the first request, so the handler always has something
		// to fill.
		mList = new ArrayList<FriendsNewDetailsInfo>();
		mAdapter = new FriendsNewDetailsAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		requestFriendsNew(1);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.friends_details_new:
			// Switching tabs clears the list at once and re-requests page 1.
			status = "";
			pageIndex = 1;
			mList.clear();
			isRefresh =  true;
			mAdapter.notifyDataSetChanged();
			requestFriendsNew(1);
			ClickChangeColor(1);
			mListView.setSelection(0);
			break;
		case R.id.friends_details_hot:
			// Same reset as the newest tab, but with status "1"; ClickChangeColor(2) moves the
			// highlight to the hot tab.
			status = "1";
			pageIndex = 1;
			mList.clear();
			isRefresh =  true;
			mAdapter.notifyDataSetChanged();
			requestFriendsNew(1);
			ClickChangeColor(2);
			mListView.setSelection(0);
			break;
		}

	}
	
	/**
	 * Case 1 gives the newest tab the highlight colour and the white drawable and makes the hot
	 * tab plain; case 2 mirrors this; any other value changes nothing.
	 */
	private void ClickChangeColor(int i) {
		switch (i) {
		case 1:
			mbtnew.setTextColor(getResources().getColor(R.color.friends_switch_status));
			mbtnew.setBackgroundResource(R.drawable.friends_details_statuswrite );
			mbthot.setBackgroundResource(R.drawable.friends_details_status);
			mbthot.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			mbthot.setTextColor(getResources().getColor(R.color.friends_switch_status));
			mbthot.setBackgroundResource(R.drawable.friends_details_statuswriteright );
			mbtnew.setBackgroundResource(R.drawable.friends_details_statusleft);
			mbtnew.setTextColor(getResources().getColor(R.color.white));
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 81:
				String result = (String) msg.obj;
				FriendsNewDetailsInfo friendsInfo = FriendsNewDetailsInfo.parse(result);
				if (friendsInfo != null) {
					// This local value is the reply's own status and hides the tab field of the
					// same name; only "1" leads to a list update.
					String status = friendsInfo.getStatus();
					// An empty numpage counts as 0 pages. With numpage "3", pageIndex 3 disables
					// load-more and pageIndex 2 keeps it on; with 0 pages it is always disabled.
					int totalPages = Integer.parseInt(!"".equals(friendsInfo.getNumpage()) ? friendsInfo.getNumpage() : "0");  //总页数
					if ("1".equals(status)) {
						List<FriendsNewDetailsInfo> historyList = friendsInfo
								.getmFriendsNewDetailsInfo();
						// An empty or missing list leaves mList and the load-more state as they
						// were.
						if (null != historyList && !historyList.isEmpty()) {

							if (pageIndex >= totalPages) {
								mListView.setPullLoadEnable(false);
							} else {
								mListView.setPullLoadEnable(true);
							}

							// Pull-to-refresh keeps the old rows visible until now, so they are
							// cleared here rather than when the refresh starts.
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}

					}
				}
				break;
			}
			// Runs for every message, including failed parses, so the refresh and load indicators
			// always stop.
			stopListViewLoad();
		};
	};
	/**
	 * Posts fid (the catid), page and zr; the result arrives later on mHandler as message 81.
	 */
	private void requestFriendsNew(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("fid",catid);
		params.addBodyParameter("page", "" + page);
		params.addBodyParameter("zr", ""+status);
		NetUtil.sendRequest(mHandler, 81,
				"http://bbs.forum.example/forumapp.php?mod=forumdisplayall", params,
				1);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		requestFriendsNew(pageIndex);
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// Incremented before the request, so with pageIndex 1 this asks for page 2.
		pageIndex++;
		requestFriendsNew(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
