/*
 * Extends the platform Keyboard so that every key parsed from XML is adjusted as it is created.
 * createKeyFromXml sets the row height from a CustomKeyboardHeight and scales gaps and widths when
 * a zoom option is on. It also stores special keys by code and, in 12-key layout, maps letter keys
 * by code. Key references, shift icons, shift state, layout style and the 12-key map are static,
 * so every instance shares them and the most recently parsed keyboard overwrites them. The shift
 * methods swap the shift key's icon and track one of three states, and the nested Key adjusts
 * drawable state, release callbacks and hit testing.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.CustomKeyboardHeight;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.R;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.HashMap;

public class KeyboardFramwork extends Keyboard {
	/**
	 * Set at class load from the service, before any constructor runs; each constructor then
	 * replaces it with its own context, while the preferences below keep the one read at class
	 * load.
	 */
	protected static Context mContext = IMEServiceInfo.getService();
	
	/**
	 * Built once during class initialization, so the service context must be non-null when this
	 * class is first loaded.
	 */
	private static SharedPreferences pre = mContext.getSharedPreferences(mContext.getPackageName()+"_preferences", Context.MODE_PRIVATE);
	protected CustomKeyboardHeight mCustomKeyboardHeight;
	
	
	private final static String TAG="====KeyboardFramwork";
	/**
	 * Filled by initSpacialKey as keys are parsed; being static, building another keyboard
	 * replaces them for all instances.
	 */
	protected static Key mEnterKey;
	protected static Key mShiftKey;
	protected static Key mSelectedKey;
	protected static Key mClearKey;
	protected static Key mLayoutSwitchKey;
	protected static Key mSpaceKey;
	protected static Key mSymbolLock;
	
	protected static Drawable mOldShiftIcon;
	/**
	 * Holds SHIFT_OFF, SHIFT_ON or SHIFT_LOCKED; in this class only setShiftLocked and
	 * setShiftIconState change it.
	 */
	protected static int mShiftState = 0;
	static final protected int SHIFT_OFF = 0;
	static final protected int SHIFT_ON = 1;
	static final protected int SHIFT_LOCKED = 2;
	/**
	 * Screen width in pixels, reread on each computeKeySize call; XML key widths are taken as a
	 * share of it.
	 */
	private static int DEFAULE_KEYBOARD_WIDTH;
	
	protected static Drawable mShiftOffIcon;
	protected static Drawable mShiftOnIcon;
	protected static Drawable mShiftLockedIcon;
	protected static Drawable mShiftPreviewIcon;
	
	
	/**
	 * Primary codes of the letter keys tracked in 12-key layout; stays null until set12KEYCodes
	 * runs.
	 */
	protected static int[] _12KEY_Codes = null; 
	
	private static OnKeyReleaseLisenter mOnKeyReleaseLisenter;

	/**
	 * Keeps the current layout style in one static field shared by all keyboards; setKbdLayout
	 * stores any int without a range check.
	 */
	public static abstract class BaseKbdLayoutStyle {
		public static final int QWERTY = 0;
		public static final int _12KEY = 1;
		public static final int MIC = 2;
		public static final int ABCDE = 3;
		public static final int CUSTOMIZATION = 4;
		public static final int SEPARATE = 5;
		
		public final static int TotalLayout = 6 ;
		
		public static int KbdLayout = QWERTY;
		
		static public int setKbdLayout(int layoutStyle){
			KbdLayout = layoutStyle;
			return layoutStyle;
		}
		
		static public int getKbdLayout(){
			return KbdLayout;
		}
		/**
		 * Adding TotalLayout before subtracting keeps the result non-negative: from QWERTY (0) it
		 * gives (0+6-1)%6 = 5, SEPARATE.
		 */
		static public int getPrevKbdLayout(){
			return (getKbdLayout()+TotalLayout-1)%TotalLayout;
		}
		
		static public int getNextKbdLayout(){
			// Wraps around, so from SEPARATE (5) it gives (5+1)%6 = 0, QWERTY.
			return (getKbdLayout()+1)%TotalLayout;
		}

		/**
		 * Changes labels in place on the registered keys, so _12KEY_Codes must be set and every
		 * registered key must have a label.
		 */
		static public void _12KEY_ToUpperCase(){
			for( int i = 0 ; i < _12KEY_Codes.length ; i++ ){
				if( _12KEYMap.containsKey(_12KEY_Codes[i]) ){
					Key aKEY = _12KEYMap.get(_12KEY_Codes[i]);
					String Text = aKEY.label.toString();
					aKEY.label = Text.toUpperCase();
					_12KEYMap.put(_12KEY_Codes[i], aKEY);
				}
			}
		}
		static public void _12KEY_ToLowerCase(){
			for( int i = 0 ; i < _12KEY_Codes.length ; i++ ){
				if( _12KEYMap.containsKey(_12KEY_Codes[i]) ){
					Key aKEY = _12KEYMap.get(_12KEY_Codes[i]);
					String Text = aKEY.label.toString();
					aKEY.label = Text.toLowerCase();
					_12KEYMap.put(_12KEY_Codes[i], aKEY);
				}
			}
		}
	}
	/**
	 * Eight letter codes; called from initial() and, when still null, from createKeyFromXml.
	 */
	protected void set12KEYCodes(){
		
			_12KEY_Codes = new int[]{'a','d','g','j','m','p','t','w'};
	}
	/**
	 * Maps a letter code to its parsed key; being static, a key from a newer keyboard replaces an
	 * older one with the same code.
	 */
	protected static HashMap<Integer,Key> _12KEYMap = new HashMap<Integer,Key>();
	
	private int mKeyWidth;
	/**
	 * Target keyboard width in pixels from the zoom preferences; 0 means initial() has not run or
	 * no zoom option produced a width.
	 */
	private int mCustomerKeyboardWidth;
	
	/**
	 * The superclass constructor parses the XML and calls createKeyFromXml for each key before the
	 * lines below run, so those calls still see the previous static context.
	 */
	public KeyboardFramwork(Context context, int layoutTemplateResId) {
		super(context, layoutTemplateResId);
		mContext = context;
		initial();
	}
	
	public KeyboardFramwork(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
		mContext = context;
		initial();
	}
	
	public KeyboardFramwork(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
		mContext = context;
		initial();
	}
	
	/**
	 * With neither zoom flag set, the target width is left unchanged; the shift icons and 12-key
	 * codes are loaded in every case.
	 */
	private void initial(){
		
		if(CommonConfig.SUPPORT_KEYBOARD_ZOOM){
			float startxPar = 0f;
			float endxPar = 0f;	
			if ( mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
				startxPar = pre.getFloat(mContext.getString(R.string.iqqi_preference_input_zoom_portrait_start_x), 0f) ;
				endxPar = pre.getFloat(mContext.getString(R.string.iqqi_preference_input_zoom_portrait_end_x), 0f) ;
			}else{
				startxPar = pre.getFloat(mContext.getString(R.string.iqqi_preference_input_zoom_landscape_start_x), 0f) ;
				endxPar = pre.getFloat(mContext.getString(R.string.iqqi_preference_input_zoom_landscape_end_x), 0f) ;				
			}
			// The absolute difference makes the order of the two stored points irrelevant; for
			// example, start 700 and end 100 give 600.
			mCustomerKeyboardWidth = Math.abs((int)(startxPar-endxPar));
		}else if(CommonConfig.SUPPORT_KEYBOARD_SIMPLE_ZOOM){
			int zoomOption = pre.getInt(mContext.getString(R.string.iqqi_preference_input_simple_zoom), 0);
			double zoomRatio = 1D;
			// Options other than 0, 1 and 2 keep ratio 1; option 1 on a screen 1080 pixels wide
			// gives 864.
			switch(zoomOption){
			case 0:
				zoomRatio = 1D;
				break;
			case 1:
				zoomRatio = 0.8D;
				break;
			case 2:
				zoomRatio = 0.6D;
				break;
			}
			mCustomerKeyboardWidth = Math.abs((int)(mContext.getResources().getDisplayMetrics().widthPixels * zoomRatio));
		}	
		mShiftOffIcon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_shift);
		mShiftOnIcon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_shift_locked);
		mShiftLockedIcon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_shift_alllocked);
		
		mShiftPreviewIcon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_shift_locked);
		// Gives the preview its intrinsic size as bounds, since a drawable with empty bounds draws
		// nothing.
		mShiftPreviewIcon.setBounds(0, 0, mShiftPreviewIcon.getIntrinsicWidth(), mShiftPreviewIcon.getIntrinsicHeight());
		
		set12KEYCodes();
	}
	
	
	/**
	 * These initializers run only after the superclass constructor has parsed the keys, so values
	 * set during parsing are reset to false and 0 once construction ends.
	 */
	private    boolean mKeyboardHeightGettingSkip = false;
	private    int mKeyY = 0;
	private    boolean mKeyGapSkip = false;
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {
 		// Both values are written onto the shared Row before the key is built, so the Key
 		// constructor picks them up as its defaults.
 		parent.defaultHeight = getCustomKeyHeight(y);
		parent.defaultHorizontalGap = getCustomKeyGap(parent.defaultHorizontalGap); 
		
		Key key = new Key(res, parent, x, y, parser);
		initSpacialKey(key);
		
		// In 12-key mode, keys whose primary code is one of the letter codes are registered. A
		// later key with the same code replaces the earlier one. The first keyboard parses its
		// keys before initial() runs, so the codes are set here for it.
		if(BaseKbdLayoutStyle.getKbdLayout() == BaseKbdLayoutStyle._12KEY && _12KEYMap != null){
			if (_12KEY_Codes == null) {
				set12KEYCodes();
			}
			for( int i = 0 ;i < _12KEY_Codes.length;i++ ){
				if( key.codes[0] == _12KEY_Codes[i] ){
					_12KEYMap.put(key.codes[0], key);
					break;
				}
			}
		}
		// getKeyWidth checks the same flags, so this guard only skips the call.
		if (CommonConfig.SUPPORT_KEYBOARD_ZOOM || CommonConfig.SUPPORT_KEYBOARD_SIMPLE_ZOOM)
			key.width = getKeyWidth(key.width);

		return key;
	}

	/**
	 * The first call records its y as the top row's y and creates the height helper. With a
	 * positive helper height, rows at that y get height plus remainder and other rows the plain
	 * height; for example, 100 with remainder 3 gives 103, then 100. Otherwise the argument is
	 * returned unchanged.
	 */
	protected int getCustomKeyHeight(int st_y){
		if(!mKeyboardHeightGettingSkip){
			mKeyboardHeightGettingSkip = true;
			mKeyY = st_y;			
			mCustomKeyboardHeight = new CustomKeyboardHeight(IMEServiceInfo.getService(), CommonConfig.USER_SETTINGS, 5);
		}
		
		if (mCustomKeyboardHeight.getKeyHeight() > 0){
			
			st_y = (mKeyY == st_y)?(mCustomKeyboardHeight.getKeyHeight() + mCustomKeyboardHeight.getRemainder()) : ( mCustomKeyboardHeight.getKeyHeight() );
		}
		
		return st_y;
	}
	
	/**
	 * Only the first nonzero gap this keyboard sees is scaled and returned; every later call and
	 * any zero gap return 0.
	 */
	protected int getCustomKeyGap(int gap){
		if (mKeyGapSkip == false && gap != 0){
			mKeyGapSkip = true;
			return getKeyWidth(gap);
		}
		return 0;
	}
	
	/**
	 * Dispatches on the primary code: enter (10), space (32), shift-like, toolbox, layout-switch
	 * and symbol-lock keys go into static slots, and some keys get replacement icons depending on
	 * config flags.
	 */
	protected void initSpacialKey(Key key){
		
		
		switch(key.codes[0]){
		case 10:
			mEnterKey = key;
			if( CommonConfig.SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE) == CommonConfig.SkinStyle.XIAOMI ){
				key.iconPreview = mContext.getResources().getDrawable(R.drawable.iqqi_btn_enter_xiaomi);
				key.icon		= mContext.getResources().getDrawable(R.drawable.iqqi_btn_enter_xiaomi); 
			}
			break;
			
		case 32:
			mSpaceKey = key;
			break;
			
		case KEYCODE_SHIFT:
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_KBDPageKey:
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_12Key_ShiftLock:
			mShiftKey = key;
			break;
			
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_Text_ToolBox_Select:
			mSelectedKey = key;
			break;
			
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_Text_ToolBox_Clear:
			mClearKey = key;
			break;
			
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_Layout_Switch:
			mLayoutSwitchKey = key;
			break;
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_ImeSwitch:
			if(CommonConfig.FOR_SMART_TV_KEYBOARD_LAYOUT)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_imechange_1);
			break;
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_Symbols_Lock:
			mSymbolLock = key;
			// The icon reflects the current symbol-lock state as soon as the key is parsed.
			setSymbolLockState(IMECommonOperator.isSymbolsLock());
			break;			
		// Keys with this code get a scaled gap and zero height.
		case -911:
			key.gap = getKeyWidth(key.gap);
			key.height = 0;
			break; 
		// The digit keys '1' to '9' and '0' (codes 49 to 57, and 48) get replacement icons only
		// when one config flag is set.
		case 49:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_one_1);
			break;
		case 50:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_two_1);
			break;
		case 51:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_three_1);
			break;
		case 52:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_four_1);
			break;
		case 53:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_five_1);
			break;
		case 54:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_six_1);
			break;
		case 55:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_seven_1);
			break;
		case 56:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_eight_1);
			break;
		case 57:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_nine_1);
			break;
		case 48:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_num_zero_1);
			break;
		case BaseKeyboardActionListener.OnKeyFunctionCode.Func_SoftKeyboardHide:
			if(CommonConfig.SUPPORT_PANASONIC_AIR)
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_hidekeyboard_orange);
			else
				key.icon = mContext.getResources().getDrawable(R.drawable.iqqi_sym_keyboard_close);
			break;
		}
	}
	
	public void setDefaultIcononSpaceKey(){
	}
	
	public void setImeOptions(Resources res, int mode, int options) {
		
		iqlog.i(TAG,"setImeOptions()");
		
		
		// Gives the enter preview its intrinsic size as bounds when both the key and its preview
		// exist.
		if (mEnterKey!=null && mEnterKey.iconPreview!=null)
			mEnterKey.iconPreview.setBounds(0, 0, mEnterKey.iconPreview.getIntrinsicWidth(), mEnterKey.iconPreview.getIntrinsicHeight());
			
	}
	
	
	
	/**
	 * Applies the key's share of screen width to the target width, rounding half up; for example,
	 * a 108-pixel key on a 1080-pixel screen with an 864 target gives (int)(864*0.1+0.5) = 86.
	 * Returns 0 when no target width exists.
	 */
	private int computeKeySize(int orignalWidth){
		// A zero width happens during superclass parsing, before the constructor body has called
		// initial(), so it is computed here on demand.
		if(mCustomerKeyboardWidth == 0){
			initial();
		}
		DEFAULE_KEYBOARD_WIDTH = mContext.getResources().getDisplayMetrics().widthPixels;
		
		if(mCustomerKeyboardWidth > 0){
			// Scale the width by its share of the screen onto the custom keyboard width
			double old_prop = (double)orignalWidth / DEFAULE_KEYBOARD_WIDTH;
			
			this.mKeyWidth = (int)(mCustomerKeyboardWidth * old_prop + 0.5);
			return mKeyWidth;
		}
		return 0;
	}
	
	/**
	 * Returns the original width when no zoom flag is set or when scaling yields 0.
	 */
	protected int getKeyWidth(int st_width){
		if(
			(CommonConfig.SUPPORT_KEYBOARD_ZOOM || CommonConfig.SUPPORT_KEYBOARD_SIMPLE_ZOOM)	&&
			(computeKeySize(st_width) > 0)
		){			
			return mKeyWidth;
		}
		return st_width;
	}
	
	/**
	 * Vibrates for 25 milliseconds, and only when the config flag is on.
	 */
	public void vibrate(){
		if (CommonConfig.KEYBOARD_VIBRATE){
			Vibrator vibrator=(Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(25);	
		}
	}
	
	/**
	 * Passing false sets SHIFT_ON with the on icon rather than turning shift off. key.on is
	 * cleared in both cases, so only the icon shows the state; without a shift key nothing
	 * changes.
	 */
	public void setShiftLocked(boolean shiftLocked) {
		if (mShiftKey != null) {
			if (shiftLocked) {
				mShiftKey.on = false;
				mShiftKey.icon = mShiftLockedIcon;
				mShiftState = SHIFT_LOCKED;
			} else {
				mShiftKey.on = false;
				mShiftKey.icon = mShiftOnIcon;
				mShiftState = SHIFT_ON;
			}
		}
	}
	
	public boolean isShiftLocked()
	{
		return (mShiftState == SHIFT_LOCKED);
	}

	public boolean isShiftOff()
	{
		return (mShiftState == SHIFT_OFF);
	}
	
	public boolean isShiftOn() {
		return (mShiftState == SHIFT_ON);
	}
	
	/**
	 * With a value outside the three constants, or no shift key, both the icon and the state stay
	 * unchanged.
	 */
	public void setShiftIconState(int state){
		iqlog.i(TAG,"setShiftIconState():"+state);
		if(mShiftKey!=null){
			if( state == SHIFT_OFF ){
				mShiftKey.icon = mShiftOffIcon;
				mShiftState = SHIFT_OFF;
			}
			else if( state == SHIFT_ON ){
				mShiftKey.icon = mShiftOnIcon;
				mShiftState = SHIFT_ON;
			}
			else if( state == SHIFT_LOCKED ){
				mShiftKey.icon = mShiftLockedIcon;
				mShiftState = SHIFT_LOCKED;
			}
		}
		
	}
	public void resetShiftKeyState(){
		setShiftIconState(SHIFT_OFF);
	}
	
	public void setSymbolLockState(boolean state){
		if(mSymbolLock !=null){
			mSymbolLock.icon =  state?
			mContext.getResources().getDrawable(R.drawable.iqqi_icon_multisymbols_locked) :
			mContext.getResources().getDrawable(R.drawable.iqqi_icon_multisymbols_unlock);
		}			
	}
	/**
	 * Static, so it updates whichever select key was parsed last.
	 */
	public static void setSelectedKeyState(boolean state){
		if(mSelectedKey!=null){
			if( state )
				mSelectedKey.label = mContext.getString(R.string.iqqi_text_toolbox_key_finish);
			else 
				mSelectedKey.label = mContext.getString(R.string.iqqi_text_toolbox_key_select);
		}
	}
	/**
	 * Needs a parsed space key. Besides Key.isInside, which shifts y, the raw point must lie
	 * strictly inside the key's rectangle, so points on its edges are rejected.
	 */
	public static boolean isSpaceKeyInside(float x ,float y){
		if( mSpaceKey.isInside((int)x, (int)y) && 
			y > mSpaceKey.y &&
			x > mSpaceKey.x &&
			y < mSpaceKey.y + mSpaceKey.height &&
			x < mSpaceKey.x + mSpaceKey.width ){
			return true;
		}	
		return false;
	}
	
	public static Key getSpaceKey(){
		return mSpaceKey;
	}
	public static void setOnKeyReleaseLisenter( OnKeyReleaseLisenter lisenter ){
		mOnKeyReleaseLisenter = lisenter;
	}
	

	
	/**
	 * As an inner class, each Key is tied to the keyboard instance that created it.
	 */
	public class Key extends Keyboard.Key{
		
		private final int[] KEY_STATE_FUNCTIONAL_NORMAL = {
			android.R.attr.state_single
		};
	
		private final int[] KEY_STATE_FUNCTIONAL_PRESSED = {
			android.R.attr.state_single, 
			android.R.attr.state_pressed
		};
		
		public Key(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
			// An empty popup string clears the popup resource, so the key does not open an empty
			// popup keyboard.
			if (popupCharacters != null && popupCharacters.length() == 0) {
				popupResId = 0;
			}
		}
		/**
		 * Modifier keys that are not sticky use the single-state drawables below instead of the
		 * default checkable states.
		 */
		private boolean isFunctionalKey() 
		{
			return !sticky && modifier;
		}
		
		@Override
		public int[] getCurrentDrawableState() {
			if (isFunctionalKey()) 
			{
			    if (pressed) 
			    {
			      return KEY_STATE_FUNCTIONAL_PRESSED;
			    }
			    else 
			    {
			      return KEY_STATE_FUNCTIONAL_NORMAL;
			    }
			}
			return super.getCurrentDrawableState();
		}
		 
		@Override
		public void onReleased(boolean inside) {
			iqlog.i(TAG,"onReleased");
			// Only repeatable keys notify the release listener, passing their primary code, before
			// the platform handles the release.
			if( repeatable ){
				if(mOnKeyReleaseLisenter!=null){
					mOnKeyReleaseLisenter.onRelease(codes[0]);
				}
			}
			super.onReleased(inside);
		}
		
		@Override
		public void onPressed() {
			iqlog.i(TAG,"onPressed()");
			super.onPressed();
		}
		
		/**
		 * With an enter key 100 pixels tall, a touch at y=50 is tested as y=70; before any enter
		 * key is parsed, no shift applies.
		 */
		@Override
		public boolean isInside(int x, int y) {
			// Hit test shifted down by a fifth of the enter key's height
			return super.isInside(x, mEnterKey!=null?(int)(y+mEnterKey.height*0.2):y);
		}
	}
	
	
	
	/**
	 * Only one listener is held statically, and setting a new one replaces the old.
	 */
	public interface OnKeyReleaseLisenter{
		public void onRelease(int keyCode);
	}

}
