/*
 * Runs a two-step setup guide for this app's keyboard. Step one opens the system input-method
 * settings so the user can enable it, step two opens the input-method picker so it becomes the
 * default, and a finish button then closes the guide. onResume scans the enabled input methods to
 * choose the active step, registers a receiver for the package's ".RECEIVER" action and binds
 * GuideService, whose repeated broadcasts carry the current default input method ID. The receiver
 * compares that ID with the one the scan found, which sets mSecondStepDone, and that flag decides
 * whether the back key asks for confirmation.
 */
package com.dalviria.iqqijni.thai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener {

	/**
	 * Preference file in which step two records that the user was sent to the input-method picker
	 * from this guide.
	 */
	public static final String GUIDE_PREF_NAME = "GuideActivity_Pref";
	public static final String PREF_SWITCHIMEFROMGUIDE = "switchimefromguide";
	/**
	 * These three values are dp sizes for the logo image, and setInitialText also uses them as
	 * pixel thresholds on the logo text size.
	 */
	private static final int LOGO_SIZE_1 = 70;
	private static final int LOGO_SIZE_2 = 55;
	private static final int LOGO_SIZE_3 = 40;
	
	private RelativeLayout mRelativeRootOne;
	private RelativeLayout mRelativeRootTwo;
	
	private ImageView mImageLogo;
	
	private Button mButtonNext;
	private TextView mTextIntroductTitle;
	private TextView mTextIntroductOne;
	private TextView mTextPrivacy;
	private TextView mTextLogo;
	private CheckBox mCheckboxPrivacy;

	private Button mButtonFirstStep;
	private Button mButtonSecondStep;
	private Button mButtonFinish;
	
	private TextView mTextFirstStepNumber;
	private TextView mTextSecondStepNumber;
	private TextView mTextFirstStepTitle;
	private TextView mTextSecondStepTitle;
	private TextView mTextFirstStepSummary;
	private TextView mTextFirstStepCheck;
	private TextView mTextSecondStepCheck;
	
	private int mTextColorGray;
	private int mTextColorWhite;

	private Paint paint;

	/**
	 * Set only by the receiver when the broadcast default input method is this app's. While false,
	 * the back key opens the confirmation dialog.
	 */
	private boolean mSecondStepDone = false;
	private GuideService mGuideService = null;

	/**
	 * ID of this package's enabled input method, recorded by checkCurrentInputMethod. It stays
	 * empty until that scan finds the package among the enabled input methods.
	 */
	private String mInputMethodId = "";
	private String mAppName = "";
	private String mFirstStepTitle = "";
	private String mSecondStepTitle = "";

	private String TAG = "GuideActivity";

	/**
	 * A matching ID means step two is complete, so step two is dimmed and gets a green hook, and
	 * finish becomes visible and clickable. Any other ID hides finish and rescans, which puts the
	 * steps back to the state the enabled list implies.
	 */
	private BroadcastReceiver mGuideReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent.getStringExtra("MethodID");
			if(id.equals(mInputMethodId)) {

				mButtonSecondStep.setOnClickListener(null);
				mButtonFinish.setOnClickListener(GuideActivity.this);

				mButtonSecondStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);
				mButtonFinish.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);

				mTextSecondStepNumber.setTextColor(mTextColorGray);
				mTextSecondStepTitle.setTextColor(mTextColorGray);
				mTextSecondStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_hook);
				mTextSecondStepCheck.setTextColor(Color.GREEN);

				mSecondStepDone = true;
				mButtonFinish.setVisibility(View.VISIBLE);
			}
			else {
				mSecondStepDone = false;
				mButtonFinish.setVisibility(View.INVISIBLE);
				checkCurrentInputMethod();
			}
		}
	};
	/**
	 * Binding is what starts the service's polling, because its onBind schedules the first check.
	 */
	private ServiceConnection mGuideServiceConnect = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mGuideService = ((GuideService.GuideBinder) service).getService();		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mGuideService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.com_dalviria_iqqijni_guideactivity);

		mRelativeRootOne = (RelativeLayout)findViewById(R.id.iqqi_guide_relativelayout_content_root_one);
		mRelativeRootTwo = (RelativeLayout)findViewById(R.id.iqqi_guide_relativelayout_content_root_two);

		mImageLogo = (ImageView)findViewById(R.id.iqqi_imageView_logo);

		mTextLogo = (TextView)findViewById(R.id.iqqi_textView_logo);

		mTextColorGray = getResources().getColor(R.color.iqqi_guide_gray);
		mTextColorWhite = getResources().getColor(R.color.iqqi_guide_white);
		
		String packageName = getPackageName();
		// Same preference file that the Next button writes the agree flag to.
		final String PREF_NAME = packageName + "_preferences";
		SharedPreferences pref = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		String PREF_AGREE = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_preference_agree);
		boolean agree = pref.getString(PREF_AGREE, "0").equals("1") ? true : false;

		// The consent page is hidden and the step page is shown right away.
		mRelativeRootOne.setVisibility(View.GONE);
		mRelativeRootTwo.setVisibility(View.VISIBLE);

		// Order matters here: setInitialText uses the views and titles loaded by
		// initialPageTwoContent, and the colors are applied only after the sizes are set.
		initialPageTwoContent();
		setInitialText();
		setInitialTextColor();
	}

	/**
	 * Builds the consent page: intro text sized from the screen, a privacy link, and a Next button
	 * that works only while the checkbox is ticked.
	 */
	private void initialPageOneContent() {
		mTextIntroductTitle = (TextView)findViewById(R.id.iqqi_guide_textview_tip_title);
		mTextIntroductOne = (TextView)findViewById(R.id.iqqi_guide_textview_tip_one);

		mTextPrivacy = (TextView)findViewById(R.id.iqqi_guide_textview_privacy);
		mCheckboxPrivacy = (CheckBox)findViewById(R.id.iqqi_guide_checkbox_privacy);
		mButtonNext = (Button)findViewById(R.id.iqqi_guide_button_next);
		mButtonNext.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);

		String start = getResources().getString(R.string.com_dalviria_iqqijni_guide_privacy_agree);
		String href = getResources().getString(R.string.com_dalviria_iqqijni_guide_privacy_statement);
		final String url = getResources().getString(R.string.com_dalviria_iqqijni_guide_privacy_url);
		final String dejavu_url = getResources().getString(R.string.com_dalviria_iqqijni_guide_privacy_dejavu_url);


		mTextPrivacy.setOnClickListener(this);

		// Only the href part becomes a link. For example, a 11-character start and a 17-character
		// href give a span from 11 to 28.
		SpannableString sp = new SpannableString(start + href);

		// The privacy URL depends on whether the input method named "SearchTyping" is alive. The
		// click handler below repeats the same test when it is clicked.
		if(IMEController.isIMEAlive("SearchTyping")) {
			sp.setSpan(new URLSpan(dejavu_url), start.length(), start.length() + href.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			sp.setSpan(new URLSpan(url), start.length(), start.length() + href.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		sp.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {
				Intent it;
				if(IMEController.isIMEAlive("SearchTyping")) {
					it = new Intent(Intent.ACTION_VIEW, Uri.parse(dejavu_url));
				} else {
					it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}
				startActivity(it);
			}
		}, start.length(), start.length() + href.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextPrivacy.setText(sp);

		mTextPrivacy.setTextColor(Color.BLACK);
		// Without LinkMovementMethod, the spans in the TextView would not receive taps.
		mTextPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		String one = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_introduction_one);
		String two = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_introduction_two);
		String three = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_introduction_three);
		String four = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_introduction_four);
		String five = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_introduction_five);

		mTextIntroductOne.setText(one + "\n" + two + "\n" + three + "\n" + four + "\n" + five);
		// The title is 13% of 38% of the screen height. On a 1920 px tall screen that is
		// 1920*0.38*0.13 = 94.85 px, and the body text is 0.7 of it, 66.39 px.
		float size = (float)(dm.heightPixels*0.38*0.13);
		mTextIntroductTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		mTextIntroductOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(size*0.7));
		paint = mTextIntroductTitle.getPaint();

		// If the title is wider than the screen, both sizes are recomputed once at 0.085. On a
		// 1920 px screen that gives 62.02 px, and no further check follows.
		if(paint.measureText(mTextIntroductTitle.getText().toString()) > dm.widthPixels) {
			size = (float)(dm.heightPixels*0.38*0.085);
			mTextIntroductTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			mTextIntroductOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(size*0.7));
		}

		// The Next text is 0.8 of whichever title size was chosen, and the button height is 11% of
		// the screen height.
		mButtonNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(size*0.8));
		mButtonNext.getLayoutParams().height = (int)(dm.heightPixels*0.11);
		mButtonNext.setTextColor(mTextColorGray);
		mTextPrivacy.setOnClickListener(this);

		// Ticking the checkbox attaches the Next listener and switches to the focused look.
		// Unticking detaches the listener, so Next ignores taps.
		mCheckboxPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked) {
					mButtonNext.setOnClickListener(GuideActivity.this);
					mButtonNext.setTextColor(mTextColorWhite);
					mButtonNext.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
				}
				else {
					mButtonNext.setOnClickListener(null);
					mButtonNext.setTextColor(mTextColorGray);
					mButtonNext.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);
				}
			}
		});
	}

	/**
	 * Sets up the step page in its starting state: step one is focused and clickable, and finish
	 * stays invisible until the receiver reports that step two is done.
	 */
	private void initialPageTwoContent() {
		mTextFirstStepNumber = (TextView)findViewById(R.id.iqqi_textView_step_1);
		mTextSecondStepNumber = (TextView)findViewById(R.id.iqqi_textView_step_2);
		mTextFirstStepTitle = (TextView)findViewById(R.id.iqqi_textView_step_1_title);
		mTextSecondStepTitle = (TextView)findViewById(R.id.iqqi_textView_step_2_title);
		mTextFirstStepSummary = (TextView)findViewById(R.id.iqqi_textView_step_1_summary);
		mTextFirstStepCheck = (TextView)findViewById(R.id.iqqi_textView_step_1_check);
		mTextSecondStepCheck = (TextView)findViewById(R.id.iqqi_textView_step_2_check);

		mButtonFirstStep = (Button)findViewById(R.id.iqqi_guide_button_step1);
		mButtonSecondStep = (Button)findViewById(R.id.iqqi_guide_button_step2);
		mButtonFinish = (Button)findViewById(R.id.iqqi_guide_button_finish);

		mImageLogo.getHeight();

		mAppName = getResources().getString(R.string.com_dalviria_iqqijni_app_name);

		mFirstStepTitle = getResources().getString(R.string.com_dalviria_iqqijni_guide_firststep_title);
		mSecondStepTitle = getResources().getString(R.string.com_dalviria_iqqijni_guide_secondstep_title);

		mButtonFirstStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
		mButtonFinish.setVisibility(View.INVISIBLE);

		mButtonFirstStep.setOnClickListener(this);
	}

	/**
	 * Fits each label to a fraction of the screen's short side, then sizes the logo, the summary
	 * and the buttons from those results.
	 */
	private void setInitialText() {
		mButtonFinish.setText(R.string.com_dalviria_iqqijni_guide_content_finish);

		setInitialTextSize(mTextLogo,getStringResource(R.string.com_dalviria_iqqijni_app_name),(float)0.58);
		setInitialTextSize(mTextFirstStepNumber,getStringResource(R.string.com_dalviria_iqqijni_guide_firststep_number),(float)0.065);
		setInitialTextSize(mTextFirstStepTitle,mFirstStepTitle + " " + mAppName,(float)0.58);
		setInitialTextSize(mTextFirstStepSummary,getStringResource(R.string.com_dalviria_iqqijni_guide_firststep_summary),(float)0.58);
		setInitialTextSize(mTextSecondStepNumber,getStringResource(R.string.com_dalviria_iqqijni_guide_secondstep_number),(float)0.065);
		setInitialTextSize(mTextSecondStepTitle,mSecondStepTitle + " " + mAppName,(float)0.58);
		// The check views are fitted using the hook string and then cleared, so they keep a size
		// that suits the hook or arrow set later.
		setInitialTextSize(mTextFirstStepCheck,getStringResource(R.string.com_dalviria_iqqijni_guide_dialog_hook),(float)0.08);
		setInitialTextSize(mTextSecondStepCheck,getStringResource(R.string.com_dalviria_iqqijni_guide_dialog_hook),(float)0.08);

		mTextFirstStepCheck.setText("");
		mTextSecondStepCheck.setText("");

		// Picks the logo's dp size from the logo text's pixel size. For example, 60 px is above
		// 55, giving 70 dp; 48 px gives 55 dp; 40 px or less gives 40 dp.
		if(mTextLogo.getTextSize() > LOGO_SIZE_3) {
			if (mTextLogo.getTextSize() > LOGO_SIZE_2) {
				setLogoImageSize(dpToPx(LOGO_SIZE_1));
			}
			else {
				setLogoImageSize(dpToPx(LOGO_SIZE_2));
			}
		}
		else {
			setLogoImageSize(dpToPx(LOGO_SIZE_3));
		}

		// Caps the titles relative to the step number. With a 100 px number, a 65 px title is
		// above 60 px, so both titles become 50 px.
		if(mTextFirstStepTitle.getTextSize() > mTextFirstStepNumber.getTextSize()*0.6) {
			mTextFirstStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextFirstStepNumber.getTextSize() * 0.5));
			mTextSecondStepTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextFirstStepNumber.getTextSize() * 0.5));
		}

		// These sizes are derived from the title size after the cap. The buttons are 1.5 times the
		// step-number size in height.
		mTextFirstStepSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(mTextFirstStepTitle.getTextSize()*0.7));
		mButtonFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextFirstStepTitle.getTextSize());
		mButtonFirstStep.setHeight((int)(mTextFirstStepNumber.getTextSize()*1.5));
		mButtonSecondStep.setHeight((int)(mTextFirstStepNumber.getTextSize()*1.5));
		mButtonFinish.setHeight((int)(mTextFirstStepNumber.getTextSize()*1.5));
	}

	private void setLogoImageSize(int size){
		mImageLogo.getLayoutParams().height = size;
		mImageLogo.getLayoutParams().width = size;
	}

	private int dpToPx(int value){
		return (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	// Grows or shrinks the text size until the text just fits the given fraction of the screen's short side
	private void setInitialTextSize(TextView tv, String text, float shortSideFraction) {
		tv.setText(text);
		// Fitting starts from 10 px. If the measured width equals the target exactly, neither loop
		// runs and the size stays at 10 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
		paint = tv.getPaint();
		float textSize = tv.getTextSize();
		float textWidth = paint.measureText(text);
		float width;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Uses the short side in both orientations. For example, 1080 px with a fraction of 0.58
		// gives a target width of 626.4 px.
		if(dm.heightPixels > dm.widthPixels){ //portrait
			width = dm.widthPixels*shortSideFraction;
		}
		else { //landscape
			width = dm.heightPixels*shortSideFraction;
		}

		// Shrinks 1 px at a time until the text is strictly narrower than the target, so the final
		// size fits without a step back.
		if(textWidth > width) {
			while(!(textWidth < width)) {
				textSize -= 1;
				tv.setText(text);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				paint = tv.getPaint();
				textWidth = paint.measureText(text);
			}
		}
		else if (textWidth < width) {
			while(!(textWidth > width)) {
				textSize += 1;
				tv.setText(text);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				paint = tv.getPaint();
				textWidth = paint.measureText(text);
			}
			// The last step went past the width, so the size goes back to the one that fit.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 1);
		}
	}

	/**
	 * Starting colors: step one is active in white, step two is gray. checkCurrentInputMethod and
	 * the receiver change them later.
	 */
	private void setInitialTextColor() {
		mTextFirstStepNumber.setTextColor(mTextColorWhite);
		mTextFirstStepSummary.setTextColor(mTextColorWhite);
		mTextFirstStepCheck.setTextColor(mTextColorWhite);
		mTextFirstStepTitle.setTextColor(mTextColorWhite);
		mTextSecondStepNumber.setTextColor(mTextColorGray);
		mTextSecondStepTitle.setTextColor(mTextColorGray);
		mTextSecondStepCheck.setTextColor(mTextColorGray);
		mButtonFinish.setTextColor(mTextColorWhite);
	}	

	@Override
	public void onClick(View v) {
		// Next stores agree as "1" in the same file onCreate reads, then switches pages. Finish
		// closes the guide.
		switch(v.getId()) {
		case R.id.iqqi_guide_button_next:
			mRelativeRootOne.setVisibility(View.GONE);
			mRelativeRootTwo.setVisibility(View.VISIBLE);

			String packageName = getPackageName();
			final String PREF_NAME = packageName + "_preferences";
			SharedPreferences pref = this.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = pref.edit();

			String PREF_AGREE = this.getResources().getString(R.string.com_dalviria_iqqijni_guide_preference_agree);
			prefEditor.putString(PREF_AGREE, "1");
			prefEditor.commit();
			break;
		case R.id.iqqi_guide_button_step1:
			popupGuideDialog_FirstStep();
			break;
		case R.id.iqqi_guide_button_step2:
			popupGuideDialog_SecondStep();
			break;
		case R.id.iqqi_guide_button_finish:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Before step two is done, back shows a confirmation dialog and is consumed, so only the
		// dialog's confirm button closes the guide.
		if(keyCode == KeyEvent.KEYCODE_BACK && !mSecondStepDone){
			showGuideAlertDialog();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}		

	/**
	 * The scan runs first so that mInputMethodId is set before the receiver starts comparing
	 * broadcast IDs against it. Binding then starts the broadcasts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		checkCurrentInputMethod();
		setReceiverStart();

		Intent GuideServiceIntent = new Intent(this, GuideService.class);
		bindService(GuideServiceIntent, mGuideServiceConnect, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Reverses onResume: unbinding stops the service's polling, and the receiver is unregistered.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		unbindService(mGuideServiceConnect);

		unregisterReceiver(mGuideReceiver);
	}

	/**
	 * Shows the step title as a toast and opens the system screen where input methods are enabled.
	 */
	private void popupGuideDialog_FirstStep() {
		Toast.makeText(this, mFirstStepTitle + " " + mAppName, Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
		startActivity(intent);
	}

	private void popupGuideDialog_SecondStep() {
		Toast.makeText(this, mSecondStepTitle + " " + mAppName, Toast.LENGTH_LONG).show();
		// The flag is committed synchronously before the picker opens, so it is already stored
		// when the user switches input method.
		SharedPreferences settings = getSharedPreferences(GuideActivity.GUIDE_PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_SWITCHIMEFROMGUIDE, true);
		editor.commit();

		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showInputMethodPicker();
	}


	/**
	 * The confirm button closes the guide. The cancel listener does nothing, so the dialog just
	 * dismisses and the guide stays open.
	 */
	private void showGuideAlertDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.com_dalviria_iqqijni_guide_dialog_content);
		builder.setPositiveButton(R.string.com_dalviria_iqqijni_guide_dialog_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				GuideActivity.this.finish();				
			}
		});
		builder.setNegativeButton(R.string.com_dalviria_iqqijni_guide_dialog_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Walks the enabled input methods in order. Each entry from another package resets the
	 * step-one state and continues. The first entry from this package records its ID, moves to the
	 * step-two state and stops. So step two is shown exactly when this package is enabled, and an
	 * empty list leaves the views unchanged.
	 */
	private void checkCurrentInputMethod() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> list_enable_ime = imm.getEnabledInputMethodList();

		for(int i=0; i<list_enable_ime.size(); i++) {
			InputMethodInfo iminfo = list_enable_ime.get(i);
			if(!iminfo.getPackageName().equals(getPackageName())) {
				mButtonFirstStep.setOnClickListener(this);
				mButtonSecondStep.setOnClickListener(null);

				mButtonFirstStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);
				mButtonSecondStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);

				mTextFirstStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_arrow);
				mTextFirstStepCheck.setTextColor(mTextColorWhite);
				mTextFirstStepNumber.setTextColor(mTextColorWhite);
				mTextFirstStepTitle.setTextColor(mTextColorWhite);
				mTextFirstStepSummary.setTextColor(mTextColorWhite);
				mTextSecondStepNumber.setTextColor(mTextColorGray);
				mTextSecondStepTitle.setTextColor(mTextColorGray);
				mTextSecondStepCheck.setText("");
				continue;
			}
			mInputMethodId = iminfo.getId();
			
			mButtonFirstStep.setOnClickListener(null);
			mButtonSecondStep.setOnClickListener(this);

			mButtonFirstStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_init);
			mButtonSecondStep.setBackgroundResource(R.drawable.iqqi_btn_shape_guide_focus);

			mTextFirstStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_hook);
			mTextFirstStepCheck.setTextColor(Color.GREEN);
			mTextFirstStepNumber.setTextColor(mTextColorGray);
			mTextFirstStepTitle.setTextColor(mTextColorGray);
			mTextFirstStepSummary.setTextColor(mTextColorGray);
			mTextSecondStepNumber.setTextColor(mTextColorWhite);
			mTextSecondStepTitle.setTextColor(mTextColorWhite);
			mTextSecondStepCheck.setText(R.string.com_dalviria_iqqijni_guide_dialog_arrow);
			mTextSecondStepCheck.setTextColor(mTextColorWhite);
			break;
		}
	}

	private void setReceiverStart() {
		// The action name matches the one GuideService broadcasts, so the receiver gets only those
		// polling results.
		IntentFilter filter = new IntentFilter(getPackageName() + ".RECEIVER");
		registerReceiver(mGuideReceiver, filter);
	}

	private String getStringResource(int resId){
		return	getResources().getString(resId);
	}
}
