/*
 * Drives the input method service the way the framework would, all inside one Robolectric run, and
 * offers those steps to other tests as static helpers. start(int) builds a focused editor, creates
 * the service, starts input on the editor's connection and shows its window. press and key then
 * find keys on whatever keyboard the view holds and feed them to the view's listener. state,
 * composing and candidates read back the editor and the candidate view, and draw and png turn the
 * two containers into an image. Every helper reads the editor and service fields, so start must
 * run before any of them; with -Dactivity the test shows one activity instead.
 */
package com.dalviria.iqqijni.thai;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * The start: runs IMEService as the system would (onCreate, input started on an EditText's
 * connection, window shown), presses the keys of -Dkeys (labels or key codes, comma separated)
 * on the keyboard view, prints the editor and the candidates after each, and draws the keyboard
 * with its candidate bar into target/keyboard.png.
 *   mvn -q test -Dtest=StartKeyboard -Dkeys=ก,า,32
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartKeyboard {
	/**
	 * The editor made by the last start call; press, composing and state read its text and
	 * selection, and other tests compare against it.
	 */
	public static EditText editor;
	/**
	 * The service made by the last start call; each call replaces it with a new one.
	 */
	public static IMEService service;

	@Test
	public void start() throws Exception {
		// With -Dactivity set, only that activity is shown and no keys are pressed.
		String activity = System.getProperty("activity");
		if (activity != null) {
			showActivity(activity);
			return;
		}
		start(InputType.TYPE_CLASS_TEXT);
		System.out.println("keyboard shown: " + state());
		String keys = System.getProperty("keys", "");
		// Splitting an empty property gives one empty string, which would look up a key named "";
		// the empty array skips the loop instead.
		for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
			System.out.println("key " + key + (press(key) ? "" : " (not on this keyboard)") + " -> " + state());
		}
		System.out.println("wrote " + png(draw(), "target/keyboard.png"));
	}

	/** Starts one of the app's activities (-Dactivity=preference.SettingActivity), prints its texts, draws it. */
	static void showActivity(String name) throws Exception {
		// A name with a dot is used as it stands unless it begins with preference. or feature.;
		// any other name gets the app package in front. So "preference.SettingActivity" and
		// "SettingActivity" both resolve under com.dalviria.iqqijni.thai, while "java.lang.Object"
		// is kept whole.
		Class<?> cls = Class.forName(name.contains(".") && !name.startsWith("preference.") && !name.startsWith("feature.")
				? name : "com.dalviria.iqqijni.thai." + name);
		Application app = RuntimeEnvironment.getApplication();
		// The system's part of bindService: GuideService's own onBind hands out its binder.
		Intent bind = new Intent(app, GuideService.class);
		// The binding is registered before the activity is built, so a bind made during its setup
		// already finds the service.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, GuideService.class),
				Robolectric.buildService(GuideService.class, bind).create().get().onBind(bind));
		// The phrase editor is opened for a row of the phrase list (-Dposition).
		Intent intent = new Intent(app, cls).putExtra("position", Integer.getInteger("position", 0));
		// setup runs create, start, resume and makes the activity visible, so the content view
		// exists before it is measured.
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The decor view is measured and laid out by hand at the full screen size, so that isShown
		// in printTexts and the drawing below both see a laid-out tree.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		System.out.println(cls.getSimpleName() + " shown: " + activity.getTitle());
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		System.out.println("wrote " + png(bitmap, "target/" + cls.getSimpleName() + ".png"));
	}

	private static void printTexts(View view) {
		// Only visible TextViews with text are printed, and a TextView ends its branch; any
		// ViewGroup is searched depth first in child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The host's part: an editor, the service's lifecycle on it, the window shown. */
	@SuppressWarnings("unchecked")
	public static void start(int inputType) throws Exception {
		// The controller is kept, not just the activity, so that window focus can be given to it
		// below.
		org.robolectric.android.controller.ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = host.get();
		editor = new EditText(activity);
		editor.setInputType(inputType);
		activity.setContentView(editor);
		// The field the user typed into has the focus, in a focused window.
		editor.requestFocus();
		// The activity is told its window gained focus, after the editor took focus within it.
		host.windowFocusChanged(true);
		EditorInfo info = new EditorInfo();
		info.inputType = inputType;
		info.packageName = activity.getPackageName();
		// The connection is made from the same EditorInfo that the service is given, so the
		// editor's own fields and the input type agree on both sides.
		InputConnection ic = editor.onCreateInputConnection(info);
		// Static state outlives a test here; a new process starts on the first input method.
		IMEController.setCurrentIMEIndex(0);
		// create runs the service's onCreate; the interface taken from it is the one the framework
		// would call.
		service = Robolectric.buildService(IMEService.class).create().get();
		InputMethod im = service.onCreateInputMethodInterface();
		// Input is started before the window is shown, so the keyboard the window shows is chosen
		// for this editor.
		im.startInput(ic, info);
		// The system gives the input method's window its token.
		Method setToken = service.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
		setToken.setAccessible(true);
		setToken.invoke(service.getWindow(), new Binder());
		// The window is shown only after its token is set.
		service.showWindow(true);
		// The system's side of requestHideSelf: it hides the window that asked.
		Field ops = InputMethodService.class.getDeclaredField("mPrivOps");
		ops.setAccessible(true);
		((InputMethodPrivilegedOperations) ops.get(service)).set((IInputMethodPrivilegedOperations) Proxy.newProxyInstance(
				IInputMethodPrivilegedOperations.class.getClassLoader(), new Class<?>[] {IInputMethodPrivilegedOperations.class},
				(proxy, method, args) -> {
					// Only hideMySoftInput is given behaviour. It becomes hideSoftInputWithToken
					// on the same interface, passing on the ImeTracker.Token the service sent as
					// its first argument.
					if (method.getName().equals("hideMySoftInput")) {
						im.hideSoftInputWithToken(0, null, new Binder(), (ImeTracker.Token) args[0]);
					}
					// Any AndroidFuture among the arguments is completed with null, so a caller
					// waiting on it goes on; calls without arguments arrive with null args.
					for (Object arg : args == null ? new Object[0] : args) {
						if (arg instanceof AndroidFuture) {
							((AndroidFuture<Object>) arg).complete(null);
						}
					}
					// Every other operation does nothing and returns null.
					return null;
				}));
		// Runs the work the service posted while starting and showing, so views and candidates are
		// ready when start returns.
		ShadowLooper.idleMainLooper();
	}

	/** Presses the key with this label or code as a touch would: onPress, onKey, onRelease. */
	public static boolean press(String name) throws Exception {
		KeyboardView view = (KeyboardView) IMEController.getKeyboardView();
		Keyboard.Key key = key(name);
		// An unknown key returns false before the listener or the service is touched; the main
		// test prints this as not on this keyboard.
		if (key == null) {
			return false;
		}
		// getOnKeyboardActionListener is protected in KeyboardView, so it is reached by reflection
		// and gives the listener set on the view.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		KeyboardView.OnKeyboardActionListener listener = (KeyboardView.OnKeyboardActionListener) m.invoke(view);
		int before = Selection.getSelectionEnd(editor.getText());
		// The order a touch gives: press, then the key with its whole codes array, then release,
		// each led by the first code.
		listener.onPress(key.codes[0]);
		listener.onKey(key.codes[0], key.codes);
		listener.onRelease(key.codes[0]);
		// The editor reports its new selection to the service, as the framework does.
		int end = Selection.getSelectionEnd(editor.getText());
		// Old and new selections are both taken as collapsed cursors, (before, before) and (end,
		// end); with no composing span both span ends come back as -1.
		service.onUpdateSelection(before, before, end, end, BaseInputConnection.getComposingSpanStart(editor.getText()),
				BaseInputConnection.getComposingSpanEnd(editor.getText()));
		// Runs whatever the key posted, such as candidate updates, before press returns.
		ShadowLooper.idleMainLooper();
		return true;
	}

	/** The key of the keyboard shown with this label or code, or null. */
	public static Keyboard.Key key(String name) {
		// Keys are searched in keyboard order and the first match wins. A null label becomes the
		// text "null" through String.valueOf, and a code matches by its decimal form, so "32"
		// finds a key whose first code is 32.
		for (Keyboard.Key k : IMEController.getKeyboardView().getKeyboard().getKeys()) {
			if (name.equals(String.valueOf(k.label)) || name.equals(String.valueOf(k.codes[0]))) {
				return k;
			}
		}
		return null;
	}

	static String composing() {
		// A negative start means no composing span, which gives "" instead of calling subSequence
		// with -1.
		int s = BaseInputConnection.getComposingSpanStart(editor.getText());
		return s < 0 ? "" : editor.getText().subSequence(s, BaseInputConnection.getComposingSpanEnd(editor.getText())).toString();
	}

	@SuppressWarnings("unchecked")
	public static List<CharSequence> candidates() throws Exception {
		// mSuggestions is a private field of the candidate view's class, read by reflection; it
		// gives whatever list that field holds at the time.
		Field f = IMEController.getCandidateView().getClass().getDeclaredField("mSuggestions");
		f.setAccessible(true);
		return (List<CharSequence>) f.get(IMEController.getCandidateView());
	}

	public static String state() throws Exception {
		// One line with the editor's text, its composing part and the candidate list, as printed
		// after each key.
		return "text=\"" + editor.getText() + "\" composing=\"" + composing() + "\" candidates=" + candidates();
	}

	/** Writes the bitmap as a PNG file, making its folder; returns the file's absolute path. */
	public static String png(Bitmap bitmap, String path) throws Exception {
		File png = new File(path);
		// getParentFile is null for a bare file name, so every path passed here carries a folder
		// such as target/.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png.getAbsolutePath();
	}

	/** The candidate bar over the keyboard, laid out at the screen's width. */
	public static Bitmap draw() {
		View bar = IMEController.getCandidateViewContainer();
		View keyboard = IMEController.getInputViewContainer();
		// For the 360dp xhdpi qualifiers the tests run with, this is 360 × 2 = 720 pixels.
		int width = service.getResources().getDisplayMetrics().widthPixels;
		int spec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		// An UNSPECIFIED height lets each container take its natural height, and the two heights
		// together size the bitmap.
		int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		bar.measure(spec, free);
		keyboard.measure(spec, free);
		// Both are laid out at the origin; the canvas translation below, not the layout, places
		// the keyboard under the bar.
		bar.layout(0, 0, width, bar.getMeasuredHeight());
		keyboard.layout(0, 0, width, keyboard.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, bar.getMeasuredHeight() + keyboard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Dark grey shows wherever the containers leave pixels transparent.
		canvas.drawColor(Color.DKGRAY);
		bar.draw(canvas);
		canvas.translate(0, bar.getMeasuredHeight());
		keyboard.draw(canvas);
		return bitmap;
	}
}
