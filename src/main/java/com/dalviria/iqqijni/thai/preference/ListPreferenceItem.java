/*
 * Builds the arrays for a skin chooser and a candidate word-size chooser: display labels, their
 * stored values, and one preview resource id per skin, all read through the held Context. The
 * label and value methods add entries in the same order under the same two conditions. The
 * background-customize flag puts Image and Color first, and the license check inserts royal blue
 * just before the last entry, so index i of one array matches index i of the other.
 * getSkinItemBackground derives its previews from the values list and keeps that same order.
 */
package com.dalviria.iqqijni.thai.preference;

import android.content.Context;

import com.dalviria.iqqijni.thai.R;
import com.dalviria.iqqijni.thai.globalconfig.RegisterItems;

import java.util.ArrayList;

public class ListPreferenceItem {

    /**
     * Used for every string lookup and for the license check; the class holds no other state, so
     * each getter rebuilds its list on every call.
     */
    private Context mContext;

    public ListPreferenceItem(Context context) {
        mContext = context;
    }

	/**
	 * Returns the skin labels: at least 19 entries (18 fixed skins plus dejavu), and 22 when the
	 * flag is on and the license check passes (2 + 18 + 1 + 1).
	 */
	public CharSequence[] getSkinItem() {
		ArrayList<String> skin_item = new ArrayList<String>();
		
		// Same flag as in getSkinItemValues; changing one without the other shifts every later
		// label against its value.
		if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
		    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_Image ));
		    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_Color ));
		}
		
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_xmas ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_cowboy ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_rose_pink ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_hackathon ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_dreampink ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_awful ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_android_l ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_halloween ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_lightningpurple ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_middle_eastern ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_baby_blue ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_purple ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_seablue ));	    
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_light_gray ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_yellow ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_special_topic ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_taipei ));
	    
	    // A new LicenseRegistry is made on each call; royal blue goes before dejavu, so when it is
	    // left out dejavu moves up one index in both lists.
	    LicenseRegistry Registry = new LicenseRegistry(mContext);
	    if(Registry.isSamsungS5AndPerpetuity())
	        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_royalblue ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_dejavu ));

		// A presized array is filled in list order and returned as is.
		CharSequence[] cs = skin_item.toArray(new CharSequence [skin_item.size()]);
		
		return cs;
	}

	/**
	 * Stored values for the skins, parallel to getSkinItem, so any entry added or reordered there
	 * must be mirrored here at the same position.
	 */
	public CharSequence[] getSkinItemValues() {
	    
	    ArrayList<String> skin_item = new ArrayList<String>();
	    
	    if (RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE) {
            skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_Image_value ));
            skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_Color_value ));
        }
	    
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_xmas_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_cowboy_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_rose_pink_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_hackathon_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_dreampink_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_awful_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_android_l_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_halloween_value ));
	    skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_lightningpurple_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_middle_eastern_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_baby_blue_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_purple_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_seablue_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_dark_black_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_light_gray_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_yellow_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_special_topic_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_taipei_value ));
        
        // Must give the same answer as the check in getSkinItem, or the label and value arrays
        // differ in length.
        LicenseRegistry Registry = new LicenseRegistry(mContext);
        if(Registry.isSamsungS5AndPerpetuity())
            skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_royalblue_value ));
        skin_item.add( mContext.getString( R.string.com_dalviria_iqqijni_key_key_skin_effect_dejavu_value ));

        CharSequence[] cs = skin_item.toArray(new CharSequence [skin_item.size()]);
        
        return cs;
    }
	
	/**
	 * Maps each skin value to a preview resource id. Because it calls getSkinItemValues, the
	 * result follows the same flag and license conditions, and the preview at index i belongs to
	 * value i.
	 */
	public Integer[] getSkinItemBackground() {
	    
	    CharSequence[] cs = getSkinItemValues();
	    ArrayList <Integer>skin_background = new ArrayList <Integer> ();
	    
	    
	    for (int i=0; i<cs.length; i++) {
			// Each value string must parse as a decimal int, or Integer.valueOf throws
			// NumberFormatException; the Integer is then unboxed for the switch. A value outside 0
			// to 23 matches no case and adds nothing, which leaves the result shorter than the
			// values array. For example, a value of "14" adds the cowboy preview.
			switch ( Integer.valueOf( (cs[i].toString()) ) ) {
				case 0 :
					skin_background.add(R.drawable.iqqi_skin_preview_black);
					break;
				case 1 :
					skin_background.add(R.drawable.iqqi_skin_preview_gray);
					break;
				case 2 :
					skin_background.add(R.drawable.iqqi_skin_preview_pink);
					break;
				case 3 :
					skin_background.add(R.drawable.iqqi_skin_preview_blue);
					break;
				case 4 :
					skin_background.add(R.drawable.iqqi_skin_preview_image);
					break;
				case 5 :
					skin_background.add(R.drawable.iqqi_skin_preview_color);
					break;
				case 6 :
					skin_background.add(R.drawable.iqqi_special_topic_going_portrait);
					break;
				case 7 :
                    skin_background.add(R.drawable.iqqi_skin_preview_yellow);
                    break;
				case 8 :
                    skin_background.add(R.drawable.iqqi_skin_preview_awful);
                    break;
				case 9 :
                    skin_background.add(R.drawable.iqqi_special_topic_halloween_portrait);
                    break;
                case 10 :
                    skin_background.add(R.drawable.iqqi_special_topic_taipei_portrait);
                    break;
				case 11 :
			         skin_background.add(R.drawable.iqqi_skin_preview_purple);
			         break;
				case 12 :
                     // Cases 12, 13 and 18 add the same XML resource id rather than a drawable id.
                     skin_background.add(R.xml.iqqi_btn_keyboardbackground_black);
                     break;
				case 13 :
                    skin_background.add(R.xml.iqqi_btn_keyboardbackground_black);
                    break;
				case 14 :
                    skin_background.add(R.drawable.iqqi_skin_preview_cowboy);
                    break;
				case 15 :
                    skin_background.add(R.drawable.iqqi_special_topic_middle_eastern_portrait);
                    break;
				case 16 :
                    skin_background.add(R.drawable.iqqi_skin_preview_androidl);
                    break;
				case 17 :
                    skin_background.add(R.drawable.iqqi_special_topic_xmas_portrait);
                    break;
				case 18 :
                    skin_background.add(R.xml.iqqi_btn_keyboardbackground_black);
                    break;
				case 19 :
                    skin_background.add(R.drawable.iqqi_skin_preview_dazzlegray);
                    break;
				case 20 :
                    skin_background.add(R.drawable.iqqi_skin_preview_dejavu);
                    break;
				case 21 :
                    skin_background.add(R.drawable.iqqi_skin_preview_dreampink);
                    break;
				case 22 :
                    skin_background.add(R.drawable.iqqi_skin_preview_lightningpurple);
                    break;
				case 23 :
                    skin_background.add(R.drawable.iqqi_skin_preview_seablue);
                    break;
			}
	    }
		// The result is boxed Integers, one per value that matched a case.
		return skin_background.toArray( new Integer [ skin_background.size() ] );
	}
	
	/**
	 * Returns five word-size labels from largest to smallest; getWordSizeModeValue returns their
	 * values in the same order, so index 0 pairs huge with its value.
	 */
	public CharSequence[] getWordSizeMode(){
		ArrayList<String> size_mode =new ArrayList <String> ();
		
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_huge));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_large));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_medium));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_small));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_smallest));
		return size_mode.toArray(new CharSequence [size_mode.size()]);
	}
	
	/**
	 * Must stay in the same order as getWordSizeMode.
	 */
	public CharSequence[] getWordSizeModeValue(){
		ArrayList<String> size_mode =new ArrayList <String> ();
		
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_huge_value));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_large_value));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_medium_value));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_small_value));
		size_mode.add(mContext.getString(R.string.com_dalviria_iqqijni_para_candidateview_word_smallest_value));
		return size_mode.toArray(new CharSequence [size_mode.size()]);
	}
}
