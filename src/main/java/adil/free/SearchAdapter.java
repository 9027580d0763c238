/*
 * Fetches search suggestions for the typed text from a remote XML suggestion service and shows
 * them as rows that run a search when tapped. performFiltering makes the network request and turns
 * the data attribute of each suggestion element into a SuggestionItem. publishResults makes that
 * list the adapter's fresh list and refills the adapter with it. getView reads each row's text
 * from fresh, and a row click passes that text to the activity's webObject.search, removes the
 * fragment tagged urlfragment and unlocks the drawer. The parser factory and parser are made on
 * the first run and reused by later ones.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchAdapter extends ArrayAdapter {

	MainActivity m;
	XmlPullParserFactory mFactory;
	XmlPullParser mXpp;
	List<SuggestionItem> filter;
	List<SuggestionItem> fresh;
	String search;
	/**
	 * Charset given to the pull parser for the response stream, while the query itself is encoded
	 * as UTF-8.
	 */
	String ENCODING = "ISO-8859-1";

	public SearchAdapter(Context context, int resource) {
		super(context, resource);
		// The context must be a MainActivity or the cast throws ClassCastException; row clicks
		// reach webObject and the fragment manager through it.
		m = (MainActivity) context;
		filter = new ArrayList<>();
		tfbold = Typeface.createFromAsset(context.getAssets(),
                "FaberSansPro65reduced.otf");
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(filter.size()>position)
			search = filter.get(position).getSearchSuggestion();

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.search_suggestion, null);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.suggestion);
		tv.setTypeface(tfbold);
		// Row text comes from fresh, which stays null until the first non-empty result is
		// published.
		if(fresh!=null&&fresh.size()>position)
			tv.setText(fresh.get(position).getSearchSuggestion());
		
		// A new listener is set on every bind so that a recycled row searches the suggestion at
		// its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m.webObject.search(fresh.get(position).getSearchSuggestion());
				// The search screen is found by its urlfragment tag and removed with the same
				// slide animations that are used to show it.
				SearchFragment editTextFragment = (SearchFragment) m.getFragmentManager().findFragmentByTag("urlfragment");
				m.getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                        .remove(editTextFragment).commit();
				m.unlockDrawer();
			}
		});

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Always returns the one searchFilter instance, so every filtering call shares its parser
		// fields.
		return searchFilter;
	}
	
	/**
	 * Filter runs performFiltering on a worker thread and publishResults on the UI thread, which
	 * keeps the network request here off the UI thread.
	 */
	Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) 
        {	
			FilterResults result = new FilterResults();
        	try 
        	{
        		// The trimmed constraint is encoded as UTF-8 for the request; for example "a b"
        		// becomes "a+b". The system property suggest.url points the request at another
        		// suggestion service.
        		String encodedQuery = URLEncoder.encode(constraint.toString().trim(), "UTF-8");
        		URL feedUrl = new URL(System.getProperty("suggest.url", "https://google.com/complete/search")+"?q="+encodedQuery+"&output=toolbar&hl=en");
    			URLConnection conn = feedUrl.openConnection();
				InputStream is = conn.getInputStream();
				// The factory and parser are created lazily and kept; setInput resets the parser
				// to the new stream on each run.
				if(SearchAdapter.this.mFactory == null)
				{
					SearchAdapter.this.mFactory = XmlPullParserFactory.newInstance();
					SearchAdapter.this.mFactory.setNamespaceAware(true);
				}
				if(null == SearchAdapter.this.mXpp)
				{
					SearchAdapter.this.mXpp = SearchAdapter.this.mFactory.newPullParser();
				}
				
				SearchAdapter.this.mXpp.setInput(is, ENCODING);
				int eventType = SearchAdapter.this.mXpp.getEventType();
				// Each parse fills a new list, so suggestions from earlier queries do not
				// accumulate, and the list published before stays as the rows show it.
				filter = new ArrayList<>();
				// Walks all events to the end of the document, adding one item for each start tag
				// named suggestion; getAttributeValue with no namespace returns null when data is
				// absent.
				while(eventType != XmlPullParser.END_DOCUMENT)
				{
					if(eventType == XmlPullParser.START_TAG) 
					{
						if("suggestion".equals(SearchAdapter.this.mXpp.getName()))
						{
							String suggestion = SearchAdapter.this.mXpp.getAttributeValue(null, "data");
							SuggestionItem si = new SuggestionItem(suggestion);
							filter.add(si);
            		    }
        		    }
					eventType = SearchAdapter.this.mXpp.next();
        		}
				is.close();
				// values is this run's filter list, which no later run changes.
				result.values = filter;
				result.count = filter.size();
        	} 
			catch (MalformedURLException e) 
			{
        		e.printStackTrace();
            } 
			catch (IOException e) 
			{
            	e.printStackTrace();
        	} 
			catch (XmlPullParserException e) 
			{
				e.printStackTrace();
			}
        	return result;
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
        	// Every value is taken to be a SuggestionItem, and its suggestion string is the text
        	// put in the completion box.
        	SuggestionItem si = (SuggestionItem) resultValue;
            return si.getSearchSuggestion();
        }

        
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) 
        {
        	// An empty or failed result leaves the current rows in place rather than clearing
        	// them, and fresh with them.
        	if(results.values != null && results.count>0)
        	{
        		fresh =(List<SuggestionItem>) results.values;
        		// Clearing and then adding each item replaces the adapter's items with the new
        		// suggestions in parsed order.
        		SearchAdapter.this.clear();
            	for(int i=0;i<fresh.size();i++)
            	{
					add(fresh.get(i));
            	}
            	notifyDataSetChanged();
            	Log.e("sha", ""+fresh.size());
        	}
        }
    };

	/**
	 * Bold font set in the constructor and applied to every suggestion row.
	 */
	Typeface tfbold;
}
