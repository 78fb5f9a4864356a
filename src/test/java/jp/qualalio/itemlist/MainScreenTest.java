/*
 * Drives MainActivity, the screen of all lists: tests store lists with addList, whose number sets
 * their order, start the activity, then compare the names the rows show (shown) with a column of
 * the lists table in number order (stored). The option helper reaches the Options list of the list
 * editor; the test comments show entry 0 deletes, 1 copies, 2 moves up, 3 moves down and 4
 * initializes. hideColour2 sets the filter flag of colour row 2 in the colours table, so lists of
 * that colour stay stored but are not shown.
 */
package jp.qualalio.itemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jp.qualalio.itemlist.common.ItemList;
import jp.qualalio.itemlist.common.ListItemActivity;
import jp.qualalio.itemlist.common.ListViewItem;
import jp.qualalio.itemlist.free.MainActivity;

public class MainScreenTest extends AppTestBase {

	private MainActivity main;

	private ListView lists() {
		return main.findViewById(android.R.id.list);
	}

	private String shown() {
		return names(lists());
	}

	private String stored(String col) {
		return column(ItemList.ListColumns.CONTENT_URI, col, null, "number");
	}

	/** The list editor of the list at this row, then its Options entry. */
	private void option(int row, int entry) {
		// A long press on the row opens the list editor; its neutral button opens the Options
		// list.
		row(lists(), row).performLongClick();
		idle();
		press(AlertDialog.BUTTON_NEUTRAL);
		pick(entry);
	}

	/** Hides the lists of colour 2 (Limegreen) with the colour filter. */
	private void hideColour2() {
		ContentValues cv = new ContentValues();
		cv.put("filter", true);
		// Written straight to the colours table, so it must run before startMain for the screen to
		// read it.
		ItemList.update(ItemList.ColorColumns.CONTENT_URI, cv, "_id = 2", null);
	}

	@Test
	public void startShowsStoredListsInOrderWithStatus() {
		// Shopping gets number 1 and Trip number 0, so Trip is listed first although it is stored
		// second.
		long shop = addList("Shopping", 2, 1);
		addItem(addList("Trip", 4, 0), "Tent", 0, true);
		addItem(shop, "Milk", 0, true);
		addItem(shop, "Eggs", 1, true);
		addItem(shop, "Bread", 2, false);

		main = startMain();
		assertEquals("Trip,Shopping", shown());
		View trip = row(lists(), 0), shopping = row(lists(), 1);
		assertEquals("100% [1/1]", text(trip, R.id.status));
		assertEquals(View.VISIBLE, trip.findViewById(R.id.image).getVisibility());
		assertEquals("66% [2/3]", text(shopping, R.id.status));
		// Two of three checked gives 66% [2/3]; the image is INVISIBLE, not GONE, while not all
		// items are checked.
		assertEquals(View.INVISIBLE, shopping.findViewById(R.id.image).getVisibility());
	}

	@Test
	public void createListTakesNameAndPickedColourAndGoesLast() {
		addList("Old", 1, 3);
		main = startMain();
		menu(main, "Create list");
		AlertDialog editor = dialog();
		type(R.id.listname, "New");
		editor.findViewById(R.id.button).performClick();
		idle();
		// Picking row 2 puts its name on the editor's colour button and stores colour 9.
		tap(dialog().findViewById(R.id.list), 2); // colours run from the lightest: Snow, Orange, Tomato
		assertEquals("Tomato", text(editor.getWindow().getDecorView(), R.id.button));
		editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("Old,New", shown());
		assertEquals("1,9", stored("color"));
		// The new list takes the number after the highest one: Old has 3, New gets 4.
		assertEquals("3,4", stored("number"));
	}

	@Test
	public void createListRefusesABlankNameAndASixthShownList() {
		main = startMain();
		menu(main, "Create list");
		type(R.id.listname, "  ");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());
		// After the blank-name toast no list is stored.
		assertEquals("", stored("name"));

		for (int i = 0; i < 5; i++) addList("L" + i, 1, i);
		addList("Hidden", 2, 5);
		hideColour2();
		main = startMain();
		// Six lists are stored but only five are shown; the menu entry then opens no new dialog,
		// so the latest dialog is still the same object.
		AlertDialog before = dialog();
		menu(main, "Create list");
		assertSame(before, dialog());
		assertEquals("The free edition holds up to 5 lists.", ShadowToast.getTextOfLatestToast());
		option(0, 1); // copy
		// Copy is refused here as well: the six stored lists stay six.
		assertEquals(6, stored("name").split(",").length);
	}

	@Test
	public void editListRenamesAndRecolours() {
		addList("Old", 1, 0);
		main = startMain();
		row(lists(), 0).performLongClick();
		idle();
		AlertDialog editor = dialog();
		EditText name = editor.findViewById(R.id.listname);
		assertEquals("Old", name.getText().toString());
		// The editor starts with the stored name and the name of the list's colour, id 1.
		assertEquals("Chocolate", text(editor.getWindow().getDecorView(), R.id.button));
		type(R.id.listname, "Renamed");
		editor.findViewById(R.id.button).performClick();
		idle();
		tap(dialog().findViewById(R.id.list), 0);
		editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Renamed", shown());
		// Picker row 0 stores colour 11.
		assertEquals("11", stored("color"));
	}

	@Test
	public void deleteAndInitializeAskFirstAndReachTheItems() {
		long a = addList("A", 1, 0), b = addList("B", 1, 1);
		addItem(a, "a1", 0, true);
		long b1 = addItem(b, "b1", 0, true);
		ContentValues off = new ContentValues();
		off.put("disabled", true);
		ItemList.update(ItemList.ItemColumns.CONTENT_URI, off, "_id = " + b1, null);
		main = startMain();

		option(1, 4); // initialize
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", column(ItemList.ItemColumns.CONTENT_URI, "checked", "list_id = " + b, null));
		assertEquals("0", column(ItemList.ItemColumns.CONTENT_URI, "disabled", "list_id = " + b, null));
		// Initialize on list B unchecks and enables B's items only; A's item stays checked.
		assertEquals("1", column(ItemList.ItemColumns.CONTENT_URI, "checked", "list_id = " + a, null));

		option(0, 0); // delete
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("A,B", shown());
		option(0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("B", shown());
		// Confirmed delete of A removes the list and its item, so only b1 is left in the items
		// table.
		assertEquals("b1", column(ItemList.ItemColumns.CONTENT_URI, "name", null, null));
	}

	@Test
	public void copyListCopiesNameAndItemsAfterTheOthers() {
		long a = addList("A", 3, 0);
		addList("B", 1, 1);
		addItem(a, "x", 0, true);
		addItem(a, "y", 1, false);
		main = startMain();
		option(0, 1);
		assertEquals("A,B,Copy - A", shown());
		// The copy, named "Copy - A", keeps colour 3 and goes after the other lists.
		assertEquals("3,1,3", stored("color"));
		long copy = Long.parseLong(column(ItemList.ListColumns.CONTENT_URI, "_id", "name = 'Copy - A'", null));
		// The items are copied with the new list's id, keeping their order by number.
		assertEquals("x,y", column(ItemList.ItemColumns.CONTENT_URI, "name", "list_id = " + copy, "number"));
	}

	@Test
	public void upAndDownMoveAmongShownListsAndHiddenOnesKeepTheirPlace() {
		addList("A", 1, 0);
		addList("H", 2, 1);
		addList("B", 1, 2);
		addList("C", 1, 3);
		hideColour2();
		main = startMain();
		assertEquals("A,B,C", shown());

		option(1, 2); // B up
		assertEquals("B,A,C", shown());
		// Stored order was A,H,B,C: B is put before A, and the hidden H shifts down one place.
		assertEquals("B,A,H,C", stored("name"));
		option(0, 2); // first: stays
		assertEquals("B,A,H,C", stored("name"));

		option(1, 3); // A down
		assertEquals("B,C,A", shown());
		// A is put after C, so the hidden H moves up ahead of C.
		assertEquals("B,H,C,A", stored("name"));
		option(2, 3); // last: stays
		assertEquals("B,H,C,A", stored("name"));
	}

	@Test
	public void colourFilterHidesListsAndTheBarShowsThemAgain() {
		addList("Choc", 1, 0);
		addList("Lime", 2, 1);
		main = startMain();
		View bar = main.findViewById(R.id.warning);
		assertEquals(View.GONE, bar.getVisibility());

		menu(main, "Filter"); // Limegreen is the last colour row
		// A checkbox stays checked while its colour is shown; the negative button, and cancel
		// below, discard the change, so the box is checked again when the dialog reopens.
		row(dialog().findViewById(R.id.list), 10).findViewById(R.id.checkbox).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Choc,Lime", shown());

		menu(main, "Filter");
		row(dialog().findViewById(R.id.list), 10).findViewById(R.id.checkbox).performClick();
		dialog().cancel();
		idle();
		menu(main, "Filter");
		assertTrue(((CheckBox) row(dialog().findViewById(R.id.list), 10)
				.findViewById(R.id.checkbox)).isChecked());
		row(dialog().findViewById(R.id.list), 10).findViewById(R.id.checkbox).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Choc", shown());
		// The warning bar appears while the colour filter hides a list; tapping it clears the
		// filter and shows every list again.
		assertEquals(View.VISIBLE, bar.getVisibility());

		bar.performClick();
		idle();
		assertEquals("Choc,Lime", shown());
		assertEquals(View.GONE, bar.getVisibility());

		menu(main, "Filter");
		press(AlertDialog.BUTTON_NEUTRAL);
		// The neutral button's entries: 0 shows every colour, 1 shows none.
		pick(1); // display none
		assertEquals("", shown());
		menu(main, "Filter");
		press(AlertDialog.BUTTON_NEUTRAL);
		pick(0); // display all
		assertEquals("Choc,Lime", shown());
	}

	@Test
	public void renameColourFromTheFilterAndFromThePicker() {
		long list = addList("L", 1, 0);
		addItem(list, "item one", 0, false);
		main = startMain();

		menu(main, "Filter");
		// Row 0 of the filter dialog is colour id 11; its long press opens a rename dialog.
		row(dialog().findViewById(R.id.list), 0).performLongClick(); // Snow, id 11
		idle();
		type(R.id.name, "White");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("White", column(ItemList.ColorColumns.CONTENT_URI, "name", "_id = 11", null));

		row(lists(), 0).performLongClick();
		idle();
		dialog().findViewById(R.id.button).performClick();
		idle();
		ListView colours = dialog().findViewById(R.id.list);
		row(colours, 5).performLongClick(); // Chocolate, id 1
		idle();
		type(R.id.name, "Brown");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Brown", column(ItemList.ColorColumns.CONTENT_URI, "name", "_id = 1", null));
		// The open picker's row shows the new name at once.
		assertEquals("Brown", text(row(colours, 5), R.id.name));

		row(colours, 5).performLongClick();
		idle();
		type(R.id.name, " ");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Enter a name.", ShadowToast.getTextOfLatestToast());
		assertEquals("Brown", column(ItemList.ColorColumns.CONTENT_URI, "name", "_id = 1", null));
		// A blank name is refused with a toast; the colour keeps its name and the item is
		// untouched.
		assertEquals("item one", column(ItemList.ItemColumns.CONTENT_URI, "name", null, null));
	}

	@Test
	public void infoMenuOpensHelpAndMarket() {
		main = startMain();
		menu(main, "Info");
		// Entry 0 starts an ACTION_VIEW intent for the help page; entry 1 starts one for the app's
		// details page, keyed by its package id.
		pick(0);
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("https://help.example/", help.getDataString());
		menu(main, "Info");
		pick(1);
		assertEquals("market://details?id=jp.qualalio.itemlist", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void tapOnAListOpensIt() {
		addList("A", 1, 0);
		long b = addList("B", 4, 1);
		main = startMain();
		tap(lists(), 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ListItemActivity.class.getName(), open.getComponent().getClassName());
		// The intent carries the tapped row as a ListViewItem with the list's id, name and colour
		// id; row 1 is B because its number is 1.
		ListViewItem list = (ListViewItem) open.getSerializableExtra(MainActivity.INTENT_LIST);
		assertEquals(b, list.getId());
		assertEquals("B", list.getText());
		assertEquals(4, list.getColorId());
	}
}
