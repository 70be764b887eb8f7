/*
 * Shows one forum thread as a paged reply list and lets the user reply with optional pictures,
 * like a reply, bookmark the thread and share its link. Every network call goes through
 * NetUtil.sendRequest with mHandler and a distinct what code, and the single handleMessage switch
 * applies each result to the list, the title-bar icons or a toast. The handler also ends any list
 * loading animation and closes the progress dialog for every message, whatever its code. Paging
 * state lives in pageIndex, isRefresh and mList, which requestRegister, onRefresh, onLoadMore and
 * the 84 branch update together. Actions that need an account send the user to LoginActivity when
 * the user id is empty or "-1".
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.utils.WXWebpageObject;

import com.melnoza.R;
import com.melnoza.adapter.FriendsDetailsAdapter;
import com.melnoza.bean.FriendsDetailsInfo;
import com.melnoza.bean.ShareInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseGridPictureActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FriendsListDetails extends BaseGridPictureActivity implements View.OnClickListener,
        MeListView.OnListLoadListener, FriendsDetailsAdapter.Callback, AdapterView.OnItemClickListener {
    EditText mEdittext;
    Button mButton;
    MeListView mListView;
    FriendsDetailsAdapter mAdapter;
    /**
     * Read from the intent and used once to choose fid and pid; after that the add-image button
     * flips it between "1" and "2" to track whether the picture grid is shown.
     */
    String type;
    /**
     * 1-based page of replies last requested; the reply-list response compares it with the
     * server's page count.
     */
    int pageIndex = 1;
    List<FriendsDetailsInfo> mList;
    /**
     * True while a pull-to-refresh of page 1 is outstanding; while it is set, requestRegister(1)
     * skips the network call.
     */
    boolean isRefresh = false;
    String fid, pid, tid, uid, subject, author, title, content;

    String mtype = "1";
    /**
     * mll_dialogue_bottom is looked up in initCreate but not otherwise used here.
     */
    LinearLayout llNullBackground, mll_dialogue_bottom;

    UserInfo mInfo;

    /**
     * Written by both the share response and the like response, so it holds whichever of those
     * arrived last.
     */
    ShareInfo mShareInfo;

    ImageView addimage;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply-list response from requestRegister.
                case 84:
                    String result = (String) msg.obj;
                    FriendsDetailsInfo friendsInfo = FriendsDetailsInfo.parse(result);
                    if (friendsInfo != null) {
                        String status = friendsInfo.getStatus();
                        // An empty sumpage is treated as zero pages, so any non-empty page then
                        // turns load-more off.
                        int totalPages = Integer.parseInt(!"".equals(friendsInfo.getSumpage()) ? friendsInfo.getSumpage()
                                : "0");
                        if ("1".equals(status)) {
                            List<FriendsDetailsInfo> historyList = friendsInfo.getmFriendsDetailsInfo();

                            // The first entry's statuss drives the bookmark icon: "-1" shows the
                            // pressed icon, anything else the normal one.
                            if (historyList != null && !historyList.isEmpty()
                                    && historyList.get(0).getStatuss().equals("-1")) {
                                showRightIv(true, R.drawable.collection_pressed);
                            } else {
                                showRightIv(true, R.drawable.collection_normal);
                            }

                            if (historyList != null && !historyList.isEmpty()) {
                                // Example: sumpage "3" and pageIndex 2 keeps load-more on; at
                                // pageIndex 3 it is turned off.
                                if (pageIndex >= totalPages) {
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    mListView.setPullLoadEnable(true);
                                }
                                // Page 1 replaces the list (refresh or first load); later pages
                                // append.
                                if (pageIndex == 1) {
                                    mList.clear();
                                }
                                mList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if ("-2".equals(status)) {
                            mListView.setPullLoadEnable(false);
                            llNullBackground.setVisibility(View.VISIBLE);
                        }
                    }
                    // Cleared after any list response so the next pull-to-refresh sends a real
                    // request.
                    isRefresh = false;
                    break;
                // Request failure: shows "network request failed" and clears isRefresh.
                case 2:
                    ToastUtils.showShort(FriendsListDetails.this, "网络请求失败");
                    isRefresh = false;
                    break;

                // Bookmark response: "1" sets the pressed icon; any other status is reported as
                // already bookmarked.
                case 21:
                    String shareresult = (String) msg.obj;
                    if (StatusInfo.parse(shareresult).equals("1")) {
                        ToastUtils.showShort(FriendsListDetails.this, "收藏成功！");
                        showRightIv(true, R.drawable.collection_pressed);
                    } else {
                        ToastUtils.showShort(FriendsListDetails.this, "您已经收藏过了！");
                    }

                    break;
                // Only a status of "1" opens the share panel; other results are dropped silently.
                case 36:
                    // 分享接口
                    String resultFour = (String) msg.obj;
                    mShareInfo = ShareInfo.parse(resultFour);
                    if (mShareInfo != null) {
                        String status = mShareInfo.getStatus();
                        if ("1".equals(status)) {
                            showShare();
                        }
                    }

                    break;

                // Reply-post response: "1" reloads from page 1 through onRefresh so the new reply
                // appears.
                case 85:
                    String myresult = (String) msg.obj;
                    String mymInfos = StatusInfo.parse(myresult);
                    if (mymInfos.equals("1")) {
                        ToastUtils.showShort(FriendsListDetails.this, "回复成功");
                        onRefresh();

                    } else if (mymInfos.equals("-1")) {
                        ToastUtils.showShort(FriendsListDetails.this, "回复失败");
                    }
                    break;
                // Like response: on success the list is emptied, page 1 is fetched again and the
                // list is scrolled to the top.
                case 129:
                    String resultFive = (String) msg.obj;
                    mShareInfo = ShareInfo.parse(resultFive);
                    if (mShareInfo != null) {
                        String status = mShareInfo.getStatus();
                        if ("1".equals(status)) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            pageIndex = 1;
                            requestRegister(1);
                            mListView.setSelection(0);
                            Toast.makeText(FriendsListDetails.this, "赞成功！", Toast.LENGTH_SHORT).show();
                        } else if ("-1".equals(status)) {
                            Toast.makeText(FriendsListDetails.this, "赞失败！", Toast.LENGTH_SHORT).show();
                        } else if ("-2".equals(status)) {
                            Toast.makeText(FriendsListDetails.this, "您已经赞过了哦！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
            }
            // Runs for every what code, including ones no branch handles, so a pending spinner or
            // dialog never stays up.
            stopListViewLoad();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        ;
    };

    @Override
    protected void initCreate() {
        setContentView(R.layout.activity_friends_listview_details);
        uid = info.getUserid();
        mll_dialogue_bottom = (LinearLayout) findViewById(R.id.ll_dialogue_bottom);
        type = getIntent().getStringExtra("type");
        tid = getIntent().getStringExtra("tid");
        title = getIntent().getStringExtra("subject");
        content = getIntent().getStringExtra("content");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes uid after returning from another screen, such as LoginActivity, so later
        // requests carry the signed-in id.
        uid = info.getUserid();
    }

    @Override
    protected GridView setGridViewById() {
        return (GridView) findViewById(R.id.gv_free_inquiry_pictures);

    }

    @Override
    protected void initView() {
        super.initView();
        // Starts with the normal bookmark icon; the first list response replaces it based on the
        // server status.
        showRightIv(true, R.drawable.collection_normal);
        showRightTwoIv(true, R.drawable.share_normal);
        showBackBtn(true);
        showLoadView(true);
        showTitle("病友帮");
        addimage = (ImageView) findViewById(R.id.activity_friends_details_addimage);
        mGridView = (GridView) findViewById(R.id.gv_free_inquiry_pictures);
        llNullBackground = (LinearLayout) findViewById(R.id.ll_null_background);
        mListView = (MeListView) findViewById(R.id.activity_friends_detailse_listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setOnListLoadListener(this);
        mListView.setOnItemClickListener(this);
        ivRight.setOnClickListener(this);
        ivTwoRight.setOnClickListener(this);
        // The adapter keeps this same list instance, so the handler changes mList in place and
        // only calls notifyDataSetChanged.
        mList = new ArrayList<FriendsDetailsInfo>();
        mAdapter = new FriendsDetailsAdapter(this, mList, this);
        mListView.setAdapter(mAdapter);
        // The first page is requested before fid and pid are set; that request uses only tid, page
        // and userid.
        requestRegister(1);
        // type "1" uses fixed fid and pid values; any other type takes them from the intent.
        if (type.equals("1")) {
            fid = "81";
            pid = "897";
        } else {
            fid = getIntent().getStringExtra("fid");
            pid = getIntent().getStringExtra("pid");
        }

        mEdittext = (EditText) findViewById(R.id.activity_friendsdetails_textview);
        mEdittext.setOnFocusChangeListener(new NoteOnclick());
        mButton = (Button) findViewById(R.id.activity_friendsdetails_button);
        // Toggles the picture grid; a visible grid sets type to "1", a hidden one to "2".
        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("1")) {
                    mGridView.setVisibility(View.GONE);
                    type = "2";
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    type = "1";
                }

            }
        });
        // Returns false so the touch still reaches the EditText; the login screen opens on top
        // when no user is signed in.
        mEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if ("-1".equals(uid) || ("").equals(uid) || uid == null) {
                    Intent intent = new Intent(FriendsListDetails.this, LoginActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts as an empty string so a null id is handled by the same not-signed-in
                // check below.
                String userid = "";
                if (info.getUserid() != null) {
                    userid = info.getUserid();
                }
                if (!("").equals(userid) && !userid.equals("-1")) {
                    String message = mEdittext.getText().toString();
                    ArrayList<String> imageList = getImagePathList();
                    // With pictures attached the text must be non-empty; without pictures the
                    // reply is sent with whatever text was typed.
                    if (imageList != null && imageList.size() > 0) {
                        if (message != null && !message.equals("")) {
                            if (mDialog != null && !mDialog.isShowing()) {
                                mDialog.setDialogTitle("正在提交...");
                                mDialog.show();
                            }
                            requestcommend(message, imageList);
                            // The request is built from getImagePathList first, so resetting the
                            // grid afterwards does not drop the pictures being sent.
                            FriendsListDetails.super.initView();     // 清空已发送的图片
                            mGridView.setVisibility(View.GONE);
                            mEdittext.setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);
                        } else {
                            ToastUtils.showShort(FriendsListDetails.this, "评论不能为空");
                        }
                    } else {
                        if (mDialog != null && !mDialog.isShowing()) {
                            mDialog.setDialogTitle("正在提交...");
                            mDialog.show();
                        }
                        requestcommend(message, null);
                        mEdittext.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);

                    }

                } else {
                    Intent intent = new Intent(FriendsListDetails.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Fetches one page of replies for tid; the response arrives as what 84.
     */
    private void requestRegister(int page) {

        // A page-1 request during a refresh already in flight only stops the loading animation and
        // redraws, avoiding a second request.
        if (page == 1 && isRefresh) {
            stopListViewLoad();
            mAdapter.notifyDataSetChanged();
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("tid", tid);
            params.addBodyParameter("page", page + "");
            // Appending "" turns a null uid into the text "null" rather than failing.
            params.addBodyParameter("userid", uid + "");

            NetUtil.sendRequest(mHandler, 84, "http://bbs.forum.example/forumapp.php?mod=viewthread", params, 1);
        }
    }

    /**
     * Posts a reply to the thread; the response arrives as what 85.
     */
    private void requestcommend(String message, ArrayList<String> images) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("message", message);
        // Paths are wrapped in File objects first, then each is added as its own indexed multipart
        // field.
        ArrayList<File> fileArr = new ArrayList<File>();
        File tempFile;
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                tempFile = new File(images.get(i));
                fileArr.add(tempFile);

            }
            // Example: two pictures become fields Filedata[0] and Filedata[1].
            for (int i = 0; i < fileArr.size(); i++) {
                params.addBodyParameter("Filedata[" + i + "]", fileArr.get(i), "multipart/form-data");

            }
        } else {
            // With no pictures an empty Filedata field is still sent.
            params.addBodyParameter("Filedata", "");

        }
        NetUtil.sendRequest(mHandler, 85, "http://bbs.forum.example/forumapp.php?mod=post&action=reply", params, 1);

    }

    //分享接口
    private void requestShare() {
        // Requests share data for the thread; the response arrives as what 36 and opens the share
        // panel on success.
        RequestParams params = new RequestParams();
        params.addBodyParameter("newsid", "1");
        params.addBodyParameter("id", tid);
        NetUtil.sendRequest(mHandler, 36, "http://www.forum.example/wap.php?op=urldocnews", params, 1);
    }

    //收藏接口
    private void requestCollect() {
        // Bookmarks the thread for uid; the response arrives as what 21.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("id", tid);
        NetUtil.sendRequest(mHandler, 21,
                "http://bbs.forum.example/homeapp.php?mod=spacecp&ac=favoriteapp&type=thread", params, 1);
    }

    //赞接口
    private void requestparise() {
        // Likes the thread for uid; the response arrives as what 129.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("tid", tid);
        NetUtil.sendRequest(mHandler, 129,
                "http://bbs.forum.example/forumapp.php?mod=misc&action=recommend&do=add", params, 1);

    }


    //分享
    private void showShare() {
        // ShareSDK is set up before OnekeyShare is built and shown.
        ShareSDK.initSDK(this);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "这里填写链接url";

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // The share text is the thread title followed on a new line by the thread's web view link,
        // which also serves as the URL and title URL.
        String sharedata = title + "\n" + "http://bbs.forum.example/forumapp.php?mod=webviewthread&tid=" + tid;
        oks.setText(sharedata);

        oks.setUrl("http://bbs.forum.example/forumapp.php?mod=webviewthread&tid=" + tid);
        oks.setTitleUrl("http://bbs.forum.example/forumapp.php?mod=webviewthread&tid=" + tid);

        // 启动分享GUI
        oks.show(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_right:
                // Bookmarking needs a signed-in user; unlike other checks here, a null uid is not
                // sent to login.
                if ("".equals(uid) || "-1".equals(uid)) {
                    Intent intent = new Intent(FriendsListDetails.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    requestCollect();

                }
                break;
            case R.id.iv_public_right_left:
                // Sharing has no login check.
                requestShare();
                break;
            default:
                break;
        }

    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            //赞
            case R.id.friends_details_praise:
                if (mDialog != null && !mDialog.isShowing()) {
                    mDialog.setDialogTitle("正在提交...");
                    mDialog.show();
                }
                requestparise();
                break;
            case R.id.friends_details_reply://回复
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the keyboard so the user can type a reply in the shared input box at the
                // bottom.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGridView.setVisibility(View.GONE);
        mEdittext.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdittext.getWindowToken(), 0);

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 before requesting; isRefresh is set only after the call, so this
        // request is sent and a repeat pull is skipped until the response arrives.
        pageIndex = 1;
        requestRegister(pageIndex);
        isRefresh = true;

    }

    @Override
    public void onLoadMore() {
        // Clears isRefresh so an interrupted refresh does not block later page-1 requests.
        isRefresh = false;
        pageIndex++;
        requestRegister(pageIndex);

    }

    /**
     * Ends both the pull-down and load-more animations, whichever one is running.
     */
    private void stopListViewLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    // 获得焦点时清空提示文字，失去焦点时恢复
    class NoteOnclick implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText _v = (EditText) v;
            // Relies on the tag written on the earlier focus gain; losing focus without having
            // gained it leaves no tag to restore.
            if (!hasFocus) {
                _v.setHint(_v.getTag().toString());
            } else {
                // Saves the current hint before blanking it so it can be restored on focus loss.
                String hint = _v.getHint().toString();
                _v.setTag(hint);
                _v.setHint("");
            }
        }
    }

}
