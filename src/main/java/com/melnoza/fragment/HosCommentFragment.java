/*
 * Shows a hospital's introduction as HTML in a WebView. onCreateView reads the hospital id from
 * the fragment arguments, initview finds the WebView and posts the id, and mHandler loads the
 * returned intro when the reply under what 262 has status "1"; what 2 shows a failure toast.
 */
package com.melnoza.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnoza.R;
import com.melnoza.bean.HosCommentInfo;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/***
 * 以网页形式显示医院介绍
 */
public class HosCommentFragment extends Fragment{
    String hosid;
    WebView mWebview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hos_comment, null);
        // The arguments must be set before the fragment is shown; if none are set this throws
        // NullPointerException.
        hosid = getArguments().getString("hosid");
        initview(v);
        return v;
    }

    public void initview (View v){
        mWebview = (WebView) v.findViewById(R.id.wv_hos_comment);
        requestRegister();
    }

    private void requestRegister() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hospital_id",
                "" + hosid);
        NetUtil.sendRequest(mHandler, 262, "http://www.medical-portal.example/wap.php?op=hospital_intro",
                params, 1);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 262:
                    String result = (String) msg.obj;
                    HosCommentInfo Info = HosCommentInfo.parse(result);
                    // A null parse or any status other than "1" leaves the page blank.
                    if (Info != null) {
                        String status = Info.getStatus();// 状态
                        if ("1".equals(status)) {
                            String htmlurl = Info.getIntro().toString().trim();
                            // The intro is loaded as HTML data with a null base URL.
                            mWebview.loadDataWithBaseURL(null, htmlurl,   "text/html", "utf-8", null);
                            mWebview.getSettings().setJavaScriptEnabled(true);
                            mWebview.setWebChromeClient(new WebChromeClient());
                        }
                    }
                    break;
                case 2:
                    ToastUtils.showShort(getActivity(), "网络请求失败");
                    break;
            }
        }
    };
}
