/*
 * Supplies the shortcut dialog's three fixed option labels. The index of each label is the
 * position ShortcutDialog.onItemClick branches on, so reordering arr changes what each row does.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ShortcutDialogAdapter extends BaseAdapter {
	String[] arr={"Open In New Tab","Delete","Close"};
	TextView text;
	Context shortcutContext;
	Typeface face;
	
	    ShortcutDialogAdapter(Context c){
	    	shortcutContext=c;
	    	face=Typeface.createFromAsset(c.getAssets(), "FaberSansPro65reduced.otf");
	    	
	    }

		@Override
		public int getCount() {
			
			return arr.length;
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Every call inflates a new row, so convertView is never reused.
			View row = ((LayoutInflater) shortcutContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.single_history_dialog_row, parent, false);
			text=(TextView)row.findViewById(R.id.dialogtv);
			text.setTypeface(face);
		    text.setText(arr[position]);
			
			return row;
		}
		
		
		
		

}
