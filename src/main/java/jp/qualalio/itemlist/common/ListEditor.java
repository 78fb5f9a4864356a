/*
 * Shows a dialog that creates a list, or renames and recolors an existing one, then stores the
 * result through ItemList and reports it to an optional listener. When no list has been set,
 * pressing OK inserts a new row numbered after the last list. When a list is set, OK updates that
 * row and the ListViewItem in place. The color button opens a ColorPicker, and the picker's
 * selection is read when OK is pressed. An options button appears only when editing with options
 * enabled, and it passes the list id to the listener.
 */
package jp.qualalio.itemlist.common;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import jp.qualalio.itemlist.R;

public class ListEditor {
	Context mContext;

	ListViewItem mList;
	ArrayList<ListColor> mColors;
	AlertDialog mDialog;
	boolean mOptionDisabled = false;

	public ListEditor(Context context, ArrayList<ListColor> colors) {
		mContext = context;
		mColors = colors;
	}

	/**
	 * Gives the highest list NUMBER plus one, or 0 when there are no lists, so a new list sorts
	 * after every existing one.
	 */
	private int getLastListNumber() {
		Cursor cursor = ItemList.query(ItemList.ListColumns.CONTENT_URI, new String[] { ItemList.ListColumns.NUMBER },
				null, null, ItemList.ListColumns.NUMBER);
		int number = 0;
		if (cursor.getCount() > 0) {
			cursor.moveToLast();
			number = cursor.getInt(0) + 1;
		}
		cursor.close();
		return number;
	}

	/**
	 * Listをセットする
	 * 
	 * @param list
	 */
	public void setList(ListViewItem list) {
		// Call before show to edit; left null, the dialog creates a list. After a create, mList
		// holds the new row, so calling show again on the same editor edits it.
		mList = list;
	}

	/**
	 * 選択肢を追加しない
	 * 
	 * @param b
	 */
	public void disableOption(boolean b) {
		// Read only when show builds the dialog, so it must be set before show.
		mOptionDisabled = b;
	}

	/**
	 * 表示
	 */
	public void show() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_list, null);
		final EditText edit = (EditText) view.findViewById(R.id.listname);

		int colorId = 0;
		if (mList != null) {
			colorId = mList.getColorId();
			edit.setText(mList.getText());
		}

		final Button button = (Button) view.findViewById(R.id.button);
		final PaintView paintView = new PaintView(mContext, null);
		// Converts 32 scaled units to pixels; for example, a density of 2.0 gives a 64 by 64
		// swatch.
		int length = (int) (32 * MainActivityBase.mScaledDensity);
		paintView.setSize(length, length);

		// 指定があれば、初期の色を変える
		int selected = 0;
		// mColors must not be empty. If no color's id equals colorId (a new list uses 0), the
		// first color and index 0 stay selected.
		ListColor color = mColors.get(0);
		for (int i = 0; i < mColors.size(); i++) {
			if (mColors.get(i).getId() == colorId) {
				selected = i;
				color = mColors.get(i);
				break;
			}
		}

		paintView.setColor(color.getColor());
		button.setText(color.getName());
		button.setCompoundDrawablesWithIntrinsicBounds(paintView.getDrawable(), null, null, null);

		final ColorPicker colorPicker = new ColorPicker(mContext, selected, mColors);
		colorPicker.setSelected(color);
		// Keeps the swatch, the button label and the picker's stored selection in step, so OK
		// reads the last color picked.
		colorPicker.setOnColorPickerListener(new ColorPicker.OnColorPickListener() {
			public void onColorPicked(int num) {
				paintView.setColor(mColors.get(num).getColor());
				button.setText(mColors.get(num).getName());
				button.setCompoundDrawablesWithIntrinsicBounds(paintView.getDrawable(), null, null, null);

				colorPicker.setSelected(mColors.get(num));
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				colorPicker.show();
			}
		});

		mDialog = new AlertDialog.Builder(mContext).setView(view).create();
		if (mList == null) {
			mDialog.setTitle(R.string.create_list);
		} else {
			mDialog.setTitle(R.string.edit_list_name);
		}
		mDialog.setButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String editStr = edit.getText().toString();
				ListColor color = colorPicker.getSelected();

				// A name of only spaces is rejected with a toast, but an accepted name is stored
				// without trimming.
				if (editStr.trim().length() > 0) {
					ContentValues values = new ContentValues();
					values.put(ItemList.ListColumns.NAME, editStr);
					values.put(ItemList.ListColumns.COLOR, color.getId());
					// Editing writes only NAME and COLOR, then changes the in-memory item to match
					// the row.
					if (mList != null) {
						ItemList.update(ItemList.ListColumns.CONTENT_URI, values, ItemList.ListColumns._ID + " = "
								+ mList.getId(), null);
						mList.setText(editStr);
						mList.setColorId(color.getId());
					} else {
						// 新規
						values.put(ItemList.ListColumns.NUMBER, getLastListNumber());
						values.put(ItemList.ListColumns.FILTER, 0);
						Uri uri = ItemList.insert(ItemList.ListColumns.CONTENT_URI, values);
						// parseId takes the numeric last path segment of the returned URI, and the
						// cast narrows it to int.
						int id = (int) ContentUris.parseId(uri);
						mList = new ListViewItem(id, editStr, color.getId(), 0);
					}
					listEdited();
				} else {
					Toast.makeText(mContext, mContext.getString(R.string.no_name), Toast.LENGTH_LONG).show();
				}
			}
		});
		mDialog.setButton2(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		// Options need an existing list id, so the button is never added when creating.
		if ((mList != null) && (!mOptionDisabled)) {
			mDialog.setButton3(mContext.getString(R.string.options), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					optionDialog();
				}
			});
		}

		mDialog.show();
	}

	/**
	 * ダイアログ終了時のコールバック
	 */
	public interface OnListEditListener {
		/**
		 * Receives the updated list, or the newly created one, after OK with a non-empty name.
		 */
		void onListEdited(ListViewItem list);

		/**
		 * Receives the id of the list being edited when the options button is pressed.
		 */
		void onOptionDialogCalled(int listId);
	}

	OnListEditListener mOnListEditListener = null;

	public void setOnListEditListener(OnListEditListener listener) {
		mOnListEditListener = listener;
	}

	/**
	 * Without a listener, the database change still happens but nobody is notified.
	 */
	private void listEdited() {
		if (mOnListEditListener != null) {
			mOnListEditListener.onListEdited(mList);
		}
	}

	private void optionDialog() {
		if (mOnListEditListener != null) {
			mOnListEditListener.onOptionDialogCalled(mList.getId());
		}
	}
}
