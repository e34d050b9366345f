/*
 * Wraps an iFlytek speech recognizer and speech synthesizer for a caller that supplies a Handler
 * and a VoiceStartListener. startVoice configures dictation from shared preferences and starts
 * listening, and the recognizer callbacks then post the dialog's SPEAKING_* codes to the handler
 * and call the listener's animation methods. Parsed results are appended to mVoiceText, which the
 * caller reads and clears through getVoiceText. isSpeaking is set on a successful start and
 * cleared on error, final result or stopVoice, and the synthesizer speaks a prompt after a
 * recognition error.
 */
package com.jalnovia.business.voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.jalnovia.business.utils.view.VoiceRecognitionDialog;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音识别的实现类
 */
public class VoiceRecognition {
	// 是否正在识别语音
	private boolean isSpeaking = false;
	// 语音识别的有关属性
	private Toast mToast;
	private SharedPreferences mSharedPreferences;
	/**
	 * Result of the last startListening call; 0 means listening began.
	 */
	int ret = 0; // 函数调用返回值
	private String voicer = "xiaoyan";
	private String mEngineType = "cloud";
	public static final String PREFER_NAME = "com.iflytek.setting";
	/**
	 * Shared with the caller, who empties it; results keep appending until then.
	 */
	private StringBuilder mVoiceText = new StringBuilder();
	private Context mContext;
	private Handler mHandler;

	/**
	 * Both engines are created here and destroyed in stopVoice.
	 */
	public VoiceRecognition(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		// 使用合成
		mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
		// 设置一些语音识别需要的属性值信息
		mSharedPreferences = mContext.getSharedPreferences(PREFER_NAME,
				Context.MODE_PRIVATE);
		// One Toast is reused by showTip, which only swaps its text.
		mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);

		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
	}

	private void showTip(final String str) {
		mToast.setText(str);
		mToast.show();
	}

	/**
	 * 设置接口，当用户点击开始录音，结束录音，开始和结束识别的时候通过接口来调用对应对应的动画显示
	 */
	public interface VoiceStartListener {

		/**
		 * 开始可以摇动的UI
		 */
		void startRoteAnimation();

		/**
		 * 停止可以摇动的UI
		 */
		void stopRoteAnimation();

		/**
		 * 根据声音的大小来动画显示对应UI的大小变化
		 */
		void startVolumeAnimation(float volume);

		/**
		 * 停止根据声音的大小来动画显示对应UI的大小变化
		 */
		void stopVolumeAnimation();

		/**
		 * 开始水波纹动画，表示正在识别语音中
		 */
		public void startWaveAnimation();

		/**
		 * 停止水波纹动画，表示没有识别语音中
		 */
		public void stopWaveAnimation();
	}

	public boolean getIsSpeaking() {
		return isSpeaking;
	}

	public void setIsSpeaking(boolean speaking) {
		this.isSpeaking = speaking;
	}

	public StringBuilder getVoiceText() {
		return mVoiceText;
	};

	/**
	 * Called from startVoice before each listen; clearing PARAMS first drops earlier settings, and
	 * the other values come from preferences with the defaults shown.
	 */
	public void setParamVoiceToText() {
		// 设置参数
		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Only "en_us" selects English; any other value, by default "mandarin", is sent as the
		// accent under zh_cn.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		} else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT, lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS,
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS,
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter(SpeechConstant.ASR_PTT,
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
				.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
	}

	/**
	 * Prepares the synthesizer for the prompt spoken in onError, clearing earlier parameters
	 * first.
	 */
	private void setParamTextToVoice() {
		// 清空参数
		mTts.setParameter(SpeechConstant.PARAMS, null);
		// 根据合成引擎设置相应参数
		if (mEngineType.equals("cloud")) {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_CLOUD);
			// 设置发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, voicer);
			// 设置合成语速
			mTts.setParameter(SpeechConstant.SPEED,
					mSharedPreferences.getString("speed_preference", "50"));
			// 设置合成音调
			mTts.setParameter(SpeechConstant.PITCH,
					mSharedPreferences.getString("pitch_preference", "50"));
			// 设置合成音量
			mTts.setParameter(SpeechConstant.VOLUME,
					mSharedPreferences.getString("volume_preference", "150"));
			// 设置播放器音频流类型
			mTts.setParameter(SpeechConstant.STREAM_TYPE, mSharedPreferences
					.getString("stream_preference", "3"));
		} else {
			mTts.setParameter(SpeechConstant.ENGINE_TYPE,
					SpeechConstant.TYPE_LOCAL);
			// 设置发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, "");
		}
	}

	/**
	 * 开始语音识别
	 */
	public void startVoice() {
		setParamVoiceToText();
		// isSpeaking turns true only on a 0 return, but SPEAKING_ING is posted either way.
		ret = mIat.startListening(recognizerListener);
		if (ret == 0) {
			isSpeaking = true;
		}
		mHandler.sendEmptyMessage(VoiceRecognitionDialog.SPEAKING_ING);
	}

	public void stopVoice() {
		// Cancels the recognizer and stops any prompt, then destroys both engines built in the
		// constructor.
		mIat.cancel();
		mIat.destroy(); // 本地资源
		mTts.stopSpeaking();
		// 退出时释放连接
		mTts.destroy();
		isSpeaking = false;
	}

	/**
	 * 回调语音识别的动画变化
	 */
	private VoiceStartListener voiceListener;

	/**
	 * 设置语音识别的回调监听器
	 */
	public void setVoiceListener(VoiceStartListener voiceListener) {
		// Must be set before startVoice: the recognizer and synthesizer callbacks call it without
		// a null check.
		this.voiceListener = voiceListener;
	}

	private SpeechRecognizer mIat; // 语音识别对象

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				Toast.makeText(mContext, "听写失败,错误码：" + code, Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 语音合成
	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码：" + code);
			}
		}
	};

	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			// 此回调表示sdk内部录音机已经准备好了，用户可以开始语音输入
		}

		@Override
		public void onError(SpeechError error) {
			// Any recognition error speaks a fixed prompt; a toast appears only for codes other
			// than 0 and ERROR_COMPONENT_NOT_INSTALLED.
			setParamTextToVoice();
			// 语音合成
			int code = mTts.startSpeaking("您好像没有说话", mTtsListener);
			if (code != 0 && code != ErrorCode.ERROR_COMPONENT_NOT_INSTALLED) {
				showTip("语音合成失败,错误码: " + code);
			}
			
			// Then the dialog shows its no-speech state and the spin and wave animations stop.
			mHandler.sendEmptyMessage(VoiceRecognitionDialog.SPEAKING_ERROR);
			isSpeaking = false;
			voiceListener.stopRoteAnimation();
			voiceListener.stopWaveAnimation();
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			voiceListener.stopWaveAnimation();

			// End of speech stops the wave and moves the dialog to its recognizing state.
			mHandler.sendEmptyMessage(VoiceRecognitionDialog.SPEAKING_RECONICING);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Results may arrive in pieces; each parsed piece is appended, and only the last one
			// posts SPEAKING_OVER and clears isSpeaking.
			String text = JsonParser.parseIatResult(results.getResultString());

			mVoiceText.append(text);
			if (isLast) {
				mHandler.sendEmptyMessage(VoiceRecognitionDialog.SPEAKING_OVER);
				isSpeaking = false;
				voiceListener.stopRoteAnimation();
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
			// Caps the level at 10 so the dialog's scale target stays at most 2.0; e.g. 17 becomes
			// 10, giving 1 + 10 / 10 = 2.0.
			volume = volume > 10 ? 10 : volume;
			voiceListener.startVolumeAnimation(volume);
		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
		}
	};

	private SpeechSynthesizer mTts;// 音训合成对象

	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
		}

		@Override
		public void onCompleted(SpeechError error) {
			// A synthesis error stops the wave animation and shows the error's description.
			if (error != null) {
				if (error != null) {
					// 说时只关闭了说话动画
					voiceListener.stopWaveAnimation();
					showTip(error.getPlainDescription(true));
				}
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
}
