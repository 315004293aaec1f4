/*
 * Walks GuideActivity through its three steps under Robolectric, changing the simulated
 * input-method state between steps the way a user's actions would. The test first makes another
 * keyboard the only enabled one and the default, and registers GuideService's binder as the answer
 * to the activity's bindService call. It then builds the activity and repeats one pattern at each
 * step. It updates Settings.Secure and the InputMethodManager shadow, lets the main looper run,
 * and checks which step button reacts, whether Finish shows, the Back confirmation and the saved
 * preference flag. The binder mapping must exist before the activity is built, because the guide
 * binds while it sets up.
 */
package com.dalviria.iqqijni.thai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The setup guide as a new user meets it: enable the keyboard, make it the default, finish. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideActivityTest {

	@Test
	public void stepsTurnActiveInTurnAndFinishClosesTheGuide() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A second keyboard that owns the default slot, so the guide starts with this app's
		// keyboard neither enabled nor chosen.
		InputMethodInfo latin = new InputMethodInfo("com.example.latin", "com.example.latin.LatinIME", "Latin", null);
		InputMethodInfo ours = new InputMethodInfo(app.getPackageName(), IMEService.class.getName(), "Thai", null);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, latin.getId());
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the other keyboard is enabled, which leaves step 1 (enable) as the current step.
		shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(latin));
		// The system's part of bindService: GuideService's own onBind hands out its binder.
		Intent bind = new Intent(app, GuideService.class);
		GuideService service = Robolectric.buildService(GuideService.class, bind).create().get();
		// From here on, bindService with this intent connects straight to the GuideService created
		// above instead of finding nothing to bind.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, GuideService.class), service.onBind(bind));

		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
		GuideActivity guide = controller.get();
		View step1 = guide.findViewById(R.id.iqqi_guide_button_step1);
		View step2 = guide.findViewById(R.id.iqqi_guide_button_step2);
		View finish = guide.findViewById(R.id.iqqi_guide_button_finish);
		// Runs main-looper work that is due within 150 ms, so the step buttons reflect the state
		// read at start-up before any click.
		idle(150);
		// Step 1: only it reacts, and it opens the system's input method settings.
		assertFalse(step2.performClick());
		assertTrue(step1.performClick());
		// getNextStartedActivity removes the intent it returns, so each step checks only the
		// activity that step started.
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
		assertEquals(View.INVISIBLE, finish.getVisibility());
		screenshot(guide, "guide_step1.png");
		// Back before step 2 asks first and keeps the guide open.
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		assertTrue(ask.isShowing());
		assertFalse(guide.isFinishing());
		// The negative answer dismisses the question; idle(0) then runs what the click posted
		// without moving the clock.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);

		// The user enables the keyboard in the settings and comes back: step 2 opens the picker.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, latin.getId() + ":" + ours.getId());
		shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(latin, ours));
		// A full stop/restart/resume cycle stands for the return from the system settings, so the
		// guide checks the enabled list again on resume.
		controller.pause().stop().restart().start().resume();
		idle(150);
		assertFalse(step1.performClick());
		assertTrue(step2.performClick());
		// Step 2 records in the guide's own preferences that the keyboard switch was started from
		// the guide.
		assertTrue(guide.getSharedPreferences(GuideActivity.GUIDE_PREF_NAME, Context.MODE_PRIVATE)
				.getBoolean(GuideActivity.PREF_SWITCHIMEFROMGUIDE, false));
		assertEquals(View.INVISIBLE, finish.getVisibility());
		screenshot(guide, "guide_step2.png");

		// The user picks this keyboard: GuideService reports it and Finish appears and closes the guide.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ours.getId());
		idle(150);
		assertEquals(View.VISIBLE, finish.getVisibility());
		assertFalse(step2.performClick());
		screenshot(guide, "guide_finish.png");
		assertTrue(finish.performClick());
		assertTrue(guide.isFinishing());
	}

	/**
	 * Moves the main looper's clock forward by ms and runs every task that falls due on the way.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws the whole window (action bar included) into a PNG in the build directory's screens/. */
	private static void screenshot(GuideActivity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view has a size only after layout; with the qualifiers above (360×640 dp at
		// xhdpi, 2 px per dp) the window is about 720×1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Starts at the classpath folder holding robolectric.properties, goes up two levels and
		// uses its screens directory.
		File dir = new File(new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile(), "screens");
		StartKeyboard.png(bitmap, new File(dir, name).getPath());
	}
}
