/*
 * Shows the three-option menu for one shortcut and acts on the chosen row. ShortcutFragment calls
 * loadshortcut with the list position and URL before show, and onItemClick uses both. Row 0 opens
 * the URL in a new tab and removes the shortcut screen. Row 1 deletes the shortcut from the
 * activity's list and the database. Any other row just closes. Rows map to ShortcutDialogAdapter's
 * labels by index.
 */
package adil.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ShortcutDialog extends DialogFragment implements AdapterView.OnItemClickListener{

	ListView listView;
	ShortcutDialogAdapter adapter;
	MainActivity ma;
	int pos;
	  String address;
	  View shortcutBackground;
	ShortcutFragment sf;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ma = (MainActivity) activity;
        adapter=new ShortcutDialogAdapter(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Build the dialog around the list of shortcut options
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View dview = inflater.inflate(R.layout.shortcut_dialog_listview, null);
        shortcutBackground=dview.findViewById(R.id.shortcut_dialog_background);
		listView = (ListView) dview.findViewById(R.id.dialog_list_shortcut);
        listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		builder.setView(dview);
		final Dialog d = builder.create();
		// Touching outside the dialog closes it.
		d.setCanceledOnTouchOutside(true);
		return d;
	}

	public void loadshortcut(int pos , String address) {
		this.pos = pos;
		this.address = address;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			this.dismiss();
			// The dialog is dismissed first, then the URL opens and the fragment tagged "shortcut"
			// is removed if present, leaving the browser in view with the drawer unlocked.
			ma.openInNewTab(address);
			FragmentManager fm = ma.getFragmentManager();
			FragmentTransaction ft = ma.getFragmentManager().beginTransaction();
	 		ShortcutFragment a = (ShortcutFragment) fm.findFragmentByTag("shortcut");
			if (a != null) {
				ft.remove(a).commit();
			}
			ma.unlockDrawer();
		} else if (position == 1) {
		
			// The in-memory list loses the entry by index while the database loses it by URL, so
			// every stored row with that address goes but only one list entry does.
			ma.shortcutList.remove(pos);
			ma.sdb.deleteRow(address);
			sf=(ShortcutFragment)getActivity().getFragmentManager().findFragmentByTag("shortcut");
			// Requires the fragment tagged "shortcut" to be present; its list is redrawn and its
			// blur overlay is taken out of rl before the dialog closes.
			sf.shortcutAdapter.notifyDataSetChanged();
			sf.rl.removeView(sf.imageBlur);
			this.dismiss();
		}
		else{
			sf=(ShortcutFragment)getActivity().getFragmentManager().findFragmentByTag("shortcut");
			sf.rl.removeView(sf.imageBlur);
			this.dismiss();
		} 
	}
	
}
