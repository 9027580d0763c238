/*
 * Caches the title and URL text views of one history row for reuse.
 */
package adil.free;

import android.view.View;
import android.widget.TextView;

class PageHistoryHolder
{
    TextView title;
    TextView url;

    PageHistoryHolder(View item)
    {
        this.title = (TextView) item.findViewById(R.id.tvTitle);
        this.url = (TextView) item.findViewById(R.id.dburl);
    }
}
