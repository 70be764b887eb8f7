/*
 * Edits the user's profile. The base album activity's initCreate and initView hooks set the layout
 * and wire the rows. requestInfo loads the profile (what 40), and showInfo fills the views and
 * saves the key fields locally. Nickname, sex, region and real-name edits go through requestUpdate
 * (what 41). A successful save reloads the profile. A new avatar is uploaded first (what 5), and
 * the returned URL is then saved as "photo". The shared progress dialog closes after every handler
 * message.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.MyCenterInfo;
import com.melnoza.bean.StatusInfo;
import com.melnoza.framework.BaseAlbumActivity;
import com.melnoza.utils.IdcardUtils;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.CircleImageView;
import com.melnoza.view.MyCenterNickNameWindow;
import com.melnoza.view.MyCenterRegionWindow;
import com.melnoza.view.MyCenterSexWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 个人资料编辑：头像、昵称、真实姓名、身份证号、性别、地区
 */
public class MyCenterCompileActivity extends BaseAlbumActivity implements View.OnClickListener {

	LinearLayout llHead, llNickname, llName, llIdNumber, llSex, llRegion;
	CircleImageView ivHead;
	TextView tvAccountNumber, tvNickname, tvName, tvIdNumber, tvSex, tvRegion;
	ImageView ivBackground;
	MyCenterNickNameWindow mNickNameWindow;
	MyCenterSexWindow mSexWindow;
	MyCenterRegionWindow mRegionWindow;
	Dialog mRealNameDialog;
	BitmapUtils mBitmapUtils;
	/**
	 * The last profile that loaded successfully. The region row needs its site list before the
	 * region window can open.
	 */
	MyCenterInfo mCenterInfo;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40: // 个人信息
				MyCenterInfo centerInfo = MyCenterInfo.parse((String) msg.obj);
				// Only status "1" replaces mCenterInfo, so a failed reload keeps the previous
				// profile and region list.
				if ("1".equals(centerInfo.getStatus())) {
					mCenterInfo = centerInfo;
					showInfo(centerInfo);
				}
				break;
			case 41: // 修改个人信息
				if ("1".equals(StatusInfo.parse((String) msg.obj))) {
					ToastUtils.showShort(MyCenterCompileActivity.this, "修改成功");
					// Reloads the profile so the screen shows the values the server now holds. The
					// dialog is dismissed below right away, before the reload answers.
					requestInfo();
				} else {
					ToastUtils.showShort(MyCenterCompileActivity.this, "修改失败");
				}
				break;
			case 5: // 头像上传，返回图片地址
				String url = (String) msg.obj;
				// The upload reply counts as an image address only if it starts with "http". Any
				// other text is reported as a failed upload and nothing is saved.
				if (url != null && url.startsWith("http")) {
					requestUpdate("photo", url.trim());
				} else {
					ToastUtils.showShort(MyCenterCompileActivity.this, "头像上传失败");
				}
				break;
			case 2:
				ToastUtils.showShort(MyCenterCompileActivity.this, "网络请求失败");
				break;
			}
			// This runs after each message, including upload failures and network errors, so a
			// save or upload dialog never stays up.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	};

	@Override
	protected void initCreate() {
		setContentView(R.layout.activity_my_center_compile);
	}

	@Override
	protected void initView() {
		showTitle("个人资料");
		showBackBtn(true);
		mBitmapUtils = new BitmapUtils(this);
		llHead = (LinearLayout) findViewById(R.id.ll_my_center_compile_head);
		llNickname = (LinearLayout) findViewById(R.id.ll_my_center_compile_nickname);
		llName = (LinearLayout) findViewById(R.id.ll_my_center_compile_name);
		llIdNumber = (LinearLayout) findViewById(R.id.ll_my_center_compile_id_number);
		llSex = (LinearLayout) findViewById(R.id.ll_my_center_compile_sex);
		llRegion = (LinearLayout) findViewById(R.id.ll_my_center_compile_region);
		ivHead = (CircleImageView) findViewById(R.id.iv_my_center_compile_head);
		tvAccountNumber = (TextView) findViewById(R.id.tv_my_center_compile_account_number);
		tvNickname = (TextView) findViewById(R.id.tv_my_center_compile_nickname);
		tvName = (TextView) findViewById(R.id.tv_my_center_compile_name);
		tvIdNumber = (TextView) findViewById(R.id.tv_my_center_compile_id_number);
		tvSex = (TextView) findViewById(R.id.tv_my_center_compile_sex);
		tvRegion = (TextView) findViewById(R.id.tv_my_center_compile_region);
		ivBackground = (ImageView) findViewById(R.id.iv_my_center_background);

		llHead.setOnClickListener(this);
		llNickname.setOnClickListener(this);
		llName.setOnClickListener(this);
		llIdNumber.setOnClickListener(this);
		llSex.setOnClickListener(this);
		llRegion.setOnClickListener(this);

		mNickNameWindow = new MyCenterNickNameWindow(this, ivBackground);
		mNickNameWindow.setNickNameListener(new MyCenterNickNameWindow.OnNickNameListener() {
			@Override
			public void OnNick(String name) {
				mNickNameWindow.dismissNickNameWindow();
				requestUpdate("nickname", name);
			}
		});
		mSexWindow = new MyCenterSexWindow(this, ivBackground);
		mSexWindow.setRegionListener(new MyCenterSexWindow.OnSexListener() {
			@Override
			public void OnSex(String sex) {
				mSexWindow.dismissRegionWindow();
				requestUpdate("vsex", sex);
			}
		});
		requestInfo();
	}

	/**
	 * 根据个人中心接口数据刷新界面，并更新本地保存的昵称、姓名
	 */
	private void showInfo(MyCenterInfo centerInfo) {
		// With no photo URL, the avatar falls back to the default head image.
		if (!TextUtils.isEmpty(centerInfo.getPhoto())) {
			mBitmapUtils.display(ivHead, centerInfo.getPhoto());
		} else {
			ivHead.setImageResource(R.drawable.ic_my_center_head);
		}
		String type = centerInfo.getType();
		// Account types 1, 2 and 3 show a third-party login label. Any other type shows the
		// username.
		if ("1".equals(type)) {
			tvAccountNumber.setText("QQ登陆用户");
		} else if ("2".equals(type)) {
			tvAccountNumber.setText("新浪微博登陆用户");
		} else if ("3".equals(type)) {
			tvAccountNumber.setText("微信登陆用户");
		} else {
			tvAccountNumber.setText(centerInfo.getUsername());
		}
		tvNickname.setText(centerInfo.getNickname());
		tvName.setText(centerInfo.getName());
		tvIdNumber.setText(centerInfo.getIdentity());
		// A vsex of "1" shows 男 and "2" shows 女. Any other value leaves the field blank.
		tvSex.setText("1".equals(centerInfo.getVsex()) ? "男" : "2".equals(centerInfo.getVsex()) ? "女" : "");
		tvRegion.setText(centerInfo.getLinkagename());

		// Copies nickname, name and identity into the shared user info and saves it through sp, so
		// other screens see the new values.
		info.setNickname(centerInfo.getNickname());
		info.setName(centerInfo.getName());
		info.setIdentity(centerInfo.getIdentity());
		sp.saveUserInfo(info);
	}

	private void requestInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", info.getUserid() != null ? info.getUserid() : "");
		// The "aa" parameter carries the current time, so every profile request uses a different
		// URL.
		NetUtil.sendRequest(mHandler, 40,
				"http://www.clinic-app.example/wap.php?op=grindex&aa=" + System.currentTimeMillis(), params, 1);
	}

	/**
	 * 修改个人信息，keyValues 为字段名、值依次排列
	 */
	private void requestUpdate(String... keyValues) {
		// One dialog is shown for the save. mHandler dismisses it when the reply comes.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.setDialogTitle("正在保存...");
			mDialog.show();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", info.getUserid() != null ? info.getUserid() : "");
		// Reads keyValues as key and value pairs. For example, ("name", "x", "identity", "y") adds
		// two parameters. A lone last key without a value is dropped by the i + 1 check.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.addBodyParameter(keyValues[i], keyValues[i + 1]);
		}
		NetUtil.sendRequest(mHandler, 41, "http://www.clinic-app.example/wap.php?op=grxg", params, 1);
	}

	/**
	 * 实名信息：姓名和身份证号一起填写，身份证号需校验通过
	 */
	private void showRealNameDialog() {
		// The dialog is built once, on first use. Its fields are filled from the current labels
		// only then, so later openings show whatever was typed before.
		if (mRealNameDialog == null) {
			mRealNameDialog = new Dialog(this, R.style.Dialog);
			mRealNameDialog.setContentView(R.layout.activity_real_name);
			final EditText etName = (EditText) mRealNameDialog.findViewById(R.id.et_real_name_name);
			final EditText etCard = (EditText) mRealNameDialog.findViewById(R.id.et_real_name_identity_card);
			Button btnNext = (Button) mRealNameDialog.findViewById(R.id.btn_real_name_next_step);
			etName.setText(tvName.getText());
			etCard.setText(tvIdNumber.getText());
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = etName.getText().toString().trim();
					String card = etCard.getText().toString().trim();
					if (TextUtils.isEmpty(name)) {
						ToastUtils.showShort(MyCenterCompileActivity.this, "请输入真实姓名");
					} else if (!IdcardUtils.validateCard(card)) {
						ToastUtils.showShort(MyCenterCompileActivity.this, "身份证号码有误，请重新输入");
					} else {
						mRealNameDialog.dismiss();
						// Name and ID number are saved in one request. The ID is upper-cased, so a
						// trailing x is sent as X.
						requestUpdate("name", name, "identity", card.toUpperCase());
					}
				}
			});
		}
		mRealNameDialog.show();
	}

	@Override
	protected void showPicture(Bitmap bitmap) {
		ivHead.setImageBitmap(bitmap);
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.setDialogTitle("正在上传头像...");
			mDialog.show();
		}
		// Uploads the file at the base class's image path. The result comes back to mHandler under
		// what 5.
		NetUtil.uploadingImage(this, getImagePath(), 5, mHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_center_compile_head:
			showWindow();
			break;
		case R.id.ll_my_center_compile_nickname:
			mNickNameWindow.showNickNameWindow();
			break;
		case R.id.ll_my_center_compile_name:
		// The name row and the ID number row both open the same dialog, because the two values are
		// saved together.
		case R.id.ll_my_center_compile_id_number:
			showRealNameDialog();
			break;
		case R.id.ll_my_center_compile_sex:
			mSexWindow.showRegionWindow();
			break;
		case R.id.ll_my_center_compile_region:
			// The region list comes from the profile reply. Until that reply arrives, a toast asks
			// the user to wait.
			List<MyCenterInfo> sitelist = mCenterInfo != null ? mCenterInfo.getmMyCenterInfoList() : null;
			if (sitelist == null) {
				ToastUtils.showShort(this, "正在加载地区，请稍候");
				return;
			}
			// The region window is built once, from the first list that loaded.
			if (mRegionWindow == null) {
				mRegionWindow = new MyCenterRegionWindow(this, ivBackground, sitelist);
				mRegionWindow.setAreaListener(new MyCenterRegionWindow.OnAreaListener() {
					@Override
					public void OnArea(String areaId, String str) {
						// Only the area id is sent; the server's reply sets the new region text
						// after the reload.
						requestUpdate("areaid", areaId);
					}
				});
			}
			mRegionWindow.showNickNameWindow();
			break;
		}
	}
}
