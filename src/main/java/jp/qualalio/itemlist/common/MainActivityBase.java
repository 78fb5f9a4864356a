package jp.qualalio.itemlist.common;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.qualalio.itemlist.R;

/**
 * Main screen listing all lists. Subclasses decide through isFree whether the free-version list
 * limit applies, or whether lists are imported from the free version on first start.
 */
public abstract class MainActivityBase extends ListActivity {
	public static final String INTENT_LIST = "list";

	private Context mContext;
	private LinearLayout mWarning;
	private ListView mListView;
	private ListAdapter mAdapter;
	private static ArrayList<ListViewItem> mLists;
	/**
	 * Screen metrics are stored in static fields in onCreate so that other classes can read them
	 * without a Context.
	 */
	public static float mScaledDensity;
	public static int mWidthPixels;
	public static int mHeightPixels;


	/* Menu */
	private static final int MENU_ADD_LIST = Menu.FIRST+1;
	private static final int MENU_COLOR_FILTER = Menu.FIRST+2;
	private static final int MENU_INFO = Menu.FIRST+3;
	public static AlertDialog mColorDialog;

	/**
	 * The free version can create or copy lists only while fewer than this many are shown.
	 */
	public static int mMaxListsForFree = 5;
	public static int pos;

	/*
	 * Common abstraction method
	 */
	public abstract boolean isFree();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The display metrics are read before setContentView, so the static fields are already set
		// when views built from the layout are created.
		mContext  = this;

		/* Get pixels from context */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.d("test", "density=" + dm.density);
		Log.d("test", "densityDpi=" + dm.densityDpi);
		Log.d("test", "scaledDensity=" + dm.scaledDensity);
		Log.d("test", "widthPixels=" + dm.widthPixels);
		Log.d("test", "heightPixels=" + dm.heightPixels);
		Log.d("test", "xDpi=" + dm.xdpi);
		Log.d("test", "yDpi=" + dm.ydpi);
		mScaledDensity = dm.scaledDensity;
		mWidthPixels = dm.widthPixels;
		mHeightPixels = dm.heightPixels;

		setContentView(R.layout.main);

		/* Content Provider */
		ItemList.setContentResolver(getContentResolver());
		// Both resolvers are set before anything below queries ItemList or FreeItemList, including
		// importFreeLists at the end of onCreate.
		FreeItemList.setContentResolver(getContentResolver());

		/* Adapter for the lists */
		mAdapter = new ListArrayAdapter(this, R.layout.list, mLists);

		mLists = new ArrayList<ListViewItem>();

		/* Warning area: a click clears all color filters */
		mWarning = (LinearLayout)findViewById(R.id.warning);
		// Tapping the warning shows every list again by clearing all color filters.
		mWarning.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListColorArray.filterAll(false);
				refreshList();
			}
		});

		/* List view */
		mListView = (ListView)findViewById(android.R.id.list);
        mListView.setClickable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// The position indexes mLists directly. This works because the adapter draws its
	    		// rows from mLists in the same order.
	    		ListViewItem item = mLists.get(position);

	    		Intent i = new Intent(MainActivityBase.this, ListItemActivity.class);
	    		i.putExtra(INTENT_LIST, item);
	    		startActivity(i);
	    	}
		});

        // One editor is shared by every long click. setList points it at the pressed list before
        // it is shown.
        ListEditor le = new ListEditor(this, ListColorArray.getList());
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				le.setList(mLists.get(position));
				le.show();
				// Returning true consumes the long click, so onItemClick does not also fire for
				// the same press.
				return true;
			}
        });

        /* ListEditor listener */
        le.setOnListEditListener(new ListEditor.OnListEditListener() {
			@Override
			public void onListEdited(ListViewItem list) {
				refreshList();
			}

			@Override
			public void onOptionDialogCalled(int id) {
				optionDialog(id);
			}
        });

        /* Import free lists */
        if (!isFree()) importFreeLists();
	}

	/*
	 * Called on start and on resume(after pause).
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The lists are reloaded on every resume, so changes made in ListItemActivity appear on
		// return.
		refreshList();
	}

	/*
	 * Menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_ADD_LIST, 0, getString(R.string.create_list)).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, MENU_COLOR_FILTER, 0, getString(R.string.filter)).setIcon(android.R.drawable.ic_menu_view);
		menu.add(0, MENU_INFO, 0, getString(R.string.info)).setIcon(android.R.drawable.ic_menu_info_details);
		return(super.onCreateOptionsMenu(menu));
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(MENU_ADD_LIST).setVisible(true);
		return(super.onPrepareOptionsMenu(menu));
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ADD_LIST:
			createList();
			return true;

		case MENU_COLOR_FILTER:
			filterDialog();
			return true;

		case MENU_INFO:
			infoDialogOptions();
			return true;
		}

        return super.onOptionsItemSelected(item);
	}

	/*
	 * Filter dialog
	 */
	private void filterDialog() {
		/* dialog layout */
		LayoutInflater factory = LayoutInflater.from(this);
		final View v = factory.inflate(R.layout.dialog_color_filter, null);
        final ListView lv = (ListView)v.findViewById(R.id.list);
        final ColorArrayAdapter adapter = new ColorArrayAdapter(this, R.layout.color_select, ListColorArray.getList());

        // A zero (transparent) cache color hint lets the dialog background show through while the
        // list scrolls.
        lv.setCacheColorHint(0);
        lv.setAdapter(adapter);

        /* dialog */
		mColorDialog = new AlertDialog.Builder(this).setView(v).create();
		mColorDialog.setTitle(R.string.filter);
		// Only OK commits the filter choice with update and reloads the lists. Cancel and the back
		// key both call refresh instead and leave the lists as they are.
		mColorDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { /* Ok is pushed. */
				ListColorArray.update();
				refreshList();
			}
		});
		mColorDialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { /* Cancel is pushed. */
				ListColorArray.refresh();
			}
		});
		mColorDialog.setButton3(getString(R.string.options), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { /* Options is pushed. */
				/* Option dialog */
				filterDialogOptions();
			}
		});
		mColorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) { /* Back key is pushed. */
				ListColorArray.refresh();
			}
		});
		mColorDialog.show();

		/* Editor on long click on list item to rename color */
		final ColorEditor ce = new ColorEditor(this);
		ce.setOnColorEditListener(new ColorEditor.OnColorEditListener() {
			@Override
			public void onColorEdited(ListColor color) {
				ContentValues cv = new ContentValues();

				cv.put("name", color.getName());
				// The rename is written to the colors table. The filter dialog is then closed, so
				// it has to be reopened to show the new name.
				ItemList.update(ItemList.ColorColumns.CONTENT_URI, cv, "_id = " + color.getId(), null);

				mColorDialog.dismiss();
				ListColorArray.refresh();
			}
        });

        /* Long click on list item */
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos is a row of the adapter built from ListColorArray.getList().
				ce.setColor(ListColorArray.getColor(pos));
				ce.show();
				return true;
			}
        });
	}

	/*
	 * Option button pushed on filter dialog
	 */
	private void filterDialogOptions() {
		CharSequence[] items = new CharSequence[] {getString(R.string.display_all), getString(R.string.display_none)};

		new AlertDialog.Builder(this).setTitle("Option Menu").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { /* Item is pushed. */
						switch (which) {
						// "Display all" clears every filter, and "display none" filters every
						// color. The order matches the items array.
						case 0:
							ListColorArray.filterAll(false);
							refreshList();
							break;
						case 1:
							ListColorArray.filterAll(true);
							refreshList();
							break;
						}
					}
				}
		)
		.setOnCancelListener(new DialogInterface.OnCancelListener() { /* Called on cancel */
			@Override
			public void onCancel(DialogInterface dialog) {
				ListColorArray.refresh();
			}
		}
		)
		.show();
	}

	/*
	 * Open help
	 */
	private void openHelp() {
		Uri uri = Uri.parse("https://help.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/*
	 * Open market
	 */
	private void openMarket() {
		Uri uri = Uri.parse("market://details?id=jp.qualalio.itemlist");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/*
	 * Info menu dialog
	 */
	private void infoDialogOptions() {
		CharSequence[] items = new CharSequence[] {getString(R.string.help), getString(R.string.market)};

		new AlertDialog.Builder(this).setTitle("Info Menu").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { /* Item is pushed. */
						switch (which) {
						case 0:
							/* Open support web site. */
							openHelp();
							break;
						case 1:
							/* Open market site. */
							openMarket();
							break;
						}
					}
				}
		)
		.show();
	}

	/*
	 * Set filter warning message
	 */
	private void filterWarning(boolean enable) {
		// GONE frees the warning's space when no list is hidden.
		if (enable) {
			mWarning.setVisibility(View.VISIBLE);
		}
		else {
			mWarning.setVisibility(View.GONE);
		}
	}

	/*
	 * Refresh list
	 */
	private void refreshList() {
		// Lists come in ascending "number" order, which is the order shown on screen.
		Cursor cursor = ItemList.query(
				ItemList.ListColumns.CONTENT_URI,				// The content URI of the lists table
				ItemList.LIST_PROJECTION_MAP.keySet().toArray(new String[0]),	// The columns to return for each row
				null,											// Selection criteria
				null,											// Selection criteria arguments
				"number"										// The sort order for the returned rows
		);
		// Columns are looked up by name because the projection comes from a map's key set, whose
		// order is not fixed.
		int idColumn = cursor.getColumnIndex("_id");
		int nameColumn = cursor.getColumnIndex("name");
		int colorColumn = cursor.getColumnIndex("color");
		int filterColumn = cursor.getColumnIndex("filter");

		// The warning is hidden first and shown again if at least one row is skipped by a color
		// filter. As a result, mLists holds only the visible lists.
		filterWarning(false);
		mLists.clear();
		while(cursor.moveToNext()) {
			int id = cursor.getInt(idColumn);
			String name = cursor.getString(nameColumn);
			int colorId = cursor.getInt(colorColumn);
			if (ListColorArray.isFiltered(colorId)) {
				filterWarning(true);
				continue;
			}
			int filter = cursor.getInt(filterColumn);

			ListViewItem lli = new ListViewItem(id, name, colorId, filter);
			mLists.add(lli);
		}
		cursor.close();

		// The adapter is set again after mLists is refilled so the list view rebuilds its rows
		// from the new contents.
		mListView.setAdapter(mAdapter);
	}

	/*
	 * Remove list
	 */
	private void removeList(int id) {
		/* Remove data from ItemList.ListColumns */
		ItemList.delete(ItemList.ListColumns.CONTENT_URI, "_id = " + id, null);

		/* Remove items related to the ListColumns */
		ItemList.delete(ItemList.ItemColumns.CONTENT_URI, "list_id = " + id, null);
		// The list row and its items are removed by two separate deletes. The items are matched by
		// list_id.
		refreshList();
	}

	/*
	 * Get the next free number for a list.
	 */
	private int getLastListNumber() {
		Cursor cursor = ItemList.query(
				ItemList.ListColumns.CONTENT_URI,				// The content URI of the lists table
				new String[] {"number"},	// The columns to return for each row
				null,				// Selection criteria
				null,				// Selection criteria arguments
				"number"	// The sort order for the returned rows
		);

		// This returns the highest stored number plus one, or 0 when there are no lists. For
		// example, numbers 0, 1 and 4 give 5.
		int n = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToLast();
			n = cursor.getInt(0);
			n++;
		}
		cursor.close();

		return n;
	}

	/*
	 * Copy list
	 */
	private void copyList(int id) {
		// mLists counts only lists not hidden by a filter, so the limit is checked against the
		// visible lists.
		if (isFree() && mLists.size() >= mMaxListsForFree) {
			Toast.makeText(getApplicationContext(), R.string.free_limitation, Toast.LENGTH_LONG).show();
			return;
		}

		Cursor cursor;

		/* Original list */
		cursor = ItemList.query(
				ItemList.ListColumns.CONTENT_URI,				// The content URI of the lists table
				ItemList.LIST_PROJECTION_MAP.keySet().toArray(new String[0]),			// The columns to return for each row
				"_id = " + id,			// Selection criteria
				null,								// Selection criteria arguments
				null								// The sort order for the returned rows
		);
		cursor.moveToFirst();
		int colorCol = cursor.getColumnIndex("color");
		int nameCol = cursor.getColumnIndex("name");
		int color = cursor.getInt(colorCol);
		String name = cursor.getString(nameCol);
		cursor.close();

		/* Create new list */
		int newId;
		ContentValues cv = new ContentValues();
		name = "Copy - " + name;
		cv.put("name", name);
		cv.put("color", color);
		// The copy is placed after every existing list, hidden ones included.
		cv.put("number", getLastListNumber());
		Uri uri = ItemList.insert(ItemList.ListColumns.CONTENT_URI, cv);
		newId = (int)ContentUris.parseId(uri);

		/* Copy the items */
		int	itemNameCol, numberCol;
		Cursor orgCursor;

		/* Get original list items */
		orgCursor = ItemList.query(
				ItemList.ItemColumns.CONTENT_URI,				// The content URI of the items table
				ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),			// The columns to return for each row
				"list_id = " + id,			// Selection criteria
				null,								// Selection criteria arguments
				null								// The sort order for the returned rows
		);
		itemNameCol = orgCursor.getColumnIndex("name");
	    numberCol = orgCursor.getColumnIndex("number");

	    /* Insert items to new list */
		while(orgCursor.moveToNext()) {
			ContentValues cv2 = new ContentValues();

			// Item names and numbers are copied as they are. disabled is reset to false, and
			// checked is not copied.
			cv2.put("list_id", newId);
			cv2.put("name", orgCursor.getString(itemNameCol));
			cv2.put("number", orgCursor.getInt(numberCol));
			cv2.put("disabled", false);

			ItemList.insert(ItemList.ItemColumns.CONTENT_URI, cv2);
		}
		orgCursor.close();

		refreshList();
	}

	/*
	 * 前へ移動
	 */
	private void moveUp(int listId) {
		// If the list is already first, nothing changes.
		int i = 0;
		while (i < mLists.size()) {
			if (mLists.get(i).getId() == listId) {
				if (i == 0) return;
				break;
			}
			i++;
		}

		int prevListId = mLists.get(i-1).getId();

		// first and last are the stored numbers of the visible list above and of this list. Hidden
		// lists can lie between them.
		int first = ItemList.getListNumber(prevListId);
		int last = ItemList.getListNumber(listId);

		Cursor cursor;
		cursor = ItemList.query(
				ItemList.ListColumns.CONTENT_URI,				// The content URI of the lists table
				new String[] {"_id", "number"},			// The columns to return for each row
				"number >= " + first + " and " +
				"number <= " + last,
				null,								// Selection criteria arguments
				"number"									// The sort order for the returned rows
		);

		/* last row takes the first number */
	    cursor.moveToLast();
	    int next = cursor.getInt(0);
		// The rows are rotated by one place. This list takes the number first, and every other row
		// in the range moves up by one. For example, above=2, hidden=3, this=5 becomes this=2,
		// above=3, hidden=4.
		ItemList.setListNumber(next, first);

		/* the other rows shift back by one */
		while(cursor.moveToPrevious()) {
			next = cursor.getInt(0);
		    int n = cursor.getInt(1);
			ItemList.setListNumber(next, n + 1);
		}
		cursor.close();

		refreshList();
	}

	/*
	 * 後へ移動
	 */
	private void moveDown(int listId) {
		int i = 0;
		while (i < mLists.size()) {
			if (mLists.get(i).getId() == listId)	break;
			i++;
		}
		// Nothing changes when the list is last in the visible order.
		if (i >= mLists.size() - 1)	return;

		int nextListId = mLists.get(i+1).getId();

		int first = ItemList.getListNumber(listId);
		int last = ItemList.getListNumber(nextListId);

		Cursor cursor;
		cursor = ItemList.query(
				ItemList.ListColumns.CONTENT_URI,				// The content URI of the lists table
				new String[] {"_id", "number"},			// The columns to return for each row
				"number >= " + first + " and " +
				"number <= " + last,
				null,								// Selection criteria arguments
				"number"									// The sort order for the returned rows
		);

		/* first row takes the last number */
	    cursor.moveToFirst();
		int prev = cursor.getInt(0);
		// This list takes the number of the next visible list, and every other row in the range
		// moves down by one. For example, this=2, hidden=3, next=5 becomes hidden=2, next=4,
		// this=5.
		ItemList.setListNumber(prev, last);

		/* the other rows shift forward by one */
		int next;
		while(cursor.moveToNext()) {
			next = cursor.getInt(0);
		    int n = cursor.getInt(1);
			ItemList.setListNumber(next, n - 1);
		}
		cursor.close();

		refreshList();
	}

	/*
	 * Confirm before remove list
	 */
	private void confirmRemoveList(final int listId) {
		new AlertDialog.Builder(this)
		.setMessage(R.string.ask_delete)
		.setCancelable(false)
		.setTitle(R.string.confirm)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) { /* Ok is pushed. */
				removeList(listId);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) { /* Cancel is pushed. */
				dialog.cancel();
			}
		})
		.create().show();
	}

	/*
	 * Confirm before reset list
	 */
	private void confirmResetList(final int listId) {
		new AlertDialog.Builder(this)
		.setMessage(R.string.ask_init)
		.setCancelable(false)
		.setTitle(R.string.confirm)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) { /* Ok is pushed. */
				resetList(listId);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) { /* Cancel is pushed. */
				dialog.cancel();
			}
		})
		.create().show();
	}

	/*
	 * Reset list
	 */
	private void resetList(int id) {
		ContentValues cv = new ContentValues();

		// Every item of the list becomes unchecked and enabled again. The items themselves are
		// kept.
		cv.put("checked", false);
		cv.put("disabled", false);
		ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "list_id = " + id, null);

		refreshList();
	}


	/*
	 * Option dialog
	 */
	private void optionDialog(final int id) {
		// The order of these entries is the which index switched on below.
		CharSequence[] items = new CharSequence[] {
				getString(R.string.delete), getString(R.string.copy), getString(R.string.up), getString(R.string.down), getString(R.string.initialize)
		};

		new AlertDialog.Builder(this).setTitle("Option Menu").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							confirmRemoveList(id);
							break;
						case 1:
							copyList(id);
							break;
						case 2:
							moveUp(id);
							break;
						case 3:
							moveDown(id);
							break;
						case 4:
							confirmResetList(id);
							break;
						}
					}
				}
		)
		.show();
	}

	/*
	 * Create list 新規リスト作成
	 */
	private void createList() {
		// This uses the same limit as copyList, counted against the visible lists.
		if (isFree() && mLists.size() >= mMaxListsForFree) {
			Toast.makeText(getApplicationContext(), R.string.free_limitation, Toast.LENGTH_LONG).show();
			return;
		}

		ListEditor le = new ListEditor(this, ListColorArray.getList());

        /* ListEditor listener */
        le.setOnListEditListener(new ListEditor.OnListEditListener() {
			// Option requests are ignored for a list that is still being created.
			@Override
			public void onListEdited(ListViewItem list) {
				refreshList();
			}

			@Override
			public void onOptionDialogCalled(int id) {
			}
        });

        le.show();
	}

	/*
	 * Copy the lists and items of the free version into this one, only once.
	 */
	private void importFreeLists() {
		/* プリファレンスに値があるかチェックする */
		boolean isImported = getPreferences(MODE_PRIVATE).getBoolean("imported", false);
		// getPreferences is scoped to the concrete activity class, so the flag belongs to the
		// subclass.
		if(isImported) return;

		Cursor cursor = FreeItemList.query(
				FreeItemList.ListColumns.CONTENT_URI,		// The content URI of the lists table
				FreeItemList.LIST_PROJECTION_MAP.keySet().toArray(new String[0]),			// The columns to return for each row
				null,										// Selection criteria
				null,										// Selection criteria arguments
				"number"				// The sort order for the returned rows
		);
		if(cursor != null) {
			int idColumn = cursor.getColumnIndex("_id");
			int nameColumn = cursor.getColumnIndex("name");
			int colorColumn = cursor.getColumnIndex("color");

			while(cursor.moveToNext()) {
				// The number is computed again for each list after the previous insert, so
				// imported lists keep the free version's order.
				int n = ItemList.getLastListNumber() + 1;
				int id = cursor.getInt(idColumn);
				String name = cursor.getString(nameColumn);
				int colorId = cursor.getInt(colorColumn);

		        /* Insert list data to ListColumns */
		    	int newId;
				ContentValues cv = new ContentValues();

				cv.put("name", name);
				cv.put("color", colorId);
				cv.put("number", n);
				// Imported lists start with filter 0.
				cv.put("filter", 0);

				Uri uri = ItemList.insert(ItemList.ListColumns.CONTENT_URI, cv);
				newId = (int)ContentUris.parseId(uri);

				/* Copy the items of the list */
				Cursor c = FreeItemList.query(
						FreeItemList.ItemColumns.CONTENT_URI,// The content URI of the items table
						FreeItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),		// The columns to return for each row
						"list_id = " + id,	// Selection criteria
						null,								// Selection criteria arguments
						"number"			// The sort order for the returned rows
				);

				if(c != null) {
					int	itemNameCol;

					itemNameCol = c.getColumnIndex("name");

					/* Add item data to the new list */
					int itemNumber = 0;
					while(c.moveToNext()) {
						/* Insert item data to ItemColumns */
						ContentValues cv2 = new ContentValues();
						String iname = c.getString(itemNameCol);

						cv2.put("name", iname);
						cv2.put("list_id", newId);
						cv2.put("number", itemNumber++);
						cv2.put("disabled", false);

						ItemList.insert(ItemList.ItemColumns.CONTENT_URI, cv2);
					}
					c.close();
				}
			}
			cursor.close();
		}

		/* プリファレンスにimportedをセットする */
		getPreferences(MODE_PRIVATE).edit().putBoolean("imported", true).commit();
	}


	/**
	 * The row array adapter to lists.
	 */
	public class ListArrayAdapter extends ArrayAdapter<ListViewItem> {
	    private LayoutInflater inflater;
	    private int textViewResourceId;

	    public ListArrayAdapter(Context context, int textViewResourceId, ArrayList<ListViewItem> lists) {
	        super(context, textViewResourceId, lists);
	        this.textViewResourceId = textViewResourceId;
	        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View view;

	        if (convertView != null) {
	            view = convertView;
	        }
	        else {
	            // A recycled row is reused as it is. Every view in it is set again below,
	            // including the completed image in both states.
	            view = inflater.inflate(this.textViewResourceId, null);
	        }

			/* Set the information of the item. */
			ListViewItem item = mLists.get(position);

			/* Text */
	        TextView tv = (TextView)view.findViewById(R.id.name);
	        tv.setText(item.getText());

	        /* Color */
	        PaintView pv = (PaintView)view.findViewById(R.id.paint);
	        // The list's color id is mapped to the color to paint through ListColorArray.
	        int color = ListColorArray.getColorById(item.getColorId());
	        pv.setColor(color);

	        /* Status */
	        int	numAll = ListItemActivity.getNumAllItems(item.getId());
			int numChecked = ListItemActivity.getNumCheckedItems(item.getId());
			String t = ListItemActivity.getStatusString(mContext, item.getId(), numAll, numChecked);
			TextView tv2 = (TextView)view.findViewById(R.id.status);
			tv2.setText(t);

			/* Image view */
			ImageView iv = (ImageView)view.findViewById(R.id.image);
	        boolean checked = ListItemActivity.isCompleted(item.getId());
	        if (checked) {
	        	iv.setVisibility(View.VISIBLE);
	        }
	        else {
	        	// INVISIBLE keeps the image's space so rows line up whether or not the list is
	        	// completed.
	        	iv.setVisibility(View.INVISIBLE);
	        }

	        return view;
	    }

		@Override
		public int getCount() {
			// The count reads the activity's mLists field rather than the list passed to the
			// constructor, so rows follow whatever refreshList last loaded.
			return mLists.size();
		}

		@Override
		public ListViewItem getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is returned, not the database _id. Click handlers look up the list
			// in mLists by position.
			return position;
		}
	}


}
