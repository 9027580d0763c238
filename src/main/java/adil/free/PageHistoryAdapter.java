/*
 * Lists the activity's historyArrayList entries, showing each page title in the bold font with its
 * URL below in the regular font. Counts and items are read from the activity's list on each call,
 * so the shown rows follow that list after notifyDataSetChanged. Recycled rows keep their views in
 * a PageHistoryHolder tag, and each bind plays a slide whose direction depends on the previously
 * bound position.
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

class PageHistoryAdapter extends BaseAdapter {
    Typeface faceBold;
    Typeface faceRegular;
    /**
     * Last bound position, starting at -1 so that the first row bound plays up_from_bottom.
     */
    int lastPosition = -1;
    MainActivity main;
    PageHistoryHolder phh;

    PageHistoryAdapter(MainActivity ma)
    {
        this.main = ma;
        this.faceBold = Typeface.createFromAsset(ma.getAssets(), "FaberSansPro65reduced.otf");
        this.faceRegular = Typeface.createFromAsset(ma.getAssets(), "FaberSansPro55reduced.otf");
    }

    @Override
    public int getCount()
    {
        return this.main.historyArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.main.historyArrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi = (LayoutInflater) this.main.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.single_history_item, parent, false);
            this.phh = new PageHistoryHolder(v);
            v.setTag(this.phh);
        }
        else
        {
            this.phh = (PageHistoryHolder) v.getTag();
        }
        this.phh.title.setTypeface(this.faceBold);
        this.phh.url.setTypeface(this.faceRegular);
        // The list is read again here by position, so the row shows whatever entry sits there at
        // bind time.
        if (this.main.historyArrayList.size() > 0)
        {
            this.phh.title.setText(this.main.historyArrayList.get(position).getTitle());
            this.phh.url.setText(this.main.historyArrayList.get(position).getUrl());
        }
        // Moving from position 7 to 8 chooses up_from_bottom; going back from 8 to 6 chooses
        // down_from_top.
        Animation animation = AnimationUtils.loadAnimation(this.main, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Histories of two entries or fewer skip the animation.
        if (this.main.historyArrayList.size() > 2) {
            v.startAnimation(animation);
        }
        this.lastPosition = position;
        return v;
    }
}
