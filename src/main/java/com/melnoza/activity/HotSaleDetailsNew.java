/*
 * Shows one product's detail screen: a header with a banner pager, prices, hospital info,
 * guarantee grid and an HTML description, above a pull-to-refresh list of paged rows. Both network
 * calls post their replies to mHandler on the main thread, where code 256 rebuilds the header and
 * merges a page of rows, and code 1 reports the collect result. pageIndex and isRefresh are the
 * state shared between the list callbacks and the handler. onClick routes the bottom buttons,
 * sending users without a valid id to the login screen first.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class HotSaleDetailsNew extends BaseActivity implements
		MeListView.OnListLoadListener, View.OnClickListener {

	MeListView mListview;

	HotSaleDetailsAdapter mAdapter;

	List<HotSaleDetailsInfo> mList;

	GridView mGridView;

	/**
	 * Page number last requested; it starts at 1 to match the first request from initview, is
	 * reset by onRefresh and is advanced by onLoadMore.
	 */
	int pageIndex = 1;

	/**
	 * Tells the handler whether the next page replaces the rows (true) or is appended (false); the
	 * first load leaves it false, which is harmless because mList starts empty.
	 */
	boolean isRefresh = false;

	View headview;

	MyViewPager mViewPager;

	LinearLayout pagerllPoint;

	HotSalePagerAdapter pagerAdapter;

	List<String> pagerImageList;

	String product_id;

	BitmapUtils mBitmapUtils;

	TextView tvTitle, tvNewprice, tvOldprice, tvPersonnum, tvPrice, tvHosName,
			tvHosAddress, tvNumber, tvPraise;

	String title;

	CircleImageView ivHosLogo;

	LinearLayout llCollect, llConsult, llBuy, llHosDetails;

	ImageView ivCollect;

	WebView mWebview;

	String hosid;

	List<String> mSafeguard;

	HotSaleDetailsTrustAdapter mgvAdapter;

	List<String> mgvList;

	String safeguard = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_sale_details);
		// The header is inflated before initview because initview looks up most widgets inside it;
		// it has no parent here and is attached later as the list header.
		headview = LayoutInflater.from(this).inflate(
				R.layout.hot_sale_detaise_headview, null);
		mBitmapUtils = new BitmapUtils(this);
		// The product id arrives under the extra "id" and is sent on to the order screen under
		// "product_id".
		product_id = getIntent().getStringExtra("id");
		initview();
	}

	public void initview() {
		showBackBtn(true);
		showTitle("服务详情");
		mListview = (MeListView) findViewById(R.id.lv_hot_sale_details);
		mViewPager = (MyViewPager) headview
				.findViewById(R.id.relayout_hot_sale_banner);
		pagerllPoint = (LinearLayout) headview
				.findViewById(R.id.ll_vp_home_point);
		tvTitle = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_title);
		tvNewprice = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_new_price);
		tvOldprice = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_old_price);
		tvPersonnum = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_personnum);
		tvHosName = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_hosname);
		tvHosAddress = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_hosaddress);
		tvNumber = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_number);
		tvPraise = (TextView) headview
				.findViewById(R.id.tv_hot_sail_details_praise);
		tvPrice = (TextView) findViewById(R.id.activity_hot_sale_price);
		ivCollect = (ImageView) findViewById(R.id.iv_hot_sale_ifcollect);
		mGridView = (GridView) headview.findViewById(R.id.gv_hot_sale_details);
		llCollect = (LinearLayout) findViewById(R.id.ll_hot_sale_collect);
		llConsult = (LinearLayout) findViewById(R.id.ll_hot_sale_consult);
		llBuy = (LinearLayout) findViewById(R.id.ll_hot_sale_buy);
		llHosDetails = (LinearLayout) headview
				.findViewById(R.id.ll_hot_sale_hosdetails);
		ivHosLogo = (CircleImageView) headview
				.findViewById(R.id.iv_hot_sail_details_hoslogo);
		mWebview = (WebView) headview
				.findViewById(R.id.tv_hot_sail_details_content);
		mListview.addHeaderView(headview);
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setOnListLoadListener(this);
		llBuy.setOnClickListener(this);
		llCollect.setOnClickListener(this);
		llConsult.setOnClickListener(this);
		llHosDetails.setOnClickListener(this);
		mList = new ArrayList<HotSaleDetailsInfo>();
		mAdapter = new HotSaleDetailsAdapter(this, mList);
		mListview.setAdapter(mAdapter);
		// Loads page 1; the reply comes back to mHandler as message 256.
		requestRegister(1);
	}

	/**
	 * Created on the main thread, so every reply from NetUtil is handled there and can touch views
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each detail reply rebuilds the whole header, including the pager and web view, even
			// when it only carries a further page of rows.
			case 256:
				String result = (String) msg.obj;
				HotSaleDetailsInfo info = HotSaleDetailsInfo.parse(result);
				if (info != null) {
					String status = info.getStatus();
					pagerImageList = info.getmPagerList();
					title = info.getTitle();
					tvTitle.setText(title);
					tvNewprice.setText(info.getNew_price());
					tvOldprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					tvOldprice.setText("¥" + info.getOld_price());
					tvPersonnum.setText("预定：" + info.getOrdernum() + "人");
					tvHosName.setText(info.getYyname());
					tvHosAddress.setText(info.getYyaddress());
					mBitmapUtils.display(ivHosLogo, info.getAvatar());
					tvPraise.setText(Html.fromHtml(info.getGood()) + " ");
					tvNumber.setText(Html.fromHtml("(共" + info.getNumcomment())
							+ "位)");
					// "1" shows the filled icon and "0" the outline one; any other value leaves
					// the icon as it was.
					if (info.getFav().equals("1")) {
						ivCollect.setImageResource(R.drawable.shoucanghou); // 是否收藏
					} else if (info.getFav().equals("0")) {
						ivCollect.setImageResource(R.drawable.scollection);
					}
					mSafeguard = info.getMsafeguard();
					hosid = info.getHospital_id();
					mgvList = info.getMsafeguard();
					mgvAdapter = new HotSaleDetailsTrustAdapter(
							HotSaleDetailsNew.this, mgvList); // 赋值GridView的Adapter
					mGridView.setAdapter(mgvAdapter);
					tvPrice.setText(Html.fromHtml(info.getNew_price()));
					String html = info.getContent();
					mWebview.loadDataWithBaseURL(null, html, "text/html",
							"utf-8", null);
					mWebview.getSettings().setJavaScriptEnabled(true);
					mWebview.setWebChromeClient(new WebChromeClient());
					pagerAdapter = new HotSalePagerAdapter(
							HotSaleDetailsNew.this, pagerImageList,
							pagerllPoint, mViewPager);
					mViewPager.setAdapter(pagerAdapter);
					// An empty page count becomes 0. For example, numpage "3" gives totalPages 3,
					// while "" gives 0, so loading more is switched off from page 1.
					int totalPages = Integer.parseInt(!"".equals(info.getNumpage()) ? info
							.getNumpage() : "0"); // 获取分页
					// Rows change only when status is "1" and the page has items; otherwise the
					// header is updated and the current rows stay.
					if ("1".equals(status)) {
						List<HotSaleDetailsInfo> historyList = info
								.getmHotSaleDetailsInfo();
						if (historyList != null && !historyList.isEmpty()) {
							// With totalPages 3, pages 1 and 2 keep loading more enabled, and page
							// 3 switches it off.
							if (pageIndex >= totalPages) {
								mListview.setPullLoadEnable(false);
							} else {
								mListview.setPullLoadEnable(true);
							}
							// A refresh clears the old rows only once a non-empty first page has
							// arrived, so a failed refresh keeps the old list.
							if (isRefresh) {
								mList.clear();
							}
							// 填充数据
							mList.addAll(historyList);
							mAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			// Both "1" (added) and "-1" (already collected) leave the icon filled; any other
			// status counts as a failure.
			case 1:
				String resultstatus = (String) msg.obj;
				String status = StatusInfo.parse(resultstatus);
				if ("1".equals(status)) {
					ToastUtils.showShort(HotSaleDetailsNew.this, "收藏成功");
					ivCollect.setImageResource(R.drawable.shoucanghou);
				} else if ("-1".equals(status)) {
					ToastUtils.showShort(HotSaleDetailsNew.this, "您已经收藏过了");
					ivCollect.setImageResource(R.drawable.shoucanghou);
				} else {
					ToastUtils.showShort(HotSaleDetailsNew.this, "网络请求失败");
				}
				break;
			case 2:
				ToastUtils.showShort(HotSaleDetailsNew.this, "网络请求失败");
				break;
			}
			// Every message, success or failure, closes the progress dialog and ends both pull
			// states, so the list never stays stuck in a loading state.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			stopListViewLoad();
		};
	};

	@Override
	public void onClick(View v) {
		// Every button needs a user id other than empty or "-1", including consult; otherwise the
		// login screen opens instead.
		String userid = info.getUserid();
		if (!"".equals(userid) && !"-1".equals(userid)) { // --判断是否登陆，登陆成功才能查看
			switch (v.getId()) {
			case R.id.ll_hot_sale_collect:
				// The dialog is shown only if it exists and is not already up; the handler closes
				// it when the collect reply arrives.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.setDialogTitle("正在提交...");
					mDialog.show();
				}
				requestCollect();
				break;
			case R.id.ll_hot_sale_consult:
				Intent intent=new Intent(this,MQConversationActivity.class);
				startActivity(intent);
				break;  
			case R.id.ll_hot_sale_buy:
				Intent intent1 = new Intent(this, HotSaleOrderSubmit.class);
				intent1.putExtra("product_id", product_id);
				startActivity(intent1);
				break;
			case R.id.ll_hot_sale_hosdetails:
				Intent intenthos = new Intent(this, HotSaleHosEvaluate.class);
				intenthos.putExtra("hosid", hosid);
				startActivity(intenthos);
				break;

			default:
				break;
			}
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Posts the user id, product id and page number; each value is joined to "" so a null is sent
	 * as the text "null".
	 */
	private void requestRegister(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("product_id", "" + product_id);
		params.addBodyParameter("page", "" + page);
		NetUtil.sendRequest(mHandler, 256,
				"http://www.clinic-portal.example/wap.php?op=product_item", params, 1);
	}

	/**
	 * The title comes from the last detail reply, so a collect sent before that reply posts "null"
	 * as the title.
	 */
	private void requestCollect() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("product_id", "" + product_id);
		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("title", "" + title);
		NetUtil.sendRequest(mHandler, 1,
				"http://www.clinic-portal.example/wap.php?op=product_fav", params, 1);
	}

	@Override
	public void onRefresh() {
		// Goes back to page 1 and marks the request as a refresh, so the handler clears mList
		// before adding the new rows.
		isRefresh = true;
		pageIndex = 1;
		requestRegister(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// Requests the next page as an append; if the request fails, pageIndex stays advanced.
		isRefresh = false;
		pageIndex += 1;
		requestRegister(pageIndex);
	}

	/**
	 * Ends both the refresh and load-more indicators, since the handler does not track which of
	 * the two started the request.
	 */
	private void stopListViewLoad() {
		mListview.stopRefresh();
		mListview.stopLoadMore();
	}
}
