/*
 * Supplies the symbol lists for a multi-symbol panel and records which symbols were used. Lists
 * come from string-array resources (optionally turned from hex code points into characters), from
 * asset files split into lines, from a file at mRemotePath plus a request code, or from the
 * LoveSymbols table through the SQLite helper. storeSymbol and storeSymbols write a symbol with a
 * store time on an AsyncTask. SQLiteData reads the table back newest first, at most 40 entries,
 * then puts narrow symbols ahead of wide ones. setColumnCount must be called before SQLiteData,
 * because the width test divides the screen width by the column count.
 */
package com.dalviria.iqqijni.thai.feature.symbols;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.TextView;

import iqt.iqqi.inputmethod.Resource.SQLite;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MultiSymbolData {
	
	private Context mContext;
	private int mColumnCount;
	private String mRemotePath;
	private int mTextSize;
	private SQLite mDBHelper;
	private final String mSQLiteTableName = "LoveSymbols";
	private final String[] mSQLiteColumnName = {"love_symbols_symbol", "love_symbols_date"};
	private final int MAX_LOVE_SYMBOL_NUMBER = 40;
	
	public MultiSymbolData(Context context, int text_size) {
		mContext = context;
		mTextSize = text_size;
		mDBHelper = new SQLite(mSQLiteTableName, mSQLiteColumnName);
	}
	
	public void setColumnCount(int column_count) {
		mColumnCount = column_count;
	}
	
	public String[] getDateResource(int res_id) {
		return mContext.getResources().getStringArray(res_id);
	}

	public String[] getDataResourceUnicode(int res_id) {
		return changeStringToUnicode(mContext.getResources().getStringArray(res_id));
	}
	
	/**
	 * Copies s1 then s2 into a new array, keeping order and duplicates; neither argument may be
	 * null.
	 */
	public String[] mergeSringArray(String[] s1, String[] s2) {
		ArrayList<String> arrayList = new ArrayList<String>();
		for (String s : s1) {
			arrayList.add(s);
		}
		for (String s : s2) {
			arrayList.add(s);
		}
		String[] result = new String[arrayList.size()];
		return arrayList.toArray(result);
	}
	
	// Entries longer than five hex digits encode two code points: the first five digits and the rest.
	private String[] changeStringToUnicode(String[] s) {	
		// Converts in place, so the caller's array changes too. On a bad hex entry the earlier
		// entries are already converted and the rest come back raw. An entry of five digits or
		// fewer, such as 41, becomes the single character A.
		try {
			for(int i = 0; i < s.length; i++) {
				if (s[i].length() > 5) {
					s[i] = new String(Character.toChars(Integer.parseInt(s[i].substring(0, 5), 16))) +
							new String(Character.toChars(Integer.parseInt(s[i].substring(5, s[i].length()), 16)));
				} else{
					s[i] = new String(Character.toChars(Integer.parseInt(s[i] , 16)));
				}
			}
			return s;
		} catch (NumberFormatException e) {
			return s;
		}
	}
	
	public String[] SQLiteData() {
		ArrayList<Long> Index = new ArrayList<Long>();
		HashMap<Long, String> data = new HashMap<Long, String>();
		// Rows are keyed by their date in data, and the dates are collected in Index so that
		// sorting Index orders the symbols. Rows with an empty symbol are skipped, and a failure
		// while reading keeps what was gathered so far.
		if ( mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null) ) {
			mDBHelper.openOrCreateTable();
			Cursor cursor = mDBHelper.queryData(mSQLiteColumnName);
			try {
				if ( cursor.moveToFirst() ) {
					do {
						if (cursor.getString(0).length() > 0) {
							data.put(cursor.getLong(1), cursor.getString(0));
							Index.add(cursor.getLong(1));
						}
					} while ( cursor.moveToNext() );
				}
			} catch (Exception e) {
			}
		}
		// Closed whether or not the open succeeded, so a failed open yields an empty list.
		mDBHelper.closeDB();
		
		// Newest date first
		Comparator<Object> comparator = new Comparator<Object>() {
			public boolean equals(Object arg0) {
				return false;
			}

			// Reverses natural order: compare(5, 9) returns 1, so 9 sorts ahead of 5 and the
			// latest store time comes first.
			public int compare(Object arg0, Object arg1) {
				if ((Long)arg0 < (Long)arg1) {
					return 1;
				} else if (((Long)arg0).longValue() == ((Long)arg1).longValue()) {
					return 0;
				} else {
					return -1;
				}
			}
		};
		Collections.sort(Index, comparator);

		ArrayList<String> sybols = new ArrayList<String>();
		int count = 0;
		for (Long dataline: Index) {
			if (count >= MAX_LOVE_SYMBOL_NUMBER) {
				break;
			} else {
				if (data.get(dataline) != null) {
					sybols.add(data.get(dataline));
					count++;
				}
			}
		}
		
		return sortTextLength(sybols);
	}
	
	/**
	 * Reads the whole asset into memory, decodes it with the platform default charset and splits
	 * it on newline. Returns null if the asset cannot be opened or read.
	 */
	public String[] getWord(String FileName) {
		AssetManager assetManager = mContext.getAssets();
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try (InputStream in = assetManager.open(FileName)) {
			if ( readAssetFile(in, outStream) ) {
				return outStream.toString().split("\n");
			}
		} catch (Exception ex) {
		}
		return null;
	}
	
	/**
	 * Copies one byte at a time until read returns -1, and returns false if any read fails.
	 */
	private boolean readAssetFile(InputStream dataInputStream, ByteArrayOutputStream outStream) {
		try {
			int i = dataInputStream.read();
			while (i != -1) {
				outStream.write(i);
				i = dataInputStream.read();
			}
			return true;
		} catch (IOException ex) {
			return false;
		}
	}
	
	/**
	 * A line that parses as hex becomes that code point's character, and any other line is kept as
	 * text; every line is trimmed. An unreadable file yields an empty array, not null.
	 */
	public String[] readRemoteFile(int requestCode) {
		String[] out = new String[0];
		ArrayList<String> temp = new ArrayList<String>();
		String path = mRemotePath + requestCode;

		BufferedReader buff;
		try {
			buff = new BufferedReader(new FileReader(path));
			while (true) {
				String str = buff.readLine();
				if ( str != null ) {
					try {
						str = new String(Character.toChars(Integer.parseInt(str, 16)));
					} catch (NumberFormatException e) {
					}
					temp.add(str.trim());
				} else {
					break;
				}
			}
			buff.close();
			out = new String[temp.size()];
			out = temp.toArray(out);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return out;
	}
	
	/**
	 * Looks the symbol up by its text. A new symbol is inserted with the date, and a known one has
	 * its row updated, so storing it again refreshes its date instead of adding a row.
	 */
	private void updateSQLSymbol(String symbol, long date) {
		if (mDBHelper.openOrCreateDatabase(SQLite.getExternalStorageDatabasePath(mContext), null)) {
			mDBHelper.openOrCreateTable();
			Cursor cursor = 
					mDBHelper.queryData(
							new String[]{mSQLiteColumnName[0]}, 
							new String[]{mSQLiteColumnName[0]}, 
							new String[]{symbol});
			if (cursor == null || cursor.getCount() == 0) {
				String[] insert_contentValues = new String[]{symbol, String.valueOf(date)};
				mDBHelper.insertData(mSQLiteColumnName, insert_contentValues);
			} else {
				String[] update_contentValues = new String[]{symbol, String.valueOf(date)};
				mDBHelper.updateDate(
						mSQLiteColumnName, 
						update_contentValues, 
						new String[]{mSQLiteColumnName[0]}, 
						new String[]{symbol});
			}
		}
		mDBHelper.closeDB();
	}
	
	/**
	 * Measures each trimmed symbol at mTextSize pixels against 90% of one column. With a
	 * 1080-pixel screen and 8 columns, integer division gives 1080 / 8 = 135, and 135 * 0.9 =
	 * 121.5. Narrower symbols keep their order at the front, wider ones follow in their order, and
	 * nulls are dropped.
	 */
	private String[] sortTextLength(ArrayList<String> item) {
		ArrayList<String> output = new ArrayList<String>();
		ArrayList<String> tmp = new ArrayList<String>();
		TextView textView = new TextView(mContext);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		textView.setEms(10);
		double unitWidth = mContext.getResources().getDisplayMetrics().widthPixels / mColumnCount * 0.9;
		
		for (String symbol : item) {
			if (symbol != null) {
				textView.setText(symbol.trim());
				float testLeight = textView.getPaint().measureText(textView.getText().toString());
		
				if (testLeight < unitWidth) {
					output.add(symbol);
				} else {
					tmp.add(symbol);
				}
			}
		}
		for(String symbol : tmp) {
			output.add(symbol);
		}
		
		String[] symbols = new String[output.size()];
		for (int i = 0; i < output.size(); i++) {
			symbols[i] = output.get(i); 
		}
		return symbols;
	}
	
	public void storeSymbol(String symbol) {
		new StoreSymbolAsyncTask().execute(symbol);
	}
	
	private class StoreSymbolAsyncTask extends AsyncTask<String, Long, String> {
		
		/**
		 * Runs the database write off the calling thread; any exception is swallowed, so a failed
		 * store is silent.
		 */
		protected String doInBackground(String... str) {
			try {
				updateSQLSymbol(str[0], System.currentTimeMillis());
			} catch (Exception e) {
			}
			return null;
		}
	}
	
	public void storeSymbols(ArrayList<String> symbols) {
		new StoreSymbolsAsyncTask().execute(symbols);
	}
	
	private class StoreSymbolsAsyncTask extends AsyncTask<ArrayList<String>, Long, String> {
		
		protected String doInBackground(ArrayList<String>... str) {
			try {
				long date = 0;
				for (String symbol : str[0]) {
					// Each symbol gets a later date than the one before, even within one millisecond,
					// because SQLiteData keys the rows by date.
					date = Math.max(System.currentTimeMillis(), date + 1);
					updateSQLSymbol(symbol, date);
				}
			} catch (Exception e) {
			}
			return null;
		}
	}
}
