/*
 * Shows a yes/no alert for clearing history, and on Yes works through the host activity kept at
 * attach time. It clears the database rows first, then the in-memory list. Last, it finds the
 * history screen's fragment by its "history" tag and tells that fragment's adapter its data
 * changed, so the open list redraws empty.
 */
package adil.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks before Clear History. Yes deletes every history row, empties the in-memory list and
 * refreshes the history screen; No changes nothing.
 */
public class HistoryDeleteConfirm extends DialogFragment {

    MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the Yes listener can reach the activity's database, history list and fragment
        // manager. The cast requires the host to be a MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Clear all history?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.db.deleteAllHistory();
                        mainActivity.deleteList();
                        HistoryFragment historyFragment = (HistoryFragment) mainActivity.getFragmentManager().findFragmentByTag("history");
                        historyFragment.baseAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", null);
        return builder.create();
    }
}
