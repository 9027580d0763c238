package adil.free;

/**
 * One shortcut, built as (title, url) like a bookmark.
 */
public class ShortcutObject extends BookmarkList {

    public ShortcutObject(String title, String url) {
        super(title, url);
    }
}
