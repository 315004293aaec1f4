/*
 * Holds process-wide feature switches and user settings as mutable static fields, plus the skin
 * enum that maps stored integer codes to styles and groups styles by background kind. Nothing here
 * loads or saves values. Other classes read and assign these fields directly, so a change made in
 * one place is seen everywhere; for example, the Thai keyboard switcher reads the smart-TV layout
 * flag when it chooses an XML layout. Fields without an initializer start as null, false or zero
 * by Java defaults.
 */
package iqt.iqqi.inputmethod.Resource.Config;

import java.util.HashMap;

public class CommonConfig {
	/**
	 * Stays null until some other code assigns a map, so readers must not assume it exists.
	 */
	public static HashMap<String, String> USER_SETTINGS;

	public static boolean SUPPORT_KEYBOARD_CUSTOME_ONLY = false;
	public static boolean SUPPORT_LENOVO = false;
	public static boolean SUPPORT_HISENSE = false;
	public static boolean SUPPORT_GEMTEKS_HARDKEYBOARD = false;
	public static boolean SUPPORT_HARD_KEYBOARD = false;
	public static boolean SUPPORT_DIRECTION_KEY = false;
	public static boolean SUPPORT_SITUATION_INPUT = false;
	public static boolean SUPPORT_PANASONIC_AIR = false;
	/**
	 * These three flags have no initializer, so they start false.
	 */
	public static boolean SUPPORT_HACKATHON;
	public static boolean SUPPORT_HACKATHON_ESSAY;
	public static boolean SUPPORT_ALL_POPUPWINDOW;

	public static boolean SUPPORT_TEXT_SHADOW = false;
	public static boolean FOR_SMART_TV_KEYBOARD_LAYOUT = false;
	public static boolean SUPPORT_ZHUYIN_KEYBOARD_WITH_NUM = false;
	public static boolean AUTO_CAPS_ON_FIRST_LETTER = false;

	public static boolean SUPPORT_LEARN_NEW_WORDS_BY_SPACE_AND_ENTER = false;

	public static boolean SUPPORT_FIRST_CANDIDATE_IS_TYPING = true;
	public static boolean SUPPORT_LOG_RECORD = false;
	public static boolean SUPPORT_2D_CANDIDATE_TEXT = true;
	public static boolean SUPPORT_SWITCH_DICTIONARY = false;
	public static boolean SUPPORT_CH_TRAD_SIMP_TOGGLE = true;

	public static boolean SUPPORT_GOOGLE_ANALYTICS = true;
	public static boolean SUPPORT_CORRECT_WORD = true;
	public static boolean FIRST_ITEM_HIGHLIGHT = false;
	public static boolean USER_SWITCH_IME = false;

	public static boolean KEYBOARD_LISTENER_ENABLE = true;
	public static boolean TOOL_TEXT_BOX_SELECTED = false;

	public static boolean SUPPORT_CANDIDATAVIEW_ATTACH_FUNCTION = true; // show
																		// attach
																		// icon
																		// on
																		// CandidateView

	public static boolean SUPPORT_CHANGE_IQQI_INPUTMETHOD = true;

	public static boolean SUPPORT_KEYBOARD_TEXT_TOOLBOX = true;
	public static boolean SUPPORT_CHANGE_KEYBOARD_MODEL = false;
	public static boolean SUPPORT_KEYBOARD_ZOOM = false;
	public static boolean SUPPORT_KEYBOARD_SIMPLE_ZOOM = false;
	public static boolean SUPPORT_KEYBOARD_EDIT_ESSAY = true;
	public static boolean SUPPORT_QUANTA_REQUIREMENT = false;

	public static boolean SUPPORT_IME_SETTINGS_SHORTCUT = true;
	public static boolean SUPPORT_GOOGLE_VOICE_RECOGNITION = true;
	public static boolean SUPPORT_SWITCH_TO_HANDWRITING = false;
	public static boolean SUPPORT_SYMBOL_TAB_SHORTCUT = true;

	/**
	 * Like KEYBOARD_SOUND_VALUE below, this starts at zero by Java default.
	 */
	public static int COMPOSING_BUFFER_MODE;
	public static int CANDIDATE_HEIGHT = 0;
	public static int KEYBOARD_HEIGHT = 0;

	public static int CANDIDATE_SHOWING_SELECT = 0;
	public static int KEYBOARD_SOUND_VALUE;
	public static boolean KEYBOARD_VIBRATE = false;
	public static boolean KEYBOARD_PREVIEW = false;

	public static int KEYBOARD_SKIN_VALUE = 0; // 0: for black
	public static boolean KEYBOARD_SLID = false;
	public static boolean KEYBOARD_SEPARATED;
	public static boolean DOMAIN_NAME = false;
	public static boolean AUTO_SPACE;
	public static boolean CANDIDATE_TC_TO_SC_OUTPUT = false;

	/**
	 * Each constant carries an int code equal to its declaration position, from 0 for BLACK up to
	 * 23 for SEABLUE. valueOf(int) and value() convert between the code and the constant.
	 */
	public enum SkinStyle {
		BLACK(0), GRAY(1), PINK(2), BLUE(3), USER_IMAGE(4), USER_COLOR(5), SPCEIAL_TOPIC(
				6), YELLOW(7), AWFUL(8), HALLOWEEN(9), TAIPEI_101(10), PURPLE(11), XIAOMI(
				12), ROYAL_BLUE(13), COWBOY(14), MIDDLE_EASTERN(15), ANDROID_L(
				16), XMAS(17), LENOVO(18), HACKATHON(19), DEJAVU(20), DREAMPINK(
				21), LIGHTNINGPURPLE(22), SEABLUE(23);

		private int value = 0;
		/**
		 * These are result codes of valueType, not skin codes.
		 */
		public static final int NORMAL_BACKGROUND = 0;
		public static final int SPECIAL_BACKGROUND = 1;
		public static final int SHAPE_BACKGROUND = 2;

		private SkinStyle(int value) { // 定義private 建構子
			this.value = value;
		}

		/**
		 * Overloads the compiler-generated valueOf(String) with a lookup by code. Any code outside
		 * 0..23, such as -1 or 24, falls back to BLACK instead of throwing, so a new constant also
		 * needs its own case here.
		 */
		public static SkinStyle valueOf(int value) {
			switch (value) {
			case 0:
				return BLACK;
			case 1:
				return GRAY;
			case 2:
				return PINK;
			case 3:
				return BLUE;
			case 4:
				return USER_IMAGE;
			case 5:
				return USER_COLOR;
			case 6:
				return SPCEIAL_TOPIC;
			case 7:
				return YELLOW;
			case 8:
				return AWFUL;
			case 9:
				return HALLOWEEN;
			case 10:
				return TAIPEI_101;
			case 11:
				return PURPLE;
			case 12:
				return XIAOMI;
			case 13:
				return ROYAL_BLUE;
			case 14:
				return COWBOY;
			case 15:
				return MIDDLE_EASTERN;
			case 16:
				return ANDROID_L;
			case 17:
				return XMAS;
			case 18:
				return LENOVO;
			case 19:
				return HACKATHON;
			case 20:
				return DEJAVU;
			case 21:
				return DREAMPINK;
			case 22:
				return LIGHTNINGPURPLE;
			case 23:
				return SEABLUE;
			default:
				return BLACK;
			}
		}

		// 每一個enum成員都有一個原始值
		public int value() {
			return this.value;
		}

		/**
		 * Sorts a style into one of the three background kinds. BLACK, GRAY and DEJAVU get
		 * NORMAL_BACKGROUND explicitly, and the five styles named in no case reach it through
		 * default, so a style left out of every case counts as normal. A null argument throws
		 * NullPointerException from the enum switch.
		 */
		public static int valueType(SkinStyle s) {
			int returnValue = NORMAL_BACKGROUND;
			switch (s) {
			case BLACK:
			case GRAY:
			case DEJAVU:
				break;
			case USER_IMAGE:
			case HALLOWEEN:
			case SPCEIAL_TOPIC:
			case MIDDLE_EASTERN:
			case TAIPEI_101:
			case XMAS:
				returnValue = SPECIAL_BACKGROUND;
				break;
			case PINK:
			case BLUE:
			case USER_COLOR:
			case YELLOW:
			case AWFUL:
			case PURPLE:
			case COWBOY:
			case DREAMPINK:
			case LIGHTNINGPURPLE:
			case SEABLUE:
				returnValue = SHAPE_BACKGROUND;
				break;
			default:
				break;
			}

			return returnValue;
		}

	}

}
