/*
 * Dialog that shows a single URL, passed in through its arguments, as text in the Quicksand
 * typeface.
 */
package adil.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class HistoryViewUrlDialog extends DialogFragment {
    Typeface typeface;
    HistoryDialog historyDialog;
    HistoryFragment historyFragment;
    String url;
    TextView viewUrl;
    /**
     * The URL is read from the arguments here, so the creator must call setArguments with a Bundle
     * holding a "url" string before the dialog is attached; without arguments getArguments returns
     * null and this method throws.
     */
    @Override
    public void onAttach(Activity activity) {
        typeface = Typeface.createFromAsset(activity.getAssets(), "Quicksand-Regular.otf");
        historyDialog = new HistoryDialog();
        historyFragment = new HistoryFragment();
        url = getArguments().getString("url");
        super.onAttach(activity);
    }

    /**
     * The URL read in onAttach becomes the dialog's only content, and the builder adds no buttons.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.history_view_url, null);
        viewUrl = (TextView)view.findViewById(R.id.tvViewHistory);
        viewUrl.setTypeface(typeface);
        viewUrl.setText(url);
        builder.setView(view);
        Dialog dialog = builder.create();
        return dialog;
    }


}
