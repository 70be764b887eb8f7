/*
 * Shows a form for adding or editing a patient contact and posts it to the server. onCreate reads
 * the incoming extras into string fields. initView then picks add or edit mode from the "flag"
 * extra and fills the widgets. While the form is open, the sex radio group keeps the sex field
 * current. On confirm, onClick copies the edited text back into the fields, judgeUserImport checks
 * them and requestAddOrChange posts them. mHandler then reports the server status, closes the
 * progress dialog and finishes the screen.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnoza.R;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.CommonUtils;
import com.melnoza.utils.IdcardUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class TopContactsAddAndChangeActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Input widgets whose text is copied into the matching String fields only in intEditText, so
     * those fields keep the extras or the defaults until confirm is pressed.
     */
    EditText etName, etIdNumber, etAge, etMobile;
    RadioGroup rgSex;
    RadioButton rbtnMan, rbtnWoman;
    CheckBox rbtnDefaultOfPatient;
    Button btnConfirm;

    /**
     * Form state sent to the server: sex is "1" or "2", and type is "1" when the default box is
     * ticked and "0" otherwise.
     */
    String name, idNumber, age, mobile, sex, type, flag, id;

    IdcardUtils mIDCardValidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_contacts_add_and_change);
        // Any of these extras may be null when the sender omits it; edit mode turns null into an
        // empty field and add mode overwrites them all.
        this.flag = getIntent().getStringExtra("flag");
        this.name = getIntent().getStringExtra("name");
        this.idNumber = getIntent().getStringExtra("idNumber");
        this.sex = getIntent().getStringExtra("sex");
        this.age = getIntent().getStringExtra("age");
        this.mobile = getIntent().getStringExtra("mobile");
        this.type = getIntent().getStringExtra("type");
        this.id = getIntent().getStringExtra("id");
        // Must run after setContentView so that findViewById can find the widgets in the inflated
        // layout.
        initView();
    }

    private void initView() {
        showTitle("");
        showBackBtn(true);
        etName = (EditText) findViewById(R.id.et_top_contacts_add_and_change_name);
        etIdNumber = (EditText) findViewById(R.id.et_top_contacts_add_and_change_id_number);
        etAge = (EditText) findViewById(R.id.et_top_contacts_add_and_change_age);
        etMobile = (EditText) findViewById(R.id.et_top_contacts_add_and_change_mobile);
        rgSex = (RadioGroup) findViewById(R.id.rg_top_contacts_add_and_change_sex);
        rbtnMan = (RadioButton) findViewById(R.id.rbtn_top_contacts_add_and_change_man);
        rbtnWoman = (RadioButton) findViewById(R.id.rbtn_top_contacts_add_and_change_woman);
        rbtnDefaultOfPatient = (CheckBox) findViewById(R.id.cb_top_contacts_add_and_change_default_of_patient);
        btnConfirm = (Button) findViewById(R.id.btn_top_contacts_add_and_change_confirm);

        // flag "1": add a new contact, flag "2": edit an existing one
        if ("1".equals(flag)) {
            initAdd();
        } else if ("2".equals(flag)) {
            initDel();
        }

        mIDCardValidate = new IdcardUtils();

        OtherUtil.EidtTextNoHint(etAge);
        OtherUtil.EidtTextNoHint(etIdNumber);
        OtherUtil.EidtTextNoHint(etMobile);
        OtherUtil.EidtTextNoHint(etName);

        btnConfirm.setOnClickListener(this);
        // The listener is attached after initAdd or initDel has checked a button, so those
        // setChecked calls never reach onCheckedChanged, and sex keeps the value those methods
        // left.
        rgSex.setOnCheckedChangeListener(this);
    }

    /**
     * Resets every field to an empty default so that extras passed in cannot leak into a new
     * contact; sex starts at "1" to match the pre-checked man button, and type starts at "0" to
     * match the unchecked default box.
     */
    private void initAdd() {
        tvTitle.setText("添加就诊人");
        this.name = "";
        this.idNumber = "";
        this.age = "";
        this.sex = "1";
        this.mobile = "";
        this.type = "0";

        etName.setText("");
        etIdNumber.setText("");
        etAge.setText("");
        etMobile.setText("");
        this.rbtnMan.setChecked(true);
        this.rbtnWoman.setChecked(false);
        this.rbtnDefaultOfPatient.setChecked(false);
    }

    /**
     * A sex value other than "1" or "2" leaves both radio buttons as the layout sets them, and
     * only type "1" ticks the default box.
     */
    private void initDel() {
        tvTitle.setText("修改就诊人");

        etName.setText(name != null ? name : "");
        etIdNumber.setText(idNumber != null ? idNumber : "");
        etAge.setText(age != null ? age : "");
        etMobile.setText(mobile != null ? mobile : "");
        if ("1".equals(sex)) {
            rbtnMan.setChecked(true);
            rbtnWoman.setChecked(false);
        } else if ("2".equals(sex)) {
            rbtnMan.setChecked(false);
            rbtnWoman.setChecked(true);
        }
        if ("1".equals(type)) {
            rbtnDefaultOfPatient.setChecked(true);
        } else {
            rbtnDefaultOfPatient.setChecked(false);
        }
    }

    /**
     * Builds the POST body from the fields that onClick has just refreshed from the widgets; the
     * id is added only when flag is "2".
     */
    private void requestAddOrChange() {
        RequestParams params = new RequestParams();
        if (this.flag.equals("2")) {
            params.addBodyParameter("id", "" + this.id);
        }

        params.addBodyParameter("userid", "" + info.getUserid() != null ? info.getUserid() : "");
        params.addBodyParameter("name", "" + this.name);
        params.addBodyParameter("sex", "" + this.sex);
        params.addBodyParameter("age", "" + this.age);
        params.addBodyParameter("identity", "" + this.idNumber);
        params.addBodyParameter("mobile", "" + this.mobile);
        params.addBodyParameter("type", "" + this.type);

        // mHandler receives the result; it treats what 1 as a server reply and what 2 as a network
        // failure.
        NetUtil.sendRequest(mHandler, 1,
                "http://www.clinic-service.example/wap.php?op=myjzrupadd", params, 1);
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
                        ToastUtils.showShort(
                                TopContactsAddAndChangeActivity.this, "提交成功！");
                    } else if (sInfo.equals("22")) {
                        ToastUtils.showShort(
                                TopContactsAddAndChangeActivity.this, "最多只能添加5名就诊人信息！");
                    } else {
                        ToastUtils.showShort(
                                TopContactsAddAndChangeActivity.this, "提交失败！");
                    }
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort(TopContactsAddAndChangeActivity.this,
                            "网络请求失败");
                    break;
                default:
                    break;
            }
            // Runs for every message, so the dialog shown in onClick closes whether the request
            // succeeded or failed.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Copies the widgets into the fields before validating, because text edits are not tracked
        // as they happen; sex is already current through onCheckedChanged.
        intEditText();
        switch (v.getId()) {
            case R.id.btn_top_contacts_add_and_change_confirm:
                boolean is = judgeUserImport(this.name, this.idNumber,
                        this.age, this.mobile);
                if (is) {
                    // The progress dialog is shown only if it exists and is not already showing,
                    // but the request is sent either way.
                    if (mDialog != null && !mDialog.isShowing()) {
                        mDialog.setDialogTitle("正在提交...");
                        mDialog.show();
                    }
                    requestAddOrChange();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Trimming makes input of only spaces count as empty in judgeUserImport, and type follows the
     * checkbox state at the moment of confirm.
     */
    private void intEditText() {
        this.name = etName.getText().toString().trim();
        this.idNumber = etIdNumber.getText().toString().trim();
        this.age = etAge.getText().toString().trim();
        this.mobile = etMobile.getText().toString().trim();
        boolean flag = rbtnDefaultOfPatient.isChecked();
        if (flag) {
            this.type = "1";
        } else {
            this.type = "0";
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Compares against the two button ids, so a check on any other view in the group leaves
        // sex unchanged.
        if (rbtnMan.getId() == checkedId) {
            this.sex = "1";
        } else if (rbtnWoman.getId() == checkedId) {
            this.sex = "2";
        }
    }

    // Validates the input and shows a toast for the first problem found
    private boolean judgeUserImport(String name, String idNumber, String age,
                                    String mobile) {
        // The checks run in this order: missing fields, identity number via
        // IdcardUtils.validateCard, mobile, age, name. An empty age becomes "0" and a non-numeric
        // age becomes -1, so both fail the age check, which accepts only 1 to 130; for example
        // "25" passes while "0" and "131" fail. The name passes when CommonUtils.getChineseCount
        // returns 2 to 8.
        boolean valid = false;
        if ("".equals(age)) {
            age = "0";
        }
        int intAge;
        try {
            intAge = Integer.parseInt(age);
        } catch (NumberFormatException e) {
            intAge = -1;
        }
        int intName = CommonUtils.getChineseCount(name);
        boolean mobileFlag = IdcardUtils.validateCard(idNumber);
        if ("".equals(name) || (name == null) || "".equals(idNumber)
                || (idNumber == null) || "".equals(age) || (age == null)
                || "".equals(mobile) || mobile == null) {
            ToastUtils.showShort(this, "请您填写所有信息后再确认！");
        } else if (mobileFlag == false) {
            ToastUtils.showShort(this, "您的身份证号码有误！");
        } else if (!CommonUtils.isMobileNumber(mobile)) {
            ToastUtils.showShort(this, "请您的手机号码有误！");
        } else if (intAge == 0
                || (intAge >= 0 && intAge <= 130) == false) {
            ToastUtils.showShort(this, "您的年龄有误！");
        } else if ((intName < 2 || intName > 8) == true) {
            ToastUtils.showShort(this, "您的姓名有误！");
        } else {
            valid = true;
        }
        return valid;
    }

}
