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

import android.text.InputType;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Thai.Thai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
		press("32");
		assertEquals("กา", StartKeyboard.editor.getText().toString());
		assertEquals("", composing());
		assertEquals(2, IMECommonOperator.getCommittedLength());

		press("ก");
		press("า");
		press("-5");
		assertEquals("ก", composing());
		assertEquals("กาก", StartKeyboard.editor.getText().toString());

		assertNull(key("ฤ"));
		press("-111");
		assertNotNull(key("ฤ"));
		press("ฤ");
		assertNull(key("ฤ"));
		press("/");
		assertEquals("กากฤ/", StartKeyboard.editor.getText().toString());
		assertEquals("", composing());
	}

	@Test
	public void passwordFieldTypesPlainAndEndsWithTheField() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		press("ก");
		assertEquals("ก", StartKeyboard.editor.getText().toString());
		assertEquals("", composing());
		assertTrue(candidates().isEmpty());

		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		assertFalse(Thai.isPasswordField());
		press("ก");
		assertEquals("ก", composing());
	}
}
