package jp.qualalio.itemlist;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import jp.qualalio.itemlist.free.MainActivity;

public class MainScreenTest extends AppTestBase {

	@Test
	public void startShowsStoredListsInOrderWithStatus() {
		long shop = addList("Shopping", 2, 1);
		addList("Trip", 4, 0);
		addItem(shop, "Milk", 0, true);
		addItem(shop, "Eggs", 1, true);
		addItem(shop, "Bread", 2, false);

		MainActivity a = startMain();
		ListView lv = a.findViewById(android.R.id.list);
		assertEquals(2, lv.getCount());
		View trip = row(lv, 0), shopping = row(lv, 1);
		assertEquals("Trip", text(trip, R.id.name));
		assertEquals("No items", text(trip, R.id.status));
		assertEquals("Shopping", text(shopping, R.id.name));
		assertEquals("66% [2/3]", text(shopping, R.id.status));
		assertEquals(View.INVISIBLE, shopping.findViewById(R.id.image).getVisibility());
	}
}
