package adil.free;

import java.io.Serializable;

/**
 * One saved page: a title and its URL. Serializable, since the bookmark export writes the list
 * with Java serialization and the import reads it back.
 */
public class BookmarkList implements Serializable {

    private static final long serialVersionUID = 1L;

    String title;
    String url;

    public BookmarkList(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
