/*
 * Shows the saved shortcuts from MainActivity.shortcutList and routes the user's actions on them.
 * A tap loads the shortcut's URL in the activity's web view and removes this fragment with a fade.
 * A long press hands the position and URL to a ShortcutDialog. The back button removes the
 * fragment with a slide and dismisses any open dialog. The tap and back paths, and onDestroy,
 * unlock the activity's drawer. ShortcutDialog reads shortcutAdapter, rl and imageBlur directly,
 * so those fields must be set before it acts.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class ShortcutFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	Button shortcutBack, baddShortcut;
	TextView heading;
	View topLine, bottomLine, fragmentView;
	Typeface bolFace;
	ListView shortList;
	MainActivity mainActivity;
	ShortcutDialog shortcutDialog;
	ShortcutAdapter shortcutAdapter;
	ImageView imageBlur;
	RelativeLayout rl;
	AdView ads;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainActivity) activity;
        // The overlay view is made once per attach and fills its parent; ShortcutDialog removes it
        // from rl when it closes.
        imageBlur = new ImageView(mainActivity);
		imageBlur.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// One dialog instance serves the whole attachment, so each long press reuses it with a new
		// position and URL.
		shortcutDialog = new ShortcutDialog();
		bolFace = Typeface.createFromAsset(activity.getAssets(),
				"FaberSansPro65reduced.otf");
		shortcutAdapter = new ShortcutAdapter(mainActivity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragmentView = inflater.inflate(R.layout.shortcut_fragment, container,
				false);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// Both orientations use the same black background.
		if (width < height) {
			fragmentView.setBackgroundResource(R.drawable.black);// portrait
		} else {
			fragmentView.setBackgroundResource(R.drawable.black);// landscape
		}
		ads = (AdView) fragmentView.findViewById(R.id.sadView);
		ads.loadAd(mainActivity.adRequest);
		topLine = fragmentView.findViewById(R.id.shortcutLine);
		bottomLine = fragmentView.findViewById(R.id.sBackLine);
		topLine.setBackgroundColor(Color.WHITE);
		bottomLine.setBackgroundColor(Color.WHITE);
		rl = (RelativeLayout) fragmentView.findViewById(R.id.rl);

		shortList = (ListView) fragmentView
				.findViewById(R.id.shortcutListView);
		shortList.setAdapter(shortcutAdapter);
		shortList.setOnItemClickListener(this);
		shortList.setOnItemLongClickListener(this);

		shortcutBack = (Button) fragmentView.findViewById(R.id.bBack);
		shortcutBack.setOnClickListener(this);

		heading = (TextView) fragmentView.findViewById(R.id.tvshortcut);
		baddShortcut = (Button) fragmentView.findViewById(R.id.addShortcut);

		heading.setTypeface(bolFace);
		baddShortcut.setTypeface(bolFace);

		return fragmentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bBack:
			getActivity()
					.getFragmentManager()
					.beginTransaction()
					.setCustomAnimations(
							R.animator.slide_to_top,
							R.animator.slide_to_bottom,
							R.animator.slide_to_top,
							R.animator.slide_to_bottom)
					.remove(ShortcutFragment.this).commit();
			// getDialog returns null if the dialog has not been created, so dismiss is called only
			// when there is one.
			if (shortcutDialog.getDialog() != null)
				shortcutDialog.getDialog().dismiss();
			mainActivity.unlockDrawer();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the activity's list directly, the same list ShortcutAdapter draws
		// from.
		String url = mainActivity.shortcutList.get(position).getUrl();
		mainActivity.web.loadUrl(url);
		getActivity()
				.getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.new_fade_in, R.anim.new_fade_out,
						R.anim.new_fade_in, R.anim.new_fade_out)
				.remove(ShortcutFragment.this).commit();
		mainActivity.unlockDrawer();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		shortcutDialog.loadshortcut(position,
				mainActivity.shortcutList.get(position).getUrl());
		shortcutDialog.show(getFragmentManager(), "shortcutDialog");
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	/**
	 * Draws v at its current size into an ARGB_8888 bitmap. v must already be laid out, because a
	 * zero width or height makes createBitmap throw.
	 */
	public Bitmap getScreenshot(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	public void landscape() {
		fragmentView.setBackgroundResource(R.drawable.black);
	}

	public void portrait() {
		fragmentView.setBackgroundResource(R.drawable.black);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mainActivity.unlockDrawer();

	}
}
