/*
 * Shows the shortcut list as a translucent overlay fragment over the main activity. Tapping a row
 * removes the "pager" fragment with a slide animation, unlocks the drawer, and loads that
 * shortcut's URL in the activity's web view. The host must be a MainActivity, because onAttach
 * casts it and builds the adapter from it before onCreateView binds the list.
 */
package adil.free;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class ShortcutPager extends Fragment{

    ListView lv;
    MainActivity mactivity;
    PageShortcutAdapter pageShortcutAdapter;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
         // The cast throws ClassCastException if the fragment is attached to any other activity
         // type.
         mactivity = (MainActivity) activity;
        pageShortcutAdapter = new PageShortcutAdapter(mactivity);
    }

    View pageShortcut;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        pageShortcut = inflater.inflate(R.layout.bookmark_pager,container,false);

        lv = (ListView)pageShortcut.findViewById(R.id.bplistView);
        lv.setAdapter(pageShortcutAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.pager_up,R.anim.pager_down);
                ShadowViewPager svp = (ShadowViewPager)getActivity().getSupportFragmentManager().findFragmentByTag("pager");
                transaction.remove(svp).commit();
                mactivity.unlockDrawer();
                // The bounds check skips loading when the list is null or the tapped row has no
                // matching entry.
                if (mactivity.shortcutList!=null && mactivity.shortcutList.size() > position) {
                    mactivity.web.loadUrl(mactivity.shortcutList.get(position).getUrl());
                }

            }
        });
        pageShortcut.setBackgroundColor(Color.BLACK);
        // An alpha of 85 out of 255 leaves the black background about one third opaque.
        pageShortcut.getBackground().setAlpha(85);

        return pageShortcut;
    }
}
