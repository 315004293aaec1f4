/*
 * Hardware-keyboard tests that send KeyEvents straight to the service StartKeyboard starts and
 * read the results through StartKeyboard's editor, composing() and candidates(). Key typing stays
 * unhandled until a PurchaseTrial opens the gate. After that the tests check Kedmanee letters,
 * Shift+digit picks from the drawn candidate bar, right-Shift paging, Alt and Ctrl chords, the
 * hide key's long press, D-pad travel through the symbol panel and the accelerometer shake. The
 * gate flags and the current input method are process statics shared by all tests, so closeGate
 * resets them after each test whatever the test changed.
 */
package com.dalviria.iqqijni.thai;

import static com.dalviria.iqqijni.thai.StartKeyboard.candidates;
import static com.dalviria.iqqijni.thai.StartKeyboard.composing;
import static com.dalviria.iqqijni.thai.StartKeyboard.editor;
import static com.dalviria.iqqijni.thai.StartKeyboard.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.feature.PurchaseTrial;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;
import com.dalviria.iqqijni.thai.preference.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A hardware keyboard on IMEService, started as the system starts it: the purchase gate, Kedmanee
 * typing with numbered candidates, the hide key and the shake sensor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HardwareKeyboardTest {

	/** The gate and the input method are statics of the process: they go back to the start's state. */
	@After
	public void closeGate() {
		// Both flags go back to false and Thai becomes current again; a Ctrl+Space test leaves
		// English current, and later tests start from Thai.
		RegisterItems.ENABLE_HARDKEYBOARD = false;
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
		IMEController.setCurrentIMEIndex(IMEController.getImeIndexFromImeID("Thai"));
	}

	/**
	 * Returns only onKeyDown's answer, that is, whether the service handled the key; the up event
	 * and a main-looper idle follow so that posted work is done before the caller checks.
	 */
	private static boolean type(int keyCode, int meta) {
		boolean down = service.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
		service.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
		ShadowLooper.idleMainLooper();
		return down;
	}

	/** Shift held down around the key, as a user chords it. */
	private static boolean shifted(int keyCode) {
		// The key carries the Shift meta bits, and separate Shift down and up events bracket it,
		// so both the meta state and any held-Shift tracking see a chord.
		service.onKeyDown(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
		boolean down = type(keyCode, KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON);
		service.onKeyUp(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
		return down;
	}

	/**
	 * A one-month trial followed by opening the purchased functions; the hardware tests need this
	 * before their keys are handled.
	 */
	private static void openGateWithTrial() {
		PurchaseTrial trial = new PurchaseTrial(service);
		trial.setOneMonthTrial();
		trial.openPurchaseFunction();
	}

	@Test
	public void typesThaiOnlyAfterPurchaseTrialOpensTheGate() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// Before the gate opens, onKeyDown returns false for letters, so the keys reach nothing
		// and the editor stays empty.
		assertFalse(type(KeyEvent.KEYCODE_D, 0));
		assertFalse(type(KeyEvent.KEYCODE_K, 0));
		assertEquals("", editor.getText().toString());

		openGateWithTrial();
		assertTrue(type(KeyEvent.KEYCODE_D, 0));
		assertTrue(type(KeyEvent.KEYCODE_K, 0));
		// On the Kedmanee layout D and K give ก and า, which stay composing until a candidate is
		// taken.
		assertEquals("กา", composing());
		// Kept so the Shift+1 pick can be checked against the word shown first.
		CharSequence first = candidates().get(0);

		// The bar is drawn, so its candidates are measured and numbered.
		StartKeyboard.png(StartKeyboard.draw(), "target/hardware-candidates.png");

		// Shift+1 takes candidate number 1 and commits it with surrounding spaces trimmed away.
		assertTrue(shifted(KeyEvent.KEYCODE_1));
		assertEquals(first.toString().trim(), editor.getText().toString());
		// Enter after Delete takes the first candidate of the bar drawn, as after a typed key.
		for (int key : new int[] { KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_DEL }) {
			type(key, 0);
		}
		StartKeyboard.draw();
		type(KeyEvent.KEYCODE_ENTER, 0);
		// The first candidate for ก is ก itself, so the text becomes the earlier word plus ก and
		// nothing stays composing.
		assertEquals(first.toString().trim() + "ก", editor.getText().toString());
		assertEquals("", composing());
	}

	@Test
	public void modifiersPickTablesPageCandidatesAndSwitchInputMethod() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		openGateWithTrial();
		type(KeyEvent.KEYCODE_D, 0);
		type(KeyEvent.KEYCODE_K, 0);
		type(KeyEvent.KEYCODE_DEL, 0);
		assertEquals("ก", composing());
		StartKeyboard.draw();
		// A lone right Shift turns the page, so Shift+1 takes the first candidate of the next page.
		type(KeyEvent.KEYCODE_SHIFT_RIGHT, 0);
		List<CharSequence> words = candidates();
		shifted(KeyEvent.KEYCODE_1);
		String taken = editor.getText().toString();
		// The taken word must sit past index 0 of the list, which shows that Shift+1 counted from
		// the second page rather than the first.
		assertTrue(taken, words.indexOf(taken) > 0);

		// Shift+D uses the shifted table and gives ฏ, not ก.
		assertTrue(shifted(KeyEvent.KEYCODE_D));
		assertEquals("ฏ", composing());
		StartKeyboard.draw();
		type(KeyEvent.KEYCODE_ENTER, 0);
		assertEquals(taken + "ฏ", editor.getText().toString());
		assertEquals("", composing());
		// Alt has three keys; any other key with Alt is swallowed.
		assertTrue(type(KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.META_ALT_ON));
		assertTrue(type(KeyEvent.KEYCODE_D, KeyEvent.META_ALT_ON));
		assertEquals(taken + "ฏ%", editor.getText().toString());

		// Ctrl is pressed and never released, so the Space that follows arrives as Ctrl+Space and
		// moves the input method to English.
		service.onKeyDown(KeyEvent.KEYCODE_CTRL_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CTRL_LEFT));
		type(KeyEvent.KEYCODE_SPACE, KeyEvent.META_CTRL_ON);
		assertEquals("En", GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID());
	}

	@Test
	public void hideKeyHidesTheWindowAndItsLongPressOpensTheSettings() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// The key coded -1003 is the hide key; the touch lands on its centre.
		Keyboard.Key hide = StartKeyboard.key("-1003");
		View view = (View) IMEController.getKeyboardView();
		float x = hide.x + hide.width / 2f, y = hide.y + hide.height / 2f;
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling a full second with the finger down lets the long-press timer fire before the up
		// event arrives.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The long press only opened the settings; the window is still shown until the plain press
		// below.
		assertTrue(service.isInputViewShown());

		StartKeyboard.press("-1003");
		assertFalse(service.isInputViewShown());
	}

	@Test
	public void symbolPanelKeysAfterReopenOnFewerColumns() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		openGateWithTrial();
		StartKeyboard.press("-999");
		// The fifth tab of the candidate bar's extra-function row, tapped with a single up event
		// at (1,1).
		ViewGroup tabs = (ViewGroup) IMEController.getCandidateViewContainer().findViewById(R.id.service_candidate_extra_function);
		tabs.getChildAt(4).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// From the keyboard into the grid, then to the fifth cell of the five-column tab.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT }) {
			type(key, 0);
		}
		StartKeyboard.press("-999");
		// Reopened on the four-column recents, the keys start again from the first cell.
		StartKeyboard.press("-999");
		TableLayout table = (TableLayout) IMEController.getInputViewContainer().findViewById(R.id.com_dalviria_iqqijni_symbol_tablelayout_content);
		// The text of the first cell, which the later Enter must commit.
		CharSequence first = ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText();
		// Right and Down enter the grid at the first cell; had the old position carried over, the
		// fifth cell (index 4) would not exist in a row of four (indexes 0–3).
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER }) {
			type(key, 0);
		}
		assertEquals(first.toString(), editor.getText().toString());
	}

	@Test
	public void shakeWithTextSendsEnter() throws Exception {
		// The sensor is added before the keyboard starts, so the service finds an accelerometer
		// when it registers its listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		// The multi-line flag makes the Enter that the shake sends arrive as a newline, so the
		// text becomes "ok\n".
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		editor.append("ok");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-15, -15, -15}).build());
		ShadowLooper.idleMainLooper();
		assertEquals("ok\n", editor.getText().toString());
		// An editor that gives no extracted text: the shake does nothing.
		EditorInfo info = new EditorInfo();
		info.inputType = InputType.TYPE_CLASS_TEXT;
		info.packageName = editor.getContext().getPackageName();
		// A BaseInputConnection created with fullEditor false returns null for extracted text, so
		// the second, stronger shake must leave the text unchanged.
		service.onCreateInputMethodInterface().restartInput(new BaseInputConnection(editor, false), info);
		// The sensor takes one sample per 120 ms of wall-clock time.
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-30, -30, -30}).build());
		ShadowLooper.idleMainLooper();
		assertEquals("ok\n", editor.getText().toString());

		// Hiding the window must unregister the shake listener, and the empty listener list shows
		// that it did.
		service.hideWindow();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
