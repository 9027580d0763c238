/*
 * Shows a five-row action menu for one history entry and carries out the chosen action.
 * HistoryFragment calls loadit with the entry's URL, list index and title, then shows the dialog;
 * onItemClick later reads those stored fields, so loadit must run before a row is tapped. The row
 * numbers follow the array order in HistoryDialogAdapter: 0 opens a new tab, 1 deletes, 2
 * bookmarks, 3 copies the link and 4 closes. Every branch except the first reaches the
 * HistoryFragment tagged "history" to update its list or layout.
 */
package adil.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

public class HistoryDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    ListView listView;
    int position;
    String url;
    View historyDialogBackground;
    HistoryDialogAdapter historyDialogAdapter;
    HistoryCursorAdapter cursorAdapter;
    MainActivity mainActivity;
    HistoryDatabaseAdapter databaseAdapter;
    Cursor cursor;
    String title;
    HistoryFragment historyFragment;
    HistoryViewUrlDialog viewUrlDialog;
    HistoryBaseAdapter baseAdapter;

    /**
     * The host must be MainActivity, because it is cast without a check; the click handlers later
     * reach its tabs, drawer and lists through mainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        baseAdapter = new HistoryBaseAdapter((MainActivity) activity);
        historyDialogAdapter = new HistoryDialogAdapter(activity);
        mainActivity = (MainActivity) activity;
        databaseAdapter = new HistoryDatabaseAdapter(activity);

        cursor = databaseAdapter.queryAll();

        historyFragment = new HistoryFragment();

        viewUrlDialog = new HistoryViewUrlDialog();
        cursorAdapter = new HistoryCursorAdapter(getActivity(), cursor, 0);

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The cursor opened in onAttach is released here, once per attach.
        cursor.close();
    }

    /**
     * Builds the menu from the history_dialog_listview layout, with this dialog as the row click
     * listener; a touch outside the dialog cancels it.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.history_dialog_listview, null);
        historyDialogBackground = view.findViewById(R.id.history_dialog_background);

        listView = (ListView) view.findViewById(R.id.dialog_list_history);
        listView.setAdapter(historyDialogAdapter);
        listView.setOnItemClickListener(this);
        builder.setView(view);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Stores the entry the menu acts on. Here position is the entry's index in
     * mainActivity.historyArrayList, not a menu row; onItemClick's own position parameter shadows
     * it, which is why the delete branch reads this.position.
     */
    public void loadit(String url, int position, String title) {
        this.position = position;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Open in new tab: once the tab opens, the full-screen history fragment is removed if
        // present and the drawer is unlocked, returning the user to browsing.
        if (position == 0) {
            dismiss();
            mainActivity.openInNewTab(url);
            FragmentManager fm = mainActivity.getFragmentManager();
            FragmentTransaction ft = mainActivity.getFragmentManager().beginTransaction();
            HistoryFragment historyFrag = (HistoryFragment) fm.findFragmentByTag("history");
            if (historyFrag != null)
                ft.remove(historyFrag).commit();
            mainActivity.unlockDrawer();
        } else if (position == 1) {
            // Delete: the entry leaves the in-memory list first, so notifyDataSetChanged redraws
            // the history list without it; the database row is then deleted by URL rather than by
            // index.
            mainActivity.historyArrayList.remove(this.position);//original arraylist
            historyFragment = (HistoryFragment) getActivity().getFragmentManager().findFragmentByTag("history");
            historyFragment.baseAdapter.notifyDataSetChanged();//display list item deleted
            databaseAdapter.deleteRow(url);//deleting from database
            dismiss();//dismiss history dialog
            mainActivity.updateEntry();
            // The history fragment is looked up again after dismiss and updateEntry, then its
            // imageView is taken out of its relativeLayout, as in the bookmark and copy branches.
            historyFragment = (HistoryFragment) getActivity().getFragmentManager().findFragmentByTag("history");
            historyFragment.relativeLayout.removeView(historyFragment.imageView);
        } else if (position == 2) {
            dismiss();
            // Bookmark: the entry is added both to the activity's in-memory bookmarkLists and,
            // through mainActivity.bd, to storage, so the two stay in step.
            BookmarkList bl = new BookmarkList(title, url);
            mainActivity.bookmarkLists.add(bl);
            mainActivity.bd.insertUrlNTitle(url, title);
            historyFragment = (HistoryFragment) getActivity().getFragmentManager().findFragmentByTag("history");
            historyFragment.relativeLayout.removeView(historyFragment.imageView);
            Toast.makeText(getActivity(), "Bookmark added successfully", Toast.LENGTH_SHORT).show();
        } else if (position == 3) {
            dismiss();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("link", url);
            clipboard.setPrimaryClip(clip);
            historyFragment = (HistoryFragment) getActivity().getFragmentManager().findFragmentByTag("history");
            historyFragment.relativeLayout.removeView(historyFragment.imageView);
        } else if (position == 4) {
            dismiss();
            historyFragment = (HistoryFragment) getActivity().getFragmentManager().findFragmentByTag("history");
            // Close: relativeLayout is null when the history fragment has not yet created its
            // view, so it is checked before imageView is removed.
            if(historyFragment.relativeLayout != null)
            historyFragment.relativeLayout.removeView(historyFragment.imageView);
        }

    }

    public String getUrl() {
        return url;
    }
}
