/*
 * The database file name, version, column names and SQL types all come from FreeItemList and its
 * ListColumns, ItemColumns and ColorColumns constants. onCreate runs only when the database is
 * first created, so the eleven seed colors are written once. On the fresh table SQLite gives them
 * ids 1 to 11 in insert order.
 */
package jp.qualalio.itemlist.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.qualalio.itemlist.common.FreeItemList.ColorColumns;
import jp.qualalio.itemlist.common.FreeItemList.ItemColumns;
import jp.qualalio.itemlist.common.FreeItemList.ListColumns;

/**
 * Creates the lists, items and colors tables and seeds the colors.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, FreeItemList.DATABASE_NAME, null, FreeItemList.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE lists ("
                + ListColumns._ID + " INTEGER PRIMARY KEY, "
                + ListColumns._COUNT + " INTEGER, "
                + ListColumns.NAME + " " + ListColumns.NAME_TYPE + ", "
                + ListColumns.FILTER + " " + ListColumns.FILTER_TYPE + ", "
                + ListColumns.COLOR + " " + ListColumns.COLOR_TYPE + ", "
                + ListColumns.NUMBER + " " + ListColumns.NUMBER_TYPE + ", "
                + ListColumns.COMPLETE + " " + ListColumns.COMPLETE_TYPE + ", "
                + ListColumns.CLEARED + " " + ListColumns.CLEARED_TYPE + ", "
                + ListColumns.ACCOMPLISHMENT + " " + ListColumns.ACCOMPLISHMENT_TYPE
                + ");");
		
		db.execSQL("CREATE TABLE items ("
                + ItemColumns._ID + " INTEGER PRIMARY KEY, "
                + ItemColumns._COUNT + " INTEGER, "
                + ItemColumns.NAME + " " + ItemColumns.NAME_TYPE + ", "
                + ItemColumns.LIST_ID + " " + ItemColumns.LIST_ID_TYPE + ", "
                + ItemColumns.CHECKED + " " + ItemColumns.CHECKED_TYPE + ", "
                + ItemColumns.NUMBER + " " + ItemColumns.NUMBER_TYPE + ", "
                + ItemColumns.DISABLED + " " + ItemColumns.DISABLED_TYPE
                + ");");
		
		// BOOLEAN gives this filter column numeric affinity in SQLite, which matches the 0
		// inserted by insertColor.
		db.execSQL("CREATE TABLE colors ("
                + ColorColumns._ID + " INTEGER PRIMARY KEY, "
                + ColorColumns._COUNT + " INTEGER, "
                + ColorColumns.NAME + " " + ColorColumns.NAME_TYPE + ", "
                + ColorColumns.COLOR + " " + ColorColumns.COLOR_TYPE + ", "
                + ColorColumns.FILTER + " " + ColorColumns.FILTER_TYPE
                + ");");

		// Hex literals above 0x7fffffff become negative Java ints and are written into the SQL as
		// negative decimal numbers. Every seed color starts with filter 0.
		insertColor(db, "Chocolate", 0xffd2691e);
		insertColor(db, "Limegreen", 0xff32cd32);
		insertColor(db, "Olive", 0xff808000);
		insertColor(db, "Royalblue", 0xff4169e1);
		insertColor(db, "Skyblue", 0xff87ceeb);
		insertColor(db, "Darkgray", 0xffa9a9a9);
		insertColor(db, "Plum", 0xffdda0dd);
		insertColor(db, "Khaki", 0xfff0e68c);
		insertColor(db, "Tomato", 0xffff6347);
		insertColor(db, "Orange", 0xffffa500);
		insertColor(db, "Snow", 0xfffffafa);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * The name is placed inside single quotes without escaping, so it must not contain a quote
	 * character; each seed name meets this rule.
	 */
	private void insertColor(SQLiteDatabase db, String name, int color){
		String sql = "INSERT INTO colors ( name, color, filter ) VALUES ( '"
                + name + "', "
                + color + ", 0 );";
		db.execSQL(sql);
	}

}
