/*
 * Holds one item's id, text and checked and enabled flags in memory. A new item starts unchecked
 * and enabled, and its id has no setter, so it is fixed after construction.
 */
package jp.qualalio.itemlist.common;

public class Item {

	int mId;
	private CharSequence mText;
	private boolean mChecked;
	private boolean mEnable;
	
	public Item(int id, CharSequence text){
		mId = id;
		setText(text);
		mEnable = true;
	}
	
	public CharSequence getText(){
		return mText;
	}
	
	public void setText(CharSequence text){
		mText = text;
	}
	
	public int getId(){
		return mId;
	}

	public boolean isChecked(){
		return mChecked;
	}
	
	public void setChecked(boolean checked){
		mChecked = checked;
	}
	public void setEnable(boolean enable){
		mEnable = enable;
	}
	
	public boolean isEnable(){
		return mEnable;
	}
}
