/*
 * Shows one consultation conversation and lets the user reply with text and pictures. initCreate
 * sets the layout and reads the id and flag extras, and initView relies on both to configure the
 * screen and request the messages. requestRegister loads the thread into mList through mHandler
 * with what 1. requestReply posts a reply with what 7, whose handler clears the input and reloads
 * the whole thread with isRefresh set, so the list is replaced rather than appended.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnoza.R;
import com.melnoza.adapter.DialogueAdapter;
import com.melnoza.bean.DialogueInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseGridPictureActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @类功能描述:  图文咨询记录  --- > 对话详情
 */
public class BigDoctorQueryPage extends BaseGridPictureActivity implements View.OnClickListener{

    MeListView mListView;
    LinearLayout llBottom;
    ImageView ivAddPicture;
    EditText etContent;
    Button btnSend;
    Button btnEvaluate;

    DialogueAdapter mAdapter;
    List<DialogueInfo> mList;

    /**
     * A flag of "1" or "3" hides the reply bar and the evaluate button. The adapter also receives
     * it, and "1" scrolls the list to the top after each load.
     */
    String flag;        // 已完成 ----> 不含底部评价
    /**
     * Consultation id sent with both the load and the reply requests, and passed on to the
     * evaluation screen.
     */
    String id;
    /**
     * Starts false so the first load appends to the empty list. After a reply it is set to true,
     * so every later load replaces the list.
     */
    boolean isRefresh = false;  // 是否进行刷新

    @Override
    protected void initCreate() {
        setContentView(R.layout.activity_dialogue);
        id = getIntent().getStringExtra("id");
        flag = getIntent().getStringExtra("flag");
    }

    @Override
    protected GridView setGridViewById() {
        return (GridView) findViewById(R.id.gv_dialog_consult_addpictures);
    }

    /*************************************** 初始化模块 ***************************************/

    @Override
    protected void initView() {
        super.initView();
        showTitle("咨询详情");
        showBackBtn(true);
        showLoadView(true);

        // View
        mListView = (MeListView) findViewById(R.id.lv_dialogue_listview);
        llBottom = (LinearLayout) findViewById(R.id.ll_dialogue_bottom);
        ivAddPicture = (ImageView) findViewById(R.id.iv_dialogue_addPicture);
        etContent = (EditText) findViewById(R.id.et_dialogue_content);
        btnSend = (Button) findViewById(R.id.btn_dialogue_send);
        btnEvaluate = (Button) findViewById(R.id.ll_dialogue_evaluate);

        // Both pull gestures are off, so the thread reloads only through this screen's own
        // requests after a reply.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        // 如果是已完成订单，不含有底部栏
        if("1".equals(flag) || "3".equals(flag)){
            llBottom.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.GONE);
        }else{
            // Any other flag, including null, shows the evaluate button, and the bottom bar keeps
            // its layout visibility.
            btnEvaluate.setVisibility(View.VISIBLE);
        }


        mList = new ArrayList<>();
        mAdapter = new DialogueAdapter(this,mList,flag);
        mListView.setAdapter(mAdapter);

        btnEvaluate.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        ivAddPicture.setOnClickListener(this);

        requestRegister();
    }

    /**************************************** handler模块 **************************************/
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   // 返回成功
                    String result = (String)msg.obj;
                    DialogueInfo dialogueInfo = DialogueInfo.parse(result);
                    if(dialogueInfo != null){
                        String status = dialogueInfo.getStatus();
                        // Only status "1" with a non-empty list changes the rows; any other status
                        // is ignored without a message.
                        if("1".equals(status)){
                            List<DialogueInfo> historyList = dialogueInfo.getmList();
                            if(historyList != null && !historyList.isEmpty()){
                                if(isRefresh){  // 刷新时，清空数据列表
                                    mList.clear();
                                }
                                mList.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                                if("1".equals(flag)){
                                    mListView.smoothScrollToPosition(0);
                                }
                            }
                        }
                    }else{
                        ToastUtils.showShort(BigDoctorQueryPage.this,"网络请求失败");
                    }
                    break;
                case 2: // 返回失败
                    ToastUtils.showShort(BigDoctorQueryPage.this,"网络请求失败");
                    break;
                // A what of 7 is the reply result. StatusInfo.parse returns the status string, and
                // "1" means the reply was accepted.
                case 7:  // 发送消息
                    String resultthree = (String)msg.obj;
                    String statusInfo = StatusInfo.parse(resultthree);
                    if(statusInfo.equals("1")){
                        ToastUtils.showShort(BigDoctorQueryPage.this, "发送成功！");
                        BigDoctorQueryPage.super.initView();     // 清空已发送的图片
                        mGridView.setVisibility(View.GONE);

                    }else{
                        ToastUtils.showShort(BigDoctorQueryPage.this, "发送失败！");
                    }
                    // The text box is cleared and the keyboard hidden whether the reply succeeded
                    // or failed. The thread is then reloaded as a refresh to show the server's
                    // copy.
                    etContent.setText("");
                    OtherUtil.hideInputKeyboard(BigDoctorQueryPage.this);       // 隐藏输入框
                    isRefresh = true;
                    requestRegister();
                    break;
            }
            // Hidden after every message. requestRegister does not show it itself, so reloads
            // after a reply run without the loading view.
            ivLoading.setVisibility(View.GONE);
        }
    };

    /****************************************** 网络请求模块 ***************************************/

    // 请求网络
    private void requestRegister() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", "" + id);
        NetUtil.sendRequest(mHandler, 1, "http://www.clinic.example/wap.php?op=myconshow", params, 1);
    }

    // 回复（文字和图片），what 7
    private void requestReply(String content, ArrayList<String> images) {
        // The text goes in the content field, and each picture path is attached as a file part
        // named by its index: two pictures give file[0] and file[1]. An empty list adds no file
        // parts.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", "" + id);
        // info is inherited from the base class and supplies the replying user's id and name.
        params.addBodyParameter("userid", "" + info.getUserid());
        params.addBodyParameter("username", "" + info.getUsername());
        params.addBodyParameter("content", content);
        for (int i = 0; i < images.size(); i++) {
            params.addBodyParameter("file[" + i + "]", new File(images.get(i)), "multipart/form-data");
        }
        NetUtil.sendRequest(mHandler, 7, "http://www.clinic.example/wap.php?op=myconreply", params, 1);
    }

    /****************************************** 监听事件模块 ***************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the evaluation screen for this consultation and finishes this one, so pressing
            // back from there does not return here.
            case R.id.ll_dialogue_evaluate: // 进行评论
                Intent intent = new Intent(BigDoctorQueryPage.this, SelectDoctorEvaluateActivity.class);
                intent.putExtra("id",id+"");
                startActivity(intent);
                finish();
                break;
            case R.id.iv_dialogue_addPicture: // 添加图片
                // Toggles the picture grid between shown and hidden on each tap.
                mGridView.setVisibility(mGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_dialogue_send: // 回复
                String content = etContent.getText().toString().trim();
                ArrayList<String> images = getImagePathList();
                // A reply needs trimmed text or at least one picture. Text alone and pictures
                // alone are both sent.
                if ("".equals(content) && images.isEmpty()) {
                    ToastUtils.showShort(this, "请输入内容或选取图片后发送。");
                } else {
                    requestReply(content, images);
                }
                break;
        }
    }
}
