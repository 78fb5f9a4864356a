/*
 * Binds each color row: a name, a PaintView swatch and, when the row layout has them, a filter
 * checkbox and a selection radio button. getView reads the index set by setSelected on every bind,
 * so a new selection shows once the list redraws.
 */
package jp.qualalio.itemlist.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import jp.qualalio.itemlist.R;

public class ColorArrayAdapter extends ArrayAdapter<ListColor> {

	private LayoutInflater mInflater;
	private int mResourceId;
	/**
	 * Selected row index; it starts at 0, so the first row's radio button shows checked until
	 * setSelected is called.
	 */
	private int mSelected;
	
	public ColorArrayAdapter(Context context, int textViewResourceId,
			List<ListColor> objects) {
		super(context, textViewResourceId, objects);
		mResourceId = textViewResourceId;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelected(int p){
		mSelected = p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView != null){
			view = convertView;
		}else{
			view = mInflater.inflate(mResourceId, null);
		}
		final ListColor color = ListColorArray.getColor(position);
		
		TextView tv = (TextView)view.findViewById(R.id.name);
		tv.setText(color.getName());
		
		PaintView pv = (PaintView)view.findViewById(R.id.paint);
		pv.setColor(color.getColor());

		final CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
		if(cb != null){
			// Ticked means not filtered, and a click stores the inverse of the new tick on the
			// ListColor. The tick and the listener are reset on every bind because a recycled row
			// still holds the previous color's state.
			cb.setChecked(!color.isFiltered());
			cb.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					color.setFiltered(!cb.isChecked());
				}
				
			});
			view.setLongClickable(true);
		}
		
		RadioButton rb = (RadioButton)view.findViewById(R.id.radioButton);
		if(rb != null){
			if(position == mSelected){
				rb.setChecked(true);
			}
			else{
				rb.setChecked(false);
			}
		}
		
		return view;
	}

}
