/*
 * Holds the title and URL views of one bookmark row so they are looked up once.
 */
package adil.free;

import android.view.View;
import android.widget.TextView;

class PageBookmarkHolder
{
    TextView title;
    TextView url;

    PageBookmarkHolder(View item)
    {
        this.title = (TextView) item.findViewById(R.id.tvTitle);
        this.url = (TextView) item.findViewById(R.id.dburl);
    }
}
