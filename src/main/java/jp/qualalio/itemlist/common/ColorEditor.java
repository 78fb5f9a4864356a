/*
 * Dialog that renames one color. setColor must be called before OK is pressed, because the OK
 * handler reads mColor. On OK, a non-blank name is set on the ListColor and passed to
 * ItemList.update for the color row with that id, while a blank name only shows a toast. In both
 * cases the registered OnColorEditListener is then told, even if the color is unchanged.
 */
package jp.qualalio.itemlist.common;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jp.qualalio.itemlist.R;

public class ColorEditor{
	
	Context mContext;
	AlertDialog mDialog;
	EditText mEditText;
	ListColor mColor;
	OnColorEditListener mOnColorEditListener = null;
	
	public ColorEditor(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_color, null);
		mEditText = (EditText)view.findViewById(R.id.name);
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		mDialog = b.setView(view).create();
		mDialog.setTitle(R.string.edit_color_name);
    	mDialog.setButton(context.getString(R.string.ok), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The blank check trims the text, but the saved name is the untrimmed text, so "
				// Red " is stored with its spaces.
				if(mEditText.getText().toString().trim().length() > 0){
					mColor.setName(mEditText.getText().toString());
					ContentValues cv = new ContentValues();
					cv.put("name", mEditText.getText().toString());
					ItemList.update(ItemList.ColorColumns.CONTENT_URI, cv, ItemList.ColorColumns._ID + " = " + mColor.getId(), null);
				}else{
					Toast.makeText(mContext, mContext.getString(R.string.no_name), Toast.LENGTH_LONG)
					.show();
				}
				colorEdited(mColor);
			}
    		
    	});
    	// Cancel does nothing beyond the dialog's own dismissal.
    	mDialog.setButton2(context.getString(R.string.cancel), new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
    		
    	});
	}

	public void setColor(ListColor color){
		mColor = color;
		mEditText.setText(mColor.getName());
	}
	
	public void show(){
		mDialog.show();
	}
	
	public void setOnColorEditListener(OnColorEditListener listener){
		mOnColorEditListener = listener;
	}
	
	/**
	 * Does nothing when no listener has been set.
	 */
	private void colorEdited(ListColor color){
		if(mOnColorEditListener != null){
			mOnColorEditListener.onColorEdited(color);
		}
	}
	
	public interface OnColorEditListener{
		public void onColorEdited(ListColor color);
	}
}
