package adil.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /** Turns the device to "land" or "port"; the activity handles the change itself. */
    void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange(new Configuration(main.getResources().getConfiguration()));
        idle();
    }

    /** Chooses a row of the side menu. */
    void menu(int row) {
        main.menuList.performItemClick(null, row, row);
        idle();
    }

    /** The current tab loads a page, the engine's events played as the start plays them. */
    void visit(String url) {
        main.web.loadUrl(url);
        Launch.pageLoads(main.web);
    }

    /** Waits for work another thread hands to the main thread, such as a list filter's results. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; !done.getAsBoolean() && waited < 5000; waited += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Taps a row of a list as the user would: its own click listener, else the list's. */
    static void tapRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        idleFor(1000);
    }

    static void longPressRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        idle();
    }

    /** Taps a view and lets any animation it starts finish. */
    void click(int id) {
        click(main.getWindow().getDecorView(), id);
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idleFor(1000);
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    String lastLoaded() {
        return shadowOf(main.web).getLastLoadedUrl();
    }

    /** Whether the screen added under this tag still shows. */
    boolean showing(String tag) {
        android.app.Fragment screen = fragment(tag);
        return screen != null && screen.isAdded();
    }

    @SuppressWarnings("unchecked")
    <T> T fragment(String tag) {
        return (T) main.getFragmentManager().findFragmentByTag(tag);
    }
}
