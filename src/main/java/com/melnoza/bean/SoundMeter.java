/*
 * Records microphone audio to an AMR-NB file through MediaRecorder and reports loudness while
 * recording. start opens the file and the recorder, stop releases both, and getAmplitude reads
 * from the recorder only while mRecorder is set.
 */
package com.melnoza.bean;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：把麦克风的声音录成 AMR 文件（SD卡根目录下的 name），录音时给出当前音量。
 */
public class SoundMeter {
	/** getMaxAmplitude 的最大值 32767 约折合 12 档音量 */
	private static final double AMPLITUDE_STEP = 2700.0;

	private MediaRecorder mRecorder;
	/**
	 * Held open until stop because the recorder writes through its file descriptor.
	 */
	private FileOutputStream mOut;

	/** 开始录音，文件为 SD卡根目录/name；已在录音时不重复开始 */
	public void start(String name) {
		if (mRecorder != null) {
			return;
		}
		try {
			mOut = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + name);
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mOut.getFD());
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException | RuntimeException e) {
			Log.e("SoundMeter", "录音失败", e);
			// Undoes whatever part of setup succeeded, so a failed start leaves both fields null
			// and a later start can try again.
			stop();
		}
	}

	/** 停止录音并关闭文件 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录得太短时没有数据可写
			}
			mRecorder.release();
			mRecorder = null;
		}
		if (mOut != null) {
			try {
				mOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mOut = null;
		}
	}

	/** 当前音量档位，约 0 到 12，未录音时为 0 */
	public double getAmplitude() {
		// getMaxAmplitude gives the peak since the previous call, so a peak of 13500 reads as 5.0.
		return mRecorder != null ? mRecorder.getMaxAmplitude() / AMPLITUDE_STEP : 0;
	}
}
