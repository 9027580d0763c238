/*
 * Drives the running browser through its own views, list rows and menu rows. It plays the web
 * engine's side by calling the WebViewClient, WebChromeClient, download listener and long-click
 * listener that the activity registered on the WebView shadow. Each test then checks the result
 * through the activity's fields, the last URL loaded, the clipboard, toasts, the download
 * manager's requests and started activities. Screens are found by the fragment tags the activity
 * adds them under, such as "newurl", "copy", "exit" and "login".
 */
package adil.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Browsing from the running app. */
public class BrowsingTest extends BrowserTestBase {

    // The address screen.

    private View openAddressScreen(String typed) {
        // Clicking the address bar adds the address screen under the tag "newurl". The idle lets
        // that fragment transaction commit before its view is looked up.
        main.editTexturl.performClick();
        idle();
        View screen = ((NewUrlFragment) fragment("newurl")).getView();
        ((TextView) screen.findViewById(R.id.editText)).setText(typed);
        return screen;
    }

    @Test
    public void typedAddressIsLoadedWithHttpAddedAndTheScreenCloses() {
        click(openAddressScreen("example.com"), R.id.button);
        assertEquals("http://example.com", lastLoaded());
        assertFalse(showing("newurl"));
    }

    @Test
    public void secureAddressIsLoadedAsTyped() {
        // An address that already has a scheme loads unchanged, with no second prefix added.
        click(openAddressScreen("https://example.com/a"), R.id.button);
        assertEquals("https://example.com/a", lastLoaded());
    }

    @Test
    public void historyTitlesMatchingTheTextAreSuggestedAndATapLoadsOne() throws Exception {
        // Two visits leave two history entries. Only the first contains "news", so typing "NEWS"
        // in upper case must leave exactly one suggestion, which shows the match ignores case.
        visit("http://news.example.com/");
        visit("http://other.example.org/");
        View screen = openAddressScreen("NEWS");
        // The adapter's filter publishes its results through the main looper after background
        // work, so the count is polled with waitFor rather than read at once.
        waitFor(() -> main.urlAdapter.getCount() == 1);
        assertEquals("http://news.example.com/", main.urlAdapter.getItem(0));
        // Tapping the suggestion loads it in the current tab and closes the address screen.
        tapRow(screen.findViewById(R.id.searchListView), 0);
        assertEquals("http://news.example.com/", lastLoaded());
        assertFalse(showing("newurl"));
    }

    @Test
    public void aSuggestionShownCanBeChosenAfterTextMatchingNothingAndByKey() throws Exception {
        visit("http://news.example.com/");
        visit("http://other.example.org/");
        ListView rows = openAddressScreen("NEWS").findViewById(R.id.searchListView);
        waitFor(() -> main.urlAdapter.getCount() == 1);
        // A one-element array lets the lambda flag that the filter listener has run, because a
        // lambda can only capture effectively final locals.
        boolean[] filtered = {false};
        // This refilters with text that matches nothing. Even after that filter has run, a tap on
        // row 0 is still expected to load the news suggestion that was shown before.
        main.urlAdapter.getFilter().filter("nothing like it", count -> filtered[0] = true);
        waitFor(() -> filtered[0]);
        tapRow(rows, 0);
        assertEquals("http://news.example.com/", lastLoaded());

        // Visiting another page first means the key-press path below must itself load the news
        // address for the final check to pass.
        visit("http://other.example.org/");
        rows = openAddressScreen("NEWS").findViewById(R.id.searchListView);
        waitFor(() -> main.urlAdapter.getCount() == 1);
        // A key press on the selected row reaches the list's own click, not the row's.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        idleFor(1000);
        assertEquals("http://news.example.com/", lastLoaded());
        assertFalse(showing("newurl"));
    }

    // Copy and paste on the address bar.

    private View copyPaste() {
        // A long press on the address bar adds the copy/paste screen under the tag "copy".
        main.editTexturl.performLongClick();
        idle();
        return ((CopyPasteFragment) fragment("copy")).getView();
    }

    @Test
    public void copyPutsTheBarOnTheClipboardAndPastePutsItBack() {
        main.editTexturl.setText("http://example.com/copied");
        // Copy puts the bar's text on the clipboard and then removes the screen entirely, so its
        // tag finds nothing afterwards.
        click(copyPaste(), R.id.copy);
        assertEquals("http://example.com/copied", clipboard());
        assertNull(fragment("copy"));

        // With an empty bar, copy is skipped, so the clip from the first copy must still be there.
        main.editTexturl.setText("");
        click(copyPaste(), R.id.copy);
        assertEquals("an empty bar copies nothing", "http://example.com/copied", clipboard());

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set straight on the clipboard, so paste is checked against text the app did
        // not put there itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "http://example.com/pasted"));
        click(copyPaste(), R.id.paste);
        assertEquals("http://example.com/pasted", main.editTexturl.getText().toString());
    }

    // Navigation.

    @Test
    public void backForwardAndHomeDriveTheCurrentTab() {
        // Two shadow history entries give the tab a page to go back from. The shadow counts each
        // goBack and goForward call the buttons make.
        ShadowWebView web = shadowOf(main.web);
        web.pushEntryToHistory("http://example.com/1");
        web.pushEntryToHistory("http://example.com/2");
        // The first back goes back once, and since the shadow loads nothing, the bar then reads
        // "HomePage". A second back is expected not to call goBack again, as no earlier page is
        // left.
        click(R.id.nav_back);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("no earlier page", "HomePage", main.editTexturl.getText().toString());
        click(R.id.nav_back);
        assertEquals(1, web.getGoBackInvocations());
        // Forward likewise is called once, and then not again once there is no later page.
        click(R.id.nav_forward);
        assertEquals(1, web.getGoForwardInvocations());
        click(R.id.nav_forward);
        assertEquals(1, web.getGoForwardInvocations());

        // Home loads the bundled homepage asset in the current tab.
        click(R.id.nav_home);
        assertEquals(HOME, lastLoaded());
    }

    @Test
    public void goButtonStopsWhileLoadingAndReloadsOnceLoaded() {
        WebView web = main.web;
        // The page-start event is sent straight to the registered client. While loading, the
        // progress container shows, the go button carries the cancel icon, and a tap stops the
        // load instead of reloading.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://example.com/", null);
        assertEquals(View.VISIBLE, main.progressContainer.getVisibility());
        assertEquals(R.drawable.ic_cancel_black, resId(main.go.getDrawable()));
        click(R.id.go);
        assertEquals("stops, not reloads", 0, shadowOf(web).getReloadInvocations());

        // Once the page finishes, the progress container hides, the icon turns to replay, and a
        // tap reloads exactly once.
        client.onPageFinished(web, "http://example.com/");
        assertEquals(View.GONE, main.progressContainer.getVisibility());
        assertEquals(R.drawable.ic_replay_black, resId(main.go.getDrawable()));
        click(R.id.go);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void switchingTabsShowsEachTabsOwnProgress() {
        // The first tab is left mid-load at 40 percent while a second tab finishes a page. Each
        // tab therefore has its own progress bar and its own loading state.
        WebObject loading = main.webObject;
        shadowOf(loading.getWebview()).getWebViewClient().onPageStarted(loading.getWebview(), "http://a.example/", null);
        shadowOf(loading.getWebview()).getWebChromeClient().onProgressChanged(loading.getWebview(), 40);
        click(R.id.bAddTab);
        WebObject finished = main.webObject;
        visit("http://b.example/");

        // showTab puts that tab's own progress bar at index 0 of the container, and shows or hides
        // the container by that tab's state.
        main.showTab(loading);
        assertEquals(View.VISIBLE, main.progressContainer.getVisibility());
        assertSame(loading.getProgressBar(), main.progressContainer.getChildAt(0));
        main.showTab(finished);
        assertEquals(View.GONE, main.progressContainer.getVisibility());

        // A third tab's new bar must also be placed. Closing all three tabs, last row first,
        // leaves the new replacement tab, whose bar must then be in the container.
        click(R.id.bAddTab);
        assertSame("a new tab's own bar", main.webObject.getProgressBar(), main.progressContainer.getChildAt(0));
        click(tabRow(2), R.id.close_tab);
        click(tabRow(1), R.id.close_tab);
        click(tabRow(0), R.id.close_tab);
        assertSame("the fresh tab's own bar", main.webObject.getProgressBar(), main.progressContainer.getChildAt(0));
    }

    // Tabs.

    private View tabRow(int position) {
        // Builds a row with no recycled view, so each call gives a new row that reflects the
        // current tab list.
        return main.tabAdapter.getView(position, null, main.tabList);
    }

    @Test
    public void tabsAreAddedListedSwitchedAndClosed() {
        // A new tab goes to the end of webList and becomes current, and the bar resets to "Enter
        // Url". The container still holds just one WebView, the shown tab's.
        WebObject first = main.webObject;
        click(R.id.bAddTab);
        assertEquals(2, main.webList.size());
        assertSame(main.webList.get(1), main.webObject);
        assertEquals("Enter Url", main.editTexturl.getText().toString());
        assertEquals(1, main.container.getChildCount());

        // Once the page events have run, the second tab's row title is expected to show the
        // visited URL.
        visit("http://example.com/second");
        assertEquals("http://example.com/second",
                ((TextView) tabRow(1).findViewById(R.id.web_title)).getText().toString());

        // Clicking row 0 switches back to the first tab, whose WebView replaces the other one in
        // the container.
        main.tabList.performItemClick(tabRow(0), 0, 0);
        assertSame(first, main.webObject);
        assertSame(first.getWebview(), main.container.getChildAt(0));

        // Closing the first tab, which is current, leaves the second tab as the current one.
        click(tabRow(0), R.id.close_tab);
        assertEquals(1, main.webList.size());
        assertEquals("http://example.com/second", main.web.getUrl());

        // Closing the only remaining tab creates a new tab instead of leaving none. That tab loads
        // the homepage, and the bar reads " HomePage " with surrounding spaces.
        WebObject last = main.webObject;
        click(tabRow(0), R.id.close_tab);
        assertEquals("closing the last tab leaves a fresh one", 1, main.webList.size());
        assertNotEquals(last, main.webObject);
        assertEquals(HOME, lastLoaded());
        assertEquals(" HomePage ", main.editTexturl.getText().toString());
    }

    @Test
    public void closingASecondTabShowsTheOneBeforeIt() {
        // With three tabs and the third one current, closing row 1 is expected to show the tab
        // just before the closed row, here the first.
        WebObject first = main.webObject;
        click(R.id.bAddTab);
        click(R.id.bAddTab);
        click(tabRow(1), R.id.close_tab);
        assertEquals(2, main.webList.size());
        assertSame(first, main.webObject);
    }

    // Private mode.

    @Test
    public void privateModeTurnsOnAndOffForTheCurrentTab() {
        // Menu row 5 turns private mode on for the current tab. The row's badge must show both on
        // a newly built row and when an existing row is rebound through getView.
        menu(5);
        assertTrue(main.webObject.isObjectPrivate());
        assertEquals("a new row", View.VISIBLE, tabRow(0).findViewById(R.id.private_mode).getVisibility());
        View row = tabRow(0);
        main.tabAdapter.getView(0, row, main.tabList);
        assertEquals(View.VISIBLE, row.findViewById(R.id.private_mode).getVisibility());

        // Row 6 turns private mode off. A second use finds the tab already not private and only
        // shows a toast.
        menu(6);
        assertFalse(main.webObject.isObjectPrivate());
        assertEquals(View.GONE, tabRow(0).findViewById(R.id.private_mode).getVisibility());
        menu(6);
        assertEquals(" Not In Private Mode ", ShadowToast.getTextOfLatestToast());
    }

    // Find in page.

    private View findDialog(String query) {
        // Menu row 7 opens the find dialog. Its root view is reached from the query field, because
        // the dialog, not the fragment, holds the layout.
        menu(7);
        View dialog = main.findInPageDialog.getDialog().findViewById(R.id.editText2).getRootView();
        ((EditText) dialog.findViewById(R.id.editText2)).setText(query);
        return dialog;
    }

    @Test
    public void findShowsTheFindBarUntilItIsClosed() {
        // A non-empty query replaces the top bar with the find bar, copies the query into it, and
        // locks the left drawer closed.
        click(findDialog("word"), R.id.tvSearch);
        assertEquals(View.VISIBLE, main.findBar.getVisibility());
        assertEquals(View.GONE, main.topBar.getVisibility());
        assertEquals("word", main.tvFind.getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(Gravity.LEFT));
        // Next and previous only have to run here, since the shadow WebView has no content to
        // search.
        click(R.id.findDown);
        click(R.id.findUp);

        // Closing the find bar animates the bars back, hence the extra wait before checking. After
        // that the drawer is unlocked again.
        click(R.id.close_search);
        idleFor(1000);
        assertEquals(View.GONE, main.findBar.getVisibility());
        assertEquals(View.VISIBLE, main.topBar.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void emptyFindQueryChangesNothing() {
        // An empty query leaves both bars as they were and is expected to dismiss the dialog.
        click(findDialog(""), R.id.tvSearch);
        assertEquals(View.GONE, main.findBar.getVisibility());
        assertEquals(View.VISIBLE, main.topBar.getVisibility());
        assertFalse(main.findInPageDialog.isAdded());
    }

    // Menu toggles and actions.

    @Test
    public void menuTogglesSwitchTheirLabels() {
        // Rows 8, 9 and 10 each flip a state and rename their own label in menuArray, so each row
        // is used twice to check both directions.
        View decor = main.getWindow().getDecorView();
        // Full screen sets the fullscreen system UI flag, and leaving it restores
        // SYSTEM_UI_FLAG_VISIBLE.
        menu(8);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals("Exit FullScreen", main.menuAdapter.menuArray[8]);
        menu(8);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        assertEquals("FullScreen Mode", main.menuAdapter.menuArray[8]);

        // The mobile user agent is saved first so the second use of row 9 can be checked to
        // restore it exactly. Desktop mode swaps in an X11 Linux agent and reloads the page once.
        String mobile = main.web.getSettings().getUserAgentString();
        menu(9);
        assertTrue(main.web.getSettings().getUserAgentString().contains("X11; Linux x86_64"));
        assertEquals(1, shadowOf(main.web).getReloadInvocations());
        assertEquals("Android Site", main.menuAdapter.menuArray[9]);
        menu(9);
        assertEquals(mobile, main.web.getSettings().getUserAgentString());
        assertEquals("Desktop Site", main.menuAdapter.menuArray[9]);

        // Hide Controls removes both the top bar and the navigation bar, and Show Controls brings
        // both back.
        menu(10);
        assertEquals(View.GONE, main.topBar.getVisibility());
        assertEquals(View.GONE, main.navigation.getVisibility());
        assertEquals("Show Controls", main.menuAdapter.menuArray[10]);
        menu(10);
        assertEquals(View.VISIBLE, main.topBar.getVisibility());
        assertEquals(View.VISIBLE, main.navigation.getVisibility());
        assertEquals("Hide Controls", main.menuAdapter.menuArray[10]);
    }

    @Test
    public void menuActionsClearDataShowAboutAndExit() {
        // Row 11 clears the cache, including disk files. Row 12 clears form data and cookies, so a
        // cookie is set first to give hasCookies something to lose.
        menu(11);
        assertTrue(shadowOf(main.web).wasClearCacheCalled());
        assertTrue(shadowOf(main.web).didClearCacheIncludeDiskFiles());

        CookieManager.getInstance().setCookie("http://example.com", "a=b");
        menu(12);
        assertTrue(shadowOf(main.web).wasClearFormDataCalled());
        assertFalse(CookieManager.getInstance().hasCookies());

        // About is attached to the overAll layout and locks the drawer while it shows. Its back
        // control removes it and unlocks the drawer.
        menu(13);
        AboutHelp about = fragment("about");
        assertSame(main.overAll, about.getView().getParent());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(Gravity.LEFT));
        click(about.getView(), R.id.tvHelpback);
        assertFalse(showing("about"));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.LEFT));

        // Row 14 finishes the activity.
        menu(14);
        assertTrue(main.isFinishing());
    }

    // Hiding the top bar.

    @Test
    public void arrowAndLabelHideAndShowTheTopBar() {
        // The arrow toggles the top bar at once and swaps its icon between expand-more and
        // expand-less.
        click(R.id.hide_img);
        assertEquals(View.GONE, main.topBar.getVisibility());
        assertEquals(R.drawable.ic_expand_more_black, resId(main.hideImg.getDrawable()));
        click(R.id.hide_img);
        assertEquals(View.VISIBLE, main.topBar.getVisibility());
        assertEquals(R.drawable.ic_expand_less_black_, resId(main.hideImg.getDrawable()));

        // The label hides and shows the bar with an animation, so time is allowed to pass before
        // the checks. The label flips between "S" and "H" and tracks the hide flag. When the bar
        // is shown again it must be back at full alpha.
        click(R.id.hide_text);
        idleFor(1000);
        assertEquals(View.GONE, main.topBar.getVisibility());
        assertEquals("S", main.hideText.getText().toString());
        assertTrue(main.hide);
        click(R.id.hide_text);
        idleFor(1000);
        assertEquals(View.VISIBLE, main.topBar.getVisibility());
        assertEquals(1f, main.topBar.getAlpha(), 0f);
        assertEquals("H", main.hideText.getText().toString());
        assertFalse(main.hide);

        // After the label has hidden the bar, the arrow is expected to show it again at alpha 1.
        click(R.id.hide_text);
        click(R.id.hide_img);
        assertEquals("shown by the arrow after the label hid it", 1f, main.topBar.getAlpha(), 0f);
    }

    // The back key.

    @Test
    public void backClosesOpenScreensThenAsksBeforeLeaving() {
        // Menu row 0 opens history. Back first removes an open screen like that one, and only when
        // no screen is open does it show the exit question.
        menu(0);
        assertNotNull(fragment("history"));
        main.onBackPressed();
        idle();
        assertNull(fragment("history"));

        main.onBackPressed();
        idle();
        ExitFragment exit = fragment("exit");
        // No removes the question and keeps the activity running, while Yes below finishes it.
        click(exit.getView(), R.id.buttonNo);
        assertNull(fragment("exit"));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        idle();
        click(((ExitFragment) fragment("exit")).getView(), R.id.buttonYes);
        assertTrue(main.isFinishing());
    }

    // Long press on a link or an image.

    private void longPress(int type, String extra) {
        // The hit-test result is set before the listener runs, because the long-click handling
        // reads it to choose between the link menu and the image menu.
        shadowOf(main.web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        shadowOf(main.web).getOnLongClickListener().onLongClick(main.web);
    }

    @Test
    public void linkMenuOpensInNewTabCopiesAndCloses() {
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link");
        idle();
        // The link menu is found by the container id it is added into.
        LinkFragment menu = (LinkFragment) main.getFragmentManager().findFragmentById(R.id.overAllRelative);
        // The textView row copies the link and clears the activity's link flag.
        click(menu.getView(), R.id.textView);
        assertEquals("http://example.com/link", clipboard());
        assertFalse(main.link);

        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/link");
        idle();
        menu = (LinkFragment) main.getFragmentManager().findFragmentById(R.id.overAllRelative);
        // Open in new tab adds a tab, loads the link there and removes the menu.
        click(menu.getView(), R.id.tvNewTab);
        assertEquals(2, main.webList.size());
        assertEquals("http://example.com/link", lastLoaded());
        assertFalse(main.getFragmentManager().findFragmentById(R.id.overAllRelative).isAdded());
    }

    private View imageMenu() {
        return imageMenu("http://example.com/img/photo");
    }

    private View imageMenu(String image) {
        // The image's URL goes in the hit-test result. The link around the image arrives
        // separately through the tab's handler, as a message whose data holds it under "url".
        longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, image);
        // The engine answers the link request at once, before the menu is attached.
        Message reply = main.webObject.mHandler.obtainMessage();
        reply.getData().putString("url", "http://example.com/gallery");
        // The reply is sent at the front of the queue so it is handled before the menu's pending
        // attach.
        main.webObject.mHandler.sendMessageAtFrontOfQueue(reply);
        idle();
        return ((ImageLinkFragment) main.getFragmentManager().findFragmentById(R.id.overAllRelative)).getView();
    }

    @Test
    public void imageMenuOpensCopiesAndDownloads() {
        // Copy on the image menu takes the link from the handler message, not the image URL.
        click(imageMenu(), R.id.tvICopy);
        assertEquals("http://example.com/gallery", clipboard());

        // Download names the file after the image URL's last path segment plus ".jpg", so
        // ".../img/photo" saves as photo.jpg. A URL with no path falls back to image.jpg. The
        // iLink flag is cleared after a download.
        click(imageMenu(), R.id.tvDownload);
        DownloadManager.Request request = downloads().getRequest(0);
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Downloads/photo.jpg"));
        assertFalse(main.iLink);
        click(imageMenu("http://example.com"), R.id.tvDownload);
        assertTrue(shadowOf(downloads().getRequest(1)).getDestination().getPath().endsWith("/Downloads/image.jpg"));

        // New tab opens the link, not the image, in a second tab and removes the menu.
        click(imageMenu(), R.id.tvINewTab);
        assertEquals("http://example.com/gallery", lastLoaded());
        assertEquals(2, main.webList.size());
        assertFalse(main.getFragmentManager().findFragmentById(R.id.overAllRelative).isAdded());
    }

    // Downloads and store links.

    private ShadowDownloadManager downloads() {
        // The shadow download manager keeps each enqueued request in order, indexed from 0.
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadsGoToTheDownloadManager() {
        // A download whose URL ends in a file name saves under Downloads with that name. One whose
        // URL has only a query saves as "download".
        shadowOf(main.web).getDownloadListener().onDownloadStart(
                "http://example.com/file.zip", "agent", null, "application/zip", 10);
        assertEquals(1, downloads().getRequestCount());
        assertTrue(shadowOf(downloads().getRequest(0)).getDestination().getPath().endsWith("/Downloads/file.zip"));
        shadowOf(main.web).getDownloadListener().onDownloadStart(
                "http://example.com/?file=report", "agent", null, "application/pdf", 10);
        assertTrue(shadowOf(downloads().getRequest(1)).getDestination().getPath().endsWith("/Downloads/download"));

        // A page load ending in .mp3 is taken over by the client, which returns true and enqueues
        // a third download. Request 0 keeps its own URI.
        WebViewClient client = shadowOf(main.web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(main.web, "http://example.com/song.mp3"));
        assertEquals(3, downloads().getRequestCount());
        assertEquals("http://example.com/file.zip", shadowOf(downloads().getRequest(0)).getUri().toString());
    }

    @Test
    public void storeLinksOpenTheStoreAndOtherLinksLoadInTheTab() {
        WebViewClient client = shadowOf(main.web).getWebViewClient();
        // A market: link starts a VIEW activity that carries the same URI.
        client.shouldOverrideUrlLoading(main.web, "market://details?id=example");
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example", store.getDataString());

        // An ordinary http link loads in the current tab and creates no download.
        client.shouldOverrideUrlLoading(main.web, "http://example.com/page");
        assertEquals("http://example.com/page", lastLoaded());
        assertEquals(0, downloads().getRequestCount());
    }

    // Sign-in requests.

    private final String[] answer = new String[2];

    /**
     * Sends a sign-in request with a handler that records what the form passes on: user and
     * password, or "cancelled" in the first slot.
     */
    private View signInForm() {
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                answer[0] = user;
                answer[1] = password;
            }

            @Override
            public void cancel() {
                answer[0] = "cancelled";
            }
        };
        // The request adds the sign-in form under the tag "login".
        shadowOf(main.web).getWebViewClient().onReceivedHttpAuthRequest(main.web, handler, "example.com", "realm");
        idle();
        return ((LoginDialog) fragment("login")).getView();
    }

    @Test
    public void signInHandsOnTrimmedUserAndPassword() {
        // Spaces around both fields are trimmed before proceed is called, and the form is then
        // removed.
        View form = signInForm();
        ((EditText) form.findViewById(R.id.etUser)).setText("  ann ");
        ((EditText) form.findViewById(R.id.etPass)).setText(" secret  ");
        click(form, R.id.tvSign);
        assertEquals("ann", answer[0]);
        assertEquals("secret", answer[1]);
        assertNull(fragment("login"));
    }

    @Test
    public void cancelCancelsTheSignIn() {
        // Cancel calls the handler's cancel and removes the form.
        click(signInForm(), R.id.tvCancelSign);
        assertEquals("cancelled", answer[0]);
        assertNull(fragment("login"));
    }

    // Pop-up windows.

    @Test
    public void popUpBecomesANewTab() {
        WebObject shown = main.webObject;
        // The message carries a WebViewTransport, which the client fills with the new tab's
        // WebView. A true return tells the engine the window was created.
        WebView.WebViewTransport transport = main.web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);
        WebChromeClient chrome = shadowOf(main.web).getWebChromeClient();
        assertTrue(chrome.onCreateWindow(main.web, false, true, message));
        assertEquals(2, main.webList.size());
        assertSame(main.webList.get(1).getWebview(), transport.getWebView());
        // The pop-up's tab is added behind the shown one, which stays current.
        assertSame("the shown tab stays current", shown, main.webObject);
        // With no message there is nothing to hand the WebView to, so the request is refused with
        // false.
        assertFalse(chrome.onCreateWindow(main.web, false, true, null));
    }

    // Full-screen video.

    @Test
    public void videoCoversTheScreenUntilHidden() {
        // Showing a custom view adds it to overAll, hides both bars and keeps the screen on.
        // Hiding it detaches the view, restores the bars, clears the keep-on flag and unlocks the
        // drawer.
        WebChromeClient chrome = shadowOf(main.web).getWebChromeClient();
        View video = new View(main);
        chrome.onShowCustomView(video, null);
        assertSame(main.overAll, video.getParent());
        assertEquals(View.GONE, main.topBar.getVisibility());
        assertEquals(View.GONE, main.navigation.getVisibility());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, main.topBar.getVisibility());
        assertEquals(View.VISIBLE, main.navigation.getVisibility());
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void topBarTheUserHidStaysHiddenAfterVideo() {
        // After the video ends, the top bar stays hidden if the user had hidden it with the arrow
        // beforehand.
        click(R.id.hide_img);
        WebChromeClient chrome = shadowOf(main.web).getWebChromeClient();
        chrome.onShowCustomView(new View(main), null);
        chrome.onHideCustomView();
        assertEquals(View.GONE, main.topBar.getVisibility());
    }

    // Rotation.

    @Test
    public void rotationSwitchesScreenBackgroundsAndTheDevLabel() {
        // Rotation swaps the About screen between its portrait and landscape backgrounds, and
        // shows the dev label only in landscape. The activity handles the change itself, so the
        // same fragment view is checked in each orientation.
        menu(13);
        View about = ((AboutHelp) fragment("about")).getView();
        assertEquals(R.drawable.orange, resId(about.getBackground()));
        rotate("land");
        assertEquals(View.VISIBLE, main.dev.getVisibility());
        assertEquals(R.drawable.orange_land, resId(about.getBackground()));
        rotate("port");
        assertEquals(View.GONE, main.dev.getVisibility());
        assertEquals(R.drawable.orange, resId(about.getBackground()));
    }
}
