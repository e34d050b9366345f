/*
 * Stand-in for com.iflytek.cloud.SpeechRecognizer (iFlytek speech recognition engine). There is
 * no microphone or engine here: startListening asks for the words in a small input dialog, as
 * if spoken. Words give one final result in the engine's JSON; nothing typed, or a cancel, gives
 * the "no speech" error.
 */
package com.iflytek.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    private final Context context;
    private AlertDialog dialog;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechRecognizer(context);
    }

    /** The typed words need none of the engine's parameters. */
    public void setParameter(String key, String value) {
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        final EditText input = new EditText(context);
        input.setHint("请输入要说的话");
        dialog = new AlertDialog.Builder(context)
                .setTitle("语音输入")
                .setView(input)
                .setPositiveButton("说完了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish(listener, input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish(listener, "");
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    private void finish(RecognizerListener listener, String words) {
        dialog = null;
        listener.onEndOfSpeech();
        if (words.length() == 0) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "您好像没有说话"));
            return;
        }
        try {
            JSONObject w = new JSONObject().put("w", words);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(w));
            JSONObject result = new JSONObject().put("ws", new JSONArray().put(ws));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, e.getMessage()));
        }
    }

    /** Ends the session without results. */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        cancel();
    }
}
