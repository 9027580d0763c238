package adil.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import suggest.SuggestServer;

/**
 * The start. Robolectric is the host here, and this class does the host's part and no more: it
 * starts the manifest's launcher activity, lets the splash hand over, builds the MainActivity the
 * splash started from the intent it sent (as a VIEW of -Durl=... when given), plays the web
 * engine's events for the page it loads (Robolectric's WebView loads nothing), prints what the
 * screen shows and saves a screenshot of the window to target/screen.png. The search screen's
 * suggestions come from the replacement suggestion service in stubs/, started here.
 * <p>
 * Run: mvn -q test -Dtest=Launch [-Durl=http://example.com]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        HttpServer suggestions = SuggestServer.start();
        System.setProperty("suggest.url", SuggestServer.url(suggestions));
        MainActivity main = start(System.getProperty("url"));
        System.out.println("Address bar: " + main.editTexturl.getText());
        System.out.println("Loaded:      " + shadowOf(main.web).getLastLoadedUrl());
        System.out.println("Tabs:        " + main.webList.size());
        StringBuilder menu = new StringBuilder();
        for (int i = 0; i < main.menuList.getAdapter().getCount(); i++) {
            menu.append(i == 0 ? "" : ", ").append(main.menuAdapter.menuArray[i]);
        }
        System.out.println("Menu:        " + menu);
        Bitmap screen = main.getScreenshot(main.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot:  target/screen.png");
        System.out.println("Suggestions: " + System.getProperty("suggest.url"));
    }

    /** Starts the app as its launcher icon would, and returns the browser once the splash is done. */
    static MainActivity start(String url) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> splashClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        Intent sent = null;
        for (int waited = 0; sent == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(splash).getNextStartedActivity();
        }
        if (url != null) {
            sent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, sent).setup().get();
        pageLoads(main.web);
        return main;
    }

    /** The engine's events for the page a WebView was last asked to load, title included. */
    static void pageLoads(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onLoadResource(web, url);
        client.doUpdateVisitedHistory(web, url, false);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
