/*
 * Checks the content provider directly through the resolver, with no screen involved: the colours
 * a new database is seeded with; insert, query, update and delete on the collection and single-row
 * URIs of the lists, items and colours tables; and the IllegalArgumentException thrown for an item
 * with no name or a URI the provider does not match.
 */
package jp.qualalio.itemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;

import jp.qualalio.itemlist.common.ItemList;

public class ItemListProviderTest extends AppTestBase {

	@Test
	public void newDatabaseHoldsTheElevenSeededColours() {
		assertEquals("Chocolate,Limegreen,Olive,Royalblue,Skyblue,Darkgray,Plum,Khaki,Tomato,Orange,Snow",
				column(ItemList.ColorColumns.CONTENT_URI, "name", null, null));
		// The literal 0xffd2691e has its top bit set, so as a Java int it is negative; the column
		// is read back as text, so this checks that colour row 1 holds that signed int value.
		assertEquals(String.valueOf(0xffd2691e), column(ItemList.ColorColumns.CONTENT_URI, "color", "_id = 1", null));
	}

	@Test
	public void eachTableByCollectionAndBySingleRow() {
		for (Uri table : new Uri[] {ItemList.ListColumns.CONTENT_URI, ItemList.ItemColumns.CONTENT_URI,
				ItemList.ColorColumns.CONTENT_URI}) {
			// Ids before the test rows go in; compared at the end so each table is left as it was,
			// with the table URI as the failure message.
			String before = column(table, "_id", null, null);
			ContentValues cv = new ContentValues();
			cv.put("name", "a");
			long a = ContentUris.parseId(resolver.insert(table, cv));
			cv.put("name", "b");
			Uri bUri = resolver.insert(table, cv);
			assertEquals(ContentUris.withAppendedId(table, a + 1), bUri);

			assertEquals("b", column(bUri, "name", null, null));
			cv.put("name", "B");
			assertEquals(1, resolver.update(bUri, cv, null, null));
			assertEquals("a,B", column(table, "name", "_id >= " + a, null));
			cv.put("name", "x");
			// The single-row URI still applies the where clause: row a + 1 is now named B, so
			// nothing matches and 0 rows change.
			assertEquals(0, resolver.update(bUri, cv, "name = 'b'", null));

			assertEquals(1, resolver.delete(ContentUris.withAppendedId(table, a), null, null));
			assertEquals("B", column(table, "name", "_id >= " + a, null));
			assertEquals(1, resolver.update(table, cv, "_id = " + (a + 1), null));
			assertEquals(1, resolver.delete(table, "name = 'x'", null));
			assertEquals(table.toString(), before, column(table, "_id", null, null));
		}
	}

	@Test
	public void refusesAnInsertWithoutNameAndUnknownUris() {
		ContentValues cv = new ContentValues();
		cv.put("number", 1);
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(ItemList.ItemColumns.CONTENT_URI, cv));
		cv.put("name", "a");
		Uri unknown = Uri.parse("content://jp.qualalio.itemlist.free/other");
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, cv));
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class,
				() -> resolver.insert(Uri.withAppendedPath(ItemList.ListColumns.CONTENT_URI, "1"), cv));
	}
}
