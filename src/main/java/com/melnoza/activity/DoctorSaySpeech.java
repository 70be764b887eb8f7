/*
 * Shows a doctor's voice post and plays it on tap. requestRegister posts the id and type extras.
 * mHandler fills the avatar, name and time and stores the audio address in content, which onClick
 * passes to playMusic. One MediaPlayer lasts as long as the activity and is released in onDestroy.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melnoza.R;
import com.melnoza.bean.DoctorSaySpeechInfo;
import com.melnoza.framework.BaseActivity;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.TimeUtils;
import com.melnoza.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 语音详情
 *
 */
public class DoctorSaySpeech extends BaseActivity implements View.OnClickListener{
	TextView tvName,tvTime,tvContent;
	CircleImageView ivTitle;
	BitmapUtils mBitmapUtils;
	String id,type,content;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case 152:
			String result= (String) msg.obj;
			DoctorSaySpeechInfo bigInfo=DoctorSaySpeechInfo.parse(result);
			if (bigInfo!=null) {
				String status=bigInfo.getStatus();
				if ("1".equals(status)) {
					String photo=bigInfo.getPhoto();
				    String docname=bigInfo.getDocname();
					String inputtime=bigInfo.getInputtime();
					inputtime=TimeUtils.timet(inputtime);
					// content holds the audio address, not display text; the content view is never
					// given text and serves only as the play button.
					content=bigInfo.getAuurl();
					mBitmapUtils.display(ivTitle,photo);
					tvName.setText(docname);
					tvTime.setText(inputtime);
					
				}
			}
			break;

		default:
			break;
		}
	};
	};
   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.doctor_say_speech);
	type=getIntent().getStringExtra("type");
	id=getIntent().getStringExtra("id");
	mBitmapUtils=new BitmapUtils(this);
	initview();
}
public void initview(){
	showTitle("语音动态");
	showBackBtn(true);
	tvTime=(TextView) findViewById(R.id.tv_doctorsay_speech_time);
	tvName=(TextView) findViewById(R.id.tv_doctorsay_speech_name);
	tvContent=(TextView) findViewById(R.id.tv_doctorsay_speech_content);
	// Puts the playing icon on the right side of the content view, which acts as the play button.
	tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chatto_voice_playing, 0);
	ivTitle=(CircleImageView) findViewById(R.id.tv_doctorsay_speech_header);
	tvContent.setOnClickListener(this);
	requestRegister();
}

/** 潜推有图文有语音详情*/
private void requestRegister() {
	RequestParams params = new RequestParams();
	params.addBodyParameter("type",type);
	params.addBodyParameter("id",id);
	NetUtil.sendRequest(mHandler, 152,
			"http://www.medconsult.example/wap.php?op=docdt", params, 1);
   }
   /**
    * Created along with the activity so the first tap can use it at once; every playback reuses
    * this one instance.
    */
   private MediaPlayer mMediaPlayer = new MediaPlayer();
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_doctorsay_speech_content:
		// Until the reply arrives content is still null; any exception from setting the source is
		// caught and printed inside playMusic.
		playMusic(content);
		break;

	default:
		break;
	}
}
private void playMusic(String name) {
	try {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		// reset returns the player to the idle state, which setDataSource requires after an
		// earlier playback or a failed attempt.
		mMediaPlayer.reset();
		mMediaPlayer.setDataSource(name);
		// The listener is registered before prepareAsync so playback starts as soon as preparation
		// finishes, without blocking the main thread.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mMediaPlayer.prepareAsync();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private void stop() {
}

@Override
protected void onDestroy() {
	// Frees the player's resources; the player must not be used after this call.
	mMediaPlayer.release();
	super.onDestroy();
}

}
