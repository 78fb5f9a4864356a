/*
 * Keeps a lazily built cache of color rows, loaded from the color table in descending COLOR order.
 * Every public method except getColorById creates the instance on first use, and the constructor
 * fills the list at once, so ItemList must already have its ContentResolver. refreshList clears
 * and refills the same ArrayList, so a reference returned by getList sees later refreshes. update
 * writes each cached filter flag back to its row, and filterAll sets one flag on both the cache
 * and the rows.
 */
package jp.qualalio.itemlist.common;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class ListColorArray {

	/**
	 * Static and assigned by the private constructor, which runs at most once because every caller
	 * checks mInstance first.
	 */
	private static ArrayList<ListColor> mColors;
	private static ListColorArray mInstance = null;

	private ListColorArray() {
		mColors = new ArrayList<ListColor>();
		refreshList();
	}

	public static ArrayList<ListColor> getList() {
		if (mInstance == null) {
			mInstance = new ListColorArray();
		}
		return mColors;
	}

	private static void refreshList() {
		Cursor cursor = ItemList.query(ItemList.ColorColumns.CONTENT_URI, ItemList.COLOR_PROJECTION_MAP.keySet()
				.toArray(new String[0]), null, null, ItemList.ColorColumns.COLOR + " DESC");
		int _id = cursor.getColumnIndex(ItemList.ColorColumns._ID);
		int name = cursor.getColumnIndex(ItemList.ColorColumns.NAME);
		int color = cursor.getColumnIndex(ItemList.ColorColumns.COLOR);
		int filter = cursor.getColumnIndex(ItemList.ColorColumns.FILTER);

		mColors.clear();
		while (cursor.moveToNext()) {
			// The filter is read as an integer, and any non-zero value counts as filtered.
			boolean bFilter = cursor.getInt(filter) != 0;
			mColors.add(new ListColor(cursor.getInt(_id), cursor.getInt(color), cursor.getString(name), bFilter));
		}
		cursor.close();
	}

	public static void update() {
		if (mInstance == null) {
			mInstance = new ListColorArray();
		}
		for (ListColor color : mColors) {
			ContentValues values = new ContentValues();
			// Writes only the filter flag; changed names are not stored.
			values.put(ItemList.ColorColumns.FILTER, color.isFiltered());
			ItemList.update(ItemList.ColorColumns.CONTENT_URI, values, ItemList.ColorColumns._ID + " = "
					+ color.getId(), null);
		}
	}

	public static void refresh() {
		if (mInstance == null) {
			mInstance = new ListColorArray();
		}
		refreshList();
	}

	public static ListColor getColor(int num) {
		if (mInstance == null) {
			mInstance = new ListColorArray();
		}
		// num is a position in the cached list, not a row id; an index outside the list throws
		// IndexOutOfBoundsException.
		return mColors.get(num);
	}

	public static int getColorById(int id) {
		Cursor cursor = ItemList.query(ItemList.ColorColumns.CONTENT_URI, new String[] { ItemList.ColorColumns.COLOR },
				ItemList.ColorColumns._ID + " = " + id, null, null);
		cursor.moveToFirst();
		int color = cursor.getInt(0);
		cursor.close();
		return color;
	}

	public static void filterAll(boolean check) {
		if (mInstance == null) {
			mInstance = new ListColorArray();
		}

		for (ListColor color : mColors) {
			color.setFiltered(check);
			ContentValues values = new ContentValues();
			values.put(ItemList.ColorColumns.FILTER, check);
			ItemList.update(ItemList.ColorColumns.CONTENT_URI, values, ItemList.ColorColumns._ID + " = "
					+ color.getId(), null);
		}
	}

	public static boolean isFiltered(int id) {
		if (mInstance == null) {
			mInstance = new ListColorArray();
		}

		boolean bFilter = false;
		Cursor cursor = ItemList.query(ItemList.ColorColumns.CONTENT_URI, new String[] { ItemList.ColorColumns.FILTER },
				ItemList.ColorColumns._ID + " = " + id, null, null);
		cursor.moveToFirst();
		// Reads the flag from the database, so it can differ from the cached ListColor until
		// update or refresh runs.
		bFilter = cursor.getInt(0) != 0;
		cursor.close();
		return bFilter;
	}

}
