/*
 * Shows a help and about screen inside the host activity, applying custom typefaces and
 * underlining the about heading. When the view is built it picks a portrait or landscape orange
 * background by comparing the display's width and height, and portrait and landscape let the host
 * swap it later. Tapping the help-back label removes the fragment tagged "about" with slide
 * animations and unlocks the host's drawer, and onDestroy unlocks the drawer again. onAttach must
 * run before onCreateView, because it stores the MainActivity and loads the typefaces the view
 * setup uses.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutHelp  extends Fragment
{

    MainActivity mainActivity;
    View view;
    View l,bLine,locLine;
    TextView ab,contact,txt,help,helpBack,imp,loc,locTitle;
    Typeface tf,boldF;
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The cast fails with ClassCastException unless the host activity is a MainActivity.
        mainActivity = (MainActivity)activity;

        tf = Typeface.createFromAsset(activity.getAssets(), "FaberSansPro65reduced.otf");
        boldF = Typeface.createFromAsset(activity.getAssets(), "FaberSansPro65reduced.otf");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view =inflater.inflate(R.layout.about_help,container,false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // For a 1080x1920 screen, width is less than height, so the portrait drawable is used; a
        // square display, where width equals height, gets the landscape drawable.
        if(width<height)
        {
           view.setBackgroundResource(R.drawable.orange);
        }
        else {
            view.setBackgroundResource(R.drawable.orange_land);
        }

        imp=(TextView) view.findViewById(R.id.tvimport);

        bLine = view.findViewById(R.id.bLine);
        bLine.setBackgroundColor(Color.BLACK);


        contact = (TextView) view.findViewById(R.id.tvContact);
        ab = (TextView) view.findViewById(R.id.tvAbout);
        contact.setTypeface(boldF);
        ab.setTypeface(boldF);
        ab.setPaintFlags(ab.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        help = (TextView) view.findViewById(R.id.tvHelp);
        txt = (TextView) view.findViewById(R.id.helpText);
        helpBack = (TextView) view.findViewById(R.id.tvHelpback);
        loc = (TextView) view.findViewById(R.id.location);
        locTitle = (TextView) view.findViewById(R.id.locationTitle);

        locTitle.setTypeface(boldF);
        loc.setTypeface(boldF);

        helpBack.setTypeface(boldF);

        helpBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The lookup by tag only finds this fragment if it was added with the tag "about".
                AboutHelp aboutHelp = (AboutHelp) getActivity().getFragmentManager().findFragmentByTag("about");

                getActivity().getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.animator.slide_to_top, R.animator.slide_to_bottom,
                                R.animator.slide_to_top, R.animator.slide_to_bottom).remove(aboutHelp).commit();

                mainActivity.unlockDrawer();
            }
        });

        l = view.findViewById(R.id.helpLine);
        l.setBackgroundColor(Color.BLACK);

        txt.setTypeface(boldF);
        help.setTypeface(boldF);
        imp.setTypeface(boldF);



        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mainActivity.unlockDrawer();
    }

    /**
     * portrait and landscape both write to the view built in onCreateView, so they must not be
     * called before that view exists.
     */
    public void portrait()
    {
        view.setBackgroundResource(R.drawable.orange);
    }
    public void landscape()
    {
        view.setBackgroundResource(R.drawable.orange_land);
    }

}
