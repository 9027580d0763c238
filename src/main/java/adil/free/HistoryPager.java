/*
 * Support-library page that lists the browsing history over a mostly transparent black background.
 * Tapping a row closes the ShadowViewPager fragment tagged "pager", unlocks the drawer and loads
 * the chosen URL in the activity's web view.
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

public class HistoryPager extends Fragment {
    View pageHistory;
    MainActivity mainActivity;
    ListView lv;
    PageHistoryAdapter pageHistoryAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        // The adapter is built at attach time, before onCreateView sets it on the list.
        pageHistoryAdapter = new PageHistoryAdapter(mainActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageHistory = inflater.inflate(R.layout.history_pager, container, false);
        lv = (ListView) pageHistory.findViewById(R.id.hplistView);
        lv.setAdapter(pageHistoryAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used as an index into historyArrayList, so
                // PageHistoryAdapter's rows must follow that list's order.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.pager_up, R.anim.pager_down);
                ShadowViewPager svp = (ShadowViewPager) getActivity().getSupportFragmentManager().findFragmentByTag("pager");
                transaction.remove(svp).commit();
                mainActivity.unlockDrawer();
                mainActivity.web.loadUrl(mainActivity.historyArrayList.get(position).getUrl());
            }
        });
        pageHistory.setBackgroundColor(Color.BLACK);
        // Alpha 70 of 255 leaves the black backdrop about 27 percent opaque, so content behind the
        // page shows through.
        pageHistory.getBackground().setAlpha(70);

        return pageHistory;
    }

}
