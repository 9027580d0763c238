/*
 * Keeps the title view of one shortcut row.
 */
package adil.free;

import android.view.View;
import android.widget.TextView;

class PageShortcutHolder
{
    TextView title;

    PageShortcutHolder(View item)
    {
        this.title = (TextView) item.findViewById(R.id.shortcutTitle);
    }
}
