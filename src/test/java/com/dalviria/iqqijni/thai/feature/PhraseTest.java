/*
 * Checks the phrase list that a candidate-bar button opens over the keyboard, and the activity
 * that edits one phrase, on the service and editor that StartKeyboard sets up. openList shows the
 * window again, taps the phrase button and returns the dialog's list. edit taps a row's edit
 * button, builds the activity from the intent it started and presses one of its buttons, and name
 * reads a row and closes the dialog. What one edit saves is seen by the next openList, so the
 * steps within a test build on each other.
 */
package com.dalviria.iqqijni.thai.feature;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.StartKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** Issue 6 through the start: the phrase list over the keyboard and the phrase editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhraseTest {

	@Test
	public void phraseSavedInRow2ShowsAndCommits() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		ListView list = openList();
		// Five rows are expected, the second hinted "2. ", so the hints count from one while row
		// indexes count from zero.
		assertEquals(5, list.getCount());
		assertEquals("2. ", ((TextView) list.getChildAt(1).findViewById(R.id.iqqi_edit_essay_number)).getHint());
		String phrase = "สวัสดีครับ ยินดีที่ได้รู้จัก ขอบคุณมากครับ";
		edit(list, 1, phrase, R.id.com_dalviria_iqqijni_edit_essay_activity_done);
		// The newest alert dialog, the list the edit began from, is expected to be closed once the
		// edit is done.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		list = openList();
		// Kept so it can be checked at the end that committing a phrase closes this list.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View row = list.getChildAt(1);
		assertEquals(phrase, ((TextView) row.findViewById(R.id.iqqi_edit_essay_name)).getText().toString());
		write(list.getRootView(), "target/phrases.png");
		// A long click shows the whole phrase in a preview dialog, and the ACTION_UP touch on the
		// list that follows is expected to close it.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(phrase, ((TextView) preview.findViewById(R.id.iqqi_pupup_window_text)).getText().toString());
		list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(preview.isShowing());
		// A plain click commits the saved phrase into the editor and closes the list.
		list.performItemClick(row, 1, 1);
		assertEquals(phrase, StartKeyboard.editor.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void editorCancelKeepsAndDeleteAllEmpties() throws Exception {
		StartKeyboard.start(InputType.TYPE_CLASS_TEXT);
		// Row 3 is saved as "abc" first, so the cancelled "xyz" can be seen not to replace it.
		edit(openList(), 3, "abc", R.id.com_dalviria_iqqijni_edit_essay_activity_done);
		EditEssayActivity activity = edit(openList(), 3, "xyz", R.id.com_dalviria_iqqijni_edit_essay_activity_cancel);
		assertTrue(activity.isFinishing());
		assertEquals("abc", name(openList(), 3));
		// With text null nothing is typed. Delete all alone is expected to bring the counter to 0
		// of 256 and, after done, to leave an empty row.
		activity = edit(openList(), 3, null, R.id.com_dalviria_iqqijni_edit_essay_activity_delete_all);
		assertEquals("0 / 256", ((TextView) activity.findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_wordcount)).getText().toString());
		activity.findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_done).performClick();
		assertEquals("", name(openList(), 3));
	}

	@Test
	public void editorClosedAtOnceKeepsTheProcessUp() throws Exception {
		// Uncaught exceptions from any thread that has no handler of its own are collected here
		// instead of failing elsewhere. The list is synchronized because they may come from other
		// threads.
		List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditEssayActivity.class).putExtra("position", 1);
		// The whole lifecycle runs at once, so the editor is destroyed before its delayed request
		// for the keyboard would run.
		Robolectric.buildActivity(EditEssayActivity.class, intent).create().start().resume().pause().stop().destroy();
		// Past the 300 ms after which the editor asks for the keyboard.
		Thread.sleep(500);
		// The earlier handler is put back before the assert, so a failure does not leave the
		// collector installed for later tests.
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertEquals(Collections.emptyList(), thrown);
	}

	/** The keyboard shown again in the editor (the edit button hides it), then the phrase button. */
	static ListView openList() {
		StartKeyboard.service.showWindow(true);
		// The button is found by a string resource id used as its view id.
		IMEController.getCandidateViewContainer().findViewById(R.string.iqqi_btn_candidateview_phrase).performClick();
		ShadowLooper.idleMainLooper();
		// The list is taken from the newest alert dialog, so the click must have opened one.
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iqqi_edit_essay_list);
	}

	static String name(ListView list, int row) {
		String s = ((TextView) list.getChildAt(row).findViewById(R.id.iqqi_edit_essay_name)).getText().toString();
		// The dialog is cancelled after reading, so the next openList starts from a fresh dialog.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		return s;
	}

	/** Taps the row's edit button, starts the activity it asks for, types text and presses a button. */
	static EditEssayActivity edit(ListView list, int row, String text, int button) {
		list.getChildAt(row).findViewById(R.id.iqqi_edit_essay_edit).performClick();
		// The edit button only asks for the activity. It is built here from the intent that was
		// started, which must carry the row as position.
		Intent intent = Shadows.shadowOf(StartKeyboard.service.getApplication()).getNextStartedActivity();
		assertEquals(row, intent.getIntExtra("position", -1));
		EditEssayActivity activity = Robolectric.buildActivity(EditEssayActivity.class, intent).setup().get();
		if (text != null) {
			((EditText) activity.findViewById(R.id.com_dalviria_iqqijni_edit_essay_activity_edit)).setText(text);
		}
		activity.findViewById(button).performClick();
		return activity;
	}

	/**
	 * Uses the view's current size, so the view must already be laid out; a zero width or height
	 * would make createBitmap throw.
	 */
	static void write(View v, String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		StartKeyboard.png(b, path);
	}
}
