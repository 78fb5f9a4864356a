package jp.qualalio.itemlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import jp.qualalio.itemlist.common.ItemList;
import jp.qualalio.itemlist.common.ListColorArray;
import jp.qualalio.itemlist.free.MainActivity;

/** Drives the app as a user does: menus, taps, long presses and dialog buttons. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ContentResolver resolver;

	@Before
	public void freshProcess() {
		// Each test gets a new database; the colour cache is static, as in a new process it is empty.
		resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ItemList.setContentResolver(resolver);
		ListColorArray.refresh();
	}

	protected long addList(String name, int colorId, int number) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("color", colorId);
		cv.put("number", number);
		cv.put("filter", 0);
		return ContentUris.parseId(resolver.insert(ItemList.ListColumns.CONTENT_URI, cv));
	}

	protected long addItem(long listId, String name, int number, boolean checked) {
		ContentValues cv = new ContentValues();
		cv.put("list_id", listId);
		cv.put("name", name);
		cv.put("number", number);
		cv.put("checked", checked);
		cv.put("disabled", false);
		return ContentUris.parseId(resolver.insert(ItemList.ItemColumns.CONTENT_URI, cv));
	}

	/** One column of a table's rows, in the given order, joined with commas. */
	protected String column(Uri uri, String column, String where, String order) {
		StringBuilder sb = new StringBuilder();
		try (Cursor c = resolver.query(uri, new String[] {column}, where, null, order)) {
			while (c.moveToNext()) sb.append(sb.length() > 0 ? "," : "").append(c.getString(0));
		}
		return sb.toString();
	}

	protected MainActivity startMain() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the options menu entry with this title. */
	protected static void menu(Activity a, String title) {
		Menu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		for (int i = 0; i < m.size(); i++) {
			MenuItem item = m.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				a.onOptionsItemSelected(item);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog on top. */
	protected static void press(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Picks the entry at this index of the item list of the dialog on top. */
	protected static void pick(int index) {
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	protected static View row(ListView lv, int position) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	protected static void tap(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
		idle();
	}

	/** The names that the rows of this list show, joined with commas. */
	protected static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) sb.append(i > 0 ? "," : "").append(text(row(lv, i), R.id.name));
		return sb.toString();
	}

	/** Types into a text field of the dialog on top. */
	protected static void type(int id, String s) {
		((EditText) dialog().findViewById(id)).setText(s);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
