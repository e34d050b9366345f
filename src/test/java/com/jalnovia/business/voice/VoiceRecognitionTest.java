package com.jalnovia.business.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.jalnovia.business.utils.view.VoiceRecognitionDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Spoken words come back as text with SPEAKING_OVER; silence gives SPEAKING_ERROR and stops. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionTest {

    private final List<Integer> states = new ArrayList<Integer>();
    private final List<String> animations = new ArrayList<String>();

    private void speak(VoiceRecognition voice, String words, int button) {
        voice.startVoice();
        assertTrue(voice.getIsSpeaking());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(words);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wordsBecomeTextAndSilenceIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                states.add(msg.what);
            }
        };
        VoiceRecognition voice = new VoiceRecognition(activity, handler);
        voice.setVoiceListener((VoiceRecognition.VoiceStartListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {VoiceRecognition.VoiceStartListener.class},
                (proxy, method, args) -> animations.add(method.getName())));

        speak(voice, "报修水管", DialogInterface.BUTTON_POSITIVE);
        assertEquals("报修水管", voice.getVoiceText().toString());
        assertEquals(List.of(VoiceRecognitionDialog.SPEAKING_ING, VoiceRecognitionDialog.SPEAKING_RECONICING,
                VoiceRecognitionDialog.SPEAKING_OVER), states);
        assertFalse(voice.getIsSpeaking());
        assertTrue(animations.contains("stopRoteAnimation"));

        states.clear();
        voice.getVoiceText().setLength(0);
        speak(voice, "", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(VoiceRecognitionDialog.SPEAKING_ERROR, (int) states.get(states.size() - 1));
        assertEquals("", voice.getVoiceText().toString());
        assertFalse(voice.getIsSpeaking());
    }
}
