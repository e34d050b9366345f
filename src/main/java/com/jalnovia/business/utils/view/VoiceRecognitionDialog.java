/*
 * Shows a dialog that plays a start sound, then runs speech recognition and animates a button
 * while listening. Showing the dialog builds the media player and plays the sound, and when the
 * sound finishes the wave animation starts and the recognizer begins listening. The recognizer
 * posts the SPEAKING_* codes to mVoiceHandler, which switches the visible labels, and it calls the
 * animation methods through the listener interface. On the final result the text is copied into
 * mVoiceText and the dialog dismisses itself. Dismissal stops recognition, sends the text to the
 * handler given to setHander, clears both buffers and releases the player.
 */
package com.jalnovia.business.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.business.R;
import com.jalnovia.business.voice.VoiceRecognition;

import java.io.IOException;

/**
 * 语音识别对话框封装类
 */
public class VoiceRecognitionDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnDismissListener, VoiceRecognition.VoiceStartListener,
		DialogInterface.OnShowListener {
	private static final String TAG = VoiceRecognitionDialog.class
			.getSimpleName();

	/**
	 * Built in the constructor with mVoiceHandler; its text buffer is shared and emptied from here
	 * in onShow, onDismiss and the SPEAKING_OVER case.
	 */
	private VoiceRecognition mVoiceRecognition;
	/**
	 * Optional receiver of the final text; when null, onDismiss sends nothing.
	 */
	private Handler mActivityHandler;
	/**
	 * Rebuilt on each show by initMediaPlayer and released on dismiss, so it is only usable
	 * between onShow and onDismiss.
	 */
	private MediaPlayer mp;

	// 语音识别UI
	private ImageView mVoiceBtn; // 语音按钮
	private ImageView mCancle; // 取消按钮
	private TextView mBegin; // 开始标识
	private LinearLayout mNoSpeaking; // 没有说话标识
	private TextView mRecogniting; // 识别中标识
	private ImageView mBtnFrame; // 外边框
	private ImageView mBtnWave; // 波纹
	private ImageView mBtnVolume; // 根据音量大小的动画

	private RotateAnimation aniRote;
	private AnimationSet aniWave;
	private AnimationSet aniVolume;

	/**
	 * Message codes VoiceRecognition posts to mVoiceHandler: listening started, end of speech with
	 * recognition under way, recognition error, and final result ready.
	 */
	public static final int SPEAKING_ING = 0x01;
	public static final int SPEAKING_RECONICING = 0x02;
	public static final int SPEAKING_ERROR = 0x03;

	public static final int SPEAKING_OVER = 0x04;
	private Context mContext;

	// 缩放用于录音动画的大小比例问题
	private float volume_start_x = 1f;
	private float volume_start_y = 1f;

	// 动画时间间隔控制
	private static final int ANIMATIONEACHOFFSET = 300;
	private StringBuilder mVoiceText = new StringBuilder();

	public VoiceRecognitionDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_voice_recognition, null);

		// ========================语音识别UI
		mCancle = (ImageView) view
				.findViewById(R.id.dialog_voice_recognition_cancle);
		mCancle.setOnClickListener(this);
		mBegin = (TextView) view.findViewById(R.id.dialog_voice_recognition_begin);
		mNoSpeaking = (LinearLayout) view
				.findViewById(R.id.dialog_voice_recognition_nospeaking);
		mRecogniting = (TextView) view.findViewById(R.id.dialog_voice_recognition_recogniting);

		mVoiceBtn = (ImageView) view.findViewById(R.id.dialog_voice_recognition_btn);
		mVoiceBtn.setOnClickListener(this);
		mBtnFrame = (ImageView) view.findViewById(R.id.dialog_voice_recognition_btn_frame);
		mBtnWave = (ImageView) view.findViewById(R.id.dialog_voice_recognition_btn_wave);
		mBtnVolume = (ImageView) view
				.findViewById(R.id.dialog_voice_recognition_btn_volume);

		setContentView(view);

		// 使用D语音识别
		mVoiceRecognition = new VoiceRecognition(mContext, mVoiceHandler);
		mVoiceRecognition.setVoiceListener(VoiceRecognitionDialog.this);
		this.setOnDismissListener(this);
		this.setOnShowListener(this);
	}

	private void initMediaPlayer() {
		mp = MediaPlayer.create(mContext, R.raw.start_listen);
		// Completion of the prompt sound is the only place in this class that calls startVoice.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer arg0) {
				try {
					Log.v(TAG, "播放完了.............");
					startWaveAnimation();
					mVoiceRecognition.startVoice();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		});
		// Returning false makes MediaPlayer also call the completion listener above, so a failed
		// prompt still goes on to start recognition.
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				try {
					Log.v(TAG, "播放出错了.............");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}

	/**
	 * 播放MP3文件
	 */
	private void playMp3() {
		// A stopped player must be prepared again before start can play it; exceptions from
		// prepare are only logged and start is still called.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
		try {
			mp.prepare();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		mp.start();
	}

	public void setHander(Handler handler) {
		mActivityHandler = handler;
	}

	/**
	 * 用户自定义识别的对话框点击时间
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_voice_recognition_cancle:
			dismiss();
			break;
		case R.id.dialog_voice_recognition_btn:
			// The button toggles: when idle it resets the labels and replays the prompt, whose
			// completion starts listening again; while listening it stops the recognizer and the
			// wave.
			if (!mVoiceRecognition.getIsSpeaking()) { // 如果不是在语音识别
				mBegin.setVisibility(View.VISIBLE);
				mBegin.setText("请开始说话");
				mNoSpeaking.setVisibility(View.GONE);
				mRecogniting.setVisibility(View.GONE);
				playMp3();
			} else { // 停止语音识别
				mVoiceRecognition.stopVoice();
				stopWaveAnimation();
			}
			break;
		default:
			break;
		}
	}

	/****************************** 语音识别的界面动画开始了 *********************************************/

	/**
	 * 得到录音过程中波纹动画
	 */
	private AnimationSet getWaveAnimationSet() {
		AnimationSet aniSet = new AnimationSet(true);
		// Scales from 1 to 3.3 about the centre while fading alpha from 1 to 0.1; the set's 900 ms
		// duration and shared linear interpolator apply to both, and each child repeats without
		// end.
		ScaleAnimation aniSca = new ScaleAnimation(1.0f, 3.3f, 1.0f, 3.3f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		aniSca.setInterpolator(new LinearInterpolator());
		aniSca.setDuration(900);
		aniSca.setRepeatCount(Animation.INFINITE);
		AlphaAnimation aniAlp = new AlphaAnimation(1.0f, 0.1f);
		aniAlp.setRepeatCount(Animation.INFINITE);
		aniSet.setDuration(900);
		aniSet.setInterpolator(new LinearInterpolator());
		aniSet.addAnimation(aniSca);
		aniSet.addAnimation(aniAlp);
		return aniSet;
	}

	/**
	 * 得到一个跟音量大小变化相关的动画
	 */
	private AnimationSet getVolumeAnimationSet(float volume) {
		AnimationSet aniSet = new AnimationSet(true);// 这里要设定为true说明两个动画使用同一个Interplolator；
		// The target scale is 1 + volume / 10, and VoiceRecognition caps volume at 10; e.g. a
		// previous end of 1.3 and volume 5 animate 1.3 to 1.5, and 1.5 becomes the next start.
		ScaleAnimation aniSca = new ScaleAnimation(volume_start_x,
				1 + volume / 10, volume_start_y, 1 + volume / 10,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		aniSca.setDuration(ANIMATIONEACHOFFSET);
		// A repeat count of 1 plays the 300 ms scale twice.
		aniSca.setRepeatCount(1);
		aniSet.addAnimation(aniSca);
		volume_start_x = 1 + volume / 10;
		volume_start_y = 1 + volume / 10;
		return aniSet;
	}

	/**
	 * 得到语音识别里外侧虚线框的动画
	 */
	private RotateAnimation getRoteAnimation() {
		// One full turn about the centre every 4 s, repeated without end until clearRoteAnimation;
		// the listener callbacks do nothing.
		RotateAnimation aniRote = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		aniRote.setInterpolator(new LinearInterpolator());
		aniRote.setRepeatCount(Animation.INFINITE);
		aniRote.setFillAfter(true);
		aniRote.setDuration(4 * 1000);
		aniRote.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		return aniRote;
	}

	/**
	 * 设置识别录音过程水波纹动画；
	 */
	private void showWaveAnimation() {
		aniWave = getWaveAnimationSet();
		mBtnWave.startAnimation(aniWave);
	}

	/**
	 * 清除水波纹
	 */
	private void clearWaveAnimation() {
		mBtnWave.clearAnimation();
	}

	/**
	 * 设置图标晃动的动画
	 */
	private void showRoteAnimation() {
		aniRote = getRoteAnimation();
		mBtnFrame.startAnimation(aniRote);
	}

	/**
	 * 清除图片的晃动动画
	 */
	private void clearRoteAnimation() {
		mBtnFrame.clearAnimation();
	}

	/**
	 * 设置录音过程中图标的动画
	 */
	private void showVolumeAnimation(float volume) {
		aniVolume = getVolumeAnimationSet(volume);
		mBtnVolume.startAnimation(aniVolume);
	}

	/**
	 * 清除录音过程中图片的动画
	 */
	private void clearVolumeAnimation() {
		mBtnVolume.clearAnimation();
	}

	/**
	 * 清除快捷界面所有动画
	 */
	private void cancalAllAnimation() {
		mBtnWave.clearAnimation();
		mBtnFrame.clearAnimation();
		mBtnVolume.clearAnimation();
	}

	/**
	 * 点击语音识别对话框出现的时候的动画处理」；
	 */

	public void onShow(DialogInterface dialog) {
		// A new player is created each time because onDismiss released the last one.
		initMediaPlayer();
		// Marking speaking before the sound plays means a button press during the prompt takes the
		// stop branch in onClick.
		mVoiceRecognition.setIsSpeaking(true);
		// Empties the recognizer's shared buffer so text from an earlier session is not carried
		// over.
		mVoiceRecognition.getVoiceText().delete(0,
				mVoiceRecognition.getVoiceText().toString().length());
		playMp3();
	}

	public void onDismiss(DialogInterface dialog) {
		mVoiceRecognition.stopVoice();
		mVoiceRecognition.setIsSpeaking(false);
		// The text goes out as message what 0x00; it is empty when the dialog was closed before a
		// final result.
		if (mActivityHandler != null) {
			Message msg = new Message();
			msg.what = 0x00;
			msg.obj = mVoiceText.toString();
			mActivityHandler.sendMessage(msg);
		}
		mVoiceRecognition.getVoiceText().delete(0,
				mVoiceRecognition.getVoiceText().toString().length());
		mVoiceText.delete(0, mVoiceText.toString().length());// 置空
		cancalAllAnimation();
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
		}
	}

	// 语音识别UI对应动画开关
	public void startRoteAnimation() {
		showRoteAnimation();
	}

	public void stopRoteAnimation() {
		clearRoteAnimation();
	}

	public void startVolumeAnimation(float volume) {
		showVolumeAnimation(volume);
	}

	public void stopVolumeAnimation() {
		clearVolumeAnimation();
	}

	public void startWaveAnimation() {
		showWaveAnimation();
	}

	public void stopWaveAnimation() {
		clearWaveAnimation();
	}

	/****************************** 语音识别的界面动画结束 *******************************/

	/**
	 * 用于处理语音相关指令的handler
	 */
	private Handler mVoiceHandler = new Handler() {
		// Runs on the looper of the thread that built the dialog; each case sets which of the
		// begin, no-speech and recognizing labels is visible.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SPEAKING_ING:
				mBegin.setVisibility(View.VISIBLE);
				mBegin.setText("请开始说话");
				mNoSpeaking.setVisibility(View.GONE);
				mRecogniting.setVisibility(View.GONE);
				break;
			// Speech ended: shows the recognizing label and spins the frame until the final result
			// or an error stops it.
			case SPEAKING_RECONICING:
				mBegin.setVisibility(View.GONE);
				mNoSpeaking.setVisibility(View.GONE);
				mRecogniting.setVisibility(View.VISIBLE);
				mBtnFrame.setVisibility(View.VISIBLE);
				showRoteAnimation();
				break;
			// Error: shows the no-speech label and hides the frame; the dialog stays open so the
			// button can try again.
			case SPEAKING_ERROR:
				mBegin.setVisibility(View.GONE);
				mNoSpeaking.setVisibility(View.VISIBLE);
				mRecogniting.setVisibility(View.GONE);
				mBtnFrame.setVisibility(View.GONE);
				break;
			case SPEAKING_OVER:// 解析语音结果
				mBegin.setVisibility(View.VISIBLE);
				// Moves the recognizer's text into mVoiceText, shows it, and deletes just those
				// characters from the recognizer buffer before dismissing, which sends it on.
				String str = mVoiceRecognition.getVoiceText().toString();
				mVoiceText.append(str);
				mBegin.setText(str);
				mVoiceRecognition.getVoiceText().delete(0, str.length());
				mNoSpeaking.setVisibility(View.GONE);
				mRecogniting.setVisibility(View.GONE);
				mBtnFrame.setVisibility(View.GONE);
				dismiss();
				break;
			}
		};
	};
}
