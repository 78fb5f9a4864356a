/*
 * Holds one color row in memory: its id, its color value, its name and its filter flag; the
 * setters change only this object, not the database.
 */
package jp.qualalio.itemlist.common;

public class ListColor {

	private int mId;
	private String mName;
	private int mColor;
	private boolean mFiltered;

	public ListColor(int id, int color, String name, boolean filter) {
		mId = id;
		mColor = color;
		setName(name);
		mFiltered = filter;
	}

	public int getId() {
		return mId;
	}

	public int getColor() {
		return mColor;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public boolean isFiltered() {
		return mFiltered;
	}

	public void setFiltered(boolean filter) {
		mFiltered = filter;
	}
}
