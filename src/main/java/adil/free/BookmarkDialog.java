/*
 * Shows four bookmark actions in a dialog built from BookmarkDialogBaseAdapter and runs the one
 * tapped by its row position. Each action dismisses the dialog and then works on the fragment
 * tagged "bookmark". Opening in a new tab removes that fragment and unlocks the drawer. Delete,
 * copy and close remove that fragment's image view, and delete also refreshes its list.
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
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Action menu for one bookmark. loadBookmark must be called before it is shown, since every
 * action reads burl and Delete also reads bookmarkPosition.
 */
public class BookmarkDialog extends DialogFragment implements AdapterView.OnItemClickListener
{
    MainActivity mainActivity;
    BookmarkDialogBaseAdapter bdba;
    String burl;
    int bookmarkPosition;
    ListView listView;
    BoomarkFragment bf;
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The adapter is made at attach time, so it exists before onCreateDialog attaches it to
        // the list.
        bdba = new BookmarkDialogBaseAdapter(activity);
        mainActivity=(MainActivity)activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null root is passed because the AlertDialog supplies the parent for this view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.bookmark_dialog, null);
        listView = (ListView) view.findViewById(R.id.bookDialoglistView);
        listView.setAdapter(bdba);

        listView.setOnItemClickListener(this);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void loadBookmark(String u, int position)
    {
        burl = u;
        bookmarkPosition = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions follow the label array in BookmarkDialogBaseAdapter (0 open, 1 delete, 2 copy,
        // 3 close), so reordering that array changes which action each row runs.
        switch (position)
        {
            case 0:
                mainActivity.openInNewTab(burl);
                dismiss();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                BoomarkFragment b = (BoomarkFragment) fm.findFragmentByTag("bookmark");

                // Only the new-tab path checks for the fragment; the other cases cast and use it
                // directly, so they expect it to be present.
                if (b != null)
                {
                    ft.remove(b).commit();
                }

               mainActivity.unlockDrawer();
                break;

            case 1:
                // The in-memory list is trimmed by index and the table by URL, so bookmarkPosition
                // must point at the entry holding burl.
                mainActivity.bookmarkLists.remove(bookmarkPosition);
                // deleteRow removes every row with this URL, while only one entry leaves the
                // in-memory list.
                mainActivity.bd.deleteRow(burl);
                dismiss();
                bf = (BoomarkFragment)getActivity().getFragmentManager().findFragmentByTag("bookmark");
                // The shared list was trimmed above, so notifying the bookmark fragment's adapter
                // redraws its rows without the deleted entry.
                bf.bba.notifyDataSetChanged();
                bf.relativeLayout.removeView(bf.image);
                break;

            case 2:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is plain text labelled "link" and holds only the bookmark URL.
                ClipData clip = ClipData.newPlainText("link", burl);
                clipboard.setPrimaryClip(clip);
                dismiss();
                bf = (BoomarkFragment)getActivity().getFragmentManager().findFragmentByTag("bookmark");
                bf.relativeLayout.removeView(bf.image);
                break;

            case 3:
                dismiss();
                bf = (BoomarkFragment)getActivity().getFragmentManager().findFragmentByTag("bookmark");
                bf.relativeLayout.removeView(bf.image);
                break;
        }
    }
}
