/*
 * Supplies one row for each entry of the menu_array string resource, drawing each entry in the
 * bold asset font above a dark gray separator line. Rows are recycled through a MenuHolder kept in
 * the view's tag, so each inflated row looks up its two child views only once.
 */
package adil.free;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MenuArrayAdapter extends BaseAdapter {

    Context ctx;
    MenuHolder holder;
    Resources res;
    String[] menuArray;
    Typeface bold, face;
    TextView text;
    View separatorLine;

    /**
     * Reads the string array and both fonts once, so the row count stays at the array's length for
     * the adapter's whole life.
     */
    MenuArrayAdapter(Context ctx)
    {
        this.ctx = ctx;
        this.res = ctx.getResources();
        menuArray = res.getStringArray(R.array.menu_array);
        bold = Typeface.createFromAsset(ctx.getAssets(), "FaberSansPro65reduced.otf");
        face = Typeface.createFromAsset(ctx.getAssets(), "FaberSansPro55reduced.otf");
    }

    @Override
    public int getCount() {
        return menuArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the menu text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // A null convertView means no recycled row is available, so a new one is inflated using
        // parent for its layout parameters but not attached to it.
        if(row==null)
        {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.menu_single_row, parent, false);
            holder = new MenuHolder(row);
            row.setTag(holder);
        }
        else
        {
            holder = (MenuHolder) row.getTag();
        }

        holder.text.setTypeface(bold);
        holder.text.setText(menuArray[position]);

        holder.line.setBackgroundColor(Color.DKGRAY);

        return row;
    }


    /**
     * Caches the text and separator views of one row so that a reused row skips findViewById.
     */
    class MenuHolder
    {
        TextView text;
        View line;

        MenuHolder(View view)
        {
            text = (TextView) view.findViewById(R.id.menu_text);
            line = view.findViewById(R.id.separator_line);
        }
    }
}
