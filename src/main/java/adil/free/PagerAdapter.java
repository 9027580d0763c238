/*
 * Maps pager positions to new fragments and tab labels. Position 0 makes a HistoryPager, 1 a
 * BookmarkPager, and any other position a ShortcutPager.
 */
package adil.free;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The quick-access pager's three pages, in title-strip order: History, Bookmarks, Shortcuts.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    String[] titles = {"History", "Bookmarks", "Shortcuts"};

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HistoryPager();
            case 1:
                return new BookmarkPager();
            default:
                return new ShortcutPager();
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so there are three pages. getPageTitle indexes
        // the same array, so it needs a position from 0 to 2.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
