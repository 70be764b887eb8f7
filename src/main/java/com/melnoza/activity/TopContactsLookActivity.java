/*
 * Displays one patient contact from the intent extras, read-only, and offers edit and delete. The
 * edit button forwards the same values to TopContactsAddAndChangeActivity with flag "2" and closes
 * this screen. The delete button asks for confirmation in a SelectDialog, and only its positive
 * button calls requestDel. The reply reaches mHandler, which reports the result and finishes the
 * screen.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.SelectDialog;
import com.lidroid.xutils.http.RequestParams;

public class TopContactsLookActivity extends BaseActivity implements
        View.OnClickListener {

    TextView tvName, tvIdNumber, tvSex, tvAge, tvMobile;
    Button btnCompile, btnDel;

    /**
     * Values from the intent, held unchanged for display and for forwarding; id identifies the
     * contact to the delete request and to the edit form.
     */
    String name, idNumber, age, mobile, sex, type, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_contacts_look);
        this.name = getIntent().getStringExtra("name");
        this.idNumber = getIntent().getStringExtra("idNumber");
        this.sex = getIntent().getStringExtra("sex");
        this.age = getIntent().getStringExtra("age");
        this.mobile = getIntent().getStringExtra("mobile");
        this.type = getIntent().getStringExtra("type");
        this.id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        showTitle("查看就诊人");
        showBackBtn(true);

        tvName = (TextView) findViewById(R.id.tv_top_contacts_look_name);
        tvIdNumber = (TextView) findViewById(R.id.tv_top_contacts_look_id_number);
        tvSex = (TextView) findViewById(R.id.tv_top_contacts_look_sex);
        tvAge = (TextView) findViewById(R.id.tv_top_contacts_look_age);
        tvMobile = (TextView) findViewById(R.id.tv_top_contacts_look_mobile);
        btnCompile = (Button) findViewById(R.id.btn_top_contacts_look_compile);
        btnDel = (Button) findViewById(R.id.btn_top_contacts_look_del);

        initTransmitData();

        btnCompile.setOnClickListener(this);
        btnDel.setOnClickListener(this);
    }

    private void initTransmitData() {
        tvName.setText(name != null ? name : "");
        tvIdNumber.setText(idNumber != null ? idNumber : "");
        // Any sex value other than "2", including null, is shown as male.
        if ("2".equals(sex)) {
            tvSex.setText("女");
        } else {
            tvSex.setText("男");
        }
        tvAge.setText(age != null ? age : "");
        tvMobile.setText(mobile != null ? mobile : "");
    }

    /**
     * Sends only the contact id; the reply arrives on mHandler under what 1.
     */
    private void requestDel() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", "" + id != null ? id : "");

        NetUtil.sendRequest(mHandler, 1,
                "http://www.clinic-service.example/wap.php?op=myjzrde", params, 1);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    String sInfo = StatusInfo.parse(result);
                    if (sInfo.equals("1")) {
                        ToastUtils.showShort(TopContactsLookActivity.this,
                                "删除成功！");
                    } else {
                        ToastUtils.showShort(TopContactsLookActivity.this,
                                "删除失败！");
                    }
                    finish();

                    break;
                case 2:
                    ToastUtils.showShort(TopContactsLookActivity.this,
                            "网络请求失败");
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_contacts_look_compile:
                Intent compileIntent = new Intent(this,
                        TopContactsAddAndChangeActivity.class);
                // Flag "2" makes the form open in edit mode and send the id with its request.
                compileIntent.putExtra("flag", "2");
                compileIntent.putExtra("name", "" + this.name != null ? this.name : "");
                compileIntent.putExtra("idNumber", "" + this.idNumber != null ? this.idNumber : "");
                compileIntent.putExtra("sex", "" + this.sex != null ? this.sex : "");
                compileIntent.putExtra("age", "" + this.age != null ? this.age : "");
                compileIntent.putExtra("mobile", "" + this.mobile != null ? this.mobile : "");
                compileIntent.putExtra("type", "" + this.type != null ? this.type : "");
                compileIntent.putExtra("id", "" + this.id != null ? this.id : "");
                startActivity(compileIntent);
                // Finishing removes this screen from the back stack, so after editing the user
                // does not return to the old values shown here.
                finish();
                break;
            case R.id.btn_top_contacts_look_del:
                showDialog();
                break;
        }
    }

    /**
     * Both buttons dismiss the dialog; only the positive one goes on to send the delete request.
     */
    private void showDialog() {
        SelectDialog dialog = new SelectDialog(this, R.style.Dialog);
        dialog.setTitle(R.string.prompt);
        dialog.setMessage("您确定要删除就诊人吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before requestDel, so the dialog is already closed when the reply
                // finishes the activity.
                dialog.dismiss();
                requestDel();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show(true, false);
    }

}
