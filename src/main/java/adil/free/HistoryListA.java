package adil.free;

/**
 * One visited page in the history list, built as (title, url) like a bookmark.
 */
public class HistoryListA extends BookmarkList {

    public HistoryListA(String title, String url) {
        super(title, url);
    }
}
