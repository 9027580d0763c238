/*
 * Binds the caller's list of WebObject tabs to rows that show a title, a favicon, a private-mode
 * label and a close button. The adapter keeps a reference to that list rather than a copy, so
 * removing a tab here also removes it from the list MainActivity passed in. Rows are recycled
 * through a TabHolder stored as the view tag. Closing a tab stops loading through MainActivity,
 * pauses and removes the entry, and then asks MainActivity to show another tab.
 */
package adil.free;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TabAdapter extends BaseAdapter{

   Context context;
    List<WebObject> webObjectList;
    MainActivity mainActivity;
    TabHolder tabHolder;
    WebView webView;
    Typeface face,faceBold;
    TabAdapter(Context context, List<WebObject> list, MainActivity mainActivity) {
        this.context = context;
        webObjectList = list;
        this.mainActivity = mainActivity;
        // Both typefaces are loaded from assets each time an adapter is constructed.
        face=Typeface.createFromAsset(context.getAssets(), "FaberSansPro55reduced.otf");
        faceBold=Typeface.createFromAsset(context.getAssets(), "FaberSansPro65reduced.otf");
    }

    @Override
    public int getCount() {
        return webObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return webObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids of later tabs shift down by one when a tab is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if(row== null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.tab_single_row, parent, false);
            tabHolder = new TabHolder(row);
            row.setTag(tabHolder);
        }
        else
        {
            tabHolder = (TabHolder)row.getTag();
            notifyDataSetChanged();
        }

        // Visibility is set in both branches because a recycled row keeps whatever visibility it
        // had for its previous tab.
        if (webObjectList.get(position).isObjectPrivate()) {
            tabHolder.privateMode.setVisibility(View.VISIBLE);

        }
        else {
            tabHolder.privateMode.setVisibility(View.GONE);
        }

       tabHolder.tabSeparator.setBackgroundColor(Color.DKGRAY);
        webView = webObjectList.get(position).getWebview();
        // A null URL means the tab has loaded no page, so the row shows the fixed "Homepage" label
        // and a generic icon.
        if (webView.getUrl()==null) {
            tabHolder.title.setText("Homepage");
            tabHolder.title.setTypeface(face);
            tabHolder.icon.setImageResource(R.drawable.ic_webpage);
        }
        else {

            // The title text is replaced only when the tab's title is longer than one character.
            if (webObjectList.get(position).getTitle()!=null && webObjectList.get(position).getTitle().length() > 1)
                tabHolder.title.setText(webObjectList.get(position).getWebview().getTitle());
            // If the page has no favicon, getFavicon returns null and the image is cleared.
            tabHolder.icon.setImageBitmap(webView.getFavicon());
            tabHolder.title.setTypeface(face);



        }
        // The listener is set again on every bind, so a recycled row captures the position of the
        // tab it now shows.
        tabHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.close_tab:
                       //  if there are more than 1 Tab
                        if (webObjectList.size() > 1) {
                            mainActivity.objectStopLoading();
                            webObjectList.get(position).onPause();
                            webObjectList.remove(position);
                            notifyDataSetChanged();
                            // Closing the first tab passes 1 to showView. Closing any other tab
                            // passes the same index, which after removal points to the tab that
                            // followed it. For example, closing tab 2 of 4 calls showView(2),
                            // which is now the former tab 3.
                            if (position==0) {

                                mainActivity.showView(position+1);
                            }
                            else {

                                mainActivity.showView(position);
                            }
                        }
                        // only one tab left.
                        else {

                            // The adapter does not remove the last entry itself and leaves that
                            // case to closeFirstTab.
                            mainActivity.objectStopLoading();
                            mainActivity.closeFirstTab();
                        }
                        break;
                }
            }
        });


       return row;
    }

    /**
     * Caches the child views of one inflated row so findViewById runs once per row, not on every
     * bind.
     */
    class TabHolder
    {
        TextView title;
        ImageView icon;
        View tabSeparator;
        ImageView close;
        TextView privateMode;

        TabHolder(View row){

            title = (TextView)row.findViewById(R.id.web_title);
            icon = (ImageView)row.findViewById(R.id.web_icon);
            tabSeparator = row.findViewById(R.id.tab_separator_line);
            close = (ImageView)row.findViewById(R.id.close_tab);
            privateMode = (TextView)row.findViewById(R.id.private_mode);
        }
    }
}
