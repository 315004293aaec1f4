/*
 * Builds the keyboard's settings screen from an XML preference layout, loads many kept preferences
 * from SettingProvider, and removes many single items and whole categories from the screen.
 * onCreate wires click handlers that open dialogs or activities, and starts background threads for
 * local database backup and restore. onResume registers the activity as a shared-preference
 * listener, and onSharedPreferenceChanged refreshes the summary for the changed key and then
 * pushes the whole settings map to IMEController. A skin value captured in onResume is written
 * back by revertSkinValue when a background image pick is abandoned or returns no data; otherwise
 * onActivityResult hands the chosen image to SplitImageActivity. Static helpers build the About
 * dialog's title and message from package info and license state.
 */
package com.dalviria.iqqijni.thai.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.Toast;

import com.dalviria.iqqijni.thai.DialogController;
import com.dalviria.iqqijni.thai.IMEController;
import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.Network;
import iqt.iqqi.inputmethod.Resource.UserLog;
import iqt.iqqi.inputmethod.Resource.iqlog;
import iqt.iqqi.inputmethod.Resource.iqqijni;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import preference.widget.ColorPickerDialog;
import preference.widget.LicenseRegistryDialog;
import preference.widget.ListPreferenceMultiSelect;
import preference.widget.SkinDialog;

/**
 * Implementing the change listener lets onResume register this activity itself and onDestroy
 * unregister it.
 */
public class SettingActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Evaluates to "[S]SettingActivity" and is used as the log tag, except in onDestroy, which
	 * logs under the plain class name.
	 */
	public static final String TAG = "[S]" + SettingActivity.class.getSimpleName();
	/**
	 * Root of the inflated layout; categories that end up unused are removed from it, so they
	 * vanish from the screen entirely.
	 */
	private PreferenceScreen preferencescreen_root;
	
	/**
	 * Categories looked up in onCreate so single preferences can be removed from them, or the
	 * whole category removed from the root.
	 */
	private PreferenceCategory keyboard_personalization_settings;
	private PreferenceCategory keyboard_input_settings;
	private PreferenceCategory cloud_service_settings;
	private PreferenceCategory advanced_activation_settings;
	private PreferenceCategory local_db_management_settings;
	private PreferenceCategory searchtyping_db_manager_settings;
	private PreferenceCategory hw_input_settings;
	
	private DialogPreference key_skin;
	/**
	 * Skin key value captured in onResume and written back by revertSkinValue; it stays null until
	 * onResume has run with background customizing enabled.
	 */
	private String key_skin_original;
	private DialogPreference wait_time;
	private DialogPreference pen_width;
	private Preference local_db_backup;
	private Preference local_db_restore;
	private Preference contact_name_import;
	private Preference searchtyping_db_importfile;
	private Preference searchtyping_clipboard_importfile;
	private Preference searchtyping_contact_import;
	private Preference hackathon;
	private Preference fabulaz;

	private Preference mPreference_AdMob;

	private ColorPickerDialog pen_color;
	private ListPreference key_sound_effect;
	private ListPreference composing_buffer_mode;
	private ListPreference candidataviwe_word_size;
	private ListPreference ime_language_select;
	private ListPreference ime_language_select_2;
	private ListPreference candidate_showing_select;
	private ListPreferenceMultiSelect pen_input_options;
	private Preference key_sound;
	private Preference key_height;
	private CheckBoxPreference key_vibrate;
	private CheckBoxPreference key_preview;
	private CheckBoxPreference autocaps_on_first_letter;
	private CheckBoxPreference key_popupwindow;
	private CheckBoxPreference mAutospace;
	private CheckBoxPreference mCursorSlid;
	private CheckBoxPreference key_text_shadow;
	private CheckBoxPreference m2DCandidate;
	private Preference next_word_prediction;
	private Preference hong_kong_character;
	private Preference candidate_ct2cs;
	private Preference sc_words;
	private Preference tc_words;
	private Preference rarely_used_word;
	
	private DialogPreference version_message;
	/**
	 * Request codes for the portrait and landscape image picks; onActivityResult acts only on
	 * these two.
	 */
	private static final int REQUESR_CODE_IMAGE_MODE_POTRAIT = 10;
	private static final int REQUESR_CODE_IMAGE_MODE_LANDSCAPE = 11;
	public static final String PREF_NAME = "DBService_User_Data";
	private PreferenceScreen input_mode_choose;
	public static boolean FA_HWR_Start = false;
	/**
	 * Window token read from the window's layout params in onCreate, for dialogs that
	 * DialogController shows.
	 */
	private IBinder WindowToken;
	
	/**
	 * Supplies the entry labels and values for the candidate word size list.
	 */
	private ListPreferenceItem mPreferenceListItem;
	private String[] mEnableLanguageList;

	private static LicenseRegistryDialog license_registry;
	/**
	 * Static, so taps on About count across every instance of this activity in the process until
	 * the tenth tap resets the count.
	 */
	private static int mManualCount = 0;
	  
	private Preference advanced_activation;
	private static final int REQUEST_CODE_ADVANCED_ACTIVATION = 12;
	/**
	 * Starts a local database backup off the UI thread so the screen stays responsive while it
	 * runs.
	 */
	private Preference.OnPreferenceClickListener LocalDBBackupDialog = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference arg0) {
			// The mode string selects the operation, and both the backup and restore preferences
			// are handed to the worker.
			LocalBackupRestoreDB backup_db = new LocalBackupRestoreDB(
					arg0.getContext(), "BACKUP", local_db_backup, local_db_restore);
			// The progress dialog is indeterminate, is shown on the UI thread before the worker
			// starts, and is passed to the worker through setProgressDialog.
			backup_db.setProgressDialog(ProgressDialog.show(arg0.getContext(), "", 
					"wait..", true));
			Thread t = new Thread(backup_db);
			t.start();

			// Returning true marks the click as handled, so no further click handling runs for
			// this preference.
			return true;
		}
	};

	/**
	 * Same flow as the backup handler, but with the "RESTORE" mode.
	 */
	private Preference.OnPreferenceClickListener LocalDBRestoreDialog = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference arg0) {
			LocalBackupRestoreDB restore_db = new LocalBackupRestoreDB(
					arg0.getContext(), "RESTORE", local_db_backup, local_db_restore);
			restore_db.setProgressDialog(ProgressDialog.show(arg0.getContext(), "", 
					"wait..", true));
			Thread t = new Thread(restore_db);
			t.start();

			return true;
		}
	};
	private Preference.OnPreferenceClickListener importContactNameDialog = new Preference.OnPreferenceClickListener(){
		@Override
		public boolean onPreferenceClick(Preference arg0) {
			DialogController.showContactImportView(arg0.getContext(),WindowToken);
			return true;
		}	
	};

	private Preference.OnPreferenceClickListener importFileDialog = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference arg0) {
			LocalBackupRestoreDB import_file = new LocalBackupRestoreDB(
					arg0.getContext(), "IMPORTFILE");
			

			import_file.setProgressDialog(ProgressDialog.show(arg0.getContext(), "", 
					"wait..", true));
			Thread t = new Thread(import_file);
			t.start();

			return true;
		}

	};

	private Preference.OnPreferenceClickListener importClipboardFileDialog = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference arg0) {
			LocalBackupRestoreDB import_clipboard_file = new LocalBackupRestoreDB(
					arg0.getContext(), "IMPORTCLIPBOARD");
			

			import_clipboard_file.setProgressDialog(ProgressDialog.show(arg0.getContext(), "", 
					"wait..", true));
			Thread t = new Thread(import_clipboard_file);
			t.start();

			return true;
		}

	};

	private Preference.OnPreferenceClickListener RegistryDialog = new Preference.OnPreferenceClickListener() {
		@Override
		public boolean onPreferenceClick(Preference arg0) {		
			if (!isNetworkCanUsed()) {
				AlertDialog.Builder Message = new AlertDialog.Builder(SettingActivity.this);
				Message.setMessage(R.string.com_dalviria_iqqijni_error_message_dialog_network_cannot_used)
						.setCancelable(false)
						.setPositiveButton(R.string.com_dalviria_iqqijni_ok_button_dialog_network_cannot_used, 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();	
									}
								});
				AlertDialog alert = Message.create();
				alert.show();
			} else {
				return true;
			}
			
			return true;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs the raw request, result code and intent before any filtering.
		iqlog.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// The grouping is (customizing enabled and portrait) or landscape, so a landscape result
		// is handled even when customizing is off; every other request code, including the 0 used
		// for IMEEnableActivity, is ignored.
		if ((RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE && 
		    requestCode == REQUESR_CODE_IMAGE_MODE_POTRAIT) || (requestCode == REQUESR_CODE_IMAGE_MODE_LANDSCAPE)) {
			// resultCode is not checked; only the presence of the returned intent decides between
			// continuing and reverting.
			if(null != data) {
				super.onActivityResult(requestCode, resultCode, data);  
				Intent intent = new Intent();
				intent.setClass(this, SplitImageActivity.class);
				Bundle b = new Bundle();
				// The picked image's Uri goes under "mUri" and the orientation's key string goes
				// under "mStyle", so SplitImageActivity knows which background it is cropping.
				b.putParcelable("mUri", data.getData());
				if(requestCode == REQUESR_CODE_IMAGE_MODE_POTRAIT) {
					b.putString("mStyle", getString(R.string.com_dalviria_iqqijni_key_background_image_portrait));
				} else if(requestCode == REQUESR_CODE_IMAGE_MODE_LANDSCAPE) {
					b.putString("mStyle", getString(R.string.com_dalviria_iqqijni_key_background_image_landscape));
				}
				intent.putExtras(b);
				startActivity(intent);
			}else {
				// packageName + "_preferences" is the file that PreferenceManager uses by default,
				// so the revert writes to the same store that the preference screen reads.
				SharedPreferences setting = getSharedPreferences(getApplicationContext().getPackageName() + "_preferences", Context.MODE_PRIVATE);
				revertSkinValue(setting.edit());
			}
		}
	}

	/**
	 * Flags of 0 ask for no extra package details; a missing package surfaces as
	 * NameNotFoundException to the caller.
	 */
	public static PackageInfo getPackageInfo(Context context)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
	}

	public static String GetVersionMessages(Context context) {
		PackageInfo packageinfo = null;
		try {
			packageinfo = getPackageInfo(context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		LicenseRegistry Registry = new LicenseRegistry(context);
		// Each label comes from resources and is followed by a space and the value, for example
		// "<version label> <versionName>" and then a newline.
		String iqqiinfo_message = (context
				.getString(R.string.service_Version))
				+ " " + packageinfo.versionName + "\n";
		
		iqqiinfo_message = iqqiinfo_message
				+ (context.getString(R.string.service_BuildOn))
				+ " "
				+ packageinfo.versionCode + "\n";
		IMEController.isRomVersion();
		IMEController.isRomVersion();
		iqqiinfo_message += "\n";
		// isRegistry states 0 and 2 both lead to the license branch; any other state goes to the
		// preinstall check instead.
		if (Registry.isRegistry() == 0 || Registry.isRegistry() == 2) {
			// The license line and its two trailing newlines are added only when a license number
			// is stored, so an empty number adds nothing.
			if (!Registry.getRegistryInfo(LicenseRegistry.RegField.LicenseNumber)
					.equals("")) {
				iqqiinfo_message = iqqiinfo_message
						+ (context.getString(R.string.service_Reg_License))
						+ " "
						+ Registry
								.getRegistryInfo(LicenseRegistry.RegField.LicenseNumber) + "\n\n";
			}
		} else {
			IMEController.isRomVersion();
			if (IMEController.isRomVersion()) {
				iqqiinfo_message += "[System Preassemble]\n\n";
			}
		}
		iqqiinfo_message += context.getString(R.string.service_copyright);
		
		return iqqiinfo_message;

	}

	private static String getALibExp(Context context) {
		LicenseRegistry Registry = new LicenseRegistry(context);
		String exp;
		String expDate = "";
		if (Registry.isRegistry() == 0 || Registry.isRegistry() == 2) {
			exp = Registry.getRegistryInfo(LicenseRegistry.RegField.ExpDate);
		} else {
			exp = iqqijni.IQ_GetALibExp_SC();
		}
		if (exp.equals("30001231")) {
			expDate = context.getString(R.string.service_Reg_ExpDate);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			try {
				Date date = sdf.parse(exp);
				expDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
			} catch (ParseException e) {

				e.printStackTrace();
			}
		}
		return expDate;
	}

	/**
	 * Returns the app name, with " Pro" appended in some cases.
	 */
	public static String getVersionTitle(Context context) {
		LicenseRegistry Registry = new LicenseRegistry(context);
		String iqqiinfo_title = context
				.getString(R.string.com_dalviria_iqqijni_app_name);


				// The " Pro" suffix is never doubled. It is appended when isRegistry is 0, or, for
				// any other state, when the in-app expire check is off.
				if (!iqqiinfo_title.contains(" Pro")) {
					if (Registry.isRegistry() == 0) {
						iqqiinfo_title += " Pro";
					} else {
						if(!RegisterItems.ENABLE_INAPP_EXPIRE_CHECK)
						{
							iqqiinfo_title += " Pro";
						}
					}
				}
			
			
			
		
		return iqqiinfo_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iqlog.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// The layout must be loaded before any findPreference call, because every lookup below
		// relies on it.
		addPreferencesFromResource(R.xml.com_dalviria_iqqijni_preferencelayout);
	
		preferencescreen_root = (PreferenceScreen) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_preferencescreen_root));
		keyboard_personalization_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_keyboard_personalization_settings_category));
		keyboard_input_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_keyboard_input_settings_category));
		cloud_service_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_words_database_service));
		advanced_activation_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_advanced_activation_category));
		local_db_management_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_db_backup_restore_local));
		searchtyping_db_manager_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.iqqi_key_searchtyping_db_manager));
		Window window = getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		// Read once, here, and kept for later dialogs.
		WindowToken = lp.token;
		
		mPreferenceListItem = new ListPreferenceItem(this);
		
		
		key_skin = (DialogPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect));
		// SkinDialog keeps a static reference to this activity.
		SkinDialog.setSettingActivity(this);
		
		key_sound_effect = (ListPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect));
		// ListPreference.setValue also persists the value, so a stored style of "2" is rewritten
		// to "1". The listener is not registered until onResume, so neither write reaches
		// onSharedPreferenceChanged.
		key_sound_effect.setValue(SettingProvider.getInstance(
				getApplicationContext()).getKeySoundStyle());
		if(key_sound_effect.getValue().equals("2")){
			key_sound_effect.setValue("1");
		}
		// The summary shows the visible entry label for the current value, not the raw value.
		key_sound_effect.setSummary(String.format("%s",key_sound_effect.getEntry()));

		key_height = super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_keyboard_height));
		{
			final SettingProvider setting = SettingProvider
					.getInstance(getApplicationContext());

			// Builds a summary such as "<portrait label>: 40% , <landscape label>: 35% " from the
			// two stored percentages.
			StringBuffer br = new StringBuffer();
			br.append(getString(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait));
			br.append(": ");
			br.append(setting.getKeyboardHeightPortrait());
			br.append("% ");
			br.append(", ");
			br.append(getString(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape));
			br.append(": ");
			br.append(setting.getKeyboardHeightLandscape());
			br.append("% ");

			key_height.setSummary(br.toString());
			br.delete(0, br.length());

			// Opens a dialog with a seekbar view seeded from the current values; only OK stores
			// anything.
			key_height
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference preference) {
							// The editor belongs to the preference's own shared preferences, so
							// the keys written below land in the store that this activity listens
							// to.
							final SharedPreferences.Editor editor = preference
									.getEditor();
							final KeyboardSeekbar keyboardvalue = new KeyboardSeekbar(
									SettingActivity.this,
									SettingActivity.this
											.getString(R.string.com_dalviria_iqqijni_key_keyboard_height));
							keyboardvalue.setPortraitValue(setting
									.getKeyboardHeightPortrait());
							keyboardvalue.setLandscapeValue(setting
									.getKeyboardHeightLandscape());

							AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);

							alert.setView(keyboardvalue.getView());
							alert.setTitle(getString(R.string.com_dalviria_iqqijni_title_keyboard_height));
							alert.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// Both orientations are written even if only one
											// changed. The commit fires onSharedPreferenceChanged,
											// which rebuilds the summary above.
											editor.putInt(
													getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait),
													keyboardvalue.getPortraitValue());
											editor.putInt(
													getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape),
													keyboardvalue.getLandscapeValue());
											editor.commit();
											arg0.dismiss();
										}
									});
							// A null listener means Cancel only closes the dialog and leaves both
							// stored heights unchanged.
							alert.setNegativeButton(android.R.string.cancel,
									null);
							alert.show();
							return true;
						}
					});
		}

		candidataviwe_word_size = (ListPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size));

		// Entries and values must be set before setValue, because getEntry maps the value to a
		// label through these arrays.
		candidataviwe_word_size.setEntries(mPreferenceListItem.getWordSizeMode());
		candidataviwe_word_size.setEntryValues(mPreferenceListItem.getWordSizeModeValue());
		SettingProvider.getInstance(
				getApplicationContext()).getHashMap();
		candidataviwe_word_size.setValue(SettingProvider
				.getInstance(getApplicationContext()).getCandidateWordScale());
		candidataviwe_word_size.setSummary(String.format("%s",candidataviwe_word_size.getEntry()));
		key_vibrate = (CheckBoxPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_vibrate_effect));
		// Check boxes are set from SettingProvider, not left to the layout defaults; setChecked
		// also persists the state.
		key_vibrate.setChecked(SettingProvider.getInstance(
				getApplicationContext()).isKeyVibrateEnabled());
		key_preview = (CheckBoxPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_preview_effect));
		key_preview.setChecked(SettingProvider.getInstance(
				getApplicationContext()).isKeyPreviewEnabled());

		hackathon =  super.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_hackathon));
		// These items stay in the layout but are taken off the screen here.
		keyboard_personalization_settings.removePreference(hackathon);

		fabulaz = super.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_fabulaz));
		keyboard_personalization_settings.removePreference(fabulaz);
		
		key_popupwindow = (CheckBoxPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_popupwindow));
		keyboard_personalization_settings.removePreference(key_popupwindow);
		
		m2DCandidate = (CheckBoxPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_2d_candidate));
		m2DCandidate.setChecked(SettingProvider.getInstance(
				getApplicationContext()).is2DCandidateListEnabled());
		// An empty category is removed so no bare header is left on the root screen.
		if(keyboard_personalization_settings.getPreferenceCount() == 0){
			preferencescreen_root.removePreference(keyboard_personalization_settings);
		}

		key_text_shadow = (CheckBoxPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_key_text_shadow));
		keyboard_personalization_settings.removePreference(key_text_shadow);
		
		candidate_ct2cs = super.findPreference(getString(R.string.com_dalviria_iqqijni_key_candidate_ct2cs));
		keyboard_input_settings.removePreference(candidate_ct2cs);
		
		next_word_prediction = super.findPreference(getString(R.string.com_dalviria_iqqijni_key_idiom_input));
		keyboard_input_settings.removePreference(next_word_prediction);


		autocaps_on_first_letter = (CheckBoxPreference) super.findPreference(getString(
				R.string.com_dalviria_iqqijni_key_autocaps_on_first_letter));
		autocaps_on_first_letter.setChecked(SettingProvider.getInstance(
        		getApplicationContext()).isAutoCapsOnFirstLetter());


		mAutospace = (CheckBoxPreference) super.findPreference(getString(
				R.string.com_dalviria_iqqijni_key_autospace));
		mAutospace.setChecked(SettingProvider.getInstance(
				getApplicationContext()).isAutoSpaceEnabled());




		composing_buffer_mode = (ListPreference) super.findPreference(getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode));
		String Composing_values = String.format("%s", composing_buffer_mode.getValue());
		TypedArray composing_buffer_mode_summary = getResources().obtainTypedArray(R.array.list_composing_buffer_mode_summary);
		// The stored value is parsed as an integer and used as an index into the summary array, so
		// it must be a numeric string within the array's range; a value of "1" selects the second
		// summary.
		composing_buffer_mode.setSummary(composing_buffer_mode_summary.getString(Integer.parseInt(Composing_values)));
		// The TypedArray is recycled right after its single read.
		composing_buffer_mode_summary.recycle();



		// Checked again further down, after more items are removed from this category.
		if(keyboard_input_settings.getPreferenceCount() == 0){
			preferencescreen_root.removePreference(keyboard_input_settings);
		}
		
		
		ime_language_select = (ListPreference) super.findPreference(getString(R.string.com_dalviria_iqqijni_key_ime_language_select));
		ime_language_select_2 = (ListPreference) super.findPreference(getString(R.string.com_dalviria_iqqijni_key_ime_language_select_2));
		// The fields stay assigned after removal, so their summary updates in
		// onSharedPreferenceChanged still find objects, although the items are not on screen.
		keyboard_input_settings.removePreference(ime_language_select);
		keyboard_input_settings.removePreference(ime_language_select_2);

		mCursorSlid = (CheckBoxPreference) super.findPreference(getString(R.string.com_dalviria_iqqijni_key_slid));

		keyboard_input_settings.removePreference(mCursorSlid);

		candidate_showing_select = (ListPreference) super.findPreference(getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select));
		keyboard_input_settings.removePreference(candidate_showing_select);

		input_mode_choose = (PreferenceScreen) super.findPreference(getString(R.string.com_dalviria_iqqijni_key_input_mode));

		input_mode_choose.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent();
                intent.setClass(SettingActivity.this, IMEEnableActivity.class);
                // Request code 0 matches neither image code, so onActivityResult does nothing when
                // this activity returns.
                SettingActivity.this.startActivityForResult(intent, 0);
				return true;
			}
		});
		
		if(keyboard_input_settings.getPreferenceCount() == 0){
			preferencescreen_root.removePreference(keyboard_input_settings);
		}

		IMEController.isIMEAlive("FineArtHW");
		hw_input_settings = (PreferenceCategory) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_hw_input_settings_category));
		// The whole handwriting category is removed, which is why the wait time, pen width and pen
		// color fields are never assigned on this screen.
		preferencescreen_root.removePreference(hw_input_settings);
		
		version_message = (DialogPreference) super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_about));
	
		// The application context is used to build the About title and text.
		String iqqiinfo_message = GetVersionMessages(getApplicationContext());
		String iqqiinfo_title = getVersionTitle(getApplicationContext());

		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.iqqi_logo);
		Matrix matrix = new Matrix();
		// Scales the logo to 70% on both axes with filtering, so a 200 by 100 pixel logo becomes
		// 140 by 70.
		matrix.postScale(0.7f, 0.7f);
		Bitmap logo = Bitmap.createBitmap(bm,0, 0, bm.getWidth(), bm.getHeight(),matrix, true);
		Drawable DrawableLogo = new BitmapDrawable(logo);

		version_message.setDialogMessage(iqqiinfo_message);		
		version_message.setDialogTitle(iqqiinfo_title);
		version_message.setDialogIcon(DrawableLogo);
		// A null negative button text leaves the About dialog with only its positive button.
		version_message.setNegativeButtonText(null);
		// Tapping "About" ten times cancels user logging and deletes the log file
		version_message.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{

			@Override
			public boolean onPreferenceClick(Preference preference) {
		    	
		    	mManualCount++;

		    	if(mManualCount == 10)
		    	{
		    		UserLog.mManualCancel = true;
		    		UserLog.deleteLogFile(); 
		    		Toast.makeText(getApplicationContext(),"Cancel", Toast.LENGTH_SHORT).show();
		    		// Resetting to 0 means another ten taps are needed to trigger the cancel
		    		// again.
		    		mManualCount=0;
		    	}

				return true;
			}});
		
		
		// The advanced activation category is removed as a whole, without being looked up by its
		// items.
		preferencescreen_root.removePreference(advanced_activation_settings);

		local_db_backup = super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_db_backup_local));
		local_db_restore = super
				.findPreference(getString(R.string.com_dalviria_iqqijni_key_db_restore_local));
		String LastBackupTime = LocalBackupRestoreDB
				.getLastBackupTime(getApplicationContext());
		// With no recorded backup there is nothing to restore, so restore is disabled and the
		// backup summary says no backup exists yet.
		if (LastBackupTime == null) {
			local_db_backup
					.setSummary(R.string.com_dalviria_iqqijni_summary_db_unbackup_local);
			local_db_restore.setEnabled(false);
		} else {
			// Otherwise the summary is the label, a space, and the time string exactly as
			// LocalBackupRestoreDB returns it.
			String summary = getString(R.string.com_dalviria_iqqijni_summary_db_backup_time_local)
					+ " " + LastBackupTime;
			local_db_backup.setSummary(summary);
			local_db_restore.setEnabled(true);

		}
		local_db_restore
				.setSummary(R.string.com_dalviria_iqqijni_summary_db_restore);
		// The click handlers are attached after the enabled state is set, so a disabled restore
		// item never starts a restore thread.
		local_db_backup.setOnPreferenceClickListener(LocalDBBackupDialog);
		local_db_restore.setOnPreferenceClickListener(LocalDBRestoreDialog);

		contact_name_import = super
				.findPreference(getString(R.string.iqqi_contact_import_key));
		// Contact import items are removed from the local database category, and the search-typing
		// category is dropped altogether.
		local_db_management_settings
				.removePreference(contact_name_import);

		searchtyping_db_importfile = super
				.findPreference(getString(R.string.iqqi_searchtyping_db_importfile_key));
		searchtyping_db_manager_settings.removePreference(searchtyping_db_importfile);

		searchtyping_clipboard_importfile = super
				.findPreference(getString(R.string.iqqi_searchtyping_clipboard_import_key));
		searchtyping_db_manager_settings.removePreference(searchtyping_clipboard_importfile);

		searchtyping_contact_import = super
				.findPreference(getString(R.string.iqqi_searchtyping_contact_import_key));
		local_db_management_settings
				.removePreference(searchtyping_contact_import);

		preferencescreen_root.removePreference(searchtyping_db_manager_settings);

		preferencescreen_root.removePreference(cloud_service_settings);
		
		mPreference_AdMob = super.findPreference(getString(R.string.com_dalviria_iqqijni_preference_key_admob));
		// When AdMob is on, the preference takes its layout from the first
		// GlobalConfig.googleAdMob entry; otherwise it is removed from the root.
		if(RegisterItems.ENABLE_AD_AdMob) {
			mPreference_AdMob.setLayoutResource(GlobalConfig.googleAdMob[0].getViewResource());
		} else {
			preferencescreen_root.removePreference(mPreference_AdMob);
		}

	}

	@Override
	public void setTheme(int resid) {
		// Ignores the requested theme and always applies Theme_Black.
		super.setTheme(android.R.style.Theme_Black);
	}

	private void openPreference(String key) {
		PreferenceScreen screen = this.getPreferenceScreen();
		if (null != screen) {
			Adapter ada = screen.getRootAdapter();
			for (int i = 0; i < ada.getCount(); ++i) {
				String prefKey = (((Preference) ada.getItem(i)).getKey());
				if (prefKey != null && prefKey.equals(key)) {
					screen.onItemClick(null, null, i, 0);
					break;
				}
			}
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onPause() {
		super.onPause();
		iqlog.i(TAG, "onPause()");
		

	}

	@Override
	protected void onResume() {
		super.onResume();


		
		iqlog.i(TAG, "onResume()");
		// Registered here and unregistered only in onDestroy, so changes made while paused, such
		// as those from activities started from this screen, still reach the listener.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
			SharedPreferences setting;
			// The cancel flag set to true means the image flow was abandoned, so the skin saved
			// below is written back. Otherwise the current skin is captured, with the default skin when
			// none is stored, and that value is what later reverts restore.
			if (getPreferenceScreen().getSharedPreferences().getBoolean(getString(
					R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), false)) {
				// Uses the default shared preferences, the same store the screen reads, so the
				// flag cleared here is the one just checked.
				setting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean(getString(R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), false);
				// The flag reset and the skin revert go through one editor, so revertSkinValue's
				// commit writes both together.
				revertSkinValue(editor);
			} else if (!getPreferenceScreen().getSharedPreferences().getBoolean(getString(
					R.string.com_dalviria_iqqijni_para_background_Mode_image_Cancel), false)) {
				// The default skin is captured when no skin key is stored yet.
				key_skin_original = getPreferenceScreen().getSharedPreferences().
						getString(getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), GlobalConfig.SKIN_DEFAULT);
			}
		}
		if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
			// Reloads the skin list each time the screen comes back, so the list reflects any
			// image flow that just finished.
			SkinDialog.refreshSkinList();
		}

		if(RegisterItems.ENABLE_AD_AdMob) {
			// Repeated on every resume; removing a preference that was already removed has no
			// further effect.
			mPreference_AdMob.setLayoutResource(GlobalConfig.googleAdMob[0].getViewResource());
		} else {
			preferencescreen_root.removePreference(mPreference_AdMob);
		}
	}

	@Override
	protected void onDestroy() {
		iqlog.i("SettingActivity", "onDestroy");
		// Unregistering before super.onDestroy keeps the preference store from calling back into a
		// destroyed activity.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		


		if(RegisterItems.ENABLE_AD_AdMob) {
			// The first ad entry is torn down only when AdMob is enabled, which matches the setup
			// done in onCreate and onResume.
			GlobalConfig.googleAdMob[0].onDestroy();
		}
		
		super.onDestroy();
	}


	public void onPreferenceChange(Preference preference, Object newValue) {
		iqlog.i(TAG, "onPreferenceChange()");

	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Logs the key together with this instance and its task id, which tells apart callbacks
		// from different instances.
		iqlog.i(TAG, "onSharedPreferenceChanged() key= " + key + " "
				+ toString() + " " + getTaskId());
		// The handwriting items are not on this screen, so these fields stay null and their
		// summaries are set only when the items are there. The wait time is stored in
		// milliseconds and shown in seconds with one decimal. The default of 700 shows as
		// "0.7 <unit>".
		if (wait_time != null && key.equals(getString(R.string.com_dalviria_iqqijni_key_wait_time))) {
			wait_time.setSummary(String.format(
					"%.1f %s",
					(double) sharedPreferences.getInt(
							getString(R.string.com_dalviria_iqqijni_key_wait_time),
							700) / 1000,
					getString(R.string.com_dalviria_iqqijni_summery_wait_time_unit)));

		} else if (pen_width != null && key.equals(getString(R.string.com_dalviria_iqqijni_key_pen_width))) {
			// Shows the stored pen width as a plain integer, defaulting to 4.
			pen_width.setSummary(String.format("%d", sharedPreferences.getInt(
					getString(R.string.com_dalviria_iqqijni_key_pen_width), 4)));
			
		} else if (pen_color != null && key.equals(getString(R.string.com_dalviria_iqqijni_key_pen_color))) {
			// Passes the stored color to the picker, defaulting to Color.BLUE.
			pen_color
					.ChangePenColor(sharedPreferences.getInt(
							getString(R.string.com_dalviria_iqqijni_key_pen_color),
							Color.BLUE));
		}

		if (key.equals(getString(R.string.com_dalviria_iqqijni_key_key_sounds_effect))) {
			// The preference has already taken its new value when this runs, so getEntry returns
			// the new label.
			key_sound_effect.setSummary(String.format("%s",key_sound_effect.getEntry()));
		}
		if(key.equals(getString(R.string.com_dalviria_iqqijni_key_composing_buffer_mode))) {
			String Composing_values = String.format("%s", composing_buffer_mode.getValue());
			TypedArray composing_buffer_mode_summary = getResources().obtainTypedArray(R.array.list_composing_buffer_mode_summary);
			// Same index rule as in onCreate: the stored value must parse to an index within the
			// summary array.
			composing_buffer_mode.setSummary(composing_buffer_mode_summary.getString(Integer.parseInt(Composing_values)));
			composing_buffer_mode_summary.recycle();
		}
		if(key.equals(getString(R.string.com_dalviria_iqqijni_key_ime_language_select))) {
			ime_language_select.setSummary(String.format("%s",ime_language_select.getEntry()));
		}
		if(key.equals(getString(R.string.com_dalviria_iqqijni_key_ime_language_select_2))) {
			ime_language_select_2.setSummary(String.format("%s",ime_language_select_2.getEntry()));
		}
		if(key.equals(getString(R.string.com_dalviria_iqqijni_key_candidate_showing_select))) {
			String Candidate_Showing_Select_values = String.format("%s", candidate_showing_select.getValue());
			TypedArray candidate_showing_select_summary = getResources().obtainTypedArray(R.array.list_candidate_showing_summary);
			// The candidate showing value is also used as an index, here into the candidate
			// showing summary array.
			candidate_showing_select.setSummary(candidate_showing_select_summary.getString(Integer.parseInt(Candidate_Showing_Select_values)));
			candidate_showing_select_summary.recycle();
		}
		if(key.equals(getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size))){
			candidataviwe_word_size.setSummary(String.format("%s",candidataviwe_word_size.getEntry()));
		}		
		// Either height key rebuilds the combined summary; the OK button of the height dialog
		// writes both keys, so it rebuilds twice.
		if ( key.equals(getString(R.string.com_dalviria_iqqijni_para_keyboard_height_portrait))
		|| key.equals(getString(R.string.com_dalviria_iqqijni_para_keyboard_height_landscape))) {
			final SettingProvider setting =SettingProvider
					.getInstance(getApplicationContext());

			StringBuffer br = new StringBuffer();
			br.append(getString(R.string.com_dalviria_iqqijni_title_keyboard_height_portrait));
			br.append(": ");
			br.append(setting.getKeyboardHeightPortrait());
			br.append("% ");
			br.append(", ");
			br.append(getString(R.string.com_dalviria_iqqijni_title_keyboard_height_landscape));
			br.append(": ");
			br.append(setting.getKeyboardHeightLandscape());
			br.append("% ");
			key_height.setSummary(br.toString());
			br.delete(0, br.length());
		}

		final SettingProvider setting = SettingProvider
				.getInstance(getApplicationContext());
		// Every change, whatever its key, sends SettingProvider's full settings map to
		// IMEController.
		IMEController.updateSettings(setting.getHashMap(),getApplicationContext());
	}

	public boolean isNetworkCanUsed() {
		// Delegates to Network using the application context.
		return Network.isNetworkCanUsed(getApplicationContext());
	}

	/**
	 * Holds a label and an icon id; toString returns the label, so adapters that call toString
	 * show the text.
	 */
	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * The icon is passed as Integer and unboxed into an int, so a null icon throws
		 * NullPointerException.
		 */
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}
		@Override
		public String toString() {
			return text;
		}
	}
	/**
	 * Writes key_skin_original back under the skin key and commits at once; if it is still null,
	 * Android treats putString with a null value as removing the key.
	 */
	private void revertSkinValue(SharedPreferences.Editor editor) {
		editor.putString(
				getString(R.string.com_dalviria_iqqijni_key_key_skin_effect),
				key_skin_original);
		editor.commit();
	}

}
