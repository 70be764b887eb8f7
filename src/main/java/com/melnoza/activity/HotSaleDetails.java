/*
 * Shows one product's detail page: a header view with a banner pager, prices, hospital info, a
 * grid of guarantee items and HTML content in a WebView, above a paged list of HotSaleDetailsInfo
 * rows held in mList. onCreate reads the "id" extra into product_id, initview binds the views and
 * asks for page 1, and every reply comes back through mHandler on its message code. onRefresh and
 * onLoadMore set pageIndex and isRefresh before calling requestRegister, and the handler reads
 * both flags when it merges a page into mList. Clicks on the bottom bar and the header run only
 * for a logged-in user.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.adapter.HotSaleDetailsAdapter;
import com.melnoza.adapter.HotSaleDetailsTrustAdapter;
import com.melnoza.adapter.HotSalePagerAdapter;
import com.melnoza.bean.HotSaleDetailsInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.MeListView;
import com.melnoza.view.MyViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热卖详情
 * 
 */
public class HotSaleDetails extends BaseActivity implements MeListView.OnListLoadListener,View.OnClickListener {
	MeListView  mListview;//listview
	GridView    mGridView;//信任网格
	WebView     mWebview;//网页
	View headview;//头布局
	MyViewPager mViewPager;//广告栏
	LinearLayout pagerllPoint;//广告栏下标
	TextView tvTitle,tvNewprice,tvOldprice,tvPersonnum,tvHosName,tvHosAddress,tvNumber,
			 tvPraise		,tvHot,tvPrice,tvContent;//标题,新价格,原价格,预订人数,医院名称,地址,评论人数,好评度,推荐份额
	ImageView  ivCollect;//收藏标志
	CircleImageView ivHosLogo;//医院头像
	LinearLayout llCollect,llConsult,llBuy,llHosDetails;//收藏,咨询,预定,医院详情
	/**
	 * Number of the last list page asked for; it starts at 1, is reset to 1 by onRefresh and is
	 * raised by onLoadMore before the request goes out.
	 */
	int pageIndex=1;//页码
	/**
	 * When true, the handler clears mList before adding the incoming page, so a pull-to-refresh
	 * replaces the rows instead of adding to them.
	 */
	boolean isRefresh = false;//刷新标志
	/**
	 * product_id comes from the launching intent and is sent with the detail, collect and order
	 * requests.
	 */
	String product_id,safeguard="";//方案id,信任信息
	List<HotSaleDetailsInfo> mList;//集合
	List<String> pagerImageList,mSafeguard,mgvList;
	/**
	 * Both stay null until the first detail reply arrives, so an early click would pass a null
	 * hosid or send the text "null" as the title.
	 */
	String hosid ,title;//医院id,标题
	/*适配器*/
	HotSaleDetailsAdapter mAdapter;//适配器
	HotSalePagerAdapter pagerAdapter;//广告栏适配器
	HotSaleDetailsTrustAdapter mgvAdapter;//网格适配器
	/*网络图片加载*/
	BitmapUtils mBitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_sale_details);
		// Inflated without a parent, so its widgets must be looked up through
		// headview.findViewById and not the activity's findViewById.
		headview = LayoutInflater.from(this).inflate(R.layout.hot_sale_detaise_headview, null);
		mBitmapUtils = new BitmapUtils(this);
		Intent intent = getIntent();
		product_id = intent.getStringExtra("id");
		initview();//初始化
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	public void initview() {
		showBackBtn(true);
		showTitle("服务详情");	
		mListview = (MeListView) findViewById(R.id.lv_hot_sale_details);//listview
		mViewPager =(MyViewPager) headview.findViewById(R.id.relayout_hot_sale_banner);//广告栏
		pagerllPoint = (LinearLayout) headview.findViewById(R.id.ll_vp_home_point);//广告栏下标
		
		tvTitle = (TextView) headview.findViewById(R.id.tv_hot_sail_details_title);//标题
		tvNewprice = (TextView) headview.findViewById(R.id.tv_hot_sail_details_new_price);//新价格
		tvOldprice = (TextView) headview.findViewById(R.id.tv_hot_sail_details_old_price);//原价格
		tvPersonnum = (TextView) headview.findViewById(R.id.tv_hot_sail_details_personnum);//预定人数
		tvHosName =  (TextView) headview.findViewById(R.id.tv_hot_sail_details_hosname);//医院名称
		tvHosAddress = (TextView) headview.findViewById(R.id.tv_hot_sail_details_hosaddress);//医院地址
		tvNumber = (TextView) headview.findViewById(R.id.tv_hot_sail_details_number);//评论人数
		tvPraise = (TextView) headview.findViewById(R.id.tv_hot_sail_details_praise);//好评度
		tvHot =(TextView) headview.findViewById(R.id.tv_hot_sail_details_hot);//推荐份额
		// The price, collect icon and the collect, consult and buy buttons belong to the activity
		// layout, not to the scrolling header.
		tvPrice =(TextView) findViewById(R.id.activity_hot_sale_price);//价格
		ivCollect = (ImageView) findViewById(R.id.iv_hot_sale_ifcollect);//是否收藏
		mGridView = (GridView) headview.findViewById(R.id.gv_hot_sale_details);//信任
		llCollect = (LinearLayout) findViewById(R.id.ll_hot_sale_collect);//收藏
		llConsult = (LinearLayout) findViewById(R.id.ll_hot_sale_consult);//咨询
		llBuy = (LinearLayout) findViewById(R.id.ll_hot_sale_buy);//购买
		llHosDetails = (LinearLayout) headview.findViewById(R.id.ll_hot_sale_hosdetails);//医院详情
		ivHosLogo = (CircleImageView) headview.findViewById(R.id.iv_hot_sail_details_hoslogo);//医院图
		mWebview = (WebView) headview.findViewById(R.id.tv_hot_sail_details_content);//服务详情
		
		
		// The header holds all the detail widgets, so they scroll together with the list rows.
		mListview.addHeaderView(headview);//头布局
		mListview.setPullRefreshEnable(true); // 设置这个listView可以下拉刷新
		mListview.setPullLoadEnable(true); // 设置这个listView可以上拉加载
		mListview.setOnListLoadListener(this);//注册监听器
		llBuy.setOnClickListener(this);//注册监听器
		llCollect.setOnClickListener(this);
		llConsult.setOnClickListener(this);
		llHosDetails.setOnClickListener(this);
		// The adapter keeps this same list object; the handler changes it in place and then calls
		// notifyDataSetChanged, so it must never be reassigned.
		mList = new ArrayList<HotSaleDetailsInfo>();
		mAdapter = new HotSaleDetailsAdapter(HotSaleDetails.this, mList);
		mListview.setAdapter(mAdapter);
		
		// pageIndex is already 1 here, which matches this first request.
		requestRegister(1);
		
		
	}
	
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		
		// An empty user id or "-1" counts as not logged in, and every click then opens
		// LoginActivity instead of its action.
		String userid = info.getUserid();
		if(!"".equals(userid)&&!"-1".equals(userid)){
			switch (v.getId()) {
				//跳转到下订单
				case R.id.ll_hot_sale_buy:
					Intent intent = new Intent(HotSaleDetails.this,HotSaleOrderSubmit.class);
					intent.putExtra("product_id", product_id);
					startActivity(intent);					
					break;
				//跳转到咨询聊天界面
				case R.id.ll_hot_sale_consult:
					startActivity(new Intent(HotSaleDetails.this,MQConversationActivity.class ));
					break;
				//收藏	
				case R.id.ll_hot_sale_collect:
					// The dialog is shown only when it is not already up; the handler dismisses it
					// after any reply, including a network error.
					if (null != mDialog && !mDialog.isShowing()) {
						mDialog.setDialogTitle("正在提交...");
						mDialog.show();
					}
					requestCollect();
					break;
				//跳转到医院详情
				case R.id.ll_hot_sale_hosdetails:
					Intent intenthos = new Intent(HotSaleDetails.this,HotSaleHosEvaluate.class);
					intenthos.putExtra("hosid", hosid);
					startActivity(intenthos);
					break;
			default:
				break;
			}
		}else{
			Intent intent = new Intent(this,LoginActivity.class);//跳转到登录界面
			startActivity(intent);
		}
	}

	
	/**
	 * 请求商品详情
	 */
	private void requestRegister(int page) {
		// Concatenating with "" turns a null user id or product id into the text "null". Code 256
		// sends the reply to the detail branch of mHandler.
		final RequestParams params = new RequestParams();
		params.addBodyParameter("userid", info.getUserid()+"");
		params.addBodyParameter("product_id", product_id+"");
		params.addBodyParameter("page", page+"");
		NetUtil.sendRequest(mHandler, 256, "http://www.clinic-app.example/wap.php?op=product_item", params, 1);
	}
	
	
	/**
	 * 收藏
	 */
	private void requestCollect() {
		// Code 1 sends the reply to the collect branch of mHandler.
		final RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", product_id+"");
		params.addBodyParameter("userid", info.getUserid()+"");
		params.addBodyParameter("title", title+"");
		NetUtil.sendRequest(mHandler, 1, "http://www.clinic-app.example/wap.php?op=product_fav", params, 1);
	}
	
	
	
	/**
	 * 消息处理器
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The handler branches on msg.what: 256 is a detail page, 1 is a collect result and 2 is a
		// network failure. The local info hides the inherited field of the same name inside this
		// method.
		public void handleMessage(android.os.Message msg) {
			HotSaleDetailsInfo info = null;
			switch (msg.what) {
			//商品详情
			case 256:
				String result = (String) msg.obj;
				info = HotSaleDetailsInfo.parse(result);
				if(null!=info){
					String status = info.getStatus();
					pagerImageList = info.getmPagerList();
					title = info.getTitle();
					tvTitle.setText(title);//标题
					// An empty new price shows "0" in both price views; otherwise tvPrice renders
					// the value as HTML while tvNewprice shows the raw text.
					if(info.getNew_price().equals("")){//价格
						tvNewprice.setText("0");
						tvPrice.setText("0");
					}else{
						tvPrice.setText(Html.fromHtml(info.getNew_price()));
						tvNewprice.setText(info.getNew_price());//新价格
					}
					tvOldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					tvOldprice.setText("¥"+info.getOld_price());//原价格
					tvPersonnum.setText("预定："+info.getOrdernum()+"人");//预定人数
					tvHosName.setText(info.getYyname());//医院名称
					tvHosAddress.setText(info.getYyaddress());//医院地址
					mBitmapUtils.display(ivHosLogo, info.getAvatar());//医院图
					tvPraise.setText(Html.fromHtml(info.getGood())+" ");//好评度
					tvNumber.setText(Html.fromHtml("(共"+info.getNumcomment())+"位)");//评论人数
					tvHot.setText(Html.fromHtml(info.getProduct_tick()));//预约量
					
					// Any value other than "1" or "0" leaves the icon as it was.
					if(info.getFav().equals("1")){
						ivCollect.setImageResource(R.drawable.shoucanghou);	//图标
					}else if(info.getFav().equals("0")){
						ivCollect.setImageResource(R.drawable.scollection);
					}
					
					mSafeguard = info.getMsafeguard();
					hosid = info.getHospital_id();
					
					mgvList = info.getMsafeguard();
					mgvAdapter = new HotSaleDetailsTrustAdapter(HotSaleDetails.this, mgvList);
					mGridView.setAdapter(mgvAdapter);
					
					String html = info.getContent();
					mWebview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null); 
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.setWebChromeClient(new WebChromeClient());
					
					// The banner adapter and the guarantee grid are rebuilt on every detail reply,
					// including replies to refresh and load-more.
					pagerAdapter = new HotSalePagerAdapter(HotSaleDetails.this, pagerImageList, pagerllPoint, mViewPager);
					mViewPager.setAdapter(pagerAdapter);
					
					// An empty numpage counts as 0 pages. With pageIndex 2 and totalPages 2,
					// load-more is turned off; with pageIndex 1 of 3, it stays on.
					int totalPages = Integer.parseInt(!"".equals(info.getNumpage()) ? info.getNumpage(): "0");
					if ("1".equals(status)) {
						List<HotSaleDetailsInfo> historyList = info.getmHotSaleDetailsInfo();
						// An empty page changes nothing, so on refresh the old rows remain and the
						// load-more setting is kept.
						if (historyList == null || historyList.isEmpty()) {
							
						} else {
							if (pageIndex >= totalPages) {
								mListview.setPullLoadEnable(false);
							} else {
								mListview.setPullLoadEnable(true);
							}
							if (isRefresh) {
								mList.clear();
							}
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			//收藏操作返回
			case 1:{
				String resultstatus = (String) msg.obj;
				// Both "1" (saved) and "-1" (already saved) show the filled icon; any other status
				// shows the failure toast.
				String status = StatusInfo.parse(resultstatus);
				if ("1".equals(status)) {
					ToastUtils.showShort(HotSaleDetails.this, "收藏成功");
					ivCollect.setImageResource(R.drawable.shoucanghou);
				} else if ("-1".equals(status)) {
					ToastUtils.showShort(HotSaleDetails.this, "您已经收藏过了");
					ivCollect.setImageResource(R.drawable.shoucanghou);
				}else{
					ToastUtils.showShort(HotSaleDetails.this, "网络请求失败");
				}
				break;
			}
			//网络错误
			case 2:
				ToastUtils.showShort(HotSaleDetails.this, "网络请求失败");
				break;
	
			default:
				break;
			}
			// This runs after every message code, so a spinner or dialog left open by any request
			// is always closed.
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Both indicators are stopped because the handler cannot tell whether a refresh or a
			// load-more started the request.
			stopListViewLoad();
		}
	};



	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex =1;
		requestRegister(pageIndex);
	}



	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		isRefresh = false;
		// The counter goes up before the reply arrives, so it holds the page requested and not the
		// page received.
		pageIndex++;
		requestRegister(pageIndex);
	}
	
	
	/**
	 * 停止加载或刷新
	 */
	private void stopListViewLoad(){
		mListview.stopRefresh();
		mListview.stopLoadMore();
	}
	
	

}
