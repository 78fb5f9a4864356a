/*
 * Dialog that lists colors and marks the current one with a radio button. A tap hides the dialog,
 * records the tapped color as the selection and reports its position to the OnColorPickListener. A
 * long press opens a ColorEditor for that color. When the editor reports back, the matching entry
 * in mColors is renamed and the adapter is set again so the rows redraw.
 */
package jp.qualalio.itemlist.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import jp.qualalio.itemlist.R;

public class ColorPicker{
	
	ArrayList<ListColor> mColors;
	AlertDialog mDialog;
    Context mContext;
    ListView mListView;
    ColorArrayAdapter mAdapter;
    ListColor mSelected = null;

    OnColorPickListener mOnColorPickerListener = null;
    
    public ColorPicker(Context context, int position, ArrayList<ListColor> colors){

        mContext = context;
        mColors = colors;

        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_color_filter,null);
        mListView = (ListView)v.findViewById(R.id.list);
        mAdapter = new ColorArrayAdapter(context, R.layout.color_picker, mColors);
        mListView.setCacheColorHint(0);
        mListView.setAdapter(mAdapter);
    	AlertDialog.Builder b = new AlertDialog.Builder(context);
        mDialog = b.setView(v)
                   .create();
        mDialog.setTitle(R.string.color_picker);
        mAdapter.setSelected(position);
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				// hide, unlike dismiss, keeps the dialog so that show() can open it again.
				mDialog.hide();
				colorPicked(position);
			}
    		
    	});

     	mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> list, View view,
					final int position, long id) {
				ColorEditor ce = new ColorEditor(mContext);
				ce.setOnColorEditListener(new ColorEditor.OnColorEditListener(){
					@Override
					public void onColorEdited(ListColor color) {
						// The color is found by id, and getColorPositionById returns -1 when no
						// entry in mColors has that id.
						int position = getColorPositionById(color.getId());
						mColors.get(position).setName(color.getName());
						// Setting the same adapter again makes the list rebuild its rows, so they
						// show the new name.
						mListView.setAdapter(mAdapter);
					}
				});
				ce.setColor(mColors.get(position));
				ce.show();
				return true;
			}
     	});
    }

    private int getColorPositionById(int id){
		for(int i = 0; i < mColors.size(); i++){
			if(mColors.get(i).getId() == id){
				return i;
			}
		}
		return -1;
	}
    
    public void show(){
    	mDialog.show();
    }

    public void setSelected(ListColor selected){
    	// Falls back to row 0 when no color has the selected id; for example, with color ids 3, 5
    	// and 8 and a selected id of 4, the first row is marked.
    	int position = 0;
    	for(int i = 0; i < mColors.size(); i++){
    		if(mColors.get(i).getId() == selected.getId()){
    			position = i;
    			break;
    		}
    	}
        mAdapter.setSelected(position);
        mListView.setAdapter(mAdapter);
    	mSelected = selected;
    }

    public ListColor getSelected(){
    	return mSelected;
    }
    
    public void setOnColorPickerListener(OnColorPickListener listener){
    	mOnColorPickerListener = listener;
    }
    
    private void colorPicked(int position){
    	mSelected = mColors.get(position);
    	
    	if(mOnColorPickerListener != null){
    		mOnColorPickerListener.onColorPicked(position);
    	}
    }
    
    public interface OnColorPickListener{
    	public void onColorPicked(int position);
    }
}
