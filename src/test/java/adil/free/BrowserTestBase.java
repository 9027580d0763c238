package adil.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The browser as the app builds it, with the web engine's part played through Robolectric's
 * WebView shadow, which loads nothing by itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {

    static final String HOME = "file:///android_asset/homepage.html";

    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void startBrowser() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed work run. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Chooses a row of the side menu. */
    void menu(int row) {
        main.menuList.performItemClick(null, row, row);
        idle();
    }

    /** The engine's events for a page the current tab loads, title included. */
    void visit(String url) {
        WebView web = main.web;
        web.loadUrl(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onLoadResource(web, url);
        client.doUpdateVisitedHistory(web, url, false);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        idle();
    }

    String lastLoaded() {
        return shadowOf(main.web).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    <T> T fragment(String tag) {
        return (T) main.getFragmentManager().findFragmentByTag(tag);
    }
}
