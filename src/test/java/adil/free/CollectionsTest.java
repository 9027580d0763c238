/*
 * Drives history, bookmarks and shortcuts through their screens, long-press dialogs and the
 * three-page pager. Each test checks both the rows shown and the rows each database returns
 * through createList. Menu rows 0, 1 and 3 open screens under the tags "history", "bookmark" and
 * "shortcut", while rows 2 and 4 save the current page as a bookmark or a shortcut. Dialog actions
 * are chosen by their row index in each long-press list.
 */
package adil.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** History, bookmarks, shortcuts and the quick-access pager. */
public class CollectionsTest extends BrowserTestBase {

    private static final String A = "http://a.example.com/";
    private static final String B = "http://b.example.com/";

    /**
     * Finds a ListView by id inside the screen added under the given tag.
     */
    private ListView list(String tag, int id) {
        return ((android.app.Fragment) fragment(tag)).getView().findViewById(id);
    }

    /** Chooses a row of the long-press menu a dialog shows. */
    private static void choose(DialogFragment dialog, int listId, int row) {
        tapRow(dialog.getDialog().findViewById(listId), row);
    }

    /**
     * Reduces entries to their URLs so the tests can check what a database list contains.
     */
    private static List<String> urls(List<? extends BookmarkList> entries) {
        List<String> urls = new ArrayList<>();
        for (BookmarkList entry : entries) {
            urls.add(entry.getUrl());
        }
        return urls;
    }

    // History.

    private ListView history() {
        menu(0);
        return list("history", R.id.hListView);
    }

    @Test
    public void visitedPagesAreListedNewestFirstAndATapOpensOne() {
        // Two visits give two rows, newest first. A tap on row 1 loads the older page and closes
        // the screen.
        visit(A);
        visit(B);
        ListView rows = history();
        assertEquals(2, rows.getCount());
        assertEquals(B, ((HistoryListA) rows.getAdapter().getItem(0)).getUrl());

        tapRow(rows, 1);
        assertEquals(A, lastLoaded());
        assertFalse(showing("history"));
    }

    @Test
    public void privateTabsAndTheHomePageAreNotRecorded() {
        // The homepage asset, and any page visited in a private tab, are kept out of both the
        // in-memory list and the database.
        visit(HOME);
        menu(5);
        visit(A);
        assertEquals(0, main.historyArrayList.size());
        assertEquals(0, main.db.Entries());
    }

    @Test
    public void historyDatabaseStaysNearFiftyRowsAndIsReadBackNewestFirst() {
        // Sixty visits must leave the database at fifty rows or fewer. A new activity reads its
        // history back newest first, so the last visit heads the list.
        for (int i = 0; i < 60; i++) {
            visit("http://example.com/" + i);
        }
        assertTrue(main.db.Entries() <= 50);

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://example.com/59", restarted.historyArrayList.get(0).getUrl());
    }

    @Test
    public void historyMenuOpensDeletesBookmarksAndCopies() {
        visit(A);
        visit(B);
        ListView rows = history();
        HistoryFragment screen = fragment("history");

        // History dialog rows are 0 open in a new tab, 1 delete, 2 bookmark, 3 copy and 4 close
        // the dialog. Row 0 of the list is B, the newest visit.
        longPressRow(rows, 0);
        choose(screen.historyDialog, R.id.dialog_list_history, 2);
        assertEquals(B, main.bookmarkLists.get(main.bookmarkLists.size() - 1).getUrl());
        assertTrue(urls(main.bd.createList()).contains(B));

        longPressRow(rows, 0);
        choose(screen.historyDialog, R.id.dialog_list_history, 3);
        assertEquals(B, clipboard());

        // Delete removes the row from both the list shown and the database.
        longPressRow(rows, 0);
        choose(screen.historyDialog, R.id.dialog_list_history, 1);
        assertEquals(1, rows.getCount());
        assertFalse(urls(main.db.createList()).contains(B));

        longPressRow(rows, 0);
        choose(screen.historyDialog, R.id.dialog_list_history, 4);
        assertFalse(screen.historyDialog.isAdded());
        assertTrue(showing("history"));

        // After the delete, row 0 is A, which opens in a new tab and closes the history screen.
        longPressRow(rows, 0);
        choose(screen.historyDialog, R.id.dialog_list_history, 0);
        assertEquals(2, main.webList.size());
        assertEquals(A, lastLoaded());
        assertFalse(showing("history"));
    }

    @Test
    public void clearHistoryAsksFirst() {
        visit(A);
        ListView rows = history();
        // button2 is the alert's negative No, which must leave the row and the database unchanged.
        // button1, the positive Yes, empties both.
        click(((HistoryFragment) fragment("history")).getView(), R.id.bClearHistory);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle();
        assertEquals(1, rows.getCount());
        assertEquals(1, main.db.Entries());

        click(((HistoryFragment) fragment("history")).getView(), R.id.bClearHistory);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(0, rows.getCount());
        assertEquals(0, main.db.Entries());
    }

    // Bookmarks.

    private ListView bookmarks() {
        menu(1);
        return list("bookmark", R.id.bookmarlistView);
    }

    @Test
    public void addedBookmarkIsListedAndATapOpensIt() {
        // Menu row 2 bookmarks the current page, and both the database and the bookmark screen
        // then show it.
        visit(A);
        menu(2);
        assertEquals(A, main.bd.createList().get(0).getUrl());
        ListView rows = bookmarks();
        assertEquals(1, rows.getCount());
        visit(B);
        tapRow(rows, 0);
        assertEquals(A, lastLoaded());
        assertFalse(showing("bookmark"));
    }

    @Test
    public void bookmarkMenuCopiesDeletesAndOpensInNewTab() {
        visit(A);
        menu(2);
        visit(B);
        menu(2);
        ListView rows = bookmarks();
        BoomarkFragment screen = fragment("bookmark");

        // Bookmark dialog rows are 0 open in a new tab, 1 delete, 2 copy and 3 close. Row 0 is B,
        // saved second, so the list shows the newest first.
        longPressRow(rows, 0);
        choose(screen.bookmarkDialog, R.id.bookDialoglistView, 2);
        assertEquals(B, clipboard());

        longPressRow(rows, 0);
        choose(screen.bookmarkDialog, R.id.bookDialoglistView, 1);
        assertEquals(1, rows.getCount());
        assertEquals(A, ((BookmarkList) rows.getAdapter().getItem(0)).getUrl());
        assertFalse(urls(main.bd.createList()).contains(B));

        longPressRow(rows, 0);
        choose(screen.bookmarkDialog, R.id.bookDialoglistView, 3);
        assertFalse(screen.bookmarkDialog.isAdded());

        longPressRow(rows, 0);
        choose(screen.bookmarkDialog, R.id.bookDialoglistView, 0);
        assertEquals(2, main.webList.size());
        assertEquals(A, lastLoaded());
    }

    @Test
    public void exportedBookmarksComeBackOnImport() throws Exception {
        visit(A);
        menu(2);
        ListView rows = bookmarks();
        View screen = ((BoomarkFragment) fragment("bookmark")).getView();
        // Export writes the single bookmark out before it is deleted, so only import can bring it
        // back.
        click(screen, R.id.bExport);
        longPressRow(rows, 0);
        choose(((BoomarkFragment) fragment("bookmark")).bookmarkDialog, R.id.bookDialoglistView, 1);
        assertEquals(0, rows.getCount());

        click(screen, R.id.bImport);
        // Import completes on the main thread after other work, so the list size is polled. The
        // screen's list must then show the row without reopening.
        waitFor(() -> main.bookmarkLists.size() == 1);
        assertEquals("the screen is told at once", 1, rows.getCount());
        assertEquals(A, ((BookmarkList) rows.getAdapter().getItem(0)).getUrl());
        assertEquals(A, main.bd.createList().get(0).getUrl());
    }

    @Test
    public void failedExportIsNotReportedAsDone() {
        // A directory created at the export file's own path makes writing the file fail, so the
        // toast must say the bookmarks were not exported.
        new File(Environment.getExternalStorageDirectory(), "Shadow Browser/Bookmarks/AnyName.srl").mkdirs();
        visit(A);
        menu(2);
        bookmarks();
        click(((BoomarkFragment) fragment("bookmark")).getView(), R.id.bExport);
        assertEquals("Bookmarks Not Exported", ShadowToast.getTextOfLatestToast());
    }

    // Shortcuts.

    private ListView shortcuts() {
        menu(3);
        return list("shortcut", R.id.shortcutListView);
    }

    @Test
    public void addedShortcutIsListedATapOpensItAndBackCloses() {
        // Menu row 4 saves the current page as a shortcut. The shortcut screen's back control
        // later removes that screen.
        visit(A);
        menu(4);
        assertEquals(A, main.sdb.createList().get(0).getUrl());
        ListView rows = shortcuts();
        assertEquals(1, rows.getCount());
        visit(B);
        tapRow(rows, 0);
        assertEquals(A, lastLoaded());
        assertFalse(showing("shortcut"));

        shortcuts();
        click(((ShortcutFragment) fragment("shortcut")).getView(), R.id.bBack);
        assertFalse(showing("shortcut"));
    }

    @Test
    public void shortcutMenuDeletesOpensInNewTabAndCloses() {
        visit(A);
        menu(4);
        visit(B);
        menu(4);
        ListView rows = shortcuts();
        ShortcutFragment screen = fragment("shortcut");

        // Shortcut dialog rows are 0 open in a new tab, 1 delete and 2 close. Row 0 is B before
        // the delete and A after it.
        longPressRow(rows, 0);
        choose(screen.shortcutDialog, R.id.dialog_list_shortcut, 1);
        assertEquals(1, rows.getCount());
        assertFalse(urls(main.sdb.createList()).contains(B));

        longPressRow(rows, 0);
        choose(screen.shortcutDialog, R.id.dialog_list_shortcut, 2);
        assertFalse(screen.shortcutDialog.isAdded());

        longPressRow(rows, 0);
        choose(screen.shortcutDialog, R.id.dialog_list_shortcut, 0);
        assertEquals(2, main.webList.size());
        assertEquals(A, lastLoaded());
        assertFalse(showing("shortcut"));
    }

    // The quick-access pager.

    private ShadowViewPager pager() {
        // The nav_refresh button opens the pager, a support fragment added under the tag "pager".
        click(R.id.nav_refresh);
        return (ShadowViewPager) main.getSupportFragmentManager().findFragmentByTag("pager");
    }

    private <T extends Fragment> T page(ShadowViewPager pager, int position) {
        // The page is made current and given time to be created, so instantiateItem hands back the
        // fragment already made for that position.
        pager.viewPager.setCurrentItem(position, false);
        idleFor(1000);
        @SuppressWarnings("unchecked")
        T page = (T) pager.pagerAdapter.instantiateItem(pager.viewPager, position);
        return page;
    }

    @Test
    public void pagerListsHistoryBookmarksAndShortcutsAndATapOpensOne() {
        // A is visited and saved as both a bookmark and a shortcut, then B is visited. History
        // therefore holds two rows, and bookmarks and shortcuts one each.
        visit(A);
        menu(2);
        menu(4);
        visit(B);
        ShadowViewPager pager = pager();
        assertEquals(3, pager.pagerAdapter.getCount());
        assertEquals("History", pager.pagerAdapter.getPageTitle(0));
        assertEquals("Bookmarks", pager.pagerAdapter.getPageTitle(1));
        assertEquals("Shortcuts", pager.pagerAdapter.getPageTitle(2));

        HistoryPager history = page(pager, 0);
        assertEquals(2, history.lv.getAdapter().getCount());
        BookmarkPager bookmarks = page(pager, 1);
        assertEquals(1, bookmarks.lv.getAdapter().getCount());
        ShortcutPager shortcuts = page(pager, 2);
        assertEquals(1, shortcuts.lv.getAdapter().getCount());

        // A tap on a shortcut page's row loads it and removes the pager.
        tapRow(shortcuts.lv, 0);
        assertEquals(A, lastLoaded());
        assertFalse(pager.isAdded());
    }

    @Test
    public void pagerBackgroundFollowsRotation() {
        ShadowViewPager pager = pager();
        // The pager's background follows orientation, as the other screens' backgrounds do.
        rotate("land");
        assertEquals(R.drawable.orange_land, resId(pager.view.getBackground()));
        rotate("port");
        assertEquals(R.drawable.orange, resId(pager.view.getBackground()));
    }
}
