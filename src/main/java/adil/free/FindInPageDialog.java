/*
 * Dialog that asks for a search term and starts find-in-page on the activity. On Search it hides
 * the keyboard and dismisses itself. If the query is not empty, it swaps the activity's top bar
 * for its find bar, shows the term, locks the drawer and calls mainActivity.find. Cancel only
 * dismisses.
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
import android.widget.EditText;
import android.widget.TextView;

public class FindInPageDialog extends DialogFragment implements View.OnClickListener {



    TextView cancel, search;
    EditText find;
    String query;
    MainActivity mainActivity;
    Typeface typeface;

    @Override
    public void onAttach(Activity activity) {
        mainActivity= (MainActivity) activity;
        typeface= Typeface.createFromAsset(getActivity().getAssets(),"Quicksand-Regular.otf");
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // A null root is passed because the AlertDialog supplies the parent once the view is set
        // on the builder.
        View view = layoutInflater.inflate(R.layout.find_in_page_dialog, null);

        find = (EditText) view.findViewById(R.id.editText2);
        find.setTypeface(typeface);
        cancel = (TextView) view.findViewById(R.id.tvCancel);
        search = (TextView) view.findViewById(R.id.tvSearch);

        cancel.setOnClickListener(this);
        search.setOnClickListener(this);

        builder.setView(view);


        Dialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvSearch:
                mainActivity.hideKeyboard();
                // The text is read before dismiss(), while the EditText is still part of a live
                // dialog.
                query = find.getText().toString();
                dismiss();
                // An empty query leaves the activity's bars and drawer untouched, so the find bar
                // only appears when there is something to search for.
                if (!query.isEmpty()) {
                    mainActivity.topBar.setVisibility(View.GONE);
                    mainActivity.findBar.setVisibility(View.VISIBLE);
                    mainActivity.tvFind.setText(query);
                    // The drawer stays locked until whatever closes the find bar unlocks it again.
                    mainActivity.lockDrawer();
                    mainActivity.find(query);
                }
                break;
            case R.id.tvCancel:

                dismiss();
                break;
        }
    }
}
