/*
 * Drives the item screen of one list the way a user reaches it: open() taps a row of MainActivity,
 * takes the intent that tap started and builds ListItemActivity from it. Tests seed a list with
 * addList and addItem first, then compare what the rows show (shown) with the item rows stored for
 * that list in number order (stored). The main screen's controller is kept in a field, so after
 * screen.finish() a second open() resumes the same main activity, which is how tests check state
 * kept across a visit. The option helper reaches the per-item Options list; the test comments show
 * entry 0 deletes, 1 moves up, 2 moves down and 3 toggles disabled.
 */
package jp.qualalio.itemlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.qualalio.itemlist.common.ItemList;
import jp.qualalio.itemlist.common.ListItemActivity;
import jp.qualalio.itemlist.free.MainActivity;

public class ListScreenTest extends AppTestBase {

	private ActivityController<MainActivity> mainScreen;
	private ListItemActivity screen;
	private long list;

	/** Starts the app, or comes back to its main screen, and taps the list at this row. */
	private void open(int row) {
		// Built once per test; later calls resume it, pairing with the pause below, so the list
		// screen can be left and opened again.
		if (mainScreen == null) mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		else mainScreen.resume();
		idle();
		tap(mainScreen.get().findViewById(android.R.id.list), row);
		mainScreen.pause();
		screen = Robolectric.buildActivity(ListItemActivity.class,
				shadowOf(mainScreen.get()).getNextStartedActivity()).setup().get();
		idle();
	}

	/** A list of items numbered from 0; those named in capitals are checked. */
	private void openListOf(String... names) {
		list = addList("L", 1, 0);
		// An item is checked when its name equals its upper case: for "a", "B", the B is checked
		// and the a is not. Numbers follow argument order from 0.
		for (int i = 0; i < names.length; i++) addItem(list, names[i], i, names[i].equals(names[i].toUpperCase()));
		open(0);
	}

	private ListView items() {
		return screen.findViewById(android.R.id.list);
	}

	private View screenView() {
		return screen.getWindow().getDecorView();
	}

	private String shown() {
		return names(items());
	}

	private String stored(String col) {
		// Ordered by number, the list's stored order, so moves and pastes show up here even for
		// items a filter hides.
		return column(ItemList.ItemColumns.CONTENT_URI, col, "list_id = " + list, "number");
	}

	private String status() {
		return text(screenView(), R.id.status);
	}

	private void checkBox(int row) {
		row(items(), row).findViewById(R.id.checkbox).performClick();
		idle();
	}

	private void tapName(int row) {
		row(items(), row).findViewById(R.id.name).performClick();
		idle();
	}

	/** The edit dialog of the item at this row, then its Options entry. */
	private void option(int row, int entry) {
		// A long press on the name opens the item's edit dialog; its neutral button opens the
		// Options list, where the entry is picked.
		row(items(), row).findViewById(R.id.name).performLongClick();
		idle();
		press(AlertDialog.BUTTON_NEUTRAL);
		pick(entry);
	}

	private void addByMenu(String name) {
		menu(screen, "Add");
		type(R.id.username_edit, name);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private void filter(int radio) {
		menu(screen, "Filter");
		dialog().findViewById(radio).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private int image() {
		ImageView iv = screen.findViewById(R.id.image);
		// 0 when the image is hidden, otherwise the resource id the drawable was made from, so
		// tests compare it with R.drawable constants.
		return iv.getVisibility() == View.VISIBLE ? shadowOf(iv.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void showsTheListWithItsStatus() {
		// Trip has number 0, so it is row 0 on the main screen; one of its two items is checked,
		// giving 50% [1/2] and no image.
		list = addList("Trip", 4, 0);
		addList("Empty", 9, 1);
		addItem(list, "Tent", 0, true);
		addItem(list, "Map", 1, false);
		open(0);
		assertEquals("Trip", text(screenView(), R.id.listname));
		assertEquals("50% [1/2]", status());
		assertEquals("Tent,Map", shown());
		assertEquals(0, image());
		assertEquals(View.GONE, screen.findViewById(R.id.warning).getVisibility());
		screen.finish();
		open(1);
		assertEquals("No items", status());
		assertEquals(View.VISIBLE, screen.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void addAppendsAndWarnsOfTheSameName() {
		openListOf("a", "b");
		// The new item is appended with number 2, after 0 and 1; a blank name adds nothing, and a
		// repeated name is stored after a toast.
		addByMenu("c");
		assertEquals("a,b,c", shown());
		assertEquals("0,1,2", stored("number"));
		addByMenu(" ");
		assertEquals("a,b,c", stored("name"));
		addByMenu("a");
		assertEquals("The same item is already in this list.", ShadowToast.getTextOfLatestToast());
		assertEquals("a,b,c,a", stored("name"));
	}

	@Test
	public void editRenamesAndEnablesTheItem() {
		openListOf("a", "b");
		option(1, 3); // disable
		// The item disabled just above is edited; saving the new name also sets disabled back to
		// 0.
		row(items(), 1).findViewById(R.id.name).performLongClick();
		idle();
		assertEquals("b", text(dialog().getWindow().getDecorView(), R.id.username_edit));
		type(R.id.username_edit, "bee");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("a,bee", shown());
		assertEquals("0,0", stored("disabled"));
	}

	@Test
	public void checkboxAndNameTapToggleItemsAndTheStatus() {
		openListOf("a", "b", "c");
		checkBox(0);
		tapName(1);
		assertEquals("1,1,0", stored("checked"));
		// Two of three checked gives 66, so the percentage is truncated rather than rounded; at 3
		// of 3 the green check image appears.
		assertEquals("66% [2/3]", status());
		tapName(2);
		assertEquals("100% [3/3]", status());
		assertEquals(R.drawable.check_green_48, image());
		tapName(0);
		assertEquals("0,1,1", stored("checked"));
		assertEquals(0, image());

		option(0, 3); // disable a: its name ignores taps and it leaves the count
		tapName(0);
		assertEquals("0,1,1", stored("checked"));
		assertFalse(row(items(), 0).findViewById(R.id.checkbox).isEnabled());
		// The disabled item drops out of both counts: 2 checked of the 2 enabled items is 100%.
		assertEquals("100% [2/2]", status());
		option(0, 3); // enable a again, unchecked
		assertEquals("66% [2/3]", status());
	}

	@Test
	public void tenItemsCheckedFromAllUncheckedEarnOneAccomplishment() {
		openListOf("a", "b", "c", "d", "e", "f", "g", "h", "i", "j");
		for (int i = 0; i < 10; i++) checkBox(i);
		// All ten checked, starting with none checked, adds one; unchecking and checking a single
		// item again does not add another.
		assertEquals("1", column(ItemList.ListColumns.CONTENT_URI, "accomplishment", null, null));
		checkBox(3);
		checkBox(3);
		assertEquals("1", column(ItemList.ListColumns.CONTENT_URI, "accomplishment", null, null));

		ContentValues cv = new ContentValues();
		cv.put("accomplishment", 10);
		// Sets the counter straight in the lists table; the next full round then shows 11 and its
		// image.
		ItemList.update(ItemList.ListColumns.CONTENT_URI, cv, null, null);
		for (int i = 0; i < 10; i++) checkBox(i); // all unchecked again
		for (int i = 0; i < 10; i++) checkBox(i);
		assertEquals("11", column(ItemList.ListColumns.CONTENT_URI, "accomplishment", null, null));
		assertEquals(R.drawable.accomlishment, image());

		cv.put("accomplishment", 101);
		ItemList.update(ItemList.ListColumns.CONTENT_URI, cv, null, null);
		// All ten are checked after the previous round, so this loop unchecks them and the next
		// checks them again, taking the counter from 101 to a value that shows the second image.
		for (int i = 0; i < 10; i++) checkBox(i);
		for (int i = 0; i < 10; i++) checkBox(i);
		assertEquals(R.drawable.accomlishment2, image());
	}

	@Test
	public void upAndDownUnderAFilterMoveAmongTheShownItems() {
		openListOf("a", "B", "c", "D", "e");
		filter(R.id.unchecked);
		assertEquals("a,c,e", shown());
		option(1, 1); // c up, past the hidden B
		assertEquals("c,a,e", shown());
		// In stored order c now sits where a was, and a and the hidden B shift down one place.
		assertEquals("c,a,B,D,e", stored("name"));
		option(0, 1); // first: stays
		assertEquals("c,a,B,D,e", stored("name"));
		option(1, 2); // a down, past the hidden D
		assertEquals("c,e,a", shown());
		// Moving a below e puts it after e in stored order, and the hidden B and D shift up one
		// place.
		assertEquals("c,B,D,e,a", stored("name"));
		option(2, 2); // last: stays
		assertEquals("c,B,D,e,a", stored("name"));
	}

	@Test
	public void deleteAsksFirst() {
		openListOf("a", "b");
		option(0, 0);
		// The negative button of the confirmation leaves the item.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("a,b", shown());
		option(0, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("b", shown());
		assertEquals("b", stored("name"));
	}

	@Test
	public void initializeUnchecksEnablesAndClearsTheFilter() {
		openListOf("A", "b", "C");
		option(1, 3); // disable b
		filter(R.id.checked);
		assertEquals("A,C", shown());
		menu(screen, "Initialize");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("A,b,C", shown());
		assertEquals("0,0,0", stored("checked"));
		assertEquals("0,0,0", stored("disabled"));
		// The filter kept in the list row is reset to 0 too, so all three items show again, with
		// 0% [0/3].
		assertEquals("0", column(ItemList.ListColumns.CONTENT_URI, "filter", null, null));
		assertEquals("0% [0/3]", status());
	}

	@Test
	public void itemFilterIsKeptWithTheListAndTheNoteClearsIt() {
		openListOf("a", "B", "c");
		filter(R.id.checked);
		assertEquals("B", shown());
		assertEquals("Showing checked items", text(screenView(), R.id.statusnote));
		// B is unchecked, so under the checked filter nothing is left to show.
		checkBox(0); // unchecked under the checked filter: it leaves the screen
		assertEquals("", shown());
		filter(R.id.unchecked);
		assertEquals("a,B,c", shown());

		screen.finish();
		// The filter is stored with the list, so on opening again it still applies, its note shows
		// and the Filter dialog starts on that radio button.
		open(0);
		assertEquals("a,B,c", shown());
		assertEquals("Showing unchecked items", text(screenView(), R.id.statusnote));
		menu(screen, "Filter");
		assertTrue(((RadioButton) dialog().findViewById(R.id.unchecked)).isChecked());
		press(AlertDialog.BUTTON_NEGATIVE);
		// Tapping the status note clears the filter: the warning bar goes and the list's filter
		// column is 0.
		screen.findViewById(R.id.statusnote).performClick();
		idle();
		assertEquals(View.GONE, screen.findViewById(R.id.warning).getVisibility());
		assertEquals("0", column(ItemList.ListColumns.CONTENT_URI, "filter", null, null));
	}

	@Test
	public void cutCopyAndPasteGoThroughTheClipboard() {
		openListOf("A", "b", "C", "d");
		// A long press on a checkbox opens the clipboard dialog; on the unchecked row b with
		// nothing cut or copied yet, all three choices are disabled.
		row(items(), 1).findViewById(R.id.checkbox).performLongClick();
		idle();
		assertFalse(dialog().findViewById(R.id.radiobutton_cut).isEnabled());
		assertFalse(dialog().findViewById(R.id.radiobutton_copy).isEnabled());
		assertFalse(dialog().findViewById(R.id.radiobutton_paste).isEnabled());
		dialog().dismiss();

		row(items(), 0).findViewById(R.id.checkbox).performLongClick();
		idle();
		dialog().findViewById(R.id.radiobutton_cut).performClick();
		idle();
		assertEquals("b,d", shown());
		// Cut from the checked row A takes both checked items, A and C, off this list; they are
		// now stored with list_id 0.
		assertEquals("A,C", column(ItemList.ItemColumns.CONTENT_URI, "name", "list_id = 0", null));

		// paste below the pressed item
		tapName(0);
		// b is checked by the tap above, and the pasted items go right after it; numbers are
		// rewritten as 0 to 3.
		row(items(), 0).findViewById(R.id.checkbox).performLongClick();
		idle();
		assertTrue(dialog().findViewById(R.id.radiobutton_paste).isEnabled());
		dialog().findViewById(R.id.radiobutton_paste).performClick();
		idle();
		assertEquals("b,A,C,d", shown());
		assertEquals("0,1,2,3", stored("number"));

		// copy, then paste from the empty view that a filter leaves: at the end, clipboard kept
		row(items(), 0).findViewById(R.id.checkbox).performLongClick();
		idle();
		dialog().findViewById(R.id.radiobutton_copy).performClick();
		idle();
		assertEquals("b,A,C,d", shown());
		// Copy leaves the list as it is and the list_id 0 rows now hold only b.
		assertEquals("b", column(ItemList.ItemColumns.CONTENT_URI, "name", "list_id = 0", null));
		tapName(0);
		filter(R.id.checked);
		// With b unchecked and the checked filter on, no row is shown, so the empty view takes the
		// long press; pasting from it appends at number 4 and keeps b in the clipboard.
		screen.findViewById(android.R.id.empty).performLongClick();
		idle();
		dialog().findViewById(R.id.radiobutton_paste).performClick();
		idle();
		assertEquals("b,A,C,d,b", stored("name"));
		assertEquals("0,1,2,3,4", stored("number"));
		assertEquals("b", column(ItemList.ItemColumns.CONTENT_URI, "name", "list_id = 0", null));
	}

	@Test
	public void titleLongPressRenamesAndRecoloursTheList() {
		openListOf("a");
		Drawable bar = screen.findViewById(R.id.statusbar).getBackground();
		screen.findViewById(R.id.listname).performLongClick();
		idle();
		AlertDialog editor = dialog();
		// Opened from the title, the list editor hides its neutral Options button.
		assertEquals(View.GONE, editor.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		type(R.id.listname, "Renamed");
		editor.findViewById(R.id.button).performClick();
		idle();
		// Row 0 of the colour picker; the stored colour becomes 11 and the status bar gets a new
		// background.
		tap(dialog().findViewById(R.id.list), 0);
		editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Renamed", text(screenView(), R.id.listname));
		assertNotSame(bar, screen.findViewById(R.id.statusbar).getBackground());
		assertEquals("11", column(ItemList.ListColumns.CONTENT_URI, "color", null, null));

		screen.finish();
		// Resuming the main screen shows the new name there as well.
		mainScreen.resume();
		idle();
		assertEquals("Renamed", text(row(mainScreen.get().findViewById(android.R.id.list), 0), R.id.name));
	}
}
