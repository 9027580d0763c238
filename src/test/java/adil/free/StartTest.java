/*
 * Covers how the browser starts, how it handles links sent by other apps, and its banner ads. The
 * first test takes the full launcher path through Launch.start. Other tests build MainActivity
 * straight from a VIEW intent, or send intents to the running activity from the base class through
 * the send helper. Across these cases, only web links are loaded: a file: URI either leaves the
 * home page in place or leaves the current tab unchanged.
 */
package adil.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start, links sent by other apps, banner ads. */
public class StartTest extends BrowserTestBase {

    @Test
    public void splashOpensBrowserWithOneTabOnHomePage() throws Exception {
        // With a null URL, the splash's own intent is used unchanged, so the home page loads.
        MainActivity started = Launch.start(null);
        assertEquals(HOME, shadowOf(started.web).getLastLoadedUrl());
        assertEquals(1, started.webList.size());
        assertEquals(" HomePage ", started.editTexturl.getText().toString());
    }

    @Test
    public void linkSentAtLaunchLoadsInTheHomeTab() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com:8080/news?id=3#top"));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals(1, opened.webList.size());
        assertEquals("http://example.com:8080/news?id=3#top", shadowOf(opened.web).getLastLoadedUrl());

        Intent file = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/notes.html"));
        MainActivity local = Robolectric.buildActivity(MainActivity.class, file).setup().get();
        assertEquals("only web links are opened", HOME, shadowOf(local.web).getLastLoadedUrl());
    }

    @Test
    public void backDuringTheSplashOpensNothing() throws Exception {
        ActivityController<Intro> splash = Robolectric.buildActivity(Intro.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // The sleep and the idle give any delayed handover from the splash time to run before the
        // check that nothing was started.
        Thread.sleep(2000);
        idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void linkSentWhileRunningUsesHomeTabOrANewOne() {
        send("http://example.com/a");
        assertEquals(1, main.webList.size());
        assertEquals("http://example.com/a", lastLoaded());

        // Once the home tab has visited a page, the next link opens a second tab, and that tab
        // becomes the current webObject.
        visit("http://example.com/a");
        send("http://example.com/b");
        assertEquals(2, main.webList.size());
        assertSame(main.webList.get(1), main.webObject);
        assertEquals("http://example.com/b", lastLoaded());

        // A plain pause and resume delivers no new intent, so the tab count must stay at two.
        controller.pause().resume();
        assertEquals("a plain resume opens nothing again", 2, main.webList.size());

        send("file:///sdcard/notes.html");
        assertEquals(2, main.webList.size());
        assertEquals("only web links are opened", "http://example.com/b", lastLoaded());
    }

    @Test
    public void everyAdViewLoadsTheSharedRequest() {
        // The AdView.loadAd here only stores its argument, so assertSame shows that the same
        // shared AdRequest object was loaded.
        assertSame(main.adRequest, main.adView.request);
        menu(1);
        BoomarkFragment bookmarks = fragment("bookmark");
        assertSame(main.adRequest, bookmarks.ads.request);
    }

    /**
     * Pause, then newIntent, then resume is the order in which the system hands a new intent to a
     * running activity. The final idle runs any work that was posted.
     */
    private void send(String url) {
        controller.pause();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        controller.resume();
        idle();
    }
}
