/*
 * Preference that shows keyboard skins as a grid of titled preview images and stores the chosen
 * skin's value string under the skin key in the app's default preferences file. A tap, or Enter on
 * a cell, goes to showCustomSkin. Ordinary values are committed at once, "4" opens a
 * portrait/landscape chooser that starts an image pick through the registered activity, and "5"
 * opens a color picker. All state is static and is filled by the constructor, so the static
 * methods need an instance built first and act on the last one built. commitSkinValue raises a
 * flag that isSkinChange reports once.
 */
package preference.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.preference.ListPreferenceItem;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

public class SkinDialog extends DialogPreference {
    /**
     * Static fields are shared by every instance and by the static methods; each constructor call
     * overwrites them, so they always describe the most recently created preference.
     */
    private static Context mContext = null;
    /**
     * Parallel to mSkinTitle and mSkinBackground: index i in each array describes the same skin,
     * and showCustomSkin, getSkinIndex and the grid rely on that.
     */
    private static CharSequence[] mSkinValue;
    static CharSequence[] mSkinTitle;
    private static Display mDisplay = null;
    /**
     * Needed only for the image pick in getCustomSkinImageChange; while it is null, choosing an
     * image mode commits "4" but starts no picker.
     */
    public static Activity mActivity = null;
    private static ListPreferenceItem mPreferenceListItem;
    /**
     * Skin value saved when the image-mode chooser opens, written back if that chooser is
     * cancelled.
     */
    private static String mKeySkinOriginal;
    /**
     * Half of 95% of the shorter screen side, in pixels; for a 1080x1920 portrait screen,
     * 1080*0.95/2 truncates to 513.
     */
    private static int mBackgroundWidth;
    private static DialogPreference mPreference = null;
    private static Integer[] mSkinBackground;
    /**
     * Request codes for startActivityForResult, letting the activity's result callback tell a
     * portrait pick from a landscape pick.
     */
    private final static int REQUESR_CODE_IMAGE_MODE_POTRAIT = 10;
    private final static int REQUESR_CODE_IMAGE_MODE_LANDSCAPE = 11;
    /**
     * Set by every commitSkinValue and cleared by isSkinChange.
     */
    private static boolean mIsSkinChange = false;
    
    public SkinDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mPreferenceListItem = new ListPreferenceItem(mContext);
        mSkinTitle = mPreferenceListItem.getSkinItem();
        mSkinValue = mPreferenceListItem.getSkinItemValues();
        mSkinBackground = mPreferenceListItem.getSkinItemBackground();
        
        WindowManager wm = (WindowManager)mContext.getSystemService(mContext.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
        // Choosing the smaller of width and height keeps preview sizes the same in either
        // orientation.
        if (mDisplay.getWidth() > mDisplay.getHeight())
            mBackgroundWidth = (int)((mDisplay.getHeight()*0.95) / 2);
        else
            mBackgroundWidth = (int)((mDisplay.getWidth()*0.95) / 2);
        mPreference = this;
        // The summary is built from the stored value; a stored value missing from mSkinValue falls
        // back to the first skin.
        setSummary(mSkinTitle[getCurrentSkinIndex()]);

        setDialogLayoutResource(R.layout.com_dalviria_iqqijni_dialog_keyboard_skin);
        // No OK button: a skin is chosen by tapping a cell, and showCustomSkin closes the dialog
        // itself.
        setPositiveButtonText(null);
    }

    @Override
    protected View onCreateDialogView() { 
        View view = 
            ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.com_dalviria_iqqijni_dialog_keyboard_skin, null);
        final GridView skinGrid = (GridView) view.findViewById(R.id.com_dalviria_iqqijni_dialog_skin_gridview);
        skinGrid.setAdapter(new GridAdapter(mContext));
        // Starts with the grid positioned on the stored skin.
        skinGrid.setSelection(getCurrentSkinIndex());
        // Enter on the focused cell acts like tapping it, once, when the key is released;
        // returning false leaves the key to the grid as well.
        skinGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                    showCustomSkin(skinGrid.getSelectedItemPosition());
                return false;
            }
        });
        setPositiveButtonText(null);        
        
        return view;
        
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ( which == DialogInterface.BUTTON_NEGATIVE )
            dialog.dismiss();
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
    }    
    
    /**
     * Initialize display data after adding skin data(combine)
     */
    public static void refreshSkinList(){
        // Call after the skin list changes: GridAdapter.getCount asks the list item directly,
        // while getView indexes these cached arrays, so both must describe the same list.
        mSkinTitle = mPreferenceListItem.getSkinItem();
        mSkinValue = mPreferenceListItem.getSkinItemValues();
        mSkinBackground =  mPreferenceListItem.getSkinItemBackground();
    }
    
    /**
     * setting the currently executing Activity
     * @param activity
     */
    public static void setSettingActivity(Activity activity) {
        mActivity = activity;
    }
    
    /**
     * commit the value of skin
     * @param skinValue
     */
    public static void commitSkinValue(String skinValue){
        // The file name and MODE_PRIVATE name the app's default preference file, which
        // the other static methods also read and write.
        SharedPreferences setting = 
            mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();

        // commit() writes synchronously, so getSkinValue sees the new value right after this
        // returns.
        editor.putString(mContext.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), skinValue);
        editor.commit();
        mIsSkinChange = true;
    }
    
    /**
     * Read-and-clear: returns true once after one or more commits, then false until the next
     * commit.
     */
    public static boolean isSkinChange(){
        if(mIsSkinChange){
            mIsSkinChange = false;
            return true;
        }
        return false;
    }

    public static String getSkinValue(){
        SharedPreferences setting = 
            mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Returns "0" when no skin has been stored yet.
        return setting.getString(mContext.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), "0");
    }
    
    /**
     * Linear scan where the last match wins and no match gives 0; with values {"0","1","4"}, "4"
     * gives 2 and "9" gives 0.
     */
    public static int getSkinIndex(String skinValue){
        int index = 0;
        for (int i=0 ; i<mSkinValue.length ; i++){
            if (mSkinValue[i].equals(skinValue)){
                index = i;
            }
        }
        return index;
    }

    /**
     * return the index of the current skin
     * @return int(skin index)
     */
    public static int getCurrentSkinIndex(){
        // Same scan as getSkinIndex, applied to the stored value.
        String skinValue = getSkinValue();
        int index = 0;
        for (int i=0 ; i<mSkinValue.length ; i++){
            if (mSkinValue[i].equals(skinValue)){
                index = i;
            }
        }
        return index;
    }
    
    /**
     * run according to setting Text of the skin
     * @param position(index)
     */
    public static void showCustomSkin(int position){
        // Values "4" and "5" only open a follow-up dialog; their value is committed from that
        // dialog's callbacks rather than here.
        if (mSkinValue[position].equals("4"))
        	getCustomSkinImageChange();
        else if (mSkinValue[position].equals("5"))
        	getCustomSkinColorChange();
        else {
	        mPreference.setSummary(mSkinTitle[position]);
	        commitSkinValue(mSkinValue[position].toString());
        }
        // The grid dialog closes in all three cases; the follow-up dialogs are separate windows
        // and stay open.
        closeDialog();
    }
    

    /**
     * close the dialog
     */
    public static void closeDialog(){
    	// getDialog() returns null when the dialog isn't showing, so this is a no-op then.
    	if (mPreference.getDialog() != null)
    		mPreference.getDialog().dismiss();
    }
    
    /**
     * Select the item for change of the background image
     */
    public static void getCustomSkinImageChange(){
        SharedPreferences setting = 
            mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = setting.edit();        
        // Saved before anything changes, so both cancel paths can restore it.
        mKeySkinOriginal = getSkinValue();
        // Row order here defines the mode index handled in the click listener below: 0 portrait, 1
        // landscape.
        final Item[] items = ImageScreenMode();
        ListAdapter adapter = new ArrayAdapter<Item>(mContext,
                android.R.layout.select_dialog_item, android.R.id.text1, items) {
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView)v.findViewById(android.R.id.text1);
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                // Converts 5dp to pixels with rounding; at density 2.0 this is 5*2+0.5 = 10.5,
                // truncated to 10.
                int dp5 = (int) (5 * mContext.getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                return v;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        
        builder.setTitle(mContext.getString(R.string.com_dalviria_iqqijni_title_background_screen_mode));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int mode) {
                // Skin "4" is committed as soon as a row is chosen, before the image picker
                // starts.
                mPreference.setSummary(mSkinTitle[getSkinIndex("4")]);
                commitSkinValue(mSkinValue[getSkinIndex("4")].toString());
                Intent intent = new Intent();
                // Any index other than 0 or 1 only dismisses the chooser.
                switch(mode){
                case 0:
                	intent = new Intent(Intent.ACTION_PICK);
	                intent.setType("image/*");
	                if (mActivity != null)
	               		mActivity.startActivityForResult(intent, REQUESR_CODE_IMAGE_MODE_POTRAIT);
                	break;
                case 1:
                	intent = new Intent(Intent.ACTION_PICK);
	                intent.setType("image/*");
	                if (mActivity != null)
	                	mActivity.startActivityForResult(intent, REQUESR_CODE_IMAGE_MODE_LANDSCAPE);
	                break;
                }
                dialog.dismiss();
            }
        });         
        
        builder.setNegativeButton(android.R.string.cancel, 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Cancel puts back the value saved when the chooser opened.
                        revertSkinValue(editor);
                        arg0.dismiss();
                    }
                }
        );
        // Back key or outside touch takes the same revert path as the cancel button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
           // alertdialog cancel listener 
           public void onCancel(DialogInterface dialog) {
        	   revertSkinValue(editor);
               dialog.dismiss();
           }
        });        
        builder.show();
    }
    
    /**
     * call color picker dialog
     */
    public static void getCustomSkinColorChange(){
        SharedPreferences setting = 
            mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = setting.edit();
        
        // Starts the picker at the stored background color, or black if none is stored.
        int initailColor = setting.getInt(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), Color.BLACK);
        final BackgroundColorPickerDialog ColorDialog = 
        	    new BackgroundColorPickerDialog(mContext, initailColor,
	                mContext.getString(R.string.com_dalviria_iqqijni_title_background_color_script),
	    	 	   		new BackgroundColorPickerDialog.OnColorChangedListener() {
	    	 	   			public void colorChanged(int color) {
	    	 	   				// Choosing a color switches the skin to "5" and stores the color
	    	 	   				// through the same editor.
	    	 	   				mPreference.setSummary(mSkinTitle[getSkinIndex("5")]);
	    	 	   				commitSkinValue(mSkinValue[getSkinIndex("5")].toString());
	    	 	   				editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), color);
	    	 	   				editor.commit();
	    	 	   			}
	    	 	   		});    	    
        ColorDialog.onCreate();
        ColorDialog.setOnCancelListener(
	        new DialogInterface.OnCancelListener() {
	 	        public void onCancel(DialogInterface dialog) {
	 	        	// Cancelling keeps the picker's current color but leaves the skin value alone,
	 	        	// so the skin only becomes "5" through colorChanged.
	 	        	int color = ColorDialog.getCurrentColor();
	 	        	editor.putInt(mContext.getString(R.string.com_dalviria_iqqijni_key_background_color), color);
	 	        	editor.commit();
	                dialog.dismiss(); 
	 	        }
	        });
        ColorDialog.show();
     }

    /**
     * Summary is set from the stored value first, then the saved original is written back; on the
     * cancel paths no row was chosen, so both refer to the same skin.
     */
    private static void revertSkinValue(SharedPreferences.Editor editor){
        mPreference.setSummary(mSkinTitle[getCurrentSkinIndex()]);
        editor.putString(mContext.getString(R.string.com_dalviria_iqqijni_key_key_skin_effect), mKeySkinOriginal);
        editor.commit();
    }

    private static Item[] ImageScreenMode(){
        Item[] screenMode = {
            new Item(mContext.getString(R.string.com_dalviria_iqqijni_title_background_image_portrait),
                    R.drawable.iqqi_icon_keyboard_port),
            new Item(mContext.getString(R.string.com_dalviria_iqqijni_title_background_image_landscape),
                    R.drawable.iqqi_icon_keyboard_land),
        };
        return screenMode;
    }

    public static class Item {
        public final String text;
        public final int icon;
        /**
         * The Integer icon is unboxed here, so a null icon throws NullPointerException.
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
     * Reads the outer class's static arrays, so it reflects whatever refreshSkinList or the last
     * constructor loaded.
     */
    public static class GridAdapter extends BaseAdapter {

        /**
         * Holder stored in each cell's tag so recycled cells skip the findViewById lookups.
         */
        private class ViewTag {
            TextView textViewTitle;
            ImageButton imageBackground;            
        }

        private ViewTag mViewTag;
        /**
         * Set by a long press on the "4" cell; once true, later binds show the special preview for
         * that cell, and nothing in this class clears it.
         */
        boolean mSpecialImage = false;
        private Context mContext;
    
        public GridAdapter(Context c) {
            mContext = c;
        }
    
        public int getCount() {
            return mPreferenceListItem.getSkinItem().length;
        }
    
        public Object getItem(int position) {
            // Items are just their positions; getView reads the static arrays directly.
            return position;
        }
    
        public long getItemId(int position) {
            return position;
        }
    
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.com_dalviria_iqqijni_dialog_keyboard_skin_content, parent, false);
                
                mViewTag = new ViewTag();
                mViewTag.textViewTitle = (TextView) convertView.findViewById(R.id.com_dalviria_iqqijni_dialog_skin_content_title);
                mViewTag.imageBackground = (ImageButton) convertView.findViewById(R.id.com_dalviria_iqqijni_dialog_skin_content_image);
                convertView.setTag(mViewTag);
            } else {
                mViewTag = (ViewTag)convertView.getTag();
            }

            // When a title or background is null the step is skipped, leaving whatever the
            // recycled cell already showed.
            if (mSkinTitle[position] != null)
                mViewTag.textViewTitle.setText(mSkinTitle[position].toString());

            if (mSkinBackground[position] != null)
                mViewTag.imageBackground.setBackgroundDrawable(new BitmapDrawable(
                        IMECommonOperator.compressionPicture(mSkinBackground[position], mDisplay)));

            // Skin "4" is matched by comparing titles, not values.
            if (mSkinTitle[getSkinIndex("4")].equals(mSkinTitle[position]) && mSpecialImage) {
                mViewTag.imageBackground.setBackgroundResource(R.drawable.iqqi_skin_preview_image_special);
            } 
            
            mViewTag.imageBackground.getLayoutParams().width = mBackgroundWidth;
            // 4:3 preview using integer division; 513 gives (513/4)*3 = 128*3 = 384.
            mViewTag.imageBackground.getLayoutParams().height = (mBackgroundWidth/4)*3;
            // Listeners are set again on every bind because a recycled cell may now stand for a
            // different position.
            mViewTag.imageBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomSkin(position);
                }
            });
            

            mViewTag.textViewTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomSkin(position);
                }
            });
            mViewTag.imageBackground.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
	                if (mSkinTitle[getSkinIndex("4")].equals(mSkinTitle[position]))
	                	mSpecialImage = true;
					// Returning false leaves the press unconsumed, so the view's normal handling
					// continues.
					return false;
				}
			});
            
            return convertView;
        }        
    }
}
