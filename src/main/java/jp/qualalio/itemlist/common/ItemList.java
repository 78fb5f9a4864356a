/*
 * Defines the database name and version, the content URIs, and the column names with their SQL
 * type names for three tables: lists, items and colors. It also wraps one shared ContentResolver
 * for insert, delete, update and query calls. setContentResolver must run before any other static
 * data method, because each of them goes through mContentResolver. The number helpers read and
 * write the NUMBER column, which orders items within a list and orders lists among themselves. The
 * previous and next helpers sort matching rows by NUMBER in ascending order and take the last or
 * first row. Lookups return -1 when no row matches.
 */
package jp.qualalio.itemlist.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public abstract class ItemList {

	public static final String DATABASE_NAME = "itemlist.db";
	
	// バージョン
	public static final int DATABASE_VERSION = 1;

	/**
	 * Each projection map sends every column name to itself, including _ID and _COUNT, so a map's
	 * key set can serve as a projection of all of that table's columns; ListColorArray queries
	 * colors this way.
	 */
	public static final HashMap<String, String> LIST_PROJECTION_MAP = new HashMap<String, String>();
	public static final HashMap<String, String> ITEM_PROJECTION_MAP = new HashMap<String, String>();
	public static final HashMap<String, String> COLOR_PROJECTION_MAP = new HashMap<String, String>();
	static {
		LIST_PROJECTION_MAP.put(ListColumns._ID, ListColumns._ID);
		LIST_PROJECTION_MAP.put(ListColumns._COUNT, ListColumns._COUNT);
		LIST_PROJECTION_MAP.put(ListColumns.NAME, ListColumns.NAME);
		LIST_PROJECTION_MAP.put(ListColumns.FILTER, ListColumns.FILTER);
		LIST_PROJECTION_MAP.put(ListColumns.COLOR, ListColumns.COLOR);
		LIST_PROJECTION_MAP.put(ListColumns.NUMBER, ListColumns.NUMBER);
		LIST_PROJECTION_MAP.put(ListColumns.COMPLETE, ListColumns.COMPLETE);
		LIST_PROJECTION_MAP.put(ListColumns.CLEARED, ListColumns.CLEARED);
		LIST_PROJECTION_MAP.put(ListColumns.ACCOMPLISHMENT, ListColumns.ACCOMPLISHMENT);
		
		ITEM_PROJECTION_MAP.put(ItemColumns._ID, ItemColumns._ID);
		ITEM_PROJECTION_MAP.put(ItemColumns._COUNT, ItemColumns._COUNT);
		ITEM_PROJECTION_MAP.put(ItemColumns.NAME, ItemColumns.NAME);
		ITEM_PROJECTION_MAP.put(ItemColumns.LIST_ID, ItemColumns.LIST_ID);
		ITEM_PROJECTION_MAP.put(ItemColumns.CHECKED, ItemColumns.CHECKED);
		ITEM_PROJECTION_MAP.put(ItemColumns.NUMBER, ItemColumns.NUMBER);
		ITEM_PROJECTION_MAP.put(ItemColumns.DISABLED, ItemColumns.DISABLED);

		COLOR_PROJECTION_MAP.put(ColorColumns._ID, ColorColumns._ID);
		COLOR_PROJECTION_MAP.put(ColorColumns._COUNT, ColorColumns._COUNT);
		COLOR_PROJECTION_MAP.put(ColorColumns.NAME, ColorColumns.NAME);
		COLOR_PROJECTION_MAP.put(ColorColumns.COLOR, ColorColumns.COLOR);
		COLOR_PROJECTION_MAP.put(ColorColumns.FILTER, ColorColumns.FILTER);
	}
	
	/**
	 * リストのコンテンツ.
	 */
	public static final class ListColumns implements BaseColumns {

		/**
		 * Every list-table helper in this class and ListEditor's writes use this URI.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://jp.qualalio.itemlist.free/list");

		/**
		 * リストの名前
		 * <P>Type: VARCHAR</P>
		 */
		public static final String NAME = "name";
		public static final String NAME_TYPE = "VARCHAR";

		/**
		 * フィルタ
		 * <P>Type: INTEGER</P>
		 */
		public static final String FILTER = "filter";
		public static final String FILTER_TYPE = "INTEGER";

		/**
		 * 色
		 * <P>Type: INTEGER</P>
		 */
		public static final String COLOR = "color";
		public static final String COLOR_TYPE = "INTEGER";

		/**
		 * 順番
		 * <P>Type: INTEGER</P>
		 */
		public static final String NUMBER = "number";
		public static final String NUMBER_TYPE = "INTEGER";

		/**
		 * <P>Type: INTEGER</P>
		 */
		public static final String COMPLETE = "complete";
		public static final String COMPLETE_TYPE = "INTEGER";

		/**
		 * <P>Type: INTEGER</P>
		 */
		public static final String CLEARED = "cleared";
		public static final String CLEARED_TYPE = "INTEGER";

		/**
		 * 達成率
		 * <P>Type: INTEGER</P>
		 */
		public static final String ACCOMPLISHMENT = "accomplishment";
		public static final String ACCOMPLISHMENT_TYPE = "INTEGER";

		/**
		 * デフォルトのソート
		 */
		public static final String DEFAULT_SORT_ORDER = _ID;
	}

	/**
	 * アイテムのコンテンツ
	 */
	public static final class ItemColumns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://jp.qualalio.itemlist.free/item");

		/**
		 * アイテムの名前
		 * <P>Type: VARCHAR</P>
		 */
		public static final String NAME = "name";
		public static final String NAME_TYPE = "VARCHAR";

		/**
		 * リストのid
		 * <P>Type: INTEGER</P>
		 */
		public static final String LIST_ID = "list_id";
		public static final String LIST_ID_TYPE = "INTEGER";

		/**
		 * アイテムが選択されている(チェックされている)か
		 * <P>Type: BOOLEAN</P>
		 */
		public static final String CHECKED = "checked";
		public static final String CHECKED_TYPE = "BOOLEAN";

		/**
		 * 順番
		 * <P>Type: INTEGER</P>
		 */
		public static final String NUMBER = "number";
		public static final String NUMBER_TYPE = "INTEGER";

		/**
		 * アイテムが無効状態になっている
		 * <P>Type: BOOLEAN</P>
		 */
		public static final String DISABLED = "disabled";
		public static final String DISABLED_TYPE = "BOOLEAN";

		/**
		 * デフォルトのソート
		 */
		public static final String DEFAULT_SORT_ORDER = _ID;
	}

	/**
	 * 色用
	 */
	public static final class ColorColumns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://jp.qualalio.itemlist.free/color");

		/**
		 * Type: VARCHAR
		 */
		public static final String NAME = "name";
		public static final String NAME_TYPE = "VARCHAR";

		/**
		 * Type: INTEGER
		 */
		public static final String COLOR = "color";
		public static final String COLOR_TYPE = "INTEGER";

		/**
		 * Type: BOOLEAN
		 */
		public static final String FILTER = "filter";
		public static final String FILTER_TYPE = "BOOLEAN";

		/**
		 * デフォルトのソート
		 */
		public static final String DEFAULT_SORT_ORDER = _ID;
	}
	
	/**
	 * Static and shared by every caller in the process; it stays null until setContentResolver is
	 * called.
	 */
	private static ContentResolver mContentResolver;
	
	/**
	 * Returns the URI of the new row; ListEditor reads the new row id from its last segment.
	 */
	public static Uri insert(Uri uri, ContentValues values){
		return mContentResolver.insert(uri, values);
	}
	/**
	 * Returns the number of rows deleted.
	 */
	public static int delete(Uri uri, String where, String[] selectionArgs){
		return mContentResolver.delete(uri, where, selectionArgs);
	}
	/**
	 * Returns the number of rows changed, which is 0 when the where clause matches nothing.
	 */
	public static int update(Uri uri, ContentValues values, String where, String[] selectionArgs){
		return mContentResolver.update(uri, values, where, selectionArgs);
	}
	public static Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder){
		return mContentResolver.query(uri, projection, where, selectionArgs, sortOrder);
	}

	public static ContentResolver getContentResolver() {
		return mContentResolver;
	}
	/**
	 * Must be called before the first query, update, insert or delete, and before ListColorArray
	 * is first used, since its constructor queries at once.
	 */
	public static void setContentResolver(ContentResolver contentResolver) {
		mContentResolver = contentResolver;
	}
	
	/**
	 * アイテムのナンバーを取得する
	 * @param id
	 * @return ナンバー、見つからなければ -1
	 */
	public static int getItemNumber(int id){
		// The id filter matches at most the one row with that _ID. For example, id 5 stored with
		// NUMBER 3 returns 3, and an id with no row returns -1.
		Cursor cursor = query(ItemColumns.CONTENT_URI, new String[]{ItemColumns.NUMBER}, ItemColumns._ID + "=" + id, null, null);
		int number = -1;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			number = cursor.getInt(0);
		}
		cursor.close();
		return number;
	}
	
	/**
	 * アイテムのナンバーをセットする
	 * @param id
	 * @param number
	 */
	public static void setItemNumber(int id, int number){
		ContentValues values = new ContentValues();
		values.put(ItemColumns.NUMBER, number);
		// When no row has this id, nothing is written and no error is raised.
		update(ItemColumns.CONTENT_URI, values, ItemColumns._ID + " = "+id, null);
	}
	
	/**
	 * 現在のアイテムの back
	 * @param number
	 * @param listId
	 * @return id、見つからなければ -1
	 */
	public static int getPreviousItem(int number, int listId){
		// Selects the item ids in the same list whose NUMBER is below the given one, sorted
		// ascending, so the last row is the nearest lower neighbour. For example, with numbers 0,
		// 2 and 5 and number 5, the rows are 0 and 2, and the id of the row with 2 is returned.
		Cursor cursor = query(ItemColumns.CONTENT_URI, new String[]{ItemColumns._ID}, ItemColumns.LIST_ID + "=" + listId + " and " + ItemColumns.NUMBER + " < " + number, null, ItemColumns.NUMBER);
		int id = -1;
		if(cursor.getCount() > 0){
			cursor.moveToLast();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * 現在のアイテムの next
	 * @param number
	 * @param listId
	 * @return id、見つからなければ -1
	 */
	public static int getNextItem(int number, int listId){
		// Here the rows are above the given NUMBER in ascending order, so the first row is the
		// nearest higher neighbour. For example, with numbers 0, 2 and 5 and number 2, only the
		// row with 5 matches, and its id is returned.
		Cursor cursor = query(ItemColumns.CONTENT_URI, new String[]{ItemColumns._ID}, ItemColumns.LIST_ID + "=" + listId + " and " + ItemColumns.NUMBER + " > " + number, null, ItemColumns.NUMBER);
		int id = -1;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * リストのナンバーを取得する
	 * @param id
	 * @return ナンバー、見つからなければ -1
	 */
	public static int getListNumber(int id){
		// Same lookup as getItemNumber, but against the list table.
		Cursor cursor = query(ListColumns.CONTENT_URI, new String[]{ListColumns.NUMBER}, ListColumns._ID + "=" + id, null, null);
		int number = -1;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			number = cursor.getInt(0);
		}
		cursor.close();
		return number;
	}
	
	/**
	 * リストのナンバーをセットする
	 * @param id
	 * @param number
	 */
	public static void setListNumber(int id, int number){
		ContentValues values = new ContentValues();
		values.put(ListColumns.NUMBER, number);
		// Writes only NUMBER and leaves the other list columns as they were.
		update(ListColumns.CONTENT_URI, values, ListColumns._ID + " = "+id, null);
	}
	
	/**
	 * 前のリスト
	 * @param number
	 * @return id、見つからなければ -1
	 */
	public static int getPreviousList(int number) {
		// Unlike getPreviousItem, there is no parent filter: every list is compared by NUMBER. The
		// last row of the ascending result is the closest lower list.
		Cursor cursor = query(ListColumns.CONTENT_URI, new String[]{ListColumns._ID}, ListColumns.NUMBER + " < " + number, null, ListColumns.NUMBER);
		int id = -1;
		if(cursor.getCount() > 0){
			cursor.moveToLast();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	/**
	 * 次のリスト
	 * @param number
	 * @return id、見つからなければ -1
	 */
	public static int getNextList(int number){
		// The first row of the ascending result is the list with the smallest NUMBER above the
		// given one.
		Cursor cursor = query(ListColumns.CONTENT_URI, new String[]{ListColumns._ID}, ListColumns.NUMBER + " > " + number, null, ListColumns.NUMBER);
		int id = -1;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	/**
	 * 最後のリストの次のナンバー
	 * @return リストが無ければ 0
	 */
	public static int getLastListNumber(){
		// Sorting by NUMBER puts the highest value last, and one is added to it. For example,
		// numbers 0, 1 and 4 give 5, and an empty table gives 0, so the result can be used as the
		// NUMBER for a new list.
		Cursor cursor = query(ListColumns.CONTENT_URI, new String[]{ListColumns.NUMBER}, null, null, ListColumns.NUMBER);
		int number = 0;
		if(cursor.getCount() > 0){
			cursor.moveToLast();
			number = cursor.getInt(0)+1;
		}
		cursor.close();
		return number;
	}
}
