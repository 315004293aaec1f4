/*
 * Phrase-list view that fills its user slots from the Phrase table in the external-storage
 * database. Settings, slot count, keyboard view and edit activity are set on the base view first.
 * The items are then handed over with empty default and extra lists. Reading builds one map per
 * slot, so the list always has PHRASE_USER_TOTAL entries whatever the table holds.
 */
package com.dalviria.iqqijni.thai.feature;

import android.content.Context;
import android.database.Cursor;

import com.dalviria.iqqijni.thai.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.thai.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseEditEssayListView;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.SQLite;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The phrase list shown over the keyboard: PHRASE_USER_TOTAL user rows read from table Phrase,
 * each edited in EditEssayActivity.
 */
public class EditEssayDialog extends BaseEditEssayListView {

	public EditEssayDialog(Context context) {
		super(context, ITEM_VIEW_VISIBLE_MODE_FULL);
		setSetting(SettingProvider.getInstance(context).getHashMap());
		setSHOW_COUNT(GlobalConfig.PHRASE_USER_TOTAL);
		setKeyBoardView(IMEServiceInfo.getKeyboardView());
		setEditEssayActivity(EditEssayActivity.class);
		setSupportDefaultPhrase(GlobalConfig.SUPPORT_DEFAULT_PHRASE);
		// The user phrases fill the middle argument; the first and third lists are passed in
		// empty.
		setEssayDataToListItem(new ArrayList<HashMap<String, Object>>(), readUserPhrases(context),
				new ArrayList<HashMap<String, Object>>());
	}

	/** One map {"ItemName": text} per slot, "" for a slot that holds nothing. */
	private static ArrayList<HashMap<String, Object>> readUserPhrases(Context context) {
		// Indexed by phrase_view_id, so each row lands in the slot it names.
		String[] text = new String[GlobalConfig.PHRASE_USER_TOTAL];
		String[] column = new String[]{"phrase_view_id", "phrase_value"};
		SQLite sqLite = new SQLite("Phrase", column);
		if (sqLite.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(context), null)) {
			sqLite.openOrCreateTable();
			Cursor cursor = sqLite.queryData(column);
			while (cursor.moveToNext()) {
				// A non-numeric id makes parseInt throw, which escapes this method.
				int id = Integer.parseInt(cursor.getString(0));
				// Ids outside 0 to PHRASE_USER_TOTAL-1 are skipped; for a repeated id the last row
				// read wins.
				if (id >= 0 && id < text.length) {
					text[id] = cursor.getString(1);
				}
			}
			cursor.close();
		}
		// Called even when opening failed.
		sqLite.closeDB();
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (String t : text) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Unfilled slots become empty strings rather than null, so every slot still gets an
			// item.
			map.put("ItemName", t == null ? "" : t);
			items.add(map);
		}
		return items;
	}
}
