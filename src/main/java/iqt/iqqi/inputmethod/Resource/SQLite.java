/*
 * Each thread must call openOrCreateDatabase, then openOrCreateTable, then its queries and writes,
 * then closeDB, all on that same thread, because db() and keep() only see what that thread opened.
 * Table and column names are quoted into the SQL text; values always go through bound arguments or
 * ContentValues.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * The one database file that the features share (phrases, recent symbols, domains, function buttons).
 * Each instance is bound to one table, whose columns (all TEXT) are given to the constructor.
 * The open database and its cursors belong to the calling thread (callers share one instance
 * between the UI thread and background tasks); closeDB closes both.
 */
public class SQLite {
	private static final String TAG = SQLite.class.getSimpleName();
	private static final String DB_NAME = "iqqi.db";
	private final String mTable;
	private final String[] mColumns;
	/**
	 * One handle per thread, so a background task and the UI thread each open and close their own.
	 */
	private final ThreadLocal<SQLiteDatabase> mDBs = new ThreadLocal<SQLiteDatabase>();
	/**
	 * Every cursor handed out on this thread, closed together by closeDB.
	 */
	private final ThreadLocal<ArrayList<Cursor>> mCursors = new ThreadLocal<ArrayList<Cursor>>();

	public SQLite(String table, String[] columns) {
		mTable = table;
		mColumns = columns;
	}

	public static String getExternalStorageDatabasePath(Context context) {
		return context.getDatabasePath(DB_NAME).getPath();
	}

	public boolean openOrCreateDatabase(String path, SQLiteDatabase.CursorFactory factory) {
		try {
			File parent = new File(path).getParentFile();
			if (parent != null) {
				// mkdirs creates any missing folders and does nothing when they already exist.
				parent.mkdirs();
			}
			// Reopening on the same thread first closes the previous handle and its cursors.
			closeDB();
			mDBs.set(SQLiteDatabase.openOrCreateDatabase(path, factory));
			mCursors.set(new ArrayList<Cursor>());
			return true;
		} catch (Exception e) {
			iqlog.i(TAG, "openOrCreateDatabase() " + e);
			return false;
		}
	}

	/** Creates the table if it is missing; true only when it was just created. */
	public boolean openOrCreateTable() {
		Cursor c = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{mTable});
		boolean exists = c.getCount() > 0;
		c.close();
		if (exists) {
			return false;
		}
		// For example, table t with columns {"a", "b"} gives CREATE TABLE "t" ("a" TEXT, "b"
		// TEXT).
		StringBuilder sql = new StringBuilder("CREATE TABLE \"" + mTable + "\" (");
		for (int i = 0; i < mColumns.length; i++) {
			sql.append(i == 0 ? "" : ", ").append('"').append(mColumns[i]).append("\" TEXT");
		}
		db().execSQL(sql.append(')').toString());
		return true;
	}

	public Cursor queryData(String[] columns) {
		// Rows come back in rowid order, and the cursor stays open until closeDB.
		return keep(db().query(mTable, columns, null, null, null, null, "rowid"));
	}

	public Cursor queryData(String[] columns, String[] whereCols, String[] whereVals) {
		return keep(db().query(mTable, columns, where(whereCols), whereVals, null, null, "rowid"));
	}

	public long insertData(String[] columns, String[] values) {
		// Returns the new row id, or -1 when the insert fails.
		return db().insert(mTable, null, values(columns, values));
	}

	public int updateDate(String setCol, String setVal, String whereCol, String whereVal) {
		return updateDate(new String[]{setCol}, new String[]{setVal}, new String[]{whereCol}, new String[]{whereVal});
	}

	public int updateDate(String[] setCols, String[] setVals, String[] whereCols, String[] whereVals) {
		// Returns the number of rows changed.
		return db().update(mTable, values(setCols, setVals), where(whereCols), whereVals);
	}

	public void closeDB() {
		if (mCursors.get() != null) {
			for (Cursor c : mCursors.get()) {
				c.close();
			}
			mCursors.remove();
		}
		if (mDBs.get() != null) {
			mDBs.get().close();
			mDBs.remove();
		}
	}

	private SQLiteDatabase db() {
		return mDBs.get();
	}

	private Cursor keep(Cursor c) {
		// Needs openOrCreateDatabase on this thread first; otherwise there is no list to add to.
		mCursors.get().add(c);
		return c;
	}

	private static String where(String[] cols) {
		StringBuilder w = new StringBuilder();
		for (String col : cols) {
			// {"a", "b"} gives "a"=? AND "b"=?, so whereVals must hold one value per column, in
			// the same order.
			w.append(w.length() == 0 ? "" : " AND ").append('"').append(col).append("\"=?");
		}
		return w.toString();
	}

	private static ContentValues values(String[] cols, String[] vals) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < cols.length; i++) {
			// vals must be at least as long as cols; any extra values are ignored.
			cv.put(cols[i], vals[i]);
		}
		return cv;
	}
}
