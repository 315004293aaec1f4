/*
 * Drives the settings activity, and the screens it opens, as a user would, then starts a new input
 * through StartKeyboard and checks that the service took up the change. The checks read
 * CommonConfig's static values, the service's views or drawn images. open builds the activity,
 * click taps a preference row by its key string, and keyboard calls StartKeyboard's static helpers
 * by name. Preferences, purchase flags and files stay in place across calls within a test, so each
 * test changes a setting before startInput reads it.
 */
package com.dalviria.iqqijni.thai.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;

import preference.widget.SkinDialog;

import com.dalviria.iqqijni.thai.CircularSwitch;
import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.StartKeyboard;
import com.dalviria.iqqijni.thai.feature.PurchaseTrial;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomCandidateTextSize;
import iqt.iqqi.inputmethod.Resource.UserLog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen as a user meets it: each item changed, then the keyboard started. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

	@After
	public void unpaid() {
		// These RegisterItems flags are static and outlive one test in this run, so they are set
		// back to false after each test, whatever it did.
		RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = false;
		RegisterItems.ENABLE_HARDKEYBOARD = false;
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** A tap on the row of this key, as the list does it. */
	private static Preference click(SettingActivity activity, int key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		// Each key is a string resource whose text is the preference key.
		Preference pref = activity.findPreference(activity.getString(key));
		// The row's position is found by identity in the root adapter and passed to onItemClick,
		// so the preference's own click handling runs as a tap would run it. A preference that is
		// not in that adapter gets no click but is still returned.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == pref) {
				screen.onItemClick(null, null, i, 0);
			}
		}
		// Runs what the click posted, such as showing a dialog, before the caller looks for it.
		ShadowLooper.idleMainLooper();
		return pref;
	}

	private static Object keyboard(String name, Object... args) throws Exception {
		// The first helper with this name and number of arguments is invoked statically. The count
		// keeps the static start(int) apart from the test method start(); an int passed here
		// arrives boxed, and invoke unboxes it.
		for (Method m : StartKeyboard.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** The next input: the service started on an editor. */
	private static void startInput() throws Exception {
		// Each call builds a new editor and service, so settings changed before it are read
		// afresh.
		keyboard("start", InputType.TYPE_CLASS_TEXT);
	}

	private static void png(Bitmap bitmap, String name) throws Exception {
		StartKeyboard.png(bitmap, "target/settings-" + name + ".png");
	}

	private static Bitmap drawKeyboard() throws Exception {
		return (Bitmap) keyboard("draw");
	}

	private static Bitmap draw(View view) {
		// 720 pixels wide and at most 1280 high is the 360dp by 640dp screen at xhdpi.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 720, view.getMeasuredHeight());
		// A height of at least 1 keeps createBitmap from rejecting an empty view.
		Bitmap bitmap = Bitmap.createBitmap(720, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		view.draw(canvas);
		return bitmap;
	}

	@Test
	public void opensWithTheVisibleItemsAndTheAdPlaceholder() throws Exception {
		SettingActivity activity = open();
		png(draw(activity.getWindow().getDecorView()), "screen");
		// These preferences must be gone from the screen.
		for (int key : new int[] { R.string.com_dalviria_iqqijni_key_key_hackathon, R.string.com_dalviria_iqqijni_key_slid,
				R.string.com_dalviria_iqqijni_key_hw_input_settings_category, R.string.iqqi_contact_import_key }) {
			assertNull(activity.findPreference(activity.getString(key)));
		}
		Preference ad = activity.findPreference(activity.getString(R.string.com_dalviria_iqqijni_preference_key_admob));
		assertEquals(GlobalConfig.googleAdMob[0].getViewResource(), ad.getLayoutResource());
		// The height summary joins both orientations; 55 and 65 are what a fresh screen is
		// expected to show.
		assertEquals(activity.getString(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait) + ": 55% , "
				+ activity.getString(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape) + ": 65% ",
				activity.findPreference(activity.getString(R.string.com_dalviria_iqqijni_key_keyboard_height)).getSummary());
	}

	@Test
	public void aSkinPickedInTheGridPaintsTheKeyboard() throws Exception {
		// The service is started first because the skin is checked later on this same service.
		startInput();
		SettingActivity activity = open();
		Preference skin = click(activity, R.string.com_dalviria_iqqijni_key_key_skin_effect);
		Dialog dialog = ((android.preference.DialogPreference) skin).getDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.com_dalviria_iqqijni_dialog_skin_gridview);
		png(draw(dialog.getWindow().getDecorView()), "skins");
		// The cell is found by its skin value, 23, rather than by a fixed position. The adapter
		// builds it outside the grid, and a tap on its image picks the skin and closes the dialog.
		int seablue = java.util.Arrays.asList(new ListPreferenceItem(activity).getSkinItemValues()).indexOf("23");
		View cell = grid.getAdapter().getView(seablue, null, grid);
		cell.findViewById(R.id.com_dalviria_iqqijni_dialog_skin_content_image).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(activity.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect_seablue), skin.getSummary());

		// The next input on the service that stays: the bar is repainted in the skin's colour.
		android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
		info.packageName = activity.getPackageName();
		// restartInput on the same service, with an EditorInfo that carries only the package, is
		// the next input on which the skin is applied.
		StartKeyboard.service.onCreateInputMethodInterface().restartInput(StartKeyboard.editor.onCreateInputConnection(info), info);
		ShadowLooper.idleMainLooper();
		assertEquals(23, CommonConfig.KEYBOARD_SKIN_VALUE);
		View bar = IMEController.getCandidateViewContainer().findViewById(R.id.service_candidate_parent);
		assertEquals(((android.graphics.drawable.GradientDrawable) activity.getDrawable(R.xml.iqqi_btn_keyboardbackground_seablue)).getColor().getDefaultColor(),
				((android.graphics.drawable.GradientDrawable) bar.getBackground()).getColor().getDefaultColor());
		png(drawKeyboard(), "skin-seablue");
	}

	@Test
	public void checkBoxesAndListsReachTheKeyboard() throws Exception {
		SettingActivity activity = open();
		// Each click flips a checkbox from its starting value; the asserts after startInput show
		// the result expected for each.
		for (int key : new int[] { R.string.com_dalviria_iqqijni_key_key_vibrate_effect, R.string.com_dalviria_iqqijni_key_key_preview_effect,
				R.string.com_dalviria_iqqijni_key_2d_candidate, R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter,
				R.string.com_dalviria_iqqijni_key_autospace }) {
			click(activity, key);
		}
		((ListPreference) activity.findPreference(activity.getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect))).setValue("1");
		ListPreference composing = (ListPreference) activity.findPreference(activity.getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode));
		composing.setValue("1");
		assertEquals(activity.getResources().getStringArray(R.array.list_composing_buffer_mode_summary)[1], composing.getSummary());
		// The handwriting values, which this screen does not show, change as well.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(activity.getString(R.string.com_dalviria_iqqijni_key_wait_time), 1500)
				.putInt(activity.getString(R.string.com_dalviria_iqqijni_key_pen_width), 6)
				.putInt(activity.getString(R.string.com_dalviria_iqqijni_key_pen_color), Color.RED).commit();

		// Only this new input reads the changed preferences into CommonConfig.
		startInput();
		assertTrue(CommonConfig.KEYBOARD_VIBRATE);
		assertFalse(CommonConfig.KEYBOARD_PREVIEW);
		assertFalse(CommonConfig.SUPPORT_2D_CANDIDATE_TEXT);
		assertTrue(CommonConfig.AUTO_CAPS_ON_FIRST_LETTER);
		assertTrue(CommonConfig.AUTO_SPACE);
		assertEquals(1, CommonConfig.KEYBOARD_SOUND_VALUE);
		assertEquals(1, CommonConfig.COMPOSING_BUFFER_MODE);
		keyboard("press", "ก");
		// The key vibrated and showed no preview.
		assertEquals(25, shadowOf((android.os.Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(((android.inputmethodservice.KeyboardView) IMEController.getKeyboardView()).isPreviewEnabled());
		// English in a sentence-caps field: the first letter is upper case, the next lower case.
		keyboard("start", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		for (String key : new String[] { "-555", "h", "i" }) {
			keyboard("press", key);
		}
		assertEquals("Hi", StartKeyboard.editor.getText().toString());
	}

	@Test
	public void keyboardHeightDialogSetsTheKeyRows() throws Exception {
		startInput();
		int before = IMEController.getKeyboardView().getKeyboard().getHeight();
		SettingActivity activity = open();
		click(activity, R.string.com_dalviria_iqqijni_key_keyboard_height);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) dialog.getWindow().getDecorView().findViewWithTag(30)).setProgress(40 - 30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(40, SettingProvider.getInstance(activity).getKeyboardHeightPortrait());

		startInput();
		int after = IMEController.getKeyboardView().getKeyboard().getHeight();
		// 40 is below the 55 a fresh screen shows, so the rebuilt keyboard must be shorter; the
		// message gives both heights.
		assertTrue(before + " -> " + after, after < before);
		png(drawKeyboard(), "height-40");
	}

	@Test
	public void candidateWordSizeScalesTheCandidates() throws Exception {
		SettingActivity activity = open();
		ListPreference size = (ListPreference) activity.findPreference(activity.getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size));
		size.setValue("0.45");
		startInput();
		// A key is pressed so that candidates are shown before the pixel size is read.
		keyboard("press", "ก");
		int small = CustomCandidateTextSize.getPixelTextSize();
		size.setValue("0.7");
		startInput();
		keyboard("press", "ก");
		// 0.45 must give a smaller pixel size than 0.7, and 0.7 carries the huge summary.
		assertTrue(small + " < " + CustomCandidateTextSize.getPixelTextSize(), small < CustomCandidateTextSize.getPixelTextSize());
		assertEquals(activity.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_huge), size.getSummary());
	}

	@Test
	public void inputModeOpensTheListThatTheSwitchReads() throws Exception {
		SettingActivity activity = open();
		click(activity, R.string.com_dalviria_iqqijni_key_input_mode);
		// The input mode row starts IMEEnableActivity for a result, and that same intent builds
		// the list screen.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(IMEEnableActivity.class.getName(), intent.getComponent().getClassName());
		Activity list = Robolectric.buildActivity(IMEEnableActivity.class, intent).setup().get();
		// The Thai box cannot be changed; the En box starts checked and one click clears it.
		assertFalse(((CheckBox) list.getWindow().getDecorView().findViewWithTag("Thai")).isEnabled());
		CheckBox english = (CheckBox) list.getWindow().getDecorView().findViewWithTag("En");
		assertTrue(english.isChecked());
		english.performClick();

		startInput();
		// The next input reads the list: En is off and Thai stays on.
		assertFalse(CircularSwitch.CheckIMEEnabled("En"));
		assertTrue(CircularSwitch.CheckIMEEnabled("Thai"));
	}

	private static void await(Preference pref, CharSequence old) throws InterruptedException {
		// Polls every 20 ms for at most 100 rounds, about two seconds, idling the main looper each
		// round so posted results arrive. With old null it waits for any toast, otherwise until
		// the summary no longer equals old. On timeout it returns quietly and leaves the asserts
		// to fail.
		for (int i = 0; i < 100 && (old == null ? ShadowToast.getLatestToast() == null : old.equals(pref.getSummary())); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void restoreBringsBackALearnedWordRemovedAfterTheBackup() throws Exception {
		startInput();
		// The word is learned before the backup and deleted after it, so only a restore can bring
		// it back; 16 is passed unchanged to both calls.
		iqqijni.IQ_LearnWord_SC(16, "กขฃคฅ", "กขฃคฅ");
		SettingActivity activity = open();
		Preference restore = activity.findPreference(activity.getString(R.string.com_dalviria_iqqijni_key_db_restore_local));
		// Restore stays disabled until a backup exists.
		assertFalse(restore.isEnabled());
		Preference backup = click(activity, R.string.com_dalviria_iqqijni_key_db_backup_local);
		// The backup counts as done once its summary differs from the one it had when clicked.
		await(backup, backup.getSummary());
		assertTrue(restore.isEnabled());
		assertNotNull(LocalBackupRestoreDB.getLastBackupTime(activity));

		iqqijni.IQ_DeleLearnedWord_SC(16, "กขฃคฅ", "กขฃคฅ");
		keyboard("press", "ก");
		assertFalse(((List<?>) keyboard("candidates")).contains("กขฃคฅ"));
		// The toast is cleared so that await waits for the restore's own toast and not an earlier
		// one.
		ShadowToast.reset();
		click(activity, R.string.com_dalviria_iqqijni_key_db_restore_local);
		await(restore, null);
		assertEquals("Done", ShadowToast.getTextOfLatestToast());

		// The restored words are checked in a new input, where ก must offer the word again.
		startInput();
		keyboard("press", "ก");
		assertTrue(((List<?>) keyboard("candidates")).contains("กขฃคฅ"));

		// With the backup folder gone, restoring fails.
		File folder = new File(Environment.getExternalStorageDirectory(), "IQQI/" + activity.getPackageName() + "/Backup");
		// With the backup folder renamed away, the next restore must end in the failure toast.
		assertTrue(folder.renameTo(new File(folder.getParent(), "Gone")));
		ShadowToast.reset();
		click(activity, R.string.com_dalviria_iqqijni_key_db_restore_local);
		await(restore, null);
		assertEquals(activity.getString(R.string.com_dalviria_iqqijni_toast_db_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tenTapsOnAboutDeleteTheUserLog() throws Exception {
		startInput();
		File log = UserLog.getLogFile();
		log.createNewFile();
		SettingActivity activity = open();
		// Nine taps, each closing the about dialog, leave the log in place; the tenth deletes it
		// and shows a Cancel toast.
		for (int i = 0; i < 9; i++) {
			click(activity, R.string.com_dalviria_iqqijni_key_about);
			ShadowDialog.getLatestDialog().dismiss();
		}
		assertTrue(log.exists());
		Preference about = click(activity, R.string.com_dalviria_iqqijni_key_about);
		assertFalse(log.exists());
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		// The about dialog's message must contain "1.0".
		assertTrue(((android.preference.DialogPreference) about).getDialogMessage().toString().contains("1.0"));
	}

	@Test
	public void aColourPickedBehindThePurchaseGateColoursTheKeyboard() throws Exception {
		// A trial is set and opened so that the gated skin cells are offered; cell 1 then opens a
		// colour picker.
		PurchaseTrial trial = new PurchaseTrial(RuntimeEnvironment.getApplication());
		trial.setOneMonthTrial();
		trial.openPurchaseFunction();
		startInput();
		SettingActivity activity = open();
		Dialog grid = ((android.preference.DialogPreference) click(activity, R.string.com_dalviria_iqqijni_key_key_skin_effect)).getDialog();
		GridView skins = (GridView) grid.findViewById(R.id.com_dalviria_iqqijni_dialog_skin_gridview);
		skins.getAdapter().getView(1, null, skins).findViewById(R.id.com_dalviria_iqqijni_dialog_skin_content_image).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The colour area is the first child of the dialog's custom frame.
		View field = picker.getWindow().getDecorView().findViewById(android.R.id.custom);
		View colours = ((ViewGroup) field).getChildAt(0);
		png(draw(picker.getWindow().getDecorView()), "colour-picker");
		// A touch on the green of the hue band, half way down (full saturation and brightness).
		colours.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
				colours.getWidth() / 3f, colours.getHeight() * 3 / 8f, 0));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Picking a colour saves skin value 5 and stores the colour under the background colour
		// key; the check allows a margin around pure green.
		assertEquals("5", SkinDialog.getSkinValue());
		int colour = PreferenceManager.getDefaultSharedPreferences(activity).getInt(activity.getString(R.string.com_dalviria_iqqijni_key_background_color), 0);
		assertTrue(Integer.toHexString(colour), Color.green(colour) > 200 && Color.red(colour) < 60 && Color.blue(colour) < 60);

		startInput();
		assertEquals(5, CommonConfig.KEYBOARD_SKIN_VALUE);
		png(drawKeyboard(), "skin-colour");
	}

	@Test
	public void anUnreadableImageRevertsTheSkinOnceAndLaterPicksStay() throws Exception {
		PurchaseTrial trial = new PurchaseTrial(RuntimeEnvironment.getApplication());
		trial.setOneMonthTrial();
		trial.openPurchaseFunction();
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		// Skin 4 is committed, then the split screen is given a file that does not exist and must
		// finish at once.
		SkinDialog.commitSkinValue("4");
		Intent split = new Intent().putExtra("mUri", Uri.fromFile(new File("/nonexistent.png")))
				.putExtra("mStyle", settings.get().getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
		assertTrue(Robolectric.buildActivity(SplitImageActivity.class, split).setup().get().isFinishing());
		// On the next resume the settings screen puts the skin back to 0. A skin committed after
		// that, 23, survives a later resume, so the revert happens only once.
		settings.pause().resume();
		assertEquals("0", SkinDialog.getSkinValue());
		SkinDialog.commitSkinValue("23");
		settings.pause().resume();
		assertEquals("23", SkinDialog.getSkinValue());
	}

	@Test
	public void albumImageBecomesTheImageSkinOnceThePurchaseGateOpens() throws Exception {
		SettingActivity activity = open();
		click(activity, R.string.com_dalviria_iqqijni_key_key_skin_effect);
		// Before the purchase gate opens, the image skin value 4 is missing from the skin values;
		// after it opens, it is there.
		assertFalse(java.util.Arrays.asList(new ListPreferenceItem(activity).getSkinItemValues()).contains("4"));
		PurchaseTrial trial = new PurchaseTrial(activity);
		trial.setOneMonthTrial();
		trial.openPurchaseFunction();
		assertTrue(java.util.Arrays.asList(new ListPreferenceItem(activity).getSkinItemValues()).contains("4"));

		// The album screen, started with REQUESR_CODE 10, must ask for an image with ACTION_PICK.
		Intent start = new Intent(activity, OpenAlbumActivity.class).putExtra("REQUESR_CODE", "10");
		ActivityController<OpenAlbumActivity> albumScreen = Robolectric.buildActivity(OpenAlbumActivity.class, start).setup();
		OpenAlbumActivity album = albumScreen.get();
		Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker covers the screen; on its return the screen restarts before the result comes.
		albumScreen.pause().stop().restart().start();
		// The restart must not launch a second picker.
		assertNull(shadowOf(album).getNextStartedActivityForResult());
		// A 300 by 200 red image written to the cache folder is the one returned with RESULT_OK.
		File image = new File(activity.getCacheDir(), "picked.png");
		Bitmap picked = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.rgb(200, 40, 40));
		try (FileOutputStream out = new FileOutputStream(image)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent split = shadowOf(album).getNextStartedActivity();
		SplitImageActivity cut = Robolectric.buildActivity(SplitImageActivity.class, split).setup().get();
		// The second child of the content's first child is the button that saves the cut; pressing
		// it finishes the screen.
		ViewGroup layout = (ViewGroup) cut.findViewById(android.R.id.content);
		((ViewGroup) layout.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(cut.isFinishing());
		// The cut lands under external storage at a path built from the package name and the
		// portrait image key, and the skin preference becomes 4.
		File saved = new File(Environment.getExternalStorageDirectory(), "background/skin_background/"
				+ activity.getPackageName() + "/" + activity.getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
		assertTrue(saved.exists());
		assertEquals("4", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString(activity.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), null));

		// The next input shows the image skin.
		startInput();
		assertEquals(4, CommonConfig.KEYBOARD_SKIN_VALUE);
		png(drawKeyboard(), "skin-image");
	}
}
