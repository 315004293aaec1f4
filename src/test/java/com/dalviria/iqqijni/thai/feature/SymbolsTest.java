/*
 * Checks the symbol keyboards, the multi-symbol panel and the text toolbox on the service that
 * StartKeyboard starts. StartKeyboard.press presses keys by label or by code and also reports the
 * selection. key(int) hands a code straight to the listener for codes that no shown key has, and
 * longPress calls the view's long-press handler. Each test starts with a fresh service and editor,
 * then checks the editor text, which keys the current keyboard holds, and IMEController's panel
 * state.
 */
package com.dalviria.iqqijni.thai.feature;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.StartKeyboard;

import iqt.iqqi.inputmethod.Thai.Thai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;

import static org.junit.Assert.*;

/** Issue 5 through the start: symbols keyboard, multi-symbol panel, text toolbox. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SymbolsTest {

	@Test
	public void symbolsKeyboardPagesCommitAndReturn() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// After -2 the @ key must be on the keyboard; the test later expects -2 again to bring
		// back the Thai letters.
		StartKeyboard.press("-2");
		assertTrue(StartKeyboard.press("@"));
		// A long press on a digit of the symbols keyboard has no letter-keyboard symbol.
		longPress("1");
		assertEquals("@", StartKeyboard.editor.getText().toString());
		// -207 is expected to switch to a page that holds €, and pressing it again to return to
		// the page with @.
		StartKeyboard.press("-207");
		assertTrue(StartKeyboard.press("€"));
		StartKeyboard.press("-207");
		assertNotNull(StartKeyboard.key("@"));
		StartKeyboard.press("-2");
		assertNotNull(StartKeyboard.key("ก"));
		assertEquals("@€", StartKeyboard.editor.getText().toString());
	}

	@Test
	public void twelveKeySymbolsToggleShowsThem() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// The toggle is called straight on the switcher; the layout it shows must have an abc key
		// and no ก.
		Thai.getKeyboardSwitcher().toggle12KeySymbolsKBD();
		assertNotNull(StartKeyboard.key("abc"));
		assertNull(StartKeyboard.key("ก"));
	}

	@Test
	public void numberFieldOpensOnSymbols() throws Exception {
		// A number field is expected to open on a layout with a -207 key rather than on the
		// letters.
		StartKeyboard.start(InputType.TYPE_CLASS_NUMBER);
		assertNotNull(StartKeyboard.key("-207"));
		assertNull(StartKeyboard.key("ก"));
	}

	@Test
	public void panelTabsCommitRecentsScrollLockAndClose() throws Exception {
		// AsyncTasks run on the calling thread, so the panel's tables are filled before the next
		// lines read them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		View bar = IMEController.getCandidateViewContainer();
		// The bar's button is found by a string resource id used as its view id; the click opens
		// the panel in the input view container.
		bar.findViewById(R.string.iqqi_btn_candidateview_symbol).performClick();
		assertTrue(IMEController.isMultiSymbolShow());
		TableLayout table = (TableLayout) IMEController.getInputViewContainer().findViewById(R.id.com_dalviria_iqqijni_symbol_tablelayout_content);
		ViewGroup tabs = (ViewGroup) bar.findViewById(R.id.service_candidate_extra_function);
		assertEquals("^_^", ((TextView) tabs.getChildAt(2)).getText());
		// Tabs react to the ACTION_UP of a touch, not to a click; tab 2 is the one labelled ^_^.
		tabs.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Index 1 is the second symbol of the top row. Picking it commits it, closes the panel and
		// brings the symbol button back on the bar.
		cell(table, 1).performClick();
		assertEquals("^o^", StartKeyboard.editor.getText().toString());
		assertFalse(IMEController.isMultiSymbolShow());
		assertNotNull(bar.findViewById(R.string.iqqi_btn_candidateview_symbol));

		// -999 reopens the panel, expected on the recents tab, where the symbol just sent now
		// comes first.
		StartKeyboard.press("-999");
		assertEquals("^o^", cell(table, 0).getText());
		tabs.getChildAt(5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(new String(Character.toChars(0x1F600)), cell(table, 0).getText());
		write("target/symbols-panel.png");
		ScrollView scroll = (ScrollView) IMEController.getInputViewContainer().findViewById(R.id.service_symbols_group_scroll);
		// -996 must scroll the symbol group down and -995 back to the top.
		key(-996);
		assertTrue(scroll.getScrollY() > 0);
		key(-995);
		assertEquals(0, scroll.getScrollY());
		// After -994 the panel stays open when a symbol is picked, and the symbol is still
		// committed; -999 then closes it.
		key(-994);
		cell(table, 1).performClick();
		assertTrue(IMEController.isMultiSymbolShow());
		StartKeyboard.press("-999");
		assertFalse(IMEController.isMultiSymbolShow());
		assertEquals("^o^" + new String(Character.toChars(0x1F601)), StartKeyboard.editor.getText().toString());
		// Reopened on the recents tab, the panel is no longer locked: a symbol closes it.
		StartKeyboard.press("-999");
		cell(table, 0).performClick();
		assertFalse(IMEController.isMultiSymbolShow());
	}

	@Test
	public void toolboxMovesSelectsEditsAndReturns() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		StartKeyboard.editor.setText("abcd");
		StartKeyboard.editor.setSelection(4);
		IMEController.getCandidateViewContainer().findViewById(R.string.iqqi_btn_candidateview_clipboard).performClick();
		// With "abcd" and the cursor at 4, ← moves to 3, Select starts a selection and two more ←
		// stretch it over "bc"; key -201 then reads Finish.
		for (String k : "←,Select,←,←".split(",")) StartKeyboard.press(k);
		assertEquals("Finish", String.valueOf(StartKeyboard.key("-201").label));
		write("target/symbols-toolbox.png");
		// Finish, then Copy takes "bc"; End and Paste give "abcdbc"; Home and → put the cursor at
		// 1; -201 and → select "b"; Cut leaves "acdbc".
		for (String k : "-201,Copy,End,Paste,Home,→,-201,→,Cut".split(",")) StartKeyboard.press(k);
		assertEquals("acdbc", StartKeyboard.editor.getText().toString());
		// -208 must empty the field and relabel itself Revert, and a second press must bring the
		// text back.
		StartKeyboard.press("-208");
		assertEquals("", StartKeyboard.editor.getText().toString());
		assertEquals("Revert", String.valueOf(StartKeyboard.key("-208").label));
		StartKeyboard.press("-208");
		assertEquals("acdbc", StartKeyboard.editor.getText().toString());
		// -554 leaves the toolbox for the Thai letters.
		StartKeyboard.press("-554");
		assertNotNull(StartKeyboard.key("ก"));
	}

	/** A long press on the key with this label, as the view's own timer gives it. */
	public static void longPress(String name) throws Exception {
		// onLongPress is protected, so it is reached by reflection; a label that is not on the
		// keyboard passes a null key.
		Method m = KeyboardView.class.getDeclaredMethod("onLongPress", Keyboard.Key.class);
		m.setAccessible(true);
		m.invoke(IMEController.getKeyboardView(), StartKeyboard.key(name));
		ShadowLooper.idleMainLooper();
	}

	static TextView cell(TableLayout table, int i) {
		// Only the first TableRow is read, so i indexes the symbols of the top row.
		return (TextView) ((TableRow) table.getChildAt(0)).getChildAt(i);
	}

	/** A key code given to the keyboard's listener, for keys that only the TV layouts carry. */
	static void key(int code) throws Exception {
		// Unlike StartKeyboard.press there is no key lookup, no onPress or onRelease and no
		// selection update, only onKey with a one-code array.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		((KeyboardView.OnKeyboardActionListener) m.invoke(IMEController.getKeyboardView())).onKey(code, new int[]{code});
		ShadowLooper.idleMainLooper();
	}

	static void write(String path) throws Exception {
		// Draws the bar over the keyboard as StartKeyboard.draw lays them out.
		StartKeyboard.png(StartKeyboard.draw(), path);
	}
}
