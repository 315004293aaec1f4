package com.dalviria.iqqijni.thai.globalconfig;

import com.dalviria.iqqijni.thai.IQCloud.BaseIQCloud;

/**
 * Extends DevelopConfig, so implementing this one interface brings both sets of constants into
 * scope by simple name. A field declared here with a name already used in DevelopConfig would hide
 * that one for code reaching it through GlobalConfig. Every flag below is a compile-time constant
 * boolean, so a block guarded by if (FLAG) is still type-checked when the flag is false and must
 * keep compiling against the current classes.
 */
public interface GlobalConfig extends DevelopConfig {
	
	//Flag of supporting advanced activation
	//change activation message when applying or restoring passwords
	static final boolean SUPPORT_ADVANCED_ACTIVATION = false;
	/////////////////////////////////////////
	
	//Flag of supporting pre data
	static final boolean SUPPORT_DEFAULT_PHRASE = false;
	/////////////////////////////////////////
	
	//Flag of supporting 2d physical keyboard input 
	static final boolean SUPPORT_HARD_KEYBOARD = false;
	/////////////////////////////////////////
	
	//Flag of supporting change IQQIInputMethod status while click shorcut key on andriod udt
	static final boolean SUPPORT_CHANGE_IQQI_INPUTMETHOD = true;
	/////////////////////////////////////////
	static final boolean TOAST_KEYBOARD_LANGUAGE_WHEN_IME_SWITCH = false;
	//Flag of supporting Copyright
    static final boolean SUPPORT_COPYRIGHT = true;
	/////////////////////////////////////////
    
    
	//Flag of supporting Internal RegistryService
	static final boolean SUPPORT_REGISTRYSERVICE = false;
	/////////////////////////////////////////
    
	//Flag of supporting Internal DomainName
	static final boolean SUPPORT_DOMAIN_NAME = false;
	/////////////////////////////////////////
	//Flag of supporting cloud service Database Extning
	//Adjust the location and behavior of user define database
	static final boolean SUPPORT_DB_EXTNED_SERVICE = true;
	/////////////////////////////////////////
	
	//Flag of supporting Symbol for new user
	//If set the flag as true, iqqi would remove all "symbol" in learnning data base
	// than reset "symbol" dataset
	static final boolean SUPPORT_INITAIL_USER_DB = false;
	/////////////////////////////////////////
	
	//Flag of supporting HWSetting sending click information
	//the flag would chance click information when HWSetting startup
	static final boolean SUPPORT_HWSETTING = false;
	/////////////////////////////////////////
	
	//Flag of supporting Showing composing buffer while iqqi IME start
	//the flag would adjust show composing buffer 
	//	while using special target inputar or start up iqqi IME
	static final boolean SUPPORT_COMPOSING_BUFFER_MODE = true;
	/////////////////////////////////////////
	
	//Flag of supporting activity webview
	static final boolean SUPPORT_WEBVIEW = false;
	/////////////////////////////////////////
	
	//Flag of supporting activity IQQI changing keyboard model
	//the flag is used to support Intent when changing keyboard model 
	//	across android application 
	static final boolean SUPPORT_CHANGE_KEYBOARD_MODEL = false;
	/////////////////////////////////////////
	
	//Flag of supporting direction keys
	static final boolean SUPPORT_DIRECTION_KEY = false;
	/////////////////////////////////////////
	
	//Flag of supporting ken burns effect in IME background
	static final boolean SUPPORT_KEYBACKGROUND = false;
	/////////////////////////////////////////
	
	//Flag of supporting IME enable toggle
	static final boolean SUPPORT_TOGGLE_IMEENABLE = false;
	/////////////////////////////////////////
	
	//Flag of support hackathon IMEInterface
	static final boolean SUPPORT_HACKATHON = false;
	static final boolean SUPPORT_HACKATHON_ESSAY = false;
	/////////////////////////////////////////
	
	//Flag of IQQI switching to Hand writing keyboard
	static final boolean SUPPORT_SWITCH_TO_HANDWRITING = false;
	/////////////////////////////////////////
	
	//Flag of Splitting keyboard toolbox from keyboard layout
	static final boolean SUPPORT_KEYBOARD_TEXT_TOOLBOX = true;
	static final boolean SUPPORT_KEYBOARD_EDIT_ESSAY = true;
	
	//Flag of supporting preference to enable the feature
	static final boolean SUPPORT_IMEENABLE = true;
	/////////////////////////////////////////
	
	//Flag of supporting no display key preview preference
	static final boolean SUPPORT_KEYPREVIEW = true;
	/////////////////////////////////////////

	//Flag of supporting no display key vibrate preference
	static final boolean SUPPORT_KEYVIBRATE = true;
	/////////////////////////////////////////

	//Flag of supporting no display key sound preference
	static final boolean SUPPORT_KEYSOUND = true;
	/////////////////////////////////////////

	//Flag of supporting no display key skin preference
	static final boolean SUPPORT_KEYSKIN = true;
	/////////////////////////////////////////

	//Flag of supporting no display keyboard height preference
	static final boolean SUPPORT_KEYBOARD_HEIGHT = true;
	/////////////////////////////////////////
	
	static final boolean SUPPORT_CANDIDATAVIEW_HEIGHT_BY_KEYBOARD = true;
	
	//Flag of supporting no display candidate user symbol view
	//the flag adjust showing user symbol string position which was prior
	//	or followed normal string in candidate view
	static final boolean SHOW_CANDIDATE_USER_SYMBOL = true;
	/////////////////////////////////////////
	
	//Flag of supporting no display candidate divider view
	//the flag adjust showing devider which split array locaion of candidate string  
	//	in candidate view
	static final boolean SHOW_CANDIDATE_DIVIDER = true;
	/////////////////////////////////////////
	
	//Flag of supporting no display candidate number view
	//the flag adjust showing sequence number field which count array locaion of candidate string  
	//	in candidate view
	static final boolean SHOW_CANDIDATE_NUM = false;
	/////////////////////////////////////////
	
	//Flag of supporting Showing candidate setting menu where,
	//	Splitting NumPad, Symbol, and Setting function button in the candidate view
	static final boolean SUPPORT_IME_SETTINGS_SHORTCUT = true;
	/////////////////////////////////////////
	
	static final boolean SUPPORT_CANDIDATE_SHOWING_SELECT = false;
	/////////////////////////////////////////
	
	//Flag of hiing NumPad button in symbol view of media magsnifier
	static final boolean SUPPORT_SYMBOL_TAB_SHORTCUT = true;
	/////////////////////////////////////////
	
	//Flag of hiing candidate view
	static final boolean HIDE_CANDIDATE_VIEW = false;
	/////////////////////////////////////////
	
	//Flag of supporting auto import of contact names
	static final boolean SUPPORT_AUTO_IMPORT_CONTACT_NAME = false;
	/////////////////////////////////////////
	
	//System support TW Gesture
	//changing Chinese encoding when gesture has been sampled
	static final boolean SUPPORT_FABULAZ = false;
	/////////////////////////////////////////
	
	//use DejaVu note
	static final boolean USE_DEJAVU_NOTE = false;
	
	static final boolean ENABLE_STARTUP_RECORD = false;
	
	 static final boolean SUPPORT_LOG_RECORD = false;
	
	 static final boolean SUPPORT_SWITCH_TARGET_IME = false;
		
	/// support external keyboard layout for SmartTV
	static final boolean FOR_SMART_TV_KEYBOARD_LAYOUT = false;
	static final boolean SUPPORT_KEYBOARD_SIMPLE_ZOOM = false;
	/// support custom gesture
	static final boolean SUPPORT_CUSTOM_GESTURE = false;
	static final boolean FOR_HANSON_TECH = false;
	static final boolean ENABLE_AUTO_CLOUD_BACKUP = false;
		
	static final boolean SUPPORT_SPECIAL_TOPIC_KEYBACKGROUND = true;
	static final boolean FOR_GEMTEKS_HARDKEYBOARD = false; 
	
	static final boolean SUPPORT_KEYBOARD_SIZE_ZOOM = false;

	//Swipe up : Switch Phonetic input area
	static final boolean SUPPORT_KEYBOARD_SLID = false;
	
	//sweep keyboard for correct word
	static final boolean SUPPORT_CORRECT_WORD = false;
	static final boolean SUPPORT_DB_BACKUP_RESTORE_LOCAL = true;
	//simp --> trad
	//trad --> simp
	//has different conversion dictionary
	//switch conversion dictionary as user's wish
	static final boolean SUPPORT_SWITCH_DICTIONARY = false;
	
	static final boolean SUPPORT_EXTRA_SKIN = false;
	
	//Android means some views has never been released before let GC auto process
	//such as PopUpWindow, or SubView
	//IQQI hereby adjust some views to be released
	//iqqi release "PopupWindow" of OneWordPopupWindow here 
	static final boolean SUPPORT_ONEWORD_POPUPWINDOW = false;
	/////////////////////////////////////////
	
	static final boolean SUPPORT_QUANTA_REQUIREMENT = false;
	/////////////////////////////////////////
	static final boolean SUPPORT_QUANTA_BROADCAST_RECEIVER_REQUIREMENT = false;
	/////////////////////////////////////////
	
	static final boolean FOR_HISENSE = false;

	static final boolean SUPPORT_SITUATION_INPUT = false;
	//Flag of supporting auto space 
	static final boolean SUPPORT_AUTO_SPACE = true;
	//Flag of supporting auto caps on first letter
	static final boolean SUPPORT_AUTOCAPS_ON_FIRST_LETTER = true;
	
	//Flag of supporting Google voice recognation
	static final boolean SUPPORT_GOOGLE_VOICE_RECOGNITION = true;
	/////////////////////////////////////////
	
	//Flag of changing skin throught IMEInterface
	static final boolean SUPPORT_SKIN_CHANGE = false;
	/////////////////////////////////////////
	
	//Flag of supporting CH Traditional --> Simplified toggle
	static final boolean SUPPORT_CH_TRAD_SIMP_TOGGLE = false;
	/////////////////////////////////////////
	
	static final boolean SUPPORT_CT2CS = false;
	
	//Flag of supporting fire btn but trigger invalid btn
	static final boolean SUPPORT_FUNCTION_BUTTON_HOUSING = false;
	/////////////////////////////////////////
	static final int SUPPORT_FUNCTION_BUTTON_HOUSING_MODE = 0;
	/////////////////////////////////////////
	//for FCS / network speed / statistics / ..
	static final boolean SUPPORT_REMOTE_SETTING = false;

	//Flag of supporting BlockPurchase Trial version
	static final boolean SUPPORT_PURCHASE_TRIAL = false;
	static final int PHRASE_USER_TOTAL = 5;

    static final boolean HIDE_INPUT_KEYBOARD_VIEW = false;
    

	static final boolean SUPPORT_IN_APP = false;
	static final boolean SUPPORT_DEFAULT_SYSTEM_LANGUGAE = false;
	static final boolean FOR_TPV_HARDKEY_BEHAVIOR = false;
	static final boolean FOR_LENOVO = false;
	

    static final boolean SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION = true;
    static final boolean SUPPORT_CANDIDATAVIEW_WORD_SIZE = true;
    /**
     * Held as text, like SKIN_DEFAULT and KEYSOUND_DEFAULT, not as a number. Any numeric use needs
     * a parse, which turns "0.55" into 0.55 and fails on text that is not a number, so the format
     * must stay a plain decimal.
     */
    static final String CANDIDATAVIEW_WORD_SIZE_DEFAULT = "0.55";
    static final boolean SUPPORT_2D_CANDIDATE_TEXT = true;
    /**
     * Same pattern as the *_DEFAULT values further down: SUPPORT_2D_CANDIDATE_TEXT and this
     * default are separate constants. Setting one does not change the other, and each has to be
     * set on its own.
     */
    static final boolean SHOW_2D_CANDIDATE_TEXT_DEFAULT = true;

	static final boolean SUPPORT_FIRST_CANDIDATE_IS_TYPING = true;
	
	/**
	 * A compile-time constant, so any code guarded by if (ShowLog) is either always run or never
	 * run in a given build. With true, that guarded logging runs on every device carrying this
	 * build.
	 */
	static final boolean ShowLog = true;
	
	/**
	 * Both defaults are the string "0", not the int 0. Comparing either with equals against an int
	 * or Integer never matches, so any code reading them has to treat them as strings.
	 */
	static final String SKIN_DEFAULT = "0";
    
    static final String KEYSOUND_DEFAULT = "0";
    
    /**
     * KEYPREVIEW_DEFAULT is true while KEYVIBRATE_DEFAULT is false. Each default is paired with a
     * SUPPORT_ flag of the same name above, and both SUPPORT_ flags are true, so only these
     * defaults decide the starting state.
     */
    static final boolean KEYVIBRATE_DEFAULT = false;
    
    static final boolean KEYPREVIEW_DEFAULT = true;
    
    /**
     * SUPPORT_AUTO_SPACE and SUPPORT_AUTOCAPS_ON_FIRST_LETTER are true, yet this default and the
     * one below are false. Support and starting value are kept in separate flags, so enabling the
     * feature does not switch it on for a new user.
     */
    static final boolean AUTO_SPACE_DEFAULT = false;
    
    static final boolean AUTOCAPS_ON_FIRST_LETTER_DEFAULT = false;

	/// support for cloud service
	static final boolean SUPPORT_CLOUDSERVICE = false;
	/////////////////////////////////////////
	
	/// product name for cloud
	static final BaseIQCloud.ProductName PRODUCT_TYPE_NAME = BaseIQCloud.ProductName.ZHUYIN;

	/// for EzLink service
	static final boolean FOR_EZLINK_SERVICE = false;

	/// support to show IME change dialog when turn on switch, or change input field
	static final boolean AUTO_SWITCH_IME_BY_INPUT_FIELD = true;

	/// for evaluation, show fullscreen mode
	static final boolean EVALUATE_FULLSCREEN_MODE = false;
	
	static final boolean FOR_PANASONIC_AIR = false;
	
	//show "button_switch_zhuyin_keyboard" on Popkeyboard, not iqDevice enable
	static final boolean SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM = false;

	static final boolean SUPPORT_SEARCHTYPING_IMPORT_FILE = false;

	//Flag of supporting contact name import
	static final boolean SUPPORT_CONTACT_NAME_IMPORT = false;

	static final boolean SUPPORT_HELP = false;
	static final boolean SUPPORT_PREDICTION = false;
	static final boolean SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER = false;
	static final boolean SUPPORT_TEXT_SHADOW = false;

}
