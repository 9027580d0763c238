/*
 * Shows the activity's shortcutList as rows holding only a title in the bold font. The list is
 * read from the activity on every call, rows are recycled through a PageShortcutHolder kept in the
 * tag, and each bind plays an up or down slide depending on the position bound before it.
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

class PageShortcutAdapter extends BaseAdapter {
    Typeface faceBold;
    Typeface faceRegular;
    /**
     * Previously bound position; -1 means nothing has been bound yet.
     */
    int lastPosition = -1;
    MainActivity main;
    PageShortcutHolder psh;

    PageShortcutAdapter(MainActivity ma)
    {
        main = ma;
        faceBold = Typeface.createFromAsset(ma.getAssets(), "FaberSansPro65reduced.otf");
        faceRegular = Typeface.createFromAsset(ma.getAssets(), "FaberSansPro55reduced.otf");
    }

    @Override
    public int getCount()
    {
        return main.shortcutList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return main.shortcutList.get(position);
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
            v = vi.inflate(R.layout.shortcut_single_row, parent, false);
            this.psh = new PageShortcutHolder(v);
            v.setTag(this.psh);
        }
        else
        {
            this.psh = (PageShortcutHolder) v.getTag();
        }
        this.psh.title.setTypeface(this.faceBold);
        // The title is set only when the position lies inside the list, checked against its size
        // at bind time.
        if (this.main.shortcutList.size() > position) {
            this.psh.title.setText(this.main.shortcutList.get(position).getTitle());
        }
        // Binding 2 after 1 plays up_from_bottom, and binding 0 after 1 plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(this.main, position > this.lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Only lists longer than two shortcuts animate their rows.
        if (this.main.shortcutList.size() > 2) {
            v.startAnimation(animation);
        }
        this.lastPosition = position;
        return v;
    }
}
