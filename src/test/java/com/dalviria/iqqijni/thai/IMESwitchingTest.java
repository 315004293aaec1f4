/*
 * Drives IMEService's switching between input methods: the switch key cycling through the enabled
 * methods, and the cycle changing after IMEEnableActivity is ticked. It also covers the English
 * broadcast and a locale change, the phone keypad chosen by field type and toggled by a command
 * string, and the mic button's error and recognition paths. The keyboard is started through
 * StartKeyboard, and layouts are told apart by whether a key label such as ก, h or # exists.
 */
package com.dalviria.iqqijni.thai;

import static com.dalviria.iqqijni.thai.StartKeyboard.key;
import static com.dalviria.iqqijni.thai.StartKeyboard.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;

import com.dalviria.iqqijni.thai.feature.SymbolsTest;
import com.dalviria.iqqijni.thai.preference.IMEEnableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The English, phone and voice input methods and the switching between input methods, through
 * IMEService started as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMESwitchingTest {

	private static String text() {
		return StartKeyboard.editor.getText().toString();
	}

	@Test
	public void switchKeyGoesRoundTheEnabledInputMethods() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// -555 is the switch key; from Thai it brings up English, and a second press returns to
		// Thai.
		press("-555");
		for (String letter : new String[] { "h", "e", "l", "l", "o" }) {
			press(letter);
		}
		assertEquals("hello", text());
		press("-555");
		assertNotNull(key("ก"));

		// Unticking English and ticking the phone keypad changes the cycle.
		IMEEnableActivity settings = Robolectric.buildActivity(IMEEnableActivity.class).setup().get();
		// The enable screen's rows are found by IME id tag; each click flips that method's enabled
		// state, which removes English and adds the phone keypad.
		settings.getWindow().getDecorView().findViewWithTag("En").performClick();
		settings.getWindow().getDecorView().findViewWithTag("Phone").performClick();
		// The cycle now runs Thai, phone keypad, Thai, with no English layout in between.
		press("-555");
		assertNotNull(key("#"));
		assertNull(key("h"));
		press("-555");
		assertNotNull(key("ก"));
	}

	@Test
	public void localeChangeAndEnglishBroadcastPickTheInputMethod() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		StartKeyboard.service.sendBroadcast(new Intent(IMEService.IQQI_SET_KEYBOARD_TBL_ENGLISH));
		ShadowLooper.idleMainLooper();
		assertNotNull(key("q"));
		// The locale becomes Thai before the broadcast, so handling ACTION_LOCALE_CHANGED selects
		// the Thai method again.
		RuntimeEnvironment.setQualifiers("th");
		StartKeyboard.service.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		ShadowLooper.idleMainLooper();
		assertNotNull(key("ก"));
	}

	@Test
	public void phoneFieldGetsThePhoneKeypad() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_PHONE);
		assertNotNull(key("#"));
		assertNotNull(key("+"));
		assertNull(key("ก"));
		// A long press on 0 enters +, and the keypad commits it straight to the text.
		SymbolsTest.longPress("0");
		assertEquals("+", text());
		// The switch key leaves the keypad for this field; the switchtophone command toggles it.
		press("-555");
		assertNotNull(key("ก"));
		// Each call with this command flips between the keypad and Thai.
		StartKeyboard.service.switchInputMethod("IQ://switchtophone/");
		assertNotNull(key("#"));
		StartKeyboard.service.switchInputMethod("IQ://switchtophone/");
		assertNotNull(key("ก"));
	}

	@Test
	public void micButtonCommitsTheRecognisedWordsOrShowsTheError() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		View mic = IMEController.getCandidateViewContainer().findViewById(R.string.iqqi_btn_candidateview_mic);
		mic.performClick();
		ShadowLooper.idleMainLooper();
		// With no recogniser installed, the click shows an error dialog instead of listening.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error != null && error.isShowing());
		error.dismiss();

		ResolveInfo recogniser = new ResolveInfo();
		recogniser.activityInfo = new ActivityInfo();
		recogniser.activityInfo.packageName = "org.example.voice";
		recogniser.activityInfo.name = "org.example.voice.Recognise";
		// Registers an activity for RECOGNIZE_SPEECH, so the package manager now reports a
		// recogniser and the mic can start listening.
		shadowOf(StartKeyboard.service.getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
		mic.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, IMEController.getInputViewContainer().getMicViewGroup().getVisibility());
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("สวัสดี")));
		// Delivers one recognised phrase as if the recogniser had finished; the service commits it
		// and hides the mic panel.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		ShadowLooper.idleMainLooper();
		assertEquals("สวัสดี", text());
		assertEquals(View.GONE, IMEController.getInputViewContainer().getMicViewGroup().getVisibility());
		// The keyboard works again after voice input, adding to the recognised text.
		press("ก");
		assertEquals("สวัสดีก", text());
	}
}
