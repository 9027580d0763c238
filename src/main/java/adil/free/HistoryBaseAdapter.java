package adil.free;

/**
 * The history screen's adapter. Its rows are the quick-access pager's history rows: each entry of
 * MainActivity.historyArrayList with its title and URL, read live on every call.
 */
class HistoryBaseAdapter extends PageHistoryAdapter {

    HistoryBaseAdapter(MainActivity activity) {
        super(activity);
    }
}
