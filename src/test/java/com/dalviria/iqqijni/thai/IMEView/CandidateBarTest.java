/*
 * Exercises the candidate bar on a keyboard started by StartKeyboard, mostly through touches and
 * clicks on its views. The helpers read the strip's suggestions and read word positions from its
 * private mWordX array. They draw the screen ten times so the strip's scroll reaches its target,
 * and touch a word at its left edge adjusted for the current scroll. The tests cover commit and
 * learning, deleting a learned word on long press, arrow paging, the 2D grid, the function-button
 * row and its saved order, the logo's input-method list, the two-IME toggle and the one-word
 * popup. Preferences and saved button settings persist across calls, so each test starts the
 * keyboard again.
 */
package com.dalviria.iqqijni.thai.IMEView;

import static com.dalviria.iqqijni.thai.StartKeyboard.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.IMEService;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.StartKeyboard;
import com.dalviria.iqqijni.thai.feature.OneWordPopupWindow;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.preference.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqqijni;

/**
 * The candidate bar's jobs, with the keyboard started as the system starts it (StartKeyboard)
 * and touches on the bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CandidateBarTest {

	private static BaseCandidateView strip() {
		return IMEController.getCandidateView();
	}

	private static List<CharSequence> candidates() {
		return strip().getSuggestions();
	}

	private static View bar(int id) {
		return IMEController.getCandidateViewContainer().findViewById(id);
	}

	/**
	 * Each press must be handled, or the test fails at once, naming the key.
	 */
	private static void type(String... keys) throws Exception {
		for (String key : keys) {
			assertTrue(key, press(key));
		}
	}

	/**
	 * Reads the left edge of word index in strip coordinates, before any scroll; the field is
	 * private, so reflection is the only way in.
	 */
	private static int wordX(int index) throws Exception {
		Field f = BaseCandidateView.class.getDeclaredField("mWordX");
		f.setAccessible(true);
		return ((int[]) f.get(strip()))[index];
	}

	/** The screen drawn until the strip's scroll has reached its target. */
	private static void settle() {
		for (int i = 0; i < 10; i++) {
			StartKeyboard.draw();
		}
	}

	/** A finger put down on the word, the screen drawn, then lifted (or held for a long press). */
	private static void touchWord(String word, boolean hold) throws Exception {
		// The word's left edge minus the current scroll gives its screen x, plus 4 px to land
		// inside it; a word at 300 with scroll 240 gives x = 64, and y = 10 falls inside the
		// strip.
		float x = wordX(candidates().indexOf(word)) - strip().getmScrollX() + 4;
		long down = SystemClock.uptimeMillis();
		strip().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
		StartKeyboard.draw();
		if (hold) {
			// Idling past the long-press timeout before the up event turns the touch into a long
			// press.
			ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		}
		strip().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
		ShadowLooper.idleMainLooper();
	}

	private static void without2DGrid() {
		// Stores false under the 2D-candidate key in the default preferences; commit() writes
		// synchronously, so the keyboard started next reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(
				RuntimeEnvironment.getApplication().getString(R.string.com_dalviria_iqqijni_key_2d_candidate), false).commit();
	}

	@Test
	public void tapCommitsTheWordAndTheEngineLearnsIt() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		type("ก", "า");
		// Before the tap กาแฟ is one of the engine's own words, not user data.
		assertFalse(iqqijni.getWordData_isUserData(candidates().indexOf("กาแฟ")));
		touchWord("กาแฟ", false);
		assertEquals("กาแฟ", StartKeyboard.editor.getText().toString().trim());
		assertTrue(candidates().isEmpty());

		type("ก", "า");
		// After one commit the learned กาแฟ rises to index 1 and is flagged as user data.
		assertEquals("กาแฟ", candidates().get(1).toString());
		assertTrue(iqqijni.getWordData_isUserData(1));
	}

	@Test
	public void longPressOnALearnedWordDeletesIt() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		type("ก", "ข");
		touchWord("กข", false);
		type("ก");
		// Committing กข taught it to the engine, so typing ก now lists it second.
		assertEquals("กข", candidates().get(1).toString());
		// a word of the engine's list that the user did not learn opens no menu
		touchWord("การ", true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		touchWord("กข", true);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		// The first menu item deletes the learned word, confirmed by the toast.
		menu.getListView().performItemClick(null, 0, 0);
		assertEquals("Delete Successfully!", ShadowToast.getTextOfLatestToast());
		assertFalse(candidates().contains("กข"));
		// กข was committed earlier and ก is still there, so the text reads กขก once spaces are
		// removed.
		assertEquals("กขก", StartKeyboard.editor.getText().toString().replace(" ", ""));
	}

	@Test
	public void arrowsPageTheStrip() throws Exception {
		without2DGrid();
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		type("ก");
		settle();
		assertTrue(bar(R.id.service_candidate_right).isShown());
		assertFalse(bar(R.id.service_candidate_left).isShown());
		bar(R.id.service_candidate_right).performClick();
		settle();
		int page2 = strip().getmScrollX();
		assertTrue(page2 > 0);
		assertTrue(bar(R.id.service_candidate_left).isShown());
		// the first word of the second page is now at the strip's left edge
		String first = null;
		// The word whose left edge equals the new scroll is the one now at the strip's left edge.
		for (int i = 0; i < candidates().size(); i++) {
			if (wordX(i) == page2) {
				first = candidates().get(i).toString();
			}
		}
		bar(R.id.service_candidate_right).performClick();
		settle();
		assertTrue(strip().getmScrollX() > page2);
		bar(R.id.service_candidate_left).performClick();
		settle();
		// Going left returns exactly to the second page's offset, so page positions do not drift.
		assertEquals(page2, strip().getmScrollX());
		touchWord(first, false);
		assertEquals(first, StartKeyboard.editor.getText().toString().trim());
	}

	@Test
	public void pagingReachesTheLastOfFiveHundredCandidates() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		type("ก");
		List<CharSequence> many = new ArrayList<CharSequence>();
		// i runs from 0 to 500 inclusive, which makes 501 words.
		for (int i = 0; i <= 500; i++) {
			many.add("ก" + i);
		}
		strip().setSuggestions(many, false, true, true);
		StartKeyboard.draw();
		int last = -1;
		// Keeps paging until scrollNext no longer moves the strip, that is, until the last page.
		while (strip().getmScrollX() != last) {
			last = strip().getmScrollX();
			strip().scrollNext();
			StartKeyboard.draw();
		}
		// The last page lies more than ten strip widths in, so paging did not stop early in a long
		// list.
		assertTrue(last > strip().getWidth() * 10);
	}

	@Test
	public void gridCellCommitsItsWord() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		type("ก", "า");
		StartKeyboard.draw();
		// The grid button opens the 2D view and hides the keyboard container, and the grid holds
		// every candidate.
		bar(R.id.service_candidate_2d_candidate_button).performClick();
		GridView grid = (GridView) bar(R.id.service_2d_candidate_view_gridview);
		assertTrue(bar(R.id.service_2d_candidate_view).isShown());
		assertEquals(View.GONE, IMEController.getInputViewContainer().getVisibility());
		assertEquals(candidates().size(), grid.getAdapter().getCount());
		StartKeyboard.draw();

		int index = candidates().indexOf("กางเกง");
		// Builds the cell for กางเกง through the adapter and clicks its text; the grid then closes
		// and the keyboard shows again.
		grid.getAdapter().getView(index, null, grid)
				.findViewById(R.id.com_dalviria_iqqijbi_dialog_2d_candidate_view_textview).performClick();
		assertEquals("กางเกง", StartKeyboard.editor.getText().toString().trim());
		assertEquals(View.GONE, bar(R.id.service_2d_candidate_view).getVisibility());
		assertEquals(View.VISIBLE, IMEController.getInputViewContainer().getVisibility());
	}

	@Test
	public void functionButtonsAndLogoShowWithNothingComposed() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		StartKeyboard.draw();
		// Function buttons use these string resource ids as view ids, in this default
		// left-to-right order.
		int[] ids = { R.string.iqqi_btn_candidateview_mic, R.string.iqqi_btn_candidateview_clipboard,
				R.string.iqqi_btn_candidateview_symbol, R.string.iqqi_btn_candidateview_phrase,
				R.string.iqqi_btn_candidateview_setting };
		List<View> buttons = IMEController.getCandidateViewContainer().getFunctionButtons();
		assertEquals(ids.length, buttons.size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], buttons.get(i).getId());
			assertTrue(buttons.get(i).isShown());
		}
		assertTrue(bar(R.id.service_candidate_logo).isShown());
		type("ก");
		// Once something is composing, the function row and the logo make way for the candidates.
		assertFalse(bar(R.id.service_candidate_function_parent).isShown());
		assertFalse(bar(R.id.service_candidate_logo).isShown());
	}

	@Test
	public void savedChecksAndOrderShapeTheButtonRow() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		Context app = RuntimeEnvironment.getApplication();
		FunctionButtonController saved = new FunctionButtonController(app);
		FunctionButtonData.FunctionItemInfo mic = saved.getButtonInfo(app.getString(R.string.iqqi_btn_candidateview_mic));
		FunctionButtonData.FunctionItemInfo symbol = saved.getButtonInfo(app.getString(R.string.iqqi_btn_candidateview_symbol));
		FunctionButtonData.FunctionItemInfo setting = saved.getButtonInfo(app.getString(R.string.iqqi_btn_candidateview_setting));
		// Unchecks symbol, moves mic to position 4 and setting to position 0, then saves the
		// three.
		symbol.check = false;
		mic.order = 4;
		setting.order = 0;
		saved.updateInfo(new ArrayList<FunctionButtonData.FunctionItemInfo>(Arrays.asList(mic, symbol, setting)));
		// A layout pass makes the container rebuild its row from the saved settings.
		IMEController.getCandidateViewContainer().requestLayout();
		StartKeyboard.draw();
		List<View> buttons = IMEController.getCandidateViewContainer().getFunctionButtons();
		assertEquals(R.string.iqqi_btn_candidateview_setting, buttons.get(0).getId());
		assertEquals(R.string.iqqi_btn_candidateview_mic, buttons.get(4).getId());
		assertFalse(bar(R.string.iqqi_btn_candidateview_symbol).isShown());
		// Clipboard was not touched, so it is still shown.
		assertTrue(bar(R.string.iqqi_btn_candidateview_clipboard).isShown());
	}

	@Test
	public void layoutPassWithoutTheServiceRebuildsTheButtons() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// The service is removed only for this layout pass and restored in finally, so the later
		// checks and tests have it again.
		IMEServiceInfo.setIMEService(null);
		try {
			IMEController.getCandidateViewContainer().requestLayout();
		} finally {
			IMEServiceInfo.setIMEService(StartKeyboard.service);
		}
		assertEquals(View.VISIBLE, bar(R.string.iqqi_btn_candidateview_symbol).getVisibility());
	}

	@Test
	public void upOnAHiddenLastButtonEnds() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		FunctionButtonController saved = new FunctionButtonController(StartKeyboard.service);
		// Unchecking setting hides the row's last button.
		FunctionButtonData.FunctionItemInfo setting = saved.getButtonInfo(StartKeyboard.service.getString(R.string.iqqi_btn_candidateview_setting));
		setting.check = false;
		saved.updateInfo(setting);
		IMEController.getCandidateViewContainer().requestLayout();
		StartKeyboard.draw();
		BaseCandidateViewContainer container = IMEController.getCandidateViewContainer();
		int last = container.getFunctionButtons().size() - 1;
		assertFalse(container.getFunctionButtons().get(last).isShown());
		// The key runs on a thread of its own, so one that never returns fails here instead of
		// hanging the run.
		boolean[] consumed = new boolean[1];
		// Up on the hidden last button must return and report the key as handled.
		Thread up = new Thread(() -> consumed[0] = container.operatorExtraFunctionButton(KeyEvent.KEYCODE_DPAD_UP, false, last));
		up.setDaemon(true);
		up.start();
		up.join(10000);
		assertFalse(up.isAlive());
		assertTrue(consumed[0]);
	}

	@Test
	public void twoImeToggleSwitchesToItsTargetOnce() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// A toggle built by hand with the bar's shared click listener and a tag naming the target
		// IME.
		ImageButton toggle = new ImageButton(StartKeyboard.service);
		toggle.setId(R.string.iqqi_btn_candidateview_two_ime_toggle);
		toggle.setTag("En");
		toggle.setOnClickListener(new FunctionButtonController(StartKeyboard.service).getFunctionOnClickListener());
		toggle.performClick();
		assertEquals("En", GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID());
		// The tag is spent: a second click has no target and stays put.
		toggle.performClick();
		assertEquals("En", GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].getIMEID());
	}

	@Test
	public void settingButtonOpensSettings() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		bar(R.string.iqqi_btn_candidateview_setting).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void logoOpensTheListOfThisAppsInputMethods() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		InputMethodInfo other = new InputMethodInfo("org.example.keys", "org.example.keys.Ime", "Other", null);
		InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), IMEService.class.getName(), "Thai", null);
		// Another app's keyboard is enabled alongside this one; the logo's list must show only
		// this app's one entry.
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Arrays.asList(other, ours));
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		bar(R.id.service_candidate_logo).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(list.isShowing());
		assertEquals(1, list.getListView().getAdapter().getCount());
	}

	@Test
	public void transButtonTogglesOneWordsThatCommitOnATap() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		type("ก", "า");
		View trans = bar(R.id.service_candidate_trans);
		trans.performClick();
		assertTrue(OneWordPopupWindow.getOneWordPopupWindow(StartKeyboard.service).isShow());
		trans.performClick();
		assertFalse(OneWordPopupWindow.getOneWordPopupWindow(StartKeyboard.service).isShow());
		trans.performClick();
		OneWordPopupWindow popup = OneWordPopupWindow.getOneWordPopupWindow(StartKeyboard.service);
		// The popup's root is private, so reflection reaches its first word, and a tap on it
		// commits การ.
		Field f = OneWordPopupWindow.class.getDeclaredField("mRoot");
		f.setAccessible(true);
		((LinearLayout) f.get(popup)).getChildAt(0).performClick();
		assertEquals("การ", StartKeyboard.editor.getText().toString().trim());
		// The popup is closed at the end so it is not left showing.
		popup.close();
	}
}
