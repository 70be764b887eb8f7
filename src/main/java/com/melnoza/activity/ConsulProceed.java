/*
 * Runs a consultation room screen with a participant grid in the list header, a message list, and
 * a bottom bar that sends text, one picked image or a recorded voice clip. Startup requests the
 * participants (reply code 135). A non-empty successful reply fills the grid, shows the input bar
 * if the current user is among them, and then requests the messages (136). Every send posts with
 * reply code 134, whose handler clears the input and reloads the messages. A one-second Timer
 * counts a header label down and reloads messages on every second tick. Voice recording is driven
 * from onTouchEvent through start/stop and the SoundMeter.
 */
package com.melnoza.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.R;
import com.melnoza.adapter.ConsulProceedGvAdapter;
import com.melnoza.adapter.ConsulProcessedLvAdapter;
import com.melnoza.bean.ConsulProceedGvInfo;
import com.melnoza.bean.ConsulProcessdLvInfo;
import com.melnoza.bean.SoundMeter;
import com.melnoza.bean.StatusInfo;
import com.melnoza.bean.UserInfo;
import com.melnoza.framework.BaseGridPictureActivity;
import com.melnoza.utils.MySharedPreferences;
import com.melnoza.utils.NetUtil;
import com.melnoza.utils.OtherUtil;
import com.melnoza.utils.ToastUtils;
import com.melnoza.view.MeListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**会诊过程
 * consul_proceed.xml
 */
@SuppressLint("InflateParams")
public class ConsulProceed extends BaseGridPictureActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MeListView.OnListLoadListener {

	MeListView mListview;
	GridView mGridview, mImageShow;
	/**
	 * Participant rows shared by the header grid adapter and the message list adapter, which
	 * receives the same list instance.
	 */
	List<ConsulProceedGvInfo> mGvList;
	List<ConsulProcessdLvInfo> mLvList;

	EditText mEditTextContent;
	Button mBtnSend;
	LinearLayout llbutton;

	ConsulProcessedLvAdapter mLvAdapter;
	ConsulProceedGvAdapter mGvAdapter;

	UserInfo mInfo;

	/**
	 * userid holds the stored user id, or "" when that id is "-1"; it is compared with participant
	 * ids to decide whether the bottom input bar is shown.
	 */
	String userid,sx;

	MySharedPreferences sp;

	// 发送内容的类型
	String type;

	// 转变
	ImageView addimage, addtext;

	TextView mBtnRcd;

	// 添加语音的解析
	ImageView ivaddspeech;

	View headview;

	private boolean btn_vocie = false;

	private LinearLayout del_re;
	private View rcChat_popup;
	private ImageView volume;

	/**
	 * Recording state, where 1 is idle and 2 is recording; ACTION_DOWN starts a clip only at 1 and
	 * ACTION_UP finishes only at 2, so a release without a started recording is ignored.
	 */
	private int flag = 1;

	/**
	 * Millisecond timestamps of press and release; their difference in whole seconds decides
	 * whether a clip is too short.
	 */
	private long startVoiceT, endVoiceT;

	/**
	 * File name "<start millis>.amr", used both to start recording and to build the upload or
	 * delete path under external storage.
	 */
	private String voiceName;

	private LinearLayout voice_rcd_hint_loading, voice_rcd_hint_rcding, voice_rcd_hint_tooshort;
	private ImageView sc_img1;
	/**
	 * Milliseconds between amplitude samples while recording.
	 */
	private static final int POLL_INTERVAL = 300;

	private SoundMeter mSensor;

	static String mFileName = null;
	/**
	 * True while the too-short hint is visible; it stops the delayed switch from the loading hint
	 * to the recording hint, and it is cleared 500 ms later.
	 */
	private boolean isShosrt = false;
	boolean isRefresh = false;
    private TextView tvtime;
    /**
     * Countdown shown in the header: the first tick at 1 s shows 10 and the eleventh tick at 11 s
     * shows 0 and cancels the timer. Ticks 2, 4, 6, 8 and 10 each reload messages, five reloads in
     * all.
     */
    private int  recLen = 11;
    /**
     * A java.util.Timer cannot be scheduled again once cancelled, so the countdown runs only once
     * per activity instance.
     */
    Timer timer = new Timer();
    /**
     * Consultation id taken from the launching intent and sent with every request.
     */
    String hzsid;
    /**
     * Names of recorded voice files to upload, relative to external storage; a finished recording
     * replaces it with a one-element list.
     */
    ArrayList<String> tempList;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only status "1" and "-1" produce a toast, but the input is cleared, the keyboard
			// hidden and the messages reloaded whatever the status.
			case 134:
				String result = (String) msg.obj;
				String codestatus = StatusInfo.parse(result);
				if (codestatus.equals("1")) {
					ToastUtils.showShort(ConsulProceed.this, "\u53d1\u9001\u6210\u529f\u3002");
				} else if (codestatus.equals("-1")) {
					ToastUtils.showShort(ConsulProceed.this, "\u53d1\u9001\u5931\u8d25\u3002");
				}
				mEditTextContent.setText("");
				OtherUtil.hideInputKeyboard(ConsulProceed.this);

				requestmessage();
				break;
			case 135:
				String resulta = (String) msg.obj;
				// This local mInfo shadows the UserInfo field of the same name within this case.
				ConsulProceedGvInfo mInfo = ConsulProceedGvInfo.parse(resulta);
				if (mInfo != null) {
					String state = mInfo.getStatus();
					if ("1".equals(state)) {
						List<ConsulProceedGvInfo> mHistoryList = mInfo.getmConsulProceedGvInfo();
						if (mHistoryList != null && !mHistoryList.isEmpty()) {
							// Rows are appended, not replaced, so a second successful reply would
							// add the participants again.
							mGvList.addAll(mHistoryList);
							// The bar is shown if any participant's trimmed id equals userid and
							// is never hidden here; with userid "" it matches only a participant
							// whose trimmed id is empty.
							for (int i =0;i<mGvList.size();i++){
								ConsulProceedGvInfo consulProceedGvInfo = mGvList.get(i);
								String id = consulProceedGvInfo.getId().toString().trim();
								if (userid.equals(id)) {
									llbutton.setVisibility(View.VISIBLE);
								}
							}
							mGvAdapter.notifyDataSetChanged();
							// The first message load depends on this branch, so an empty or
							// non-"1" participant reply leaves the message list unrequested until
							// the timer's second tick.
							requestmessage();
						}
					}
				} else {
					ToastUtils.showShort(ConsulProceed.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
				}
				break;
			case 136:
				String listvie = (String) msg.obj;
				ConsulProcessdLvInfo mList = ConsulProcessdLvInfo.parse(listvie);
				if (mList!=null) {
					String state = mList.getStatus();
					if ("1".equals(state)) {
						List<ConsulProcessdLvInfo> mHistoryList = mList.getmConsulProcessdLvInfo();
						if (mHistoryList != null && !mHistoryList.isEmpty()) {
							// Each successful reply replaces the whole list; an empty list or
							// another status keeps what was shown.
							mLvList.clear();
							mLvList.addAll(mHistoryList);
							mLvAdapter.notifyDataSetChanged();
						}
					}else if("2".equals(state)){
						mListview.setPullLoadEnable(false);
						ToastUtils.showShort(ConsulProceed.this, "\u6682\u65e0\u6d88\u606f");
					}
				}
				break;
			case 2:
				ToastUtils.showShort(ConsulProceed.this, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
				break;
			}
		}
	};

	@Override
	protected GridView setGridViewById() {
		return (GridView) findViewById(R.id.gv_consul_proceed_addimage);
	}

	@Override
	protected void initCreate() {
		// The header is inflated here because initView looks up the countdown label and the
		// participant grid inside headview.
		setContentView(R.layout.consul_proceed);
		headview = LayoutInflater.from(ConsulProceed.this).inflate(R.layout.consul_proceed_header, null);
		hzsid = getIntent().getStringExtra("hzsid");

	}

	@Override
	protected void initView() {
		super.initView();

		showTitle("\u4f1a\u8bca\u5ba4");
		showBackBtn(true);
		// Picking is limited to one image, matching the send path, which uploads only the first
		// picked path.
		setMaxNumber(1);  

        tvtime = (TextView) headview.findViewById(R.id.activity_consulproceed_time);
        // First tick after 1 s, then every second.
        timer.schedule(task, 1000, 1000);
        
		sp = MySharedPreferences.getMySharedPreferences(this);
		mInfo = sp.getUserInfo();
		rcChat_popup = this.findViewById(R.id.rcChat_popup);
		volume = (ImageView) this.findViewById(R.id.volume);
		del_re = (LinearLayout) this.findViewById(R.id.del_re);

		voice_rcd_hint_rcding = (LinearLayout) this.findViewById(R.id.voice_rcd_hint_rcding);

		voice_rcd_hint_loading = (LinearLayout) this.findViewById(R.id.voice_rcd_hint_loading);

		voice_rcd_hint_tooshort = (LinearLayout) this.findViewById(R.id.voice_rcd_hint_tooshort);
		userid = "-1".equals(mInfo.getUserid())? "" : mInfo.getUserid();
		mEditTextContent = (EditText) findViewById(R.id.consul_proceed_puttext);
		mBtnSend = (Button) findViewById(R.id.consul_proceed_button);
		llbutton = (LinearLayout) findViewById(R.id.ll_consul_proceed_bottom);

		addimage = (ImageView) findViewById(R.id.consul_proceed_addimage);
		addtext = (ImageView) findViewById(R.id.consul_proceed_addtext);

		mBtnRcd = (TextView) findViewById(R.id.consul_proceed_addspeech);
		ivaddspeech = (ImageView) findViewById(R.id.consul_proceed_addbtspeach);
		mImageShow = (GridView) findViewById(R.id.gv_consul_proceed_addimage);

		mListview = (MeListView) findViewById(R.id.lv_consul_proceed);
		mGridview = (GridView) headview.findViewById(R.id.gv_consul_proceed);
		mGvList = new ArrayList<ConsulProceedGvInfo>();
		mGvAdapter = new ConsulProceedGvAdapter(this, mGvList);
		mGridview.setAdapter(mGvAdapter);
		
		tempList = new ArrayList<String>();
		mGridview.setOnItemClickListener(this);

		mBtnSend.setOnClickListener(this);

		addimage.setOnClickListener(this);
		addtext.setOnClickListener(this);
		ivaddspeech.setOnClickListener(this);

		mLvList = new ArrayList<ConsulProcessdLvInfo>();
		mLvAdapter = new ConsulProcessedLvAdapter(this, mLvList, mGvList);
		mListview.setAdapter(mLvAdapter);
		mListview.addHeaderView(headview);
		// Both pull gestures start disabled, so messages are reloaded by the timer and after sends
		// rather than by onRefresh or onLoadMore.
		mListview.setPullRefreshEnable(false);
		mListview.setPullLoadEnable(false);
		mListview.setOnListLoadListener(this);
		// Starts the participants-then-messages chain handled by codes 135 and 136.
		requeststitle();
		mSensor = new SoundMeter();
		
		// 录音由 onTouchEvent 处理，此处不消费触摸事件
		mBtnRcd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

	}
	
	/**
	 * Posts one message using the current type. A file is attached only when the path is non-empty
	 * and exists. For image sends content is null, and string concatenation sends it as the text
	 * "null".
	 */
	private void requeststatus(String content, String image) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("content", "" + content);
		params.addBodyParameter("type",""+type);
		params.addBodyParameter("hzsid", ""+hzsid);

		if (image != null && !"".equals(image)) {
			File tempFile = new File(image);
			if (tempFile != null && tempFile.exists())
				params.addBodyParameter("file", tempFile);
		}

		NetUtil.sendRequest(mHandler, 134,
				"http://consult.example/index.php?m=member&c=member_hzs&a=hzsmess", params, 1);

	}
	
	/**
	 * Posts voice messages with type 3. Each name in tempList is resolved under external storage
	 * and attached as file[0], file[1] and so on; a single "12345.amr" becomes <external
	 * storage>/12345.amr sent as file[0].
	 */
	private void requestspeech() {
		Log.e("TAH -- ","SSSSSS");
		RequestParams params = new RequestParams();

		params.addBodyParameter("userid", "" + info.getUserid());
		params.addBodyParameter("type","3");
		params.addBodyParameter("hzsid", ""+hzsid);

		if (tempList != null && !"".equals(tempList)) {
			ArrayList<File> fileArr = new ArrayList<File>();
			for (int i = 0; i < tempList.size(); i++) {
				File tempFile = new File(tempList.get(i));
				Log.e("TGA -- ",tempFile.getPath());
				fileArr.add(new File(Environment.getExternalStorageDirectory()+"/"+tempFile));	
			}
			for (int i = 0; i < fileArr.size(); i++) {
				params.addBodyParameter("file[" + i + "]", fileArr.get(i),"multipart/form-data");
			}
		}
		
		NetUtil.sendRequest(mHandler, 134,
				"http://consult.example/index.php?m=member&c=member_hzs&a=hzsmess", params, 1);
	}
	
	/**
	 * Reloads the full message list; the reply arrives as code 136.
	 */
	private void requestmessage(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("hzsid",""+hzsid);
		params.addBodyParameter("sx",""+sx);
		NetUtil.sendRequest(mHandler, 136,
				"http://consult.example/index.php?m=member&c=member_hzs&a=hzsselect", params, 1);
	}
	

	
	/**
	 * Requests the participants for this consultation; the reply arrives as code 135.
	 */
	private void requeststitle(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("hzsid",""+hzsid);
		params.addBodyParameter("userid",""+userid);
		NetUtil.sendRequest(mHandler, 135,
				"http://consult.example/index.php?m=member&c=member_hzs&a=hzsphoto", params, 1);
	}

	@Override
	public void onClick(View v) {

		String content = mEditTextContent.getText().toString().trim();
		List<String> ImageList = getImagePathList();

		switch (v.getId()) {
		// Shows the image picker grid and the record button and hides the text box.
		case R.id.consul_proceed_addimage:
			mGridView.setVisibility(View.VISIBLE);
			mBtnRcd.setVisibility(View.VISIBLE);
			mEditTextContent.setVisibility(View.GONE);
			break;

		case R.id.consul_proceed_addtext:
			ivaddspeech.setVisibility(View.VISIBLE);
			addtext.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			mBtnRcd.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			break;

		// Switches to voice mode: the record button appears and the text and image inputs are
		// hidden.
		case R.id.consul_proceed_addbtspeach:
			btn_vocie = true;
			ivaddspeech.setVisibility(View.GONE);
			addtext.setVisibility(View.VISIBLE);
			mBtnRcd.setVisibility(View.VISIBLE);
			mEditTextContent.setVisibility(View.GONE);
			mGridView.setVisibility(View.GONE);
			break;
		case R.id.consul_proceed_button:
			mGridView.setVisibility(View.GONE);

			// 发送文字或图片
			if (!"".equals(content) && content != null) {
				String image = "";
				type = "1";
				requeststatus(content, image);
			} else if (ImageList != null && ImageList.size() > 0) {
				String image = ImageList.get(0);
				type = "2";
				requeststatus(null, image);
				super.initView();     // 清空已发送的图片
			} else {
				ToastUtils.showShort(ConsulProceed.this, "\u8bf7\u8f93\u5165\u5185\u5bb9\u6216\u9009\u53d6\u56fe\u7247\u540e\u53d1\u9001\u3002");
			}
			break;
			
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the participant grid, so positions map straight to mGvList, and the
		// id and statuss are passed to the details screen.
		ConsulProceedGvInfo listdata = (ConsulProceedGvInfo) parent.getItemAtPosition(position);
		String statuss = listdata.getStatuss();
		String yid = listdata.getId();
		Intent intent = new Intent(this, BigDoctorDetailsActivity.class);
		intent.putExtra("yid", yid);
		intent.putExtra("statuss", statuss);
		startActivity(intent);

	}

	public void head_xiaohei(View v) {
		
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		requestmessage();
	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		requestmessage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	        if (!Environment.getExternalStorageDirectory().exists()) {
	            Toast.makeText(ConsulProceed.this, "No SDCard", Toast.LENGTH_LONG).show();
	            return false;   
	        }
	        System.out.println("1");
	        int[] location = new int[2];
	        mBtnRcd.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
	        int btn_rc_Y = location[1];
	        int btn_rc_X = location[0];
	        int[] del_location = new int[2];
	        del_re.getLocationInWindow(del_location);
	        int del_Y = del_location[1];
	        int del_x = del_location[0];
	        if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
	            if (!Environment.getExternalStorageDirectory().exists()) {
	                Toast.makeText(ConsulProceed.this, "No SDCard", Toast.LENGTH_LONG).show();
	                return false;
	            }
	            System.out.println("2");
	            // The press counts as on the button when it is below and right of the button's
	            // top-left corner; no right or bottom bound is checked.
	            if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X){//判断手势按下的位置是否是语音录制按钮的范围内
	            	System.out.println("3");
	                mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
	                rcChat_popup.setVisibility(View.VISIBLE);
	                voice_rcd_hint_loading.setVisibility(View.VISIBLE);
	                voice_rcd_hint_rcding.setVisibility(View.GONE);
	                voice_rcd_hint_tooshort.setVisibility(View.GONE);
	                // After 300 ms the loading hint gives way to the recording hint, unless a
	                // too-short hint is showing.
	                mHandler.postDelayed(new Runnable() {
	                    public void run() {
	                        if (!isShosrt) {
	                            voice_rcd_hint_loading.setVisibility(View.GONE);
	                            voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
	                        }
	                    }
	                }, 300);
	                del_re.setVisibility(View.GONE);
	                startVoiceT = System.currentTimeMillis();
	                voiceName = startVoiceT + ".amr";
	                start(voiceName);
	                flag = 2;
	            }
	        } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {//松开手势时执行录制完成
	            System.out.println("4");
	            mBtnRcd.setBackgroundColor(getResources().getColor(R.color.white));
	            // Releasing inside the cancel area stops recording and deletes the file, and
	            // returns before the upload below.
	            if (event.getY() >= del_Y
	                    && event.getY() <= del_Y + del_re.getHeight()
	                    && event.getX() >= del_x
	                    && event.getX() <= del_x + del_re.getWidth()) {
	                rcChat_popup.setVisibility(View.GONE);
	                del_re.setVisibility(View.GONE);
	                stop();
	                flag = 1;
	                File file = new File(Environment.getExternalStorageDirectory()+"/"+voiceName);
	                if (file.exists()) {
	                    file.delete();
	                }
	                return false;
	            } else {
	                voice_rcd_hint_rcding.setVisibility(View.GONE);
	                stop();
	                endVoiceT = System.currentTimeMillis();
	                flag = 1;
	                // Integer division in seconds: 800 ms gives 0 and counts as too short, while
	                // 1999 ms gives 1 and is accepted. A too-short clip is not uploaded, but its
	                // file is kept on disk.
	                int time = (int) ((endVoiceT - startVoiceT) / 1000);
	                if (time < 1) {
	                    isShosrt = true;
	                    voice_rcd_hint_loading.setVisibility(View.GONE);
	                    voice_rcd_hint_rcding.setVisibility(View.GONE);
	                    voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
	                    mHandler.postDelayed(new Runnable() {
	                        public void run() {
	                            voice_rcd_hint_tooshort.setVisibility(View.GONE);
	                            rcChat_popup.setVisibility(View.GONE);
	                            isShosrt = false;
	                        }

	                    }, 500);
	                    return false;
	                }
	                rcChat_popup.setVisibility(View.GONE);
	            }//录制完成后上传语音文件
	            // Only a released recording of at least one second reaches the upload.
	            tempList = new ArrayList<String>();
	            tempList.add(voiceName);
	            requestspeech();
	        }
	        // Whenever the finger is above the button's top edge, the cancel area is shown, with
	        // the focused background while the finger is inside it. Otherwise it is hidden.
	        if (event.getY() < btn_rc_Y) {//滑动超出了按钮范围，显示取消区域
	        	System.out.println("5");
	            Animation mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
	            Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
	            del_re.setVisibility(View.VISIBLE);
	            del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
	            if (event.getY() >= del_Y
	                    && event.getY() <= del_Y + del_re.getHeight()
	                    && event.getX() >= del_x
	                    && event.getX() <= del_x + del_re.getWidth()) {
	                del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
	                if (sc_img1 != null) {
	                    sc_img1.startAnimation(mLitteAnimation);
	                    sc_img1.startAnimation(mBigAnimation);
	                }
	            }
	        } else {
	            del_re.setVisibility(View.GONE);
	            del_re.setBackgroundResource(0);
	        }
	        return super.onTouchEvent(event);
	        
	}
	
	private void stopListViewLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
    }
	
    int tickCount = 0;
    /**
     * Runs on the Timer's own thread, so the label update and the request are moved to the UI
     * thread.
     */
    TimerTask task = new TimerTask(){
        public void run() {
        	runOnUiThread(new Runnable() {  
                public void run() {  
                	//UI
        	    	recLen--;
        	        tvtime.setText(""+recLen); 
        	        tickCount++;
        	        // Every second tick reloads messages, so the list refreshes about every 2 s
        	        // until the countdown ends.
        	        if(tickCount == 2) {
        	        	tickCount = 0;
            	        requestmessage();
        	        }
        	        
        	        if(recLen == 0) {
        	        	timer.cancel();
        	        }
                }  
            });  
        }  
    }; 
    
	private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    /**
     * Samples the amplitude and re-posts itself every POLL_INTERVAL ms until stop removes it from
     * mHandler.
     */
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);

        }
    };

    private void start(String name) {
        mSensor.start(name);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    /**
     * Pending polls are removed before the meter stops, so no sample is drawn after stopping, and
     * the volume icon is reset to its lowest level.
     */
    private void stop() {
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    /**
     * Truncates the amplitude to an int and maps pairs of values to icons: 5.8 becomes 5 and shows
     * amp3. Values of 12 and above, and negatives, fall to amp7.
     */
    private void updateDisplay(double signalEMA) {

        switch ((int) signalEMA) {
        case 0:
        case 1:
            volume.setImageResource(R.drawable.amp1);
            break;
        case 2:
        case 3:
            volume.setImageResource(R.drawable.amp2);

            break;
        case 4:
        case 5:
            volume.setImageResource(R.drawable.amp3);
            break;
        case 6:
        case 7:
            volume.setImageResource(R.drawable.amp4);
            break;
        case 8:
        case 9:
            volume.setImageResource(R.drawable.amp5);
            break;
        case 10:
        case 11:
            volume.setImageResource(R.drawable.amp6);
            break;
        default:
            volume.setImageResource(R.drawable.amp7);
            break;
        }
    }
}
