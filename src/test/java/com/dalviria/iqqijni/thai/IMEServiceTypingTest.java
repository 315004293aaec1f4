/*
 * Types Thai through touches on IMEService's keyboard, using StartKeyboard.press with key labels
 * or codes. The tests check composing text, candidates, commits and the committed length, the
 * one-shot shifted layout, plain typing in password fields, and cursor sliding with its distance
 * threshold. Native graphics make the candidate bar measure real text.
 */
package com.dalviria.iqqijni.thai;

import static com.dalviria.iqqijni.thai.StartKeyboard.candidates;
import static com.dalviria.iqqijni.thai.StartKeyboard.composing;
import static com.dalviria.iqqijni.thai.StartKeyboard.key;
import static com.dalviria.iqqijni.thai.StartKeyboard.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Thai.Thai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Typing Thai through IMEService, started as the system starts it, with touches on its keyboard.
 * The candidate bar measures real text, so views draw natively.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMEServiceTypingTest {

	@Test
	public void typesComposesAndCommitsThai() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		press("ก");
		press("า");
		assertEquals("กา", composing());
		assertFalse(candidates().isEmpty());
		for (CharSequence word : candidates()) {
			assertTrue(word.toString(), word.toString().startsWith("กา"));
		}
		// Code 32 is a space, which commits the composing กา and clears composing.
		press("32");
		assertEquals("กา", StartKeyboard.editor.getText().toString());
		assertEquals("", composing());
		// The engine counts both committed code units of กา.
		assertEquals(2, IMECommonOperator.getCommittedLength());

		press("ก");
		press("า");
		// -5 is Keyboard.KEYCODE_DELETE: composing กา drops to ก, and the editor shows the
		// committed กา followed by the composing ก, that is, กาก.
		press("-5");
		assertEquals("ก", composing());
		assertEquals("กาก", StartKeyboard.editor.getText().toString());

		// ฤ is only on the shifted layout; -111 brings it up, and one letter press drops back to
		// the base layout.
		assertNull(key("ฤ"));
		press("-111");
		assertNotNull(key("ฤ"));
		press("ฤ");
		assertNull(key("ฤ"));
		// Typing / commits the composing ฤ and then adds /, which leaves nothing composing.
		press("/");
		assertEquals("กากฤ/", StartKeyboard.editor.getText().toString());
		assertEquals("", composing());
	}

	@Test
	public void passwordFieldTypesPlainAndEndsWithTheField() throws Exception {
		// In a password field keys commit at once: no composing text and no candidates.
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		press("ก");
		assertEquals("ก", StartKeyboard.editor.getText().toString());
		assertEquals("", composing());
		assertTrue(candidates().isEmpty());

		// Restarting on a plain text field ends the password mode, so ก composes again.
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		assertFalse(Thai.isPasswordField());
		press("ก");
		assertEquals("ก", composing());
	}

	@Test
	public void slideMovesTheCursorOnlyPastATenthOfTheWidth() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Turns on the slide preference before start; commit() writes synchronously.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(
				app.getString(R.string.com_dalviria_iqqijni_key_slid), true).commit();
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		press("ก");
		press("า");
		// Commits กา, which leaves the cursor at offset 2 for the slide to move.
		press("32");
		StartKeyboard.draw();
		View keyboard = (View) IMEController.getKeyboardView();
		Keyboard.Key key = key("ก");
		float x = key.x + key.width / 2;
		float y = key.y + key.height / 2;
		long down = SystemClock.uptimeMillis();
		keyboard.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// a slide starts only after the finger has been down for more than 90 ms, from where it
		// moves then
		Thread.sleep(150);
		keyboard.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		// A 4 px move is under a tenth of the width, so the cursor stays at 2; on a 320 px view a
		// tenth is 32 px.
		keyboard.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - 4, y, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(2, Selection.getSelectionEnd(StartKeyboard.editor.getText()));
		// A move of a fifth of the width is past the tenth (64 px on a 320 px view), so the cursor
		// moves back to 1.
		keyboard.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - keyboard.getWidth() / 5, y, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(1, Selection.getSelectionEnd(StartKeyboard.editor.getText()));
		keyboard.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - keyboard.getWidth() / 5, y, 0));
		ShadowLooper.idleMainLooper();
		// The lift ends the slide without typing the ก under the finger.
		assertEquals("กา", StartKeyboard.editor.getText().toString());
	}
}
