/*
 * Feeds a ListView straight from the activity's shared bookmarkLists, with no copy of its own, so
 * that list must be changed on the activity and notifyDataSetChanged called before rows show the
 * change. Each row shows a bookmark's title in bold and its URL in the regular face, and rows are
 * recycled through a view holder kept in the row's tag.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class BookmarkBaseAdapter extends BaseAdapter
{
    MainActivity mainActivity;

    Typeface face,bold;
    MyBookHolder holder;
    int lastPosition;
    BookmarkBaseAdapter(MainActivity activity)
    {
        this.lastPosition = -1;
        mainActivity = activity;
        face = Typeface.createFromAsset(activity.getAssets(), "FaberSansPro55reduced.otf");
        bold = Typeface.createFromAsset(activity.getAssets(), "FaberSansPro65reduced.otf");
    }
    @Override
    public int getCount()
    {
        // A null list reports zero rows, so the ListView stays empty until the activity has loaded
        // its bookmarks.
        if(mainActivity.bookmarkLists !=null)
        return mainActivity.bookmarkLists.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mainActivity.bookmarkLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row=convertView;
        // A row is inflated only when the ListView has no recycled view to offer; storing the
        // holder in the tag lets later reuses skip findViewById.
        if(row==null)
        {
            LayoutInflater inflater=(LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.single_bookmark_item,parent,false);

            holder=new MyBookHolder(row);
            row.setTag(holder);
        }
        else
        {
            holder= (MyBookHolder) row.getTag();
        }

        holder.bookTitle.setTypeface(bold);
        holder.bookUrl.setTypeface(face);

        // Title and URL are read by the same position, so both come from the same bookmark entry.
        holder.bookTitle.setText(mainActivity.bookmarkLists.get(position).getTitle());
        holder.bookUrl.setText(mainActivity.bookmarkLists.get(position).getUrl());

        lastPosition = position;

        return row;
    }

    class MyBookHolder
    {
        TextView bookTitle,bookUrl;
        MyBookHolder(View v)
        {
            bookTitle=(TextView)v.findViewById(R.id.dbbookTitle);
            bookUrl=(TextView)v.findViewById(R.id.dbbookUrl);
        }
    }
}
