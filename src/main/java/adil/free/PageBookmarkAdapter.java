/*
 * Lists the activity's bookmarkLists entries, each row showing a title in the bold font and its
 * URL in the regular one. The adapter reads the activity's list on every call rather than keeping
 * a copy of it, so changes to it show after notifyDataSetChanged. Rows are recycled through a
 * PageBookmarkHolder kept in the view's tag, and each row slides in from the side it scrolls in
 * from.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

class PageBookmarkAdapter extends BaseAdapter {
    Typeface faceBold;
    Typeface faceRegular;
    /**
     * Position of the row bound last; starting at -1 makes the first bind count as moving down the
     * list.
     */
    int lastPosition = -1;
    MainActivity main;
    PageBookmarkHolder pbh;

    PageBookmarkAdapter(MainActivity ma)
    {
        main = ma;
        faceBold = Typeface.createFromAsset(ma.getAssets(), "FaberSansPro65reduced.otf");
        faceRegular = Typeface.createFromAsset(ma.getAssets(), "FaberSansPro55reduced.otf");
    }

    @Override
    public int getCount()
    {
        return main.bookmarkLists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return main.bookmarkLists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater) this.main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.single_history_item, parent, false);
            this.pbh = new PageBookmarkHolder(v);
            v.setTag(this.pbh);
        }
        else
        {
            this.pbh = (PageBookmarkHolder) v.getTag();
        }
        this.pbh.title.setTypeface(this.faceBold);
        this.pbh.url.setTypeface(this.faceRegular);
        // The title and URL are read from the same entry at this position.
        if (this.main.bookmarkLists.size() > 0)
        {
            this.pbh.title.setText(this.main.bookmarkLists.get(position).getTitle());
            this.pbh.url.setText(this.main.bookmarkLists.get(position).getUrl());
        }
        // Compares with the row bound before: binding 5 after 4 plays up_from_bottom, and binding
        // 3 after 4 plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(this.main, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        // With two bookmarks or fewer, rows appear without animation.
        if (this.main.bookmarkLists.size() > 2) {
            v.startAnimation(animation);
        }
        this.lastPosition = position;
        return v;
    }
}
