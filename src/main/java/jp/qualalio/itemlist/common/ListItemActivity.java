/*
 * Shows and edits the items of one checklist stored through the ItemList wrapper, letting the user
 * check items off, filter them, reorder, disable, rename and delete them, and move them between
 * lists by cut, copy and paste. Each change is written to the database first. refreshList then
 * reloads the rows in "number" order into mItems, which ItemArrayAdapter displays, and
 * refreshStatus recomputes the progress text and badge from database counts. mFilter is kept both
 * in memory and in the list row's "filter" column, and is applied only when rows are copied into
 * mItems. Item rows whose list_id is 0 act as a shared holding area for cut and copy, and static
 * helpers compute counts, status text and accomplishment awards for any list id.
 */
package jp.qualalio.itemlist.common;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.qualalio.itemlist.R;

/**
 * Expects the launching intent to carry a serializable ListViewItem under
 * MainActivityBase.INTENT_LIST; its id selects which item rows every query and update touches.
 */
public class ListItemActivity extends ListActivity {

	/**
	 * Adapter over mItems; it is set on the ListView again after each change so the view rebuilds
	 * from the current contents of mItems.
	 */
	private ListAdapter mAdapter;

	/**
	 * Filter modes stored in the list row's "filter" column and compared in refreshList and
	 * updateCheckbox; refreshStatus labels any value other than the first two as checked-only.
	 */
	public static final int FILTER_ALL = 0;
	public static final int FILTER_UNCHECKED = 1;
	public static final int FILTER_CHECKED = 2;

	/**
	 * Rows of the current list that pass mFilter, in "number" order; the adapter is backed by this
	 * same list, so an index here is a row position on screen.
	 */
	private ArrayList<Item> mItems;

	/**
	 * Current list record; replaced when the title editor reports an edit, while mListId keeps the
	 * id read at creation.
	 */
	private ListViewItem mList;
	private int mListId;
	private int mFilter;

	private ListView mListView;

	/**
	 * Distinct ids offset from Menu.FIRST, used by onPrepareOptionsMenu to find each entry and by
	 * onOptionsItemSelected to dispatch it.
	 */
	private final static int MENU_ADD_ITEM = Menu.FIRST + 1;
	private final static int MENU_RESET_LIST = Menu.FIRST + 2;
	private final static int MENU_FILTER_ITEM = Menu.FIRST + 3;

	/**
	 * The activity itself, held so the anonymous title listener can hand it to ListEditor.
	 */
	private Context mContext;

	private TextView mTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_list);

		// The content resolver is handed to ItemList before setFilter below issues the first
		// update and queries through it.
		ItemList.setContentResolver(getContentResolver());
		mContext = this;

		// The list comes from the launching intent, and its stored filter is restored so the
		// screen reopens with the last chosen filter.
		mList = (ListViewItem) getIntent().getSerializableExtra(MainActivityBase.INTENT_LIST);
		mListId = mList.getId();
		mFilter = mList.getFilter();

		mTitleView = (TextView)findViewById(R.id.listname);
		mTitleView.setText(mList.getText());

		TextView tv = (TextView) findViewById(android.R.id.empty);
		// Long-pressing the empty-list text opens the edit menu with no item, where only paste can
		// be offered.
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View view){
				editOptionDialog(-1);
				return true;
			}});

		final LinearLayout statusbar = (LinearLayout)findViewById(R.id.statusbar);
		statusbar.setBackgroundDrawable(getStatusBarBackground());

		// Starts empty and is filled by refreshList, which setFilter below reaches.
		mItems = new ArrayList<Item>();
		mAdapter = new ItemArrayAdapter(this, R.layout.list_item, mItems);
		mListView = (ListView)findViewById(android.R.id.list);
		mListView.setAdapter(mAdapter);

		// Writes the restored filter back to the list row and performs the first load; onResume
		// loads again afterwards.
		setFilter(mFilter);

	    TextView note = (TextView)findViewById(R.id.statusnote);
	    // Tapping the filter note drops any active filter back to showing all items.
	    note.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mFilter != FILTER_ALL) {
					setFilter(FILTER_ALL);
				}
			}
	    });

	    // Long-pressing a row opens the rename dialog with that row's database id.
	    mListView.setOnItemLongClickListener(
	    		new AdapterView.OnItemLongClickListener(){
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long id) {
						editItemDialog(position,mItems.get(position).getId());
						return true;
					}
	    });

	    // Long-pressing the title opens ListEditor for the list's name and color with its option
	    // button disabled; on save the new record replaces mList, and the bar and title are
	    // redrawn with it.
	    mTitleView.setOnLongClickListener(
	    		new View.OnLongClickListener() {
					public boolean onLongClick(View v) {

				    	ListEditor le = new ListEditor(mContext, ListColorArray.getList());
				    	le.setList(mList);
				    	le.disableOption(true);

				    	le.setOnListEditListener(new ListEditor.OnListEditListener() {
							public void onOptionDialogCalled(int position) {
							}

							public void onListEdited(ListViewItem list) {
								mList = list;
								statusbar.setBackgroundDrawable(getStatusBarBackground());
								statusbar.invalidate();
								mTitleView.setText(mList.getText());
								mTitleView.invalidate();
							}
				    	});

				    	le.show();

					    return true;
					}

	    });
	}

	@Override
	public void onResume(){
		super.onResume();
		// Reloads each time the activity returns to the foreground, so changes made elsewhere
		// appear.
		refreshList();
	}

	/**
	 * Draws a 10 by 20 pixel bitmap for the status bar: first a lower rounded rectangle whose fill
	 * fades from the list color toward black starting at y 15, then an upper one from y 0 to 15
	 * that fades from black into the list color over its first 5 pixels. The upper shape is drawn
	 * second, so it covers the lower shape's top corners; the lower shape reaches y 24 and is
	 * clipped at the bitmap's bottom edge.
	 */
	private BitmapDrawable getStatusBarBackground(){
		int color = ListColorArray.getColorById(mList.getColorId());

		Bitmap b = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);

		Shader s1 = new LinearGradient(0.0f, 15.0f, 0.0f, 24.0f,
				new int[]{color, Color.BLACK},
                null, Shader.TileMode.CLAMP);
		Shader s2 = new LinearGradient(0.0f, 0.0f, 0.0f, 5.0f,
				new int[]{Color.BLACK, color},
				null, Shader.TileMode.CLAMP);

		paint.setShader(s1);
		canvas.drawRoundRect(new RectF(0.0f, 5.0f, 10.0f, 24.0f),
				5.0f, 5.0f, paint);

		paint.setShader(s2);
		canvas.drawRoundRect(new RectF(0.0f, 0.0f, 10.0f, 15.0f),
				5.0f, 5.0f, paint);

		return new BitmapDrawable(b);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Three fixed entries; onPrepareOptionsMenu keeps all of them visible.
		menu.add(Menu.NONE, MENU_ADD_ITEM, Menu.NONE, R.string.add)
			.setIcon(android.R.drawable.ic_menu_add);
		menu.add(Menu.NONE, MENU_RESET_LIST, Menu.NONE, R.string.initialize)
			.setIcon(android.R.drawable.ic_menu_revert);
		menu.add(Menu.NONE, MENU_FILTER_ITEM, Menu.NONE, R.string.filter)
			.setIcon(android.R.drawable.ic_menu_view);
		return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
	    menu.findItem(MENU_ADD_ITEM).setVisible(true);
	    menu.findItem(MENU_RESET_LIST).setVisible(true);
	    menu.findItem(MENU_FILTER_ITEM).setVisible(true);
	    return super.onPrepareOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(final MenuItem item){
		boolean ret = true;
		// Unknown ids go to the superclass, and its result is returned unchanged.
		switch(item.getItemId()){
		case MENU_ADD_ITEM :
			editItemDialog();
			break;
		case MENU_RESET_LIST :
			confirmResetList();
			break;
		case MENU_FILTER_ITEM :
			filterSettingDialog();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	private void confirmResetList() {
    	// Asks before resetting because resetList clears every check and disabled flag of this
    	// list; the dialog is not cancelable, so only its buttons close it.
    	new AlertDialog.Builder(this)
        .setMessage(R.string.ask_init)
        .setCancelable(false)
        .setTitle(R.string.confirm)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	resetList();
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
           		dialog.cancel();
        		}
    	}).create().show();
	}

	/**
	 * Unchecks and re-enables every item row of this list in one update, then returns to the
	 * all-items filter; setFilter already reloads, and the explicit refreshList reloads once more.
	 */
	private void resetList(){
		ContentValues cv = new ContentValues();
		cv.put("checked", false);
		cv.put("disabled", false);
		ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "list_id = " + mListId, null);
		setFilter(FILTER_ALL);
		refreshList();
	}

	/**
	 * Rebuilds mItems from the database. Rows of this list, sorted by "number", become Item
	 * objects, and the stored 0/1 flags become checked and enabled state. Only rows that pass
	 * mFilter are kept. Reassigning the adapter makes the ListView redraw from mItems, and
	 * refreshStatus then updates the counters, which come from the database, not from the filtered
	 * mItems.
	 */
	private void refreshList(){

		//Reload items from DB
		Cursor inListItems = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
				ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
				"list_id = " + mListId, null, "number");

		int itemIdCol = inListItems.getColumnIndex("_id");
		int nameCol = inListItems.getColumnIndex("name");
		int checkedCol = inListItems.getColumnIndex("checked");
		int disabledCol = inListItems.getColumnIndex("disabled");

		mItems.clear();
		while(inListItems.moveToNext()){
			int id = inListItems.getInt(itemIdCol);
			String name = inListItems.getString(nameCol);
			Item item = new Item(id, name);
			boolean checked = inListItems.getInt(checkedCol) != 0;
			item.setChecked(checked);

			boolean disabled = inListItems.getInt(disabledCol) != 0;
			item.setEnable(!disabled);

			// A checked row under FILTER_UNCHECKED is skipped here, yet it still counts toward the
			// totals that refreshStatus shows.
			if(mFilter == FILTER_ALL || (mFilter == FILTER_UNCHECKED && !checked) ||
					(mFilter == FILTER_CHECKED && checked)){
				mItems.add(item);
			}
		}

		// Closed after the loop, once every value has been copied into an Item.
		inListItems.close();

		mListView.setAdapter(mAdapter);

		refreshStatus();

	}

	/**
	 * Shows the warning strip and note while a filter is active, the "percent [checked/all]" text,
	 * and the badge image, which is visible only when isCompleted holds. It also calls
	 * updateAccomplishments, so any refresh can change the list row's award counters.
	 */
	private void refreshStatus(){
	    TextView note = (TextView)findViewById(R.id.statusnote);
	    LinearLayout warning = (LinearLayout)findViewById(R.id.warning);

	    if(mFilter == FILTER_ALL){
	    	note.setText("");
	    	warning.setVisibility(View.GONE);
	    }else if(mFilter == FILTER_UNCHECKED){
	    	warning.setVisibility(View.VISIBLE);
	    	note.setText(R.string.display_unchecked);
	    } else {
	    	warning.setVisibility(View.VISIBLE);
	    	note.setText(R.string.display_checked);
	    }

		TextView v = (TextView)findViewById(R.id.status);
		// The total counts only enabled rows, while the checked count includes every checked row
		// of the list.
		int numAll = getNumAllItems(mListId);
		int numChecked = getNumCheckedItems(mListId);
		v.setText(getStatusString(this, mListId, numAll, numChecked));

		ImageView iv = (ImageView)findViewById(R.id.image);

		if(isCompleted(mListId)){
			iv.setVisibility(View.VISIBLE);
		}else{
			iv.setVisibility(View.INVISIBLE);
		}

		//新たなアチーブメント獲得
		int accomplishment = updateAccomplishments(mListId, numAll, numChecked);
		// updateAccomplishments returns the award count from before its increment, or -1. A return
		// of 101 selects the second badge, and any other positive multiple of 10 selects the
		// first. Any other positive value leaves the image as it was, and 0 or -1 restores the
		// green check. For example, 20 shows the first badge and 7 keeps the current image.
		if(accomplishment > 0){
			if(accomplishment == 101){
				iv.setImageResource(R.drawable.accomlishment2);
			}else if(accomplishment%10 ==0){
				iv.setImageResource(R.drawable.accomlishment);
			}
		}else{
			iv.setImageResource(R.drawable.check_green_48);
		}

	}

	//All の項目を取得
	public static int getNumAllItems(int listId) {
	    // Counts the enabled rows of the list by running the query and taking the cursor's row
	    // count.
	    Cursor all = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
	    		ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
				"list_id = " + listId + " and disabled = 0", null, null);
	    int num = all.getCount();
	    all.close();
	    return num;
	}

	//すべてのChecked項目を取得
	public static int getNumCheckedItems(int listId) {
		// "and checked" matches every row whose stored value is nonzero; disabled rows are not
		// excluded here.
		Cursor checked = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
			    		ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
						"list_id = " + listId + " and checked", null, null);
		int num = checked.getCount();
	    checked.close();
	    return num;
	}

	//アチーブメントの更新（新たに獲得した場合は更新前の回数、それ以外は -1 を返す）
	public static int updateAccomplishments(int listId, int numAllItems, int numChecked) {

		// Stays -1, meaning no new award, unless an award is granted below; lists with fewer than
		// 10 counted items never change it.
		int num = -1;

		// The list row's "cleared" flag arms an award: it becomes 1 when no item is checked and
		// goes back to 0 when an award is granted. One award therefore needs a full pass from
		// nothing checked to everything checked.
		if (numAllItems >= 10){
			if(numAllItems == numChecked){
				Cursor cleared = ItemList.query(ItemList.ListColumns.CONTENT_URI,
						new String[]{"cleared"},
						"_id = " + listId, null, null);

				cleared.moveToFirst();

				// Example: accomplishment 4, cleared 1 and 12 of 12 checked return 4, store 5 and
				// disarm the flag; a later refresh with everything still checked sees cleared 0
				// and returns -1.
				if(cleared.getInt(0) == 1){
					Cursor count = ItemList.query(ItemList.ListColumns.CONTENT_URI,
							new String[]{"accomplishment"},
							"_id = " + listId, null, null);
					count.moveToFirst();

					ContentValues cv = new ContentValues();
					Log.d("MyLog", "num of accomplishments=" + count.getInt(0));
					num = count.getInt(0);
					cv.put("accomplishment", count.getInt(0)+1);
					ItemList.update(ItemList.ListColumns.CONTENT_URI, cv, "_id = "+listId, null);
					count.close();
					ContentValues cv2 = new ContentValues();
					cv2.put("cleared", 0);
					ItemList.update(ItemList.ListColumns.CONTENT_URI, cv2, "_id = " + listId, null);
				}

				cleared.close();

			}else if(numChecked == 0){
				ContentValues cv = new ContentValues();
				cv.put("cleared", 1);
				ItemList.update(ItemList.ListColumns.CONTENT_URI, cv, "_id = "+listId, null);
			}

		}

		return num;
	}

	/**
	 * The percentage is truncated toward zero, so 2 of 3 checked gives 66.66 and then "66% [2/3]".
	 * With no counted items the noitem string is returned instead, so the division never sees a
	 * zero total.
	 */
	public static String getStatusString(Context c, int listId, int numAllItems, int numChecked){

	    String text;
	    if (numAllItems > 0) {
	    	int percent = (int)(((float)numChecked/numAllItems) * 100.0f);
	    	String s = String.valueOf(percent);
	    	text = new StringBuilder(s).append("% [").append(numChecked).append("/").append(numAllItems).append("]").toString();
	    } else {
	    	text = c.getString(R.string.noitem);
        }

	    return text;
	}

	/**
	 * Repeats the counts of getNumAllItems and getNumCheckedItems; a list is complete only when
	 * both are equal and nonzero, so an empty list is never complete.
	 */
	public static boolean isCompleted(int listId) {
	    Cursor all = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
	    		ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
				"list_id = " + listId + " and disabled = 0", null, null);
	    int numAllItems = all.getCount();
	    all.close();
		Cursor checked = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
			    		ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
						"list_id = " + listId + " and checked", null, null);
	    int numChecked = checked.getCount();
	    checked.close();

	    return (numAllItems == numChecked && numChecked > 0);
	}

	/**
	 * Create mode: position -1 selects the create title, and id 0 makes the OK handler insert a
	 * new row.
	 */
	private void editItemDialog(){
		editItemDialog(-1,0);
	}

	/**
	 * position only switches between the edit and create appearance and is passed on to
	 * optionDialog; id is the row id used for loading, updating and the options button.
	 */
	private void editItemDialog(final int position, final int id){
	    View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_item,null);
	    final EditText edit = (EditText)v.findViewById(R.id.username_edit);

	    //「アイテムの編集」モードの場合、既存の項目名を表示
	    if(position >= 0){
	    	// Prefills the field with the stored name, read from the database rather than from
	    	// mItems.
	    	Cursor c = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
					ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
					"_id=" + id, null, null);
			c.moveToFirst();
			int nameColumn = c.getColumnIndex("name");
			edit.setText(c.getString(nameColumn));
			c.close();
	    }

	    final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
	    if(position >= 0){
		    dialog.setTitle(R.string.edit_item_name);
	    }else{
	    	dialog.setTitle(R.string.create_item);
	    }
		dialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	String editStr = edit.getText().toString();
		        	// Names that are empty or only whitespace save nothing; other text is stored
		        	// untrimmed.
		        	if(editStr.trim().length() > 0){
		        		ContentValues cv = new ContentValues();
		        		cv.put("list_id", mListId);
		        		cv.put("name", editStr);
		        		// Saving always writes disabled false, so renaming a disabled item
		        		// re-enables it.
		        		cv.put("disabled", false);
		        		if(id>0){
		        			//存在する項目の内容を変更
		        			ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "_id=" + id, null);
		        		}else{
		        			//新規項目追加
		        			Cursor c = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
		        					ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
		        					"list_id=" + mListId, null, "number");
		        			// A new item gets one more than the last "number" in the sorted query,
		        			// or 0 for an empty list, so it lands at the end; numbers 0, 1 and 4
		        			// give 5.
		        			if(c.getCount() > 0){
		        				c.moveToLast();
			        			int numberCol = c.getColumnIndex("number");
					        	cv.put("number", c.getInt(numberCol)+1);
		        			}else{
		        				cv.put("number", 0);
		        			}
		        			c.close();
		        			// The new row id is parsed from the returned URI and only logged.
		        			Uri uri = ItemList.insert(ItemList.ItemColumns.CONTENT_URI, cv);
		        			int newId = (int)ContentUris.parseId(uri);
		        			Log.d("MyLog", "New ID=" + newId);
		        		}
		        		// Duplicates are allowed: the row is saved first, then a toast warns if
		        		// the list now holds more than one row with exactly this name.
		        		if(isSameItemInList(editStr)){
		        			Toast.makeText(getApplicationContext(), R.string.same_item_exists, Toast.LENGTH_LONG).show();
		        		}
		        		refreshList();
		        	}
		        }

				// Counts this list's rows whose name equals the text; the row just saved is one of
				// them, hence the test for more than one.
				private boolean isSameItemInList(String editStr) {
					Cursor c = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
		        					new String[] {"_count"},
		        					"name =? and list_id =?",
		        					new String[] {editStr, Integer.toString(mListId)}, null);

					int count = c.getCount();
					c.close();

					return count > 1;
				}
		});

		dialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
		});

		// The options button is added only for existing rows, since optionDialog looks up the item
		// in mItems by position.
		if(id > 0){
			dialog.setButton3(getString(R.string.options), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	optionDialog(position,id);
			        }
			});
		}

		dialog.show();
	}

	/**
	 * Deletes the row by id and reloads; other rows keep their "number" values, and the gap does
	 * not affect ordering.
	 */
	private void removeItem(int id){
		ItemList.delete(ItemList.ItemColumns.CONTENT_URI, "_id=" + id, null);
		refreshList();
	}

	/**
	 * Moves the item above the visible row before it by rotating the "number" values of every row
	 * between the two, hidden rows included. The moved row takes the smallest number, and each
	 * other row in the range goes up by one: previous 3 and this 6 turn rows 3, 4, 5, 6 into 4, 5,
	 * 6, 3. The first visible row returns unchanged.
	 */
	private void moveUp(final int id){
		int position, first, last;
		for(position = 0; position < mItems.size(); position++){
			if(mItems.get(position).getId() == id){
				if(position == 0)return;
				break;
			}
		}
		int prevId = mItems.get(position-1).getId();
		first = ItemList.getItemNumber(prevId);
		last = ItemList.getItemNumber(id);

		Cursor c = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
				new String[]{"_id", "number"},
				"number >= " + first + " and " +
						"number <= " + last + " and " +
						"list_id = " + mListId, null, "number");
		// The last row in the range is the moved item, so it is renumbered first; the loop then
		// walks backward over the others, shifting each up by one.
		c.moveToLast();
		ItemList.setItemNumber(c.getInt(0), first);
		while(c.moveToPrevious()){
			Log.d("MyLog", "number=" + c.getInt(1));
			ItemList.setItemNumber(c.getInt(0), c.getInt(1)+1);
		}
		c.close();
		refreshList();
	}

	/**
	 * Mirror of moveUp: this row takes the next visible row's number, and every other row in the
	 * range, hidden ones included, goes down by one, so this 2 and next 4 turn rows 2, 3, 4 into
	 * 4, 2, 3. The last visible row is left alone.
	 */
	private void moveDown(final int id){
		int position, first, last;
		for(position = 0; position < mItems.size(); position++){
			if(mItems.get(position).getId() == id){
				break;
			}
		}

		if(position < mItems.size() -1){
			int nextId = mItems.get(position+1).getId();
			first = ItemList.getItemNumber(id);
			last = ItemList.getItemNumber(nextId);

			Cursor c = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
					new String[]{"_id", "number"},
					"number >= " + first + " and " +
							"number <= " + last + " and " +
							"list_id = " + mListId, null, "number");
			c.moveToFirst();
			ItemList.setItemNumber(c.getInt(0), last);
			while(c.moveToNext()){
				Log.d("MyLog", "number=" + c.getInt(1));
				ItemList.setItemNumber(c.getInt(0), c.getInt(1)-1);
			}
			c.close();
			refreshList();
		}
	}

	/**
	 * Toggles the stored disabled flag and always clears checked, so a disabled item does not stay
	 * checked and a re-enabled one starts unchecked.
	 */
	private void disableItem(int id){
		Cursor c = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
								  new String[]{"disabled"},
								  "_id = " + id, null, null);
		c.moveToFirst();
		boolean disabled = c.getInt(0) != 0;
		c.close();

		ContentValues cv = new ContentValues();
		cv.put("disabled", !disabled);
		cv.put("checked", false);
		ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "_id = " + id, null);
		refreshList();
	}

	/**
	 * Confirms before removeItem; not cancelable, so only its buttons close it.
	 */
	private void confirmRemoveItem(final int itemId){
    	new AlertDialog.Builder(this)
        .setMessage(R.string.ask_delete)
        .setCancelable(false)
        .setTitle(R.string.confirm)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	removeItem(itemId);
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
           		dialog.cancel();
        		}
    	}).create().show();
	}

	/**
	 * Builds the per-item menu. The order of the labels must match the case numbers below, and the
	 * fourth label depends on whether the item at position is enabled.
	 */
	private void optionDialog(final int position, final int id){

		Item i = mItems.get(position);
		String option3;
		if(i.isEnable()){
			option3 = getString(R.string.disable_item);
		}else{
			option3 = getString(R.string.enable_item);
		}
		//オプションダイアログを表示
		String[] options = {	getString(R.string.delete),
								getString(R.string.up),
								getString(R.string.down),
								option3};
		new AlertDialog.Builder(this)
		.setTitle(R.string.option_menu)
		.setItems(options, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	switch(which){
		    	case 0: confirmRemoveItem(id); break;	//項目の削除
		    	case 1: moveUp(id); break;				//上へ
		    	case 2: moveDown(id); break;			//下へ
		    	case 3: disableItem(id); break;			//項目の有効・無効
		    	}
		    }
		}).show();
	}

	/**
	 * Sets the filter in memory and in the list row, then reloads, so the next launch restores it.
	 */
	private void setFilter(int filter) {
		mFilter = filter;
		ContentValues cv = new ContentValues();
		cv.put("filter", filter);
		ItemList.update(ItemList.ListColumns.CONTENT_URI, cv, "_id = " + mListId , null);
		refreshList();
	}

	/**
	 * Preselects the radio button for the current filter. On OK the selection maps back to a
	 * filter, with checked-only as the fallback when neither of the first two buttons is selected;
	 * cancel changes nothing.
	 */
	private void filterSettingDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_filter_settings, null);
		final RadioButton rbAll = (RadioButton)v.findViewById(R.id.all);
		final RadioButton rbUnchecked = (RadioButton)v.findViewById(R.id.unchecked);
		final RadioButton rbChecked = (RadioButton)v.findViewById(R.id.checked);

		switch(mFilter){
		case FILTER_ALL:       rbAll.setChecked(true); break;
		case FILTER_UNCHECKED: rbUnchecked.setChecked(true); break;
		case FILTER_CHECKED:   rbChecked.setChecked(true); break;
		}

	    final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
	    dialog.setTitle(R.string.filter);
	    dialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	int filter;
	        	if(rbAll.isChecked()){
	        		filter = FILTER_ALL;
	        	}else if(rbUnchecked.isChecked()){
	        		filter = FILTER_UNCHECKED;
	        	}else{
	        		filter = FILTER_CHECKED;
	        	}

	        	setFilter(filter);
	        }
	    });

	    dialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	    	}
	    });
	    dialog.show();

	}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    	// Only logs the result code; the result is not acted on.
    	Log.d("MyLog", "result code=" + resultCode);
    }

	/**
	 * Reads and writes the activity's mItems, mFilter and mListView directly, so it works only as
	 * this inner class.
	 */
	public class ItemArrayAdapter extends ArrayAdapter<Item> {

		private LayoutInflater inflater;
		/**
		 * Row layout resource inflated for each new row view.
		 */
		private int textViewResourceId;

		public ItemArrayAdapter(Context context, int textViewResourceId, List<Item> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Stores the new checked state in the database and in the Item. If the item no longer
		 * passes the filter, for example when it is unchecked under FILTER_CHECKED, it is removed
		 * from mItems and the adapter is reattached; selection moves up one row only when the
		 * removed position is above 1. refreshStatus then updates counts and may grant an award.
		 */
		private void updateCheckbox(int position, boolean checked) {
			ContentValues cv = new ContentValues();
			cv.put("checked", checked);
			long id = mItems.get(position).getId();
			ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "_id = " + id , null);
			mItems.get(position).setChecked(checked);
			if(((mFilter == FILTER_CHECKED) && !checked) || ((mFilter == FILTER_UNCHECKED) && checked)){
				//mFilter != FILTER_ALLでcheckedで絞り込んでいる時、チェックをはずすと、項目は非表示に
				//mFilter != FILTER_ALLでunchecckedで絞り込んでいる時、チェックを入れると、項目は非表示に
				mItems.remove(position);
				mListView.setAdapter(mAdapter);
				if(position > 1) mListView.setSelection(position - 1);	//項目を削除した場合、一つ上の項目を選択状態に
			}
			refreshStatus();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                view = inflater.inflate(textViewResourceId, null);
            }

            final Item item = mItems.get(position);

            final CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);

            cb.setText("");
            // Disabled items get an inactive checkbox and dark grey text, and taps on their name
            // are ignored.
            cb.setEnabled(item.isEnable());
            cb.setClickable(true);
            cb.setLongClickable(false);
            cb.setChecked(item.isChecked());
            cb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					updateCheckbox(position, cb.isChecked());
				}
            });

            // Long-pressing the checkbox opens the cut, copy and paste menu for this row.
            cb.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view){
					editOptionDialog(position);
					return true;
				}
			});

            final TextView tv = (TextView)view.findViewById(R.id.name);

            tv.setText(item.getText());
            tv.setLongClickable(true);

            if(!item.isEnable()){
            	tv.setTextColor(Color.DKGRAY);
            }else{
            	tv.setTextColor(Color.LTGRAY);
            }

            // Tapping the name toggles the checkbox in code and stores the result, so the name
            // acts as part of the toggle.
            tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(item.isEnable()){
						boolean checked = !cb.isChecked();
						cb.setChecked(checked);
						updateCheckbox(position, checked);
					}
				}
            });

            return view;
		}

		public int getCount() {
			return mItems.size();
		}

		public Item getItem(int position) {
			return mItems.get(position);
		}

		/**
		 * Returns the position, not the database id; code that needs the row id reads it from the
		 * Item.
		 */
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Offers cut, copy and paste through the rows held under list_id 0. Cut and copy are enabled
	 * only when the long-pressed item is checked, and they act on every checked item in mItems,
	 * not only that one. Paste is enabled only when held rows exist. With position -1 and nothing
	 * to paste, no dialog is shown.
	 */
	private void editOptionDialog(final int position){
	    View v = LayoutInflater.from(this).inflate(R.layout.dialog_edit_option,null);
	    final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
	    dialog.setTitle(R.string.edit_menu);
	    final RadioButton rbCut = (RadioButton)v.findViewById(R.id.radiobutton_cut);
	    final RadioButton rbCopy = (RadioButton)v.findViewById(R.id.radiobutton_copy);
	    final RadioButton rbPaste = (RadioButton)v.findViewById(R.id.radiobutton_paste);

	    Item i = null;

	    if(position >= 0){
	    	i = mItems.get(position);
			if(!i.isChecked()){
				rbCut.setEnabled(false);
				rbCopy.setEnabled(false);
			}
	    }else{
	    	rbCut.setEnabled(false);
	    	rbCopy.setEnabled(false);
	    }

		final Item item = i;

		//クリップボードに何も情報がない場合はpasteボタンを無効化
		Cursor itemsInCb = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
				new String[] {"_count"},
				"list_id = 0", null, null);

		// Only the row count of this query is used.
		if(itemsInCb.getCount() == 0){
			rbPaste.setEnabled(false);
		}
		itemsInCb.close();

		if(!rbPaste.isEnabled() && position < 0){
			//処理できるものがない場合は、ダイアログを呼び出さない
			return;
		}

	    // Replaces the held rows with copies of the checked items in mItems, then deletes every
	    // checked row of this list from the database.
	    rbCut.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
				ItemList.delete(ItemList.ItemColumns.CONTENT_URI, "list_id = 0", null);
	    		for(int i = 0; i < mItems.size(); i++){
	    			Item currentItem = mItems.get(i);
	    			if(currentItem.isChecked()){
	    				ContentValues cv = new ContentValues();
	    				cv.put("list_id", 0);
	    				cv.put("name", (String)currentItem.getText());
	    				cv.put("disabled", false);
	    				ItemList.insert(ItemList.ItemColumns.CONTENT_URI, cv);
	    			}
	    		}
	    		ItemList.delete(ItemList.ItemColumns.CONTENT_URI,
	    				"list_id = " + mListId + " and checked != 0", null);
	    		refreshList();
	    		dialog.dismiss();
	    	}
	    });

	    // Same as cut but keeps the original rows.
	    rbCopy.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){
				ItemList.delete(ItemList.ItemColumns.CONTENT_URI, "list_id = 0", null);
	    		for(int i = 0; i < mItems.size(); i++){
	    			Item currentItem = mItems.get(i);
	    			if(currentItem.isChecked()){
	    				ContentValues cv = new ContentValues();
	    				cv.put("list_id", 0);
	    				cv.put("name", (String)currentItem.getText());
	    				cv.put("disabled", false);
	    				ItemList.insert(ItemList.ItemColumns.CONTENT_URI, cv);
	    			}
	    		}
	    		refreshList();
	    		dialog.dismiss();
	    	}
	    });

	    // Inserts the held rows after the long-pressed item, or after all rows when the dialog
	    // came from the empty view. Held rows are not deleted, so they can be pasted again.
	    rbPaste.setOnClickListener(new View.OnClickListener(){
	    	public void onClick(View v){

	    		Cursor itemsInList = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
	    				ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
	    				"list_id = " + mListId, null, "number");

	    		Cursor itemsInCb = ItemList.query(ItemList.ItemColumns.CONTENT_URI,
	    				ItemList.ITEM_PROJECTION_MAP.keySet().toArray(new String[0]),
	    				"list_id = 0", null, null);

	    		// Both cursors use the same projection, so the name column index taken from
	    		// itemsInList is also valid for itemsInCb.
	    		int itemIdCol = itemsInList.getColumnIndex("_id");
	    		int nameCol = itemsInList.getColumnIndex("name");

	    		int n = 0;

	    		//Update the number of the item that is in list currentry
	    		while(itemsInList.moveToNext()){
					// Renumbers this list's rows from 0 up to and including the long-pressed item,
					// then stops. Example: rows A, B, C with B pressed and held X, Y end as A 0, B
					// 1, X 2, Y 3, C 4.
					int id = itemsInList.getInt(itemIdCol);
					ContentValues cv = new ContentValues();
					cv.put("number", n++);
					ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "_id = " + id, null);
        			if(item != null && item.getId() == id)break;
	    		}

				//Copy items from clip board
	    		while(itemsInCb.moveToNext()){
					// Each held row becomes a new enabled row of this list, numbered right after
					// the stop point.
					ContentValues cv = new ContentValues();
	    			cv.put("list_id", mListId);
	    			cv.put("name", itemsInCb.getString(nameCol));
	    			cv.put("disabled", false);
	    			cv.put("number", n++);
	    			ItemList.insert(ItemList.ItemColumns.CONTENT_URI, cv);
	    		}

	    		//Update the number of remaining items in list
	    		while(itemsInList.moveToNext()){
					// Continues the same cursor after the stop point, so rows after the pressed
					// item follow the pasted ones; when the first loop never stopped early, this
					// loop finds nothing.
					int id = itemsInList.getInt(itemIdCol);
					ContentValues cv = new ContentValues();
					cv.put("number", n++);
					ItemList.update(ItemList.ItemColumns.CONTENT_URI, cv, "_id = " + id, null);
	    		}

	    		itemsInList.close();
	    		itemsInCb.close();

	    		refreshList();
	    		dialog.dismiss();
	    	}
	    });

	    dialog.show();
	}

}
