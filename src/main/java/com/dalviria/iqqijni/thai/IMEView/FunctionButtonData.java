/*
 * Keeps each function button's check flag and order in memory, keyed by the button's key string,
 * and mirrors them in a three-column SQLite table. initialButtonInfo must run first: it loads all
 * rows, or creates and saves defaults when none load. The update methods change the map and then
 * write each record. Every database step opens the database at the external-storage path, ensures
 * the table exists, works and closes it again.
 */
package com.dalviria.iqqijni.thai.IMEView;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;

import iqt.iqqi.inputmethod.Resource.SQLite;

import java.util.ArrayList;
import java.util.HashMap;

public class FunctionButtonData {
    private Context mContext;
    private final String mSQLiteTableName = "ButtonHousing";
    /**
     * Column order is id, checked, order. queryAll reads by index 0 to 2, and the insert and
     * update arrays use the same order.
     */
    private final String[] mSQLiteColumnName = new String[]{"Function_id", "Checked", "Order_Num"};
    private SQLite mDBHelper;
    private HashMap<String, FunctionItemInfo> mButtonInfo;

    public FunctionButtonData(Context context) {
        mContext = context;
        mDBHelper = new SQLite(mSQLiteTableName, mSQLiteColumnName);
        mButtonInfo = new HashMap<String, FunctionItemInfo>();
    }

    /**
     * The saved rows are loaded; with none saved yet, the defaults are set and saved.
     */
    public void initialButtonInfo(ArrayList<ImageButton> functions) {
        // queryAll also returns false when the database does not open, so defaults are then still
        // set in memory.
        if (!queryAll()) {
            initDefaultInfo(functions);
            stroeAllData(functions);
        }
    }

    private void initDefaultInfo(ArrayList<ImageButton> functions) {
        mButtonInfo.clear();
        for (View view : functions) {
            FunctionItemInfo functionItemInfo = new FunctionItemInfo();
            functionItemInfo.id = mContext.getString(view.getId());
            functionItemInfo.check = true;
            // The list position becomes the order, so the third button gets 2.
            functionItemInfo.order = functions.indexOf(view);
            mButtonInfo.put(mContext.getString(view.getId()), functionItemInfo);
        }
    }

    public FunctionItemInfo getButtonInfo(String key) {
        return (mButtonInfo.containsKey(key))
                ? mButtonInfo.get(key)
                : null;
    }

    public void updataButtonInfo(FunctionItemInfo info) {
        if (mButtonInfo.containsKey(info.id)) {
            mButtonInfo.put(info.id, info);
            updateData(info);
        }
    }

    public void updataAllButtonInfo(ArrayList<FunctionItemInfo> infos) {
        // Unlike updataButtonInfo, this puts records for ids not seen before.
        for (FunctionItemInfo info : infos) {
            mButtonInfo.put(info.id, info);
            updateData(info);
        }
    }

    private boolean queryAll() {
        // Cleared first, so the result reflects only rows read now.
        mButtonInfo.clear();
        if (mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null)) {
            mDBHelper.openOrCreateTable();
            Cursor cursor = mDBHelper.queryData(mSQLiteColumnName);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Rows with an empty id are skipped.
                        if (cursor.getString(0).length() > 0) {
                            FunctionItemInfo functionItemInfo = new FunctionItemInfo();
                            functionItemInfo.id = cursor.getString(0);
                            // Boolean.valueOf gives true only for "true" in any case. Any other
                            // text, or null, reads as false.
                            functionItemInfo.check = Boolean.valueOf(cursor.getString(1));
                            functionItemInfo.order = cursor.getInt(2);
                            mButtonInfo.put(cursor.getString(0), functionItemInfo);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            }
        }
        mDBHelper.closeDB();
        // True only when at least one row was loaded.
        return (mButtonInfo.size() <= 0)
                ? false
                : true;
    }

    private void stroeAllData(ArrayList<ImageButton> functions) {
        if (mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null)) {
            mDBHelper.openOrCreateTable();
            for (View view : functions) {
                // check is written as "true" or "false" and order as decimal text, matching how
                // queryAll parses them.
                mDBHelper.insertData(mSQLiteColumnName, new String[]{
                        mContext.getString(view.getId()),
                        String.valueOf(mButtonInfo.get(mContext.getString(view.getId())).check),
                        String.valueOf(mButtonInfo.get(mContext.getString(view.getId())).order)
                });
            }
        }
        mDBHelper.closeDB();
    }

    private void updateData(FunctionItemInfo info) {
        if (mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null)) {
            mDBHelper.openOrCreateTable();
            Cursor cursor = mDBHelper.queryData(
                    new String[]{mSQLiteColumnName[0]},
                    new String[]{mSQLiteColumnName[0]},
                    new String[]{String.valueOf(info.id)});
            String[] data = new String[]{
                    String.valueOf(info.id),
                    String.valueOf(info.check),
                    String.valueOf(info.order)
            };
            // Inserts when no row has this id, and otherwise updates the row matching the id.
            if (cursor == null || cursor.getCount() == 0) {
                //insert
                mDBHelper.insertData(mSQLiteColumnName, data);
            } else {
                //update
                mDBHelper.updateDate(mSQLiteColumnName, data,
                        new String[]{mSQLiteColumnName[0]},
                        new String[]{String.valueOf(info.id)});
            }
        }
        mDBHelper.closeDB();
    }

    /**
     * Non-static inner class, so instances need an enclosing FunctionButtonData.
     */
    public class FunctionItemInfo {
        /**
         * The button's key string, which is the text of its resource id.
         */
        public String id;
        /**
         * Whether the button is shown.
         */
        public boolean check;
        /**
         * Position in the ascending sort.
         */
        public int order;
    }
}
