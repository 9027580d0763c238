/*
 * Tests the search screen against the local suggestion server. Each test starts its own
 * SuggestServer and points the suggest.url property at it, and the property is removed again
 * afterwards. The tests open the screen from the search icon and type into it. They then check the
 * suggestion rows, or check that the typed or tapped text loads as a Google search URL and that
 * the search screen closes.
 */
package adil.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import suggest.SuggestServer;

/** Web search and its suggestions, from the replacement suggestion service. */
public class SearchTest extends BrowserTestBase {

    private HttpServer suggestions;

    @Before
    public void startSuggestions() throws Exception {
        // The server binds a free loopback port, so the URL has to be read from this instance each
        // time.
        suggestions = SuggestServer.start();
        System.setProperty("suggest.url", SuggestServer.url(suggestions));
    }

    @After
    public void stopSuggestions() {
        // Clearing the property keeps later tests in the same JVM from reaching a server that has
        // been stopped.
        System.clearProperty("suggest.url");
        suggestions.stop(0);
    }

    private View searchScreen(String typed) {
        click(R.id.searchIcon);
        View screen = ((SearchFragment) fragment("urlfragment")).getView();
        ((TextView) screen.findViewById(R.id.editText)).setText(typed);
        return screen;
    }

    @Test
    public void typedPrefixListsMatchingPhrasesAndATapSearchesOne() throws Exception {
        // The server lowercases both the query and each phrase, so this uppercase prefix still
        // matches.
        View screen = searchScreen("WEATHER TO");
        waitFor(() -> main.searchAdapter.getCount() > 0);
        assertEquals(2, main.searchAdapter.getCount());
        assertEquals("weather today", ((SuggestionItem) main.searchAdapter.getItem(0)).getSearchSuggestion());
        assertEquals("weather tomorrow", ((SuggestionItem) main.searchAdapter.getItem(1)).getSearchSuggestion());

        // A one-element array lets the callback lambda set a flag, because captured locals must be
        // effectively final.
        boolean[] filtered = {false};
        main.searchAdapter.getFilter().filter("nothing like it", count -> filtered[0] = true);
        waitFor(() -> filtered[0]);
        // A later filter that matches nothing must leave the two rows already shown in place.
        assertEquals("rows shown stay", 2, main.searchAdapter.getCount());
        tapRow((ListView) screen.findViewById(R.id.searchListView), 1);
        assertEquals("https://www.google.com/search?q=weather+tomorrow", lastLoaded());
        assertFalse(showing("urlfragment"));
    }

    @Test
    public void searchKeyAndButtonSearchTheTypedText() {
        View screen = searchScreen("java tutorial");
        ((TextView) screen.findViewById(R.id.editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleFor(1000);
        assertEquals("https://www.google.com/search?q=java+tutorial", lastLoaded());
        assertFalse(showing("urlfragment"));

        click(searchScreen("fish & chips"), R.id.button);
        // Form encoding turns the space into '+' and the ampersand into %26, so the ampersand
        // cannot split the query.
        assertEquals("https://www.google.com/search?q=fish+%26+chips", lastLoaded());
        assertFalse(showing("urlfragment"));
    }
}
