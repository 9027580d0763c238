/*
 * Supplies the four fixed action labels for the bookmark dialog, inflating a fresh row for each
 * call and setting one bold typeface on it. getItem returns null, so callers work from the row
 * position alone.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class BookmarkDialogBaseAdapter extends BaseAdapter
{
    Context context;
    Typeface face;
    TextView tv;
    /**
     * The index of each label is the position BookmarkDialog.onItemClick switches on.
     */
    String arr[]={"Open In New Tab","Delete","Copy Link","Close"};
    BookmarkDialogBaseAdapter(Context context)
    {
        this.context=context;
        face= Typeface.createFromAsset(context.getAssets(), "FaberSansPro65reduced.otf");
    }
    @Override
    public int getCount()
    {
        return arr.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;

        LayoutInflater inflater= (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // convertView is never reused; with four rows, inflating every time costs little.
        row=inflater.inflate(R.layout.bookmark_dialog_single_row,parent,false);
        tv=(TextView) row.findViewById(R.id.tvDSingleRow);
        tv.setTypeface(face);
        tv.setText(arr[position]);
        return row;
    }
}
