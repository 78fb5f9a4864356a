/*
 * Serves three SQLite tables (lists, items and colors) through content URIs that name either a
 * whole table or a table plus a numeric row id. A static matcher turns each URI into a code, and
 * every operation switches on that code to choose the table and, for id paths, prepend an _id
 * condition to the caller's selection. The database opened in onCreate is kept in mDB and used by
 * every later call. Writes notify observers, and query cursors are registered on the queried URI
 * so they receive those notifications.
 */
package jp.qualalio.itemlist.free;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import jp.qualalio.itemlist.common.DatabaseHelper;
import jp.qualalio.itemlist.common.ItemList;

public class ItemListProvider extends ContentProvider {

	/**
	 * Odd codes name a whole table; the following even code names the same table with a trailing
	 * row id.
	 */
	private static final int CODE_LIST       = 1001;
	private static final int CODE_LIST_ID    = 1002;
	private static final int CODE_ITEM       = 1003;
	private static final int CODE_ITEM_ID    = 1004;
	private static final int CODE_COLOR      = 1005;
	private static final int CODE_COLOR_ID   = 1006;

	/**
	 * An unmatched URI yields NO_MATCH, which reaches the default branches and throws.
	 */
	private static final UriMatcher URL_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	private SQLiteDatabase mDB;

	static {
		URL_MATCHER.addURI(Const.PACKAGE_NAME, "list",  CODE_LIST);
		URL_MATCHER.addURI(Const.PACKAGE_NAME, "item",  CODE_ITEM);
		URL_MATCHER.addURI(Const.PACKAGE_NAME, "color", CODE_COLOR);
		// "#" matches only a numeric segment, so list/5 gives CODE_LIST_ID while list/abc matches
		// nothing.
		URL_MATCHER.addURI(Const.PACKAGE_NAME, "list/#",  CODE_LIST_ID);
		URL_MATCHER.addURI(Const.PACKAGE_NAME, "item/#",  CODE_ITEM_ID);
		URL_MATCHER.addURI(Const.PACKAGE_NAME, "color/#", CODE_COLOR_ID);
	}
	
	public ItemListProvider() {
	}

	@Override
	public boolean onCreate() {
		DatabaseHelper helper = new DatabaseHelper(getContext());
		// Returning false when no database was obtained reports that the provider failed to start.
		mDB = helper.getReadableDatabase();
		if(mDB != null){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only whole-table URIs are accepted here; id URIs fall to the default branch and throw.
		if(uri==null || values==null) throw new IllegalArgumentException("");

		long rowId = 0;
		Uri nUri = null;
		switch( URL_MATCHER.match(uri) ){
		case CODE_LIST: // lists
			// Each table insists on a name value before any row is written.
			if( !values.containsKey("name")){
				throw new IllegalArgumentException("");
			}
			// insert returns -1 on failure and row ids start at 1, so any result that is not
			// positive is raised as SQLException. A new id of 7 yields the list content URI with
			// /7 appended, and only that URI is notified.
			rowId = mDB.insert("lists", "", values);
			if( rowId > 0){
				nUri = ContentUris.withAppendedId(ItemList.ListColumns.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(nUri, null);
			}else{
				throw new SQLException(" " + uri);
			}
			break;
		case CODE_ITEM: // items
			if( !values.containsKey("name")){
				throw new IllegalArgumentException("");
			}
			rowId = mDB.insert("items", "", values);
			if(rowId > 0){
				nUri = ContentUris.withAppendedId(ItemList.ItemColumns.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(nUri, null);
			}else{
				throw new SQLException(" " + uri);
			}
			break;
		case CODE_COLOR: // colors
			if( !values.containsKey("name")){
				throw new IllegalArgumentException("");
			}
			rowId = mDB.insert("colors", "", values);
			if(rowId > 0){
				nUri = ContentUris.withAppendedId(ItemList.ColorColumns.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(nUri, null);
			}else{
				throw new SQLException(" " + uri);
			}
			break;
		default:
			throw new IllegalArgumentException("" + uri);
		}
		return nUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if(uri==null) throw new IllegalArgumentException("");

		int res = 0;
		switch( URL_MATCHER.match(uri)){
		case CODE_LIST:
			 res = mDB.delete("lists", selection, selectionArgs);
			break;
		case CODE_LIST_ID:{
				// For list/5 the path segments are [list, 5], so index 1 holds the id. The
				// caller's selection is parenthesised, so "a=1 OR b=2" becomes "_id = 5 AND (a=1
				// OR b=2)" and the OR stays inside the id filter.
				String id = uri.getPathSegments().get(1);
				res = mDB.delete( "lists", 
							"_id = " + id 
								+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
									selectionArgs);
			}
			break;
		case CODE_ITEM:
			res = mDB.delete( "items", selection, selectionArgs);
			break;
		case CODE_ITEM_ID:{
				String id = uri.getPathSegments().get(1);
				res = mDB.delete( "items", 
							"_id = " + id 
								+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
									selectionArgs);
			}
			break;
		case CODE_COLOR:
			res = mDB.delete( "colors", selection, selectionArgs);
			break;
		case CODE_COLOR_ID:{
				String id = uri.getPathSegments().get(1);
				res = mDB.delete( "colors", 
							"_id = " + id 
								+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
									selectionArgs);
			}
			break;
		default:
			throw new IllegalArgumentException("" + uri);
		}
		// The requested URI is notified even when no rows were deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return res;
	}


	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if(uri==null || values==null) throw new IllegalArgumentException("");

		int result = 0;
		switch(URL_MATCHER.match(uri)){
		case CODE_LIST: // lists
			result = mDB.update("lists", values, selection, selectionArgs);
			// Notification happens in every branch whether or not any row changed.
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case CODE_LIST_ID:{
				String id = uri.getPathSegments().get(1);
				result = mDB.update("lists", values,
						"_id=" + id
							+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
							selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
			}
			break;
		case CODE_ITEM: // items
			result = mDB.update("items", values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case CODE_ITEM_ID:{
				String id = uri.getPathSegments().get(1);
				result = mDB.update("items", values,
						"_id=" + id
							+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
							selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
			}
			break;
		case CODE_COLOR: // colors
			result = mDB.update("colors", values, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case CODE_COLOR_ID:{
				String id = uri.getPathSegments().get(1);
				result = mDB.update("colors", values,
						"_id=" + id
							+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
							selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported URL " + uri);
		}
		return result;
	}

	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		String orderBy;
		switch( URL_MATCHER.match(uri)){
		case CODE_LIST: // lists
			qb.setTables( "lists" );
			// Requested column names pass through ItemList's map for whole-table queries; the id
			// branches set no map.
			qb.setProjectionMap(ItemList.LIST_PROJECTION_MAP);
			// Rows come back in _id order when the caller gives no sort order.
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
			break;
		case CODE_LIST_ID: // single list
			qb.setTables("lists");
			// For these two-segment paths the last segment is the same id read by index 1 in
			// delete and update; the builder ANDs this condition with the caller's selection.
			qb.appendWhere("_id=" + uri.getLastPathSegment());
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
			break;
		case CODE_ITEM: // items
			qb.setTables( "items" );
			qb.setProjectionMap(ItemList.ITEM_PROJECTION_MAP);
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
			break;
		case CODE_ITEM_ID:
			qb.setTables( "items" );
			qb.appendWhere("_id=" + uri.getLastPathSegment());
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
			break;
		case CODE_COLOR: // colors
			qb.setTables( "colors" );
			qb.setProjectionMap(ItemList.COLOR_PROJECTION_MAP);
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
			break;
		case CODE_COLOR_ID:
			qb.setTables( "colors" );
			qb.appendWhere("_id=" + uri.getLastPathSegment());
			orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		// No GROUP BY or HAVING is applied.
		Cursor c = qb.query(mDB, projection, selection, selectionArgs, null, null, orderBy);
		// Later notifyChange calls on this URI, such as those made by insert, update and delete,
		// reach the cursor's observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		
		return c;
	}

}
