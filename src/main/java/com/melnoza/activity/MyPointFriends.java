/*
 * Shows the user's invite code and shares it. onCreate reads the "id" extra, zero-pads it to six
 * characters with addZeroForNum and displays it. The button sends a code 36 request; its reply is
 * parsed into mShareInfo and, when status is "1", opens the one-key share sheet with the padded
 * code as text. showShare depends on mShareInfo having been set by that reply.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melnoza.R;
import com.melnoza.bean.ShareInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class MyPointFriends extends BaseActivity {
	String id, str;
	TextView mypoint;
	ShareInfo mShareInfo;
	Button btfriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mypoint_friends);
		super.onCreate(savedInstanceState);
		showTitle("我的积分");
		showBackBtn(true);
		id = getIntent().getStringExtra("id");
		mypoint = (TextView) findViewById(R.id.activity_mypointfriends_code);
		str = addZeroForNum(id,6);
		mypoint.setText("您的邀请码为:" + str);
		initview();
	}
	
	/**
	 * Prepends one zero per loop until the length reaches strLength; for example, "42" with 6
	 * becomes "000042". Strings already that long or longer come back unchanged, and str must not
	 * be null because its length is read first.
	 */
	public static String addZeroForNum(String str, int strLength) {  
	    int strLen = str.length();  
	    while (strLen < strLength) {  
	        StringBuffer sb = new StringBuffer();  
	        sb.append("0").append(str);// 左补0  
	        str = sb.toString();  
	        strLen = str.length();  
	    }  
	    return str;  
	}
	
	public void initview(){
		btfriends = (Button) findViewById(R.id.activity_mypointfriends_bt);
		btfriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestShare();
			}

		});
	}

	private void requestShare() {
		RequestParams params = new RequestParams();
		// newsid is always "1"; only the user id varies between requests.
		params.addBodyParameter("newsid", "1");
		params.addBodyParameter("id", id + "");
		NetUtil.sendRequest(mHandler, 36,
				"http://www.pointsapp.example/wap.php?op=urldocnews",
				params, 1);

	}

	///////一键分享
	private void showShare() {
		 	// Runs only from the handler after a status "1" reply, so mShareInfo is non-null here.
		 	// The title and link are fixed, while the image comes from the reply and the text from
		 	// the padded code.
		 	ShareSDK.initSDK(this);
	        OnekeyShare oks = new OnekeyShare();
	        //关闭sso授权
	        oks.disableSSOWhenAuthorize(); 
	        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
	        oks.setTitle("请注意您的邀请码。");
	        Log.e("TAG", mShareInfo.getTitle());
	        oks.setImageUrl(mShareInfo.getPhoto()!= null ? mShareInfo.getPhoto() : "");
	        // text是分享文本，所有平台都需要这个字段
	        oks.setText("您的邀请码为："+str);
	        // url仅在微信（包括好友和朋友圈）中使用
	        oks.setUrl("http://m.pointsapp.example/doctor_wap/app/");
	        Log.e("TAG", mShareInfo.getUrl());
	        oks.setTitleUrl("http://m.pointsapp.example/doctor_wap/app/");
	        // 启动分享GUI
	        oks.show(this);
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 36:
				String resultFour = (String) msg.obj;
				mShareInfo = ShareInfo.parse(resultFour);
				if (mShareInfo != null) {
					String status = mShareInfo.getStatus();
					if ("1".equals(status)) {
						showShare();
					} else {
						ToastUtils.showShort(MyPointFriends.this, "网络请求失败");
					}

				} else {
					ToastUtils.showShort(MyPointFriends.this, "网络请求失败");
				}
				break;

			case 2:
				ToastUtils.showShort(MyPointFriends.this, "网络请求失败");
				break;
			}

		}

	};

}
