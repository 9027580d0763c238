/*
 * Shows a search screen over MainActivity. Typing in the text field refilters the activity's
 * search suggestion list. The search key or the button hands the text to m.webObject.search, then
 * removes this fragment with a slide animation and unlocks the drawer. The drawer is locked when
 * the fragment attaches and unlocked on submit and again in onDestroy, so it ends unlocked
 * whichever way the fragment goes. The typeface loaded in onAttach must exist before onCreateView
 * styles the field and button.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class SearchFragment extends Fragment {
	Typeface tf;
	AutoCompleteTextView urlauto;
	TextView bSearch;
	MainActivity m;
	UrlAdapter adapter;
	ImageView clearText;
	View sep;
	ListView searchList;
	AdView adView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; any other activity fails this cast.
		m = (MainActivity) activity;
		tf = Typeface.createFromAsset(m.getAssets(),
				"FaberSansPro65reduced.otf");
		m.lockDrawer();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		adapter = new UrlAdapter(context, R.layout.shortcut_single_row);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View searchView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.search_fragment, container, false);
		bSearch = (TextView) searchView.findViewById(R.id.button);
		bSearch.setTypeface(tf);
		adView = (AdView) searchView.findViewById(R.id.searchadView);
		// The ad request comes from the activity, which onAttach stored in m before the view is
		// created.
		adView.loadAd(m.adRequest);
		urlauto = (AutoCompleteTextView) searchView
				.findViewById(R.id.editText);
		clearText=(ImageView)searchView.findViewById(R.id.clearText);
		clearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the text also fires the TextWatcher below, so the suggestion filter
				// runs again with an empty query.
				urlauto.setText("");
			}
		});
		urlauto.requestFocus();
		searchList = (ListView) searchView.findViewById(R.id.searchListView);

		// A new adapter is made each time the view is created and stored on the activity, which
		// then holds the adapter bound to this list.
		m.searchAdapter = new SearchAdapter(m, R.layout.search_suggestion);
		searchList.setAdapter(m.searchAdapter);
		urlauto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				m.searchAdapter.notifyDataSetChanged();
				// The filter takes the field's whole text rather than the changed range, so each
				// keystroke refilters from the full query.
				m.searchAdapter.getFilter().filter(urlauto.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		urlauto.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only IME_ACTION_SEARCH submits. The method returns true for every action, so
				// other editor actions are consumed and do nothing.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					if(urlauto.getText().toString()!=null){
					String search = urlauto.getText().toString();
					m.webObject.search(search);
					// The same slide pair serves the enter, exit and pop animations, and removing
					// this fragment ends the search screen after the query is sent.
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_right,R.anim.slide_in_from_right,R.anim.slide_out_to_right).remove(SearchFragment.this).commit();
					m.unlockDrawer();
					}
					break;
				default:
				}
				return true;
			}

		});

		urlauto.setTypeface(tf);
		// The button submits the typed text the same way the search key does.
		bSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (urlauto.getText().toString() != null) {
					String search = urlauto.getText().toString();
					m.webObject.search(search);
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_right,R.anim.slide_in_from_right,R.anim.slide_out_to_right).remove(SearchFragment.this).commit();
					m.unlockDrawer();
				}
			}

		});
		return searchView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unlocks here as well, because the fragment can be destroyed without either submit path
		// running.
		m.unlockDrawer();

	}
}
