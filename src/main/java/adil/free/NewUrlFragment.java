/*
 * Full-screen address entry that loads a typed URL into the activity's web view and then removes
 * itself. onCreate locks the activity's drawer and onDestroy unlocks it, so the drawer stays
 * locked while this screen exists. It builds a new UrlAdapter, stores it on the activity as
 * urlAdapter, and filters it again on every text change. The box starts with the activity's
 * current address unless that address contains HomePage. The Go button adds a scheme if one is
 * needed, loads the page and closes the screen.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class NewUrlFragment extends Fragment {

	ListView urlListView;
	MainActivity ma;
	AutoCompleteTextView editText;
	Typeface typeface;
	ImageView clearText;
	TextView button;
	AdView adView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.ma = (MainActivity) activity;
		typeface = Typeface.createFromAsset(activity.getAssets(), "FaberSansPro65reduced.otf");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ma is set in onAttach, which runs before onCreate, so it can be used here.
		ma.lockDrawer();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		
		final AutoCompleteTextView urlText = (AutoCompleteTextView) view.findViewById(R.id.editText);
		urlText.setHint("Enter URL");
		urlText.setTypeface(typeface);

		urlListView = (ListView) view.findViewById(R.id.searchListView);
		urlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// A key press on a row comes here; the row's own click loads it and closes this screen.
				itemView.performClick();
			}
		});
		// The adapter is kept on the activity, where other code can reach it, and its fresh list
		// starts empty each time this view is created.
		ma.urlAdapter = new UrlAdapter(ma, R.layout.url_suggestion);
		ma.urlAdapter.fresh = new ArrayList<>();
		urlListView.setAdapter(ma.urlAdapter);

		urlText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change filters on the whole current text; Filter.filter works
				// asynchronously, so the list changes when its results are published.
				ma.urlAdapter.notifyDataSetChanged();
				ma.urlAdapter.getFilter().filter(urlText.getText()
						.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		urlText.setTypeface(typeface);
		String txt = ma.editTexturl.getText().toString();
		// An address containing HomePage anywhere in it is not copied, so the box starts empty.
		if(!txt.contains("HomePage"))
		{
			urlText.setText(txt);
		}
		clearText = (ImageView) view.findViewById(R.id.clearText);
		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				urlText.setText("");
			}
		});

		button = (TextView) view.findViewById(R.id.button);
		button.setTypeface(typeface);
		button.setText("Go");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!(urlText.getText().toString().startsWith("http://")||urlText.getText().toString().startsWith("https://")))
				{
					String load="http://"+urlText.getText().toString();
					ma.web.loadUrl(load);
				}
				else
				{
					ma.web.loadUrl(urlText.getText().toString());
				}
				// The same slide animations are used for enter, exit and both back-stack
				// directions.
				getFragmentManager().beginTransaction()
						.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_right)
						.remove(NewUrlFragment.this).commit();
				// The drawer unlocks at once, before the committed removal runs and onDestroy
				// unlocks it again.
				ma.unlockDrawer();
			}
		});

		adView = (AdView) view.findViewById(R.id.searchadView);
		// Uses the activity's shared adRequest, which must exist before this view is created.
		adView.loadAd(ma.adRequest);
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with lockDrawer in onCreate, so the drawer unlocks however the fragment goes away.
		ma.unlockDrawer();
	}
}
