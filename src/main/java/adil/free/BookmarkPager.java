/*
 * Lists bookmarks over a translucent black background inside a support-library fragment. Tapping a
 * row removes the ShadowViewPager fragment tagged "pager" with animations and unlocks the drawer.
 * It then loads that bookmark's URL into the activity's web view. onAttach must come first,
 * because it stores the MainActivity and builds the list adapter.
 */
package adil.free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class BookmarkPager extends Fragment
{
    MainActivity mactivity;
    ListView lv;
    PageBookmarkAdapter pageBookmarkAdapter;
    View pageBookmark;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mactivity = (MainActivity)activity;
        pageBookmarkAdapter = new PageBookmarkAdapter(mactivity);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        pageBookmark = inflater.inflate(R.layout.bookmark_pager, container, false);
        lv = (ListView) pageBookmark.findViewById(R.id.bplistView);
        lv.setAdapter(pageBookmarkAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.pager_up, R.anim.pager_down);
                ShadowViewPager svp = (ShadowViewPager) getActivity().getSupportFragmentManager().findFragmentByTag("pager");
                // Removing the pager by tag assumes it was added as "pager"; the commit is queued,
                // so the URL load below runs before the fragment is actually gone.
                transaction.remove(svp).commit();
                mactivity.unlockDrawer();
                // The tapped position indexes the activity's bookmarkLists directly, so the
                // adapter's rows must follow that list's order.
                mactivity.web.loadUrl(mactivity.bookmarkLists.get(position).getUrl());

            }
        });

        pageBookmark.setBackgroundColor(Color.BLACK);
        // Alpha 70 out of 255 makes the black background about 27% opaque.
        pageBookmark.getBackground().setAlpha(70);

        return pageBookmark;
    }
}
