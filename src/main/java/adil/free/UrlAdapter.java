/*
 * Feeds history suggestions to URL entry. The adapter's items are history titles, and the title
 * and URL shown in each row come from the matching history entry. The filter compares the typed
 * text with each entry in MainActivity's historyArrayList and matches titles case-insensitively.
 * publishResults stores the matches in fresh and rebuilds the adapter's strings from them, so row
 * positions line up with fresh. Tapping a row puts its URL in the activity's URL field, loads it
 * in the web view, and removes the "newurl" fragment if it is showing.
 */
package adil.free;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
*A single row in UrlAdapter represents two strings i.e. Title and Url of a website.
 */
public class UrlAdapter extends ArrayAdapter<String>
   {
    MainActivity mainAct;
    Typeface tfbold;
    Typeface tf;
    int layoutResourceId;
    /**
     * fl is the filter's working list, a new one on each filtering pass. fresh points to that list
     * once results with a match are published, and is never changed after that.
     */
    List<HistoryListA> fl;
    List<HistoryListA> fresh;

    public UrlAdapter(Context context, int resource)
    {
        super(context, resource);
        layoutResourceId=resource;
        // The context must be a MainActivity, because the adapter reaches into its fields for
        // history, the URL field and the web view.
        mainAct = (MainActivity)context;
        fl=new ArrayList<>();
        tfbold=Typeface.createFromAsset(context.getAssets(), "FaberSansPro65reduced.otf");
        tf=Typeface.createFromAsset(context.getAssets(), "FaberSansPro55reduced.otf");

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView==null)
        {

            LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout_ attributes on the row's root element are not
            // applied.
            convertView=inflater.inflate(layoutResourceId,null);

        }

        TextView tvt = (TextView)convertView.findViewById(R.id.textView3);
        TextView tv = (TextView)convertView.findViewById(R.id.shortcutTitle);

        // The text is set only when fresh has an entry at this position, so any other row keeps
        // its previous text.
        if (fresh!=null && fresh.size() > 0 && position < fresh.size()) {

            tv.setText(fresh.get(position).getTitle());
            tvt.setText(fresh.get(position).getUrl());
        }

        tvt.setTypeface(tf);
        tv.setTypeface(tfbold);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainAct.editTexturl.setText(fresh.get(position).getUrl());
                mainAct.web.loadUrl(fresh.get(position).getUrl());

                // The fragment is looked up by its "newurl" tag, and the drawer is unlocked only
                // when that fragment was found and removed.
                NewUrlFragment newUrlFragment = (NewUrlFragment)mainAct.getFragmentManager().findFragmentByTag("newurl");
                if (newUrlFragment != null) {
                    FragmentTransaction ftr = mainAct.getFragmentManager().beginTransaction();
                    // The four animations are the enter, exit, pop-enter and pop-exit transitions,
                    // in that order.
                    ftr.setCustomAnimations(R.anim.slide_in_from_left,R.anim.slide_out_to_left,R.anim.slide_in_from_left,R.anim.slide_out_to_left)
                            .remove(newUrlFragment).commit();
                    mainAct.unlockDrawer();
                }

            }
        });
        return convertView;
    }

    // Matches history entries whose title contains the typed text.
    Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Filter runs this method on a worker thread. Starting a new list for each pass keeps
            // a later pass from changing the list that fresh already holds.
            if(constraint != null)
            {
                fl = new ArrayList<>();
            }



            // Both sides are lowercased, so typing "new" matches a title such as "Breaking News".
            for (int i =0; i < mainAct.historyArrayList.size() ; i++){
                if (mainAct.historyArrayList.get(i).getTitle().toLowerCase().contains(constraint.toString().toLowerCase()))
                fl.add(mainAct.historyArrayList.get(i));
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values=fl;
            filterResults.count=fl.size();


            return filterResults;

        }
        @Override
        public CharSequence convertResultToString(Object resultValue) {
           HistoryListA hla  = (HistoryListA) resultValue;
            return hla.getUrl();
        }
        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // An empty result leaves the previous rows shown, and fresh with them. The adapter is
            // cleared only when something matched.
            if (results!=null && results.count > 0)
            {
                // Clearing the adapter and then adding one title per entry keeps getCount equal to
                // fresh.size(), which is what getView relies on to index fresh by position.
                fresh = (List<HistoryListA>) results.values;
                clear();
                for (int i =0; i < fresh.size(); i++) {
                    add(fresh.get(i).getTitle());
                    notifyDataSetChanged();
                }


            }

        }
    };
    @Override
    public Filter getFilter() {

        // The same Filter instance is returned on every call, so all filtering passes share fl and
        // fresh.
        return nameFilter;
    }
}
