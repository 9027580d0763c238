/*
 * Supplies the five fixed labels of the history action menu, all drawn in one typeface that the
 * constructor loads from assets. The label order is the contract with HistoryDialog.onItemClick,
 * which acts on the row index, so reordering arr changes which action each row runs.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class HistoryDialogAdapter extends BaseAdapter {
    String arr[] = {"Open In New Tab","Delete","Add to Bookmarks","Copy Link","Close"};
    Context context;

    TextView text;
    Typeface typeface;
    HistoryDialogAdapter(Context context){
        this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(), "FaberSansPro65reduced.otf");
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
        return 0;
    }

    /**
     * A fresh row is inflated on every call; convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = layoutInflater.inflate(R.layout.single_history_dialog_row,parent,false);
        text = (TextView)row.findViewById(R.id.dialogtv);
        text.setTypeface(typeface);
        text.setText(arr[position]);
        return row;
    }
}
