package com.dalviria.iqqijni.thai.globalconfig;

import com.dalviria.iqqijni.thai.IMEInterface.EXT_MICIME;
import com.dalviria.iqqijni.thai.IMEInterface.EnIME;
import com.dalviria.iqqijni.thai.IMEInterface.IMEFramework;
import com.dalviria.iqqijni.thai.IMEInterface.PhoneIME;
import com.dalviria.iqqijni.thai.IMEInterface.ThaiIME;
import com.dalviria.iqqijni.thai.google.admob.IMEFramework_GoogleAdMob;
import com.dalviria.iqqijni.thai.google.admob.IQQIGoogleAdmob;
import com.dalviria.iqqijni.thai.googleLicense.IMEFramework_GoogleLicense;

import iqt.iqqi.inputmethod.Resource.IQQIGoogleAnalyticsFramework;

/**
 * Constants shared by the whole build. The String and primitive fields are compile-time constants
 * that the compiler copies into every class reading them, so a changed value takes effect only
 * once those classes are recompiled. The array fields are not constants: each is built once, when
 * the interface is initialized, and its elements can still be replaced even though the field is
 * final.
 */
public interface DevelopConfig {
	
	static final String PackagePath_Prefix = "/data/data/";
	
	static final String LicenseFilePath = "/IQQI/com.dalviria.iqqijni.thai";
	static final String LicenseFile = "/License.dat";
	
	static final String PackageName = "com.dalviria.iqqijni.thai"	;
	/**
	 * Written out as a literal rather than built from PackagePath_Prefix and PackageName, so it
	 * must be kept equal to their concatenation by hand. The package name inside LicenseFilePath
	 * and PredicDBPath is likewise a separate copy.
	 */
	static final String PackagePath = "/data/data/com.dalviria.iqqijni.thai";
//////////////////////////////////

	static final String PredicDBPath = "/data/data/com.dalviria.iqqijni.thai/lib";
	/**
	 * The sub-paths in this file start with a slash and are meant to be appended. For example,
	 * this path plus UserDB_IdiomPath gives "/data/data/com.dalviria.iqqijni.thai/UserDB/Idiom", and
	 * LicenseFilePath plus LicenseFile gives "/IQQI/com.dalviria.iqqijni.thai/License.dat".
	 */
	static final String UserDBPath = PackagePath;
	static final String UserDB_IdiomPath = "/UserDB/Idiom";
	static final int CONFIG_ID = 0;
	
	// keyboardheight
	static final int KEYBOARD_HEIGHT_MIN = 30;
	static final int KEYBOARD_HEIGHT_MAX = 70;
	// define general device attribute name
	static final String DEVICE_ATTRIBUTE_NAME = "MODEL";
	
	//scale value for define layout proportion of CandidateContainer and FunctionButtonContainer 
	static final double CANDADECONTAINER_FUNCTION_BUTTON_SIZE_PARA = 0.9;

	//normal candidata view hight
	static final double NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT = 1;
	static final double NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE = 1.3;
	static final int KEYBOARD_HEIGHT_NORMAL_PORTRAIT = 55;
	static final int KEYBOARD_HEIGHT_NORMAL_LANDSCAPE = 65;
	static final int KEYBOARD_ZOOM_NORMAL_PORTRAIT = 70;
	static final int KEYBOARD_ZOOM_NORMAL_LANDSCAPE = 70;
	
	//large candidata view hight
	static final double LARGE_CANDIDATE_VIEW__HEIGHT_PORTRAIT = 1;
	static final double LARGE_CANDIDATE_VIEW__HEIGHT_LANDSCAPE = 1.3;
	static final int KEYBOARD_HEIGHT_LARGE_PORTRAIT = 50;
	static final int KEYBOARD_HEIGHT_LARGE_LANDSCAPE = 55;
	static final int KEYBOARD_ZOOM_LARGE_PORTRAIT = 40;
	static final int KEYBOARD_ZOOM_LARGE_LANDSCAPE = 40;
	
	//xlarge candidata view hight
	static final double XLARGE_CANDIDATE_VIEW__HEIGHT_PORTRAIT = 1;
	static final double XLARGE_CANDIDATE_VIEW__HEIGHT_LANDSCAPE = 1.3;
	static final int KEYBOARD_HEIGHT_XLARGE_PORTRAIT = 40;
	static final int KEYBOARD_HEIGHT_XLARGE_LANDSCAPE = 50;
	static final int KEYBOARD_ZOOM_XLARGE_PORTRAIT = 30;
	static final int KEYBOARD_ZOOM_XLARGE_LANDSCAPE = 30;
	
	//small candidata view hight
	static final int KEYBOARD_HEIGHT_SMALL_PORTRAIT = 65;
	static final int KEYBOARD_HEIGHT_SMALL_LANDSCAPE = 75;
	static final int KEYBOARD_ZOOM_SMALL_PORTRAIT = 70;
	static final int KEYBOARD_ZOOM_SMALL_LANDSCAPE = 70;
	
	static final int KEYBOARD_HEIGHT_UNDEFINED_PORTRAIT = 55;
	static final int KEYBOARD_HEIGHT_UNDEFINED_LANDSCAPE = 50;
	static final int KEYBOARD_ZOOM_UNDEFINED_PORTRAIT = 70;
	static final int KEYBOARD_ZOOM_UNDEFINED_LANDSCAPE = 70;
	
	// define device model, for special tuning
	static final String DEVICE_MODEL_NAME =  "VSD220";
	static final int KEYBOARD_HEIGHT_LANDSCAPE_MIN = 45;
	static final int SMART_TV_KEYBOARD_HEIGHT_MIN = 40;
	static final int SMART_TV_KEYBOARD_HEIGHT_LANDSCAPE_MIN = 45;
	// provide more precise method for device model check
	static final boolean DEVICE_MODEL_CHECK = false;
	// provide more precise method for expired version check 
	static final boolean EXPIRE_CHECK = false;
	// for ROM apk case, check two parameter during boot time, and only check expired time which would cause disable themes.
	static final boolean ROM_DEVICE_MODEL_CHECK = false;
	static final boolean ROM_EXPIRE_CHECK = false;
	// support AdMob mediation ads
	static final boolean SUPPORT_ADVERTISEMENT_ADMOB_MEDIATION = true;
	// support google analytics
	static final boolean SUPPORT_GOOGLE_ANALYTICS = false;
	// use google license method before legacy method 
	static final boolean SUPPORT_GOOGLE_LICENSE = false;
	// show privacy guide or not
	static final boolean SUPPORT_GUIDE_PRIVACY = false;
	// define special IME
	static final boolean SUPPORT_SPECIAL_BRAND = false;
	
	// attribute name, expected value and prefix of each special brand
	static final String[][] SPECIAL_BRAND = { 
		{"BOARD", "MSI_IQT_IQQI_ZY_GOOGLE_PLAY", "msi_zy_"},
		{"BOARD", "MSI_IQT_IQQI_GOOGLE_PLAY", "msi_"},
	};


	// IME instances in use
	static final IMEFramework[] imeList = {
		new ThaiIME(),
		new EnIME(),
		new EXT_MICIME(),
		new PhoneIME()
	};
	

	// No need to maintain the followings
	static final String BASE_64_ENCODEED_PUBLIC_KEY = 
	"YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	// 日本のAndroidマーケットでは専用のライセンスキーを使う
	static final String BASE_64_ENCODEED_PUBLIC_KEY_JAPANESE = 
			"YOUR_BASE64_ENCODED_PUBLIC_KEY_JAPANESE";

	//the SALT code
	static final byte[] SALT = new byte[] {
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		0, 0, 0, 0 };
	
	/**
	 * Zero-length rather than null, so a loop over it runs no times and needs no null check. It
	 * sits beside SUPPORT_GOOGLE_LICENSE, which is false.
	 */
	static final IMEFramework_GoogleLicense[] imeGoogleLicense = new IMEFramework_GoogleLicense[0];

	// AdMob mediation ad unit ids
	static final String LICENSE_ADMOB_MEDIATION_DEFAULT = "YOUR_ADMOB_DEFAULT_AD_UNIT_ID";
	static final String LICENSE_ADMOB_MEDIATION_MSI = "YOUR_ADMOB_MSI_AD_UNIT_ID";
	static final String LICENSE_ADMOB_MEDIATION_JAPAN = "YOUR_ADMOB_DEFAULT_AD_UNIT_ID";
	static final String LICENSE_ADMOB_MEDIATION_CHINESE = "YOUR_ADMOB_CHINESE_AD_UNIT_ID";
	static final String LICENSE_ADMOB_MEDIATION_ARABIC  = "YOUR_ADMOB_ARABIC_AD_UNIT_ID";		

	// AdMob instances in use
	static final IMEFramework_GoogleAdMob[] googleAdMob = { new IQQIGoogleAdmob() };
	
	// Google Analytics instances in use
	static final IQQIGoogleAnalyticsFramework[] googleAnalytics = new IQQIGoogleAnalyticsFramework[0];

}
