/*
 * Hosts a ViewPager whose pages shrink as they slide, with a styled title strip, an ad banner and
 * an orange background chosen for the screen orientation. onAttach builds the PagerAdapter on the
 * activity's support FragmentManager and loads the typeface. onCreateView then wires the views.
 * landscape and portrait swap the background afterwards, so both need the view made in
 * onCreateView. onDestroy unlocks the activity's drawer.
 */
package adil.free;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

public class ShadowViewPager extends Fragment {

	PagerAdapter pagerAdapter;
	ViewPager viewPager = null;
	Typeface boldFace;
	PagerTitleStrip pagerTitleStrip;
	View view;
	Button back;
	AdView ads;
	MainActivity mactivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		FragmentManager fm = this.getActivity().getSupportFragmentManager();
		pagerAdapter = new PagerAdapter(fm);
		mactivity = (MainActivity) activity;
		boldFace = Typeface.createFromAsset(mactivity.getAssets(),
				"FaberSansPro65reduced.otf");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("adilA", "oncreate view");

		view = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_pager, container, false);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		mactivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		// A width equal to the height falls to the else branch, so a square display gets the
		// landscape background.
		if (width < height) {
			view.setBackgroundResource(R.drawable.orange);// portrait
		} else {
			view.setBackgroundResource(R.drawable.orange_land);// landscape
		}

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		pagerTitleStrip = (PagerTitleStrip) view.findViewById(R.id.pagerStrip);
		pagerTitleStrip.setBackgroundColor(Color.WHITE);
		// An alpha of 45 out of 255 leaves the white strip about 18% opaque.
		pagerTitleStrip.getBackground().setAlpha(45);
		int c = pagerTitleStrip.getChildCount();
		// Only TextView children get the typeface, size 21 and white text; other children of the
		// strip are left as they are.
		for (int i = 0; i < c; i++)
			if (pagerTitleStrip.getChildAt(i) instanceof TextView) {

				((TextView) pagerTitleStrip.getChildAt(i))
						.setTypeface(boldFace);

				((TextView) pagerTitleStrip.getChildAt(i)).setTextSize(21);

				((TextView) pagerTitleStrip.getChildAt(i))
						.setTextColor(Color.WHITE);
			}
		ads = (AdView) view.findViewById(R.id.qadView);
		ads.loadAd(mactivity.adRequest);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Pages more than one page width from the centre are left untouched.
				if (position >= -1 && position <= 1) {
					// Modify the default slide transition to shrink the page as
					// well
					final float height = view.getHeight();
					// Margins use the size of the fragment's root view, not of the page. Example:
					// at position -0.5 the scale is max(0.85, 0.5) = 0.85. With a 1080 by 1920
					// root view the horizontal margin is 81 and the vertical margin is 144, so the
					// page shifts 81 - 72 = 9 pixels toward the centre.
					final float scaleFactor = Math.max(0.85f,
							1 - Math.abs(position));
					final float vertMargin = height * (1 - scaleFactor) / 2;
					final float horzMargin = view.getWidth() * (1 - scaleFactor)
							/ 2;

					// Center vertically
					view.setPivotY(height * 0.5f);

					if (position < 0) {
						page.setTranslationX(horzMargin - vertMargin / 2);
					} else {
						page.setTranslationX(-horzMargin + vertMargin / 2);
					}

					// Scale the page down (between 0.85 and 1)
					if (position != 1.0) {
						page.setScaleX(scaleFactor);
						page.setScaleY(scaleFactor);

					}

				}
			}

		});

		return view;
	}

	/**
	 * Needs onCreateView to have run, since view is only set there.
	 */
	public void landscape() {
		view.setBackgroundResource(R.drawable.orange_land);

	}

	public void portrait() {
		view.setBackgroundResource(R.drawable.orange);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mactivity.unlockDrawer();

	}
}
