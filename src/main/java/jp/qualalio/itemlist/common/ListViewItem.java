/*
 * Holds one list for display and for passing between components: its id, name, color id and filter
 * value; only the name and color id can change after construction.
 */
package jp.qualalio.itemlist.common;

import java.io.Serializable;

public class ListViewItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mId;
	private CharSequence mName;
	private int mColorId;
	private int mFilter;

	public ListViewItem(int id, CharSequence name, int colorId, int filter) {
		mId = id;
		setText(name);
		mColorId = colorId;
		mFilter = filter;
	}

	public int getId() {
		return mId;
	}

	public CharSequence getText() {
		return mName;
	}

	public void setText(CharSequence name) {
		mName = name;
	}

	public int getColorId() {
		return mColorId;
	}

	public void setColorId(int colorId) {
		mColorId = colorId;
	}

	public int getFilter() {
		return mFilter;
	}
}
