/*
 * Static access layer over one ContentResolver: query, insert, update and delete pass straight
 * through to it. setContentResolver must run before any method that reads or writes, since each of
 * them dereferences the stored resolver. Lists and items each carry a number column that orders
 * them. The get/set number helpers and the previous/next lookups read and rewrite this column, for
 * items within one list and for lists across all lists. The nested column classes supply the
 * content URIs, column names and SQL type strings that DatabaseHelper uses to build its tables.
 */
package jp.qualalio.itemlist.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public abstract class FreeItemList {

    public static final String DATABASE_NAME = "itemlist.db";
    public static final int DATABASE_VERSION = 1;
    
	/**
	 * Each map pairs every column of its table, _id and _count included, with the same name.
	 */
	public static final HashMap<String, String> LIST_PROJECTION_MAP;
	public static final HashMap<String, String> ITEM_PROJECTION_MAP;
	public static final HashMap<String, String> COLOR_PROJECTION_MAP;
	
    static{

    	LIST_PROJECTION_MAP = new HashMap<String, String>();
    	LIST_PROJECTION_MAP.put(BaseColumns._ID, "_id");
    	LIST_PROJECTION_MAP.put(BaseColumns._COUNT, "_count");
    	LIST_PROJECTION_MAP.put(ListColumns.NAME, ListColumns.NAME);
    	LIST_PROJECTION_MAP.put(ListColumns.FILTER, ListColumns.FILTER);
    	LIST_PROJECTION_MAP.put(ListColumns.COLOR, ListColumns.COLOR);
    	LIST_PROJECTION_MAP.put(ListColumns.NUMBER, ListColumns.NUMBER);
    	LIST_PROJECTION_MAP.put(ListColumns.COMPLETE, ListColumns.COMPLETE);
    	LIST_PROJECTION_MAP.put(ListColumns.CLEARED, ListColumns.CLEARED);
    	LIST_PROJECTION_MAP.put(ListColumns.ACCOMPLISHMENT, ListColumns.ACCOMPLISHMENT);

    	ITEM_PROJECTION_MAP = new HashMap<String, String>();
    	ITEM_PROJECTION_MAP.put(BaseColumns._ID, "_id");
    	ITEM_PROJECTION_MAP.put(ItemColumns._COUNT, "_count");
    	ITEM_PROJECTION_MAP.put(ItemColumns.NAME, ItemColumns.NAME);
    	ITEM_PROJECTION_MAP.put(ItemColumns.LIST_ID, ItemColumns.LIST_ID);
    	ITEM_PROJECTION_MAP.put(ItemColumns.CHECKED, ItemColumns.CHECKED);
    	ITEM_PROJECTION_MAP.put(ItemColumns.NUMBER, ItemColumns.NUMBER);
    	ITEM_PROJECTION_MAP.put(ItemColumns.DISABLED, ItemColumns.DISABLED);

    	COLOR_PROJECTION_MAP = new HashMap<String, String>();
    	COLOR_PROJECTION_MAP.put(ColorColumns._ID, "_id");
    	COLOR_PROJECTION_MAP.put(ColorColumns._COUNT, "_count");
    	COLOR_PROJECTION_MAP.put(ColorColumns.NAME, ColorColumns.NAME);
    	COLOR_PROJECTION_MAP.put(ColorColumns.COLOR, ColorColumns.COLOR);
    	COLOR_PROJECTION_MAP.put(ColorColumns.FILTER, ColorColumns.FILTER);
    }
    
    /**
     * Shared by all the static methods; it is null until setContentResolver runs.
     */
    private static ContentResolver mContentResolver;

    public static Uri insert(Uri uri, ContentValues values){
    	return mContentResolver.insert(uri, values);
    }

    /**
     * Returns the URI of an existing row when the where clause matches; otherwise it inserts the
     * values and returns the URI from that insert. Only _id is fetched, and with several matches
     * the first row's id is used, so a match with _id 12 on the list URI gives that URI with /12
     * appended. The cursor is closed on both paths.
     */
    public static Uri insertIfNotExists(Uri uri, String where, String[] whereArgs, ContentValues values){
    	final String[] projection = {ListColumns._ID};
    	Cursor c = mContentResolver.query(
    			uri,
    			projection,
    			where,
    			whereArgs,
    			null);
    	Uri u;
    	if(c.getCount() <= 0){
    		u = insert(uri, values);
    	}else{
    		c.moveToFirst();
    		// The id is read as text and parsed, so a non-numeric _id would throw
    		// NumberFormatException.
    		String tid = c.getString(c.getColumnIndex(BaseColumns._ID));
    		u = ContentUris.withAppendedId(uri, Long.parseLong(tid));
    	}
    	c.close();
        return u;
    }
    
    /**
     * Wrapper for ContentResolver.delete()
     *
     * @param uri where to delete the dir or item
     * @param where specify the filter
     * @param whereArgs filter format
     */
    public static int delete(Uri uri, String where, String[] whereArgs){

    	return mContentResolver.delete(uri, where, whereArgs);
    }

    /**
     * Wrapper for ContentResolver.update()
     *
     * @param uri dir or item
     * @param values ContentValues
     * @param where specify the filter
     * @param whereArgs filter format
     * @return the number of updated rows
     */
    public static int update(Uri uri, ContentValues values, String where, String[] whereArgs){

    	return mContentResolver.update(uri, values, where, whereArgs);
    }

    /**
     * Wrapper for ContentResolver.query()
     *
     * @param uri dir or item
     * @param projection The columns to return. If null, return all the columns
     * @param selection Where clause
     * @param selectionArgs Could include '?' to specify variables
     * @param sortOrder Order by this column
     * @return a new cursor
     */
    public static Cursor query(Uri uri, String[] projection,
            							String selection,
            							String[] selectionArgs,
            							String sortOrder){

    	return mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static ContentResolver getContentResolver(){
    	return mContentResolver;
    }
    
    public static void setContentResolver(ContentResolver contentResolver){
    	mContentResolver = contentResolver;
    }
    
    /**
     * Returns the item's number, or -1 when no item has that id. The id is concatenated into the
     * where clause as a number, so no selection arguments are needed.
     */
    public static int getItemNumber(int id){
    	Cursor c = FreeItemList.query(
    			FreeItemList.ItemColumns.CONTENT_URI,
    			new String[] {FreeItemList.ItemColumns.NUMBER},
    			FreeItemList.ItemColumns._ID + "=" + id,
    			null,
    			null);
   		int n = -1;

    	if(c.getCount() > 0){
   			c.moveToFirst();
   			n = c.getInt(0);
   		}
    	c.close();
   		return n;
    }
    
    /**
     * Only this item's row changes; no other item is renumbered.
     */
    public static void setItemNumber(int id, int n){
		ContentValues ps = new ContentValues();
		ps.put(FreeItemList.ItemColumns.NUMBER, n);
		FreeItemList.update(FreeItemList.ItemColumns.CONTENT_URI, ps, FreeItemList.ItemColumns._ID + " = " + id, null);
    }
    
    /**
     * Finds the item just before number within one list: rows with a smaller number are sorted
     * ascending and the last one is taken. With numbers 1, 3 and 7 and a number of 5, rows 1 and 3
     * match and the id of the item numbered 3 is returned. Returns -1 when no number is smaller.
     */
    public static int getPreviousItem(int number, int listId){
		Cursor c = FreeItemList.query(
				FreeItemList.ItemColumns.CONTENT_URI,
				new String[] {FreeItemList.ItemColumns._ID},
				FreeItemList.ItemColumns.LIST_ID + "=" + listId + " and "
				+ FreeItemList.ItemColumns.NUMBER + " < " + number,
				null,
				FreeItemList.ItemColumns.NUMBER);
		int id = -1;
		if(c.getCount() > 0){
			c.moveToLast();
			id = c.getInt(0); 
		}
		c.close();
		return id;
    }
    
    
    /**
     * Mirror of getPreviousItem: rows with a larger number are sorted ascending and the first one
     * is taken. With 1, 3 and 7 and a number of 5, it returns the id of the item numbered 7, or -1
     * when the number is the largest.
     */
    public static int getNextItem(int number, int listId){
		Cursor c = FreeItemList.query(
				FreeItemList.ItemColumns.CONTENT_URI,
				new String[] {FreeItemList.ItemColumns._ID},
				FreeItemList.ItemColumns.LIST_ID + "=" + listId + " and "
				+ FreeItemList.ItemColumns.NUMBER + " > " + number,
				null,
				FreeItemList.ItemColumns.NUMBER);
		int id = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			id = c.getInt(0); 
		}
		c.close();
		return id;
    }
    
    /**
     * Works like getItemNumber, but for a list; returns -1 when the id is absent.
     */
    public static int getListNumber(int id){
    	Cursor c = FreeItemList.query(
    			FreeItemList.ListColumns.CONTENT_URI,
    			new String[] {FreeItemList.ListColumns.NUMBER},
    			FreeItemList.ListColumns._ID + "=" + id,
    			null,
    			null);
   		int n = -1;

    	if(c.getCount() > 0){
   			c.moveToFirst();
   			n = c.getInt(0);
   		}
    	c.close();
   		return n;
    }
    
    public static void setListNumber(int id, int n){
		ContentValues ps = new ContentValues();
		ps.put(FreeItemList.ListColumns.NUMBER, n);
		FreeItemList.update(FreeItemList.ListColumns.CONTENT_URI, ps, FreeItemList.ListColumns._ID + " = " + id, null);
    }
    
    /**
     * Same search as getPreviousItem, but over all lists with no list filter. With list numbers 2,
     * 4 and 9 and a number of 4, it returns the id of the list numbered 2, and -1 for a number of
     * 2.
     */
    public static int getPreviousList(int number){
		Cursor c = FreeItemList.query(
				FreeItemList.ListColumns.CONTENT_URI,
				new String[] {FreeItemList.ListColumns._ID},
				FreeItemList.ListColumns.NUMBER + " < " + number,
				null,
				FreeItemList.ListColumns.NUMBER);
		int id = -1;
		if(c.getCount() > 0){
			c.moveToLast();
			id = c.getInt(0); 
		}
		c.close();
		return id;
    }
    
    /**
     * Next list by number across all lists; returns -1 when the number is the highest.
     */
    public static int getNextList(int number){

		Cursor c = FreeItemList.query(
				FreeItemList.ListColumns.CONTENT_URI,
				new String[] {FreeItemList.ListColumns._ID},
				FreeItemList.ListColumns.NUMBER + " > " + number,
				null,
				FreeItemList.ListColumns.NUMBER);
		int id = -1;
		if(c.getCount() > 0){
			c.moveToFirst();
			id = c.getInt(0); 
		}
		c.close();
		return id;
    }

    /**
     * Contains the List column data
     * e.g. Meta data for a list
     */
    public static final class ListColumns implements BaseColumns {
        /**
         * The list, item and color URIs share one authority and differ only in the last path
         * segment.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://jp.qualalio.itemlist.free/list");

        public static final String NAME = "name";
        public static final String NAME_TYPE = "VARCHAR";
        /**
         * DatabaseHelper uses these type strings verbatim in CREATE TABLE. Here filter is INTEGER,
         * while the color table's filter is BOOLEAN.
         */
        public static final String FILTER = "filter";
        public static final String FILTER_TYPE = "INTEGER";
        public static final String COLOR = "color";
        public static final String COLOR_TYPE = "INTEGER";
        public static final String NUMBER = "number";
        public static final String NUMBER_TYPE = "INTEGER";
        public static final String COMPLETE = "complete";
        public static final String COMPLETE_TYPE = "INTEGER";
        public static final String CLEARED = "cleared";
        public static final String CLEARED_TYPE = "INTEGER";
        public static final String ACCOMPLISHMENT = "accomplishment";
        public static final String ACCOMPLISHMENT_TYPE = "INTEGER";
        
        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = BaseColumns._ID;
    }

    /**
     * Contains the Item column data
     * e.g. Meta data for a item
     */
    public static final class ItemColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://jp.qualalio.itemlist.free/item");

        public static final String NAME = "name";
        public static final String NAME_TYPE = "VARCHAR";
        public static final String LIST_ID = "list_id";
        public static final String LIST_ID_TYPE = "INTEGER";
        public static final String CHECKED = "checked";
        /**
         * SQLite gives a BOOLEAN column numeric affinity, so checked and disabled are stored as
         * numbers.
         */
        public static final String CHECKED_TYPE = "BOOLEAN";
        public static final String NUMBER = "number";
        public static final String NUMBER_TYPE = "INTEGER";
        public static final String DISABLED = "disabled";
        public static final String DISABLED_TYPE = "BOOLEAN";
        /**
         * Sorts by _id, not by the number column that getPreviousItem and getNextItem order by.
         */
        public static final String DEFAULT_SORT_ORDER = BaseColumns._ID;
    }

    /**
     * Contains the Color column data
     * e.g. Meta data for a color
     */
    public static final class ColorColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://jp.qualalio.itemlist.free/color");

        public static final String NAME = "name";
        public static final String NAME_TYPE = "VARCHAR";
        public static final String COLOR = "color";
        public static final String COLOR_TYPE = "INTEGER";
        public static final String FILTER = "filter";
        public static final String FILTER_TYPE = "BOOLEAN";
        public static final String DEFAULT_SORT_ORDER = BaseColumns._ID;
    }

}
