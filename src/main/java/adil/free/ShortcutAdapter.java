/*
 * Feeds a ListView from MainActivity.shortcutList, showing each shortcut's title in the bold asset
 * typeface. The adapter keeps no copy, so its count and rows follow the activity's list. Callers
 * must call notifyDataSetChanged after changing that list.
 */
package adil.free;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ShortcutAdapter extends BaseAdapter {
	MainActivity mActivity;
	ShortcutHolder holder;
	View singleRow;
	Typeface faceBold;

	ShortcutAdapter(MainActivity activity) {
		mActivity = activity;
		faceBold = Typeface.createFromAsset(mActivity.getAssets(),
				"FaberSansPro65reduced.otf");

	}

	@Override
	public int getCount() {
		return mActivity.shortcutList.size();
	}

	@Override
	public Object getItem(int position) {
		return mActivity.shortcutList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		singleRow = convertView;
		// A fresh row gets a ShortcutHolder stored as its tag, and a recycled row reuses that
		// holder, so the title view is looked up once per row. The holder and singleRow fields are
		// overwritten on each call.
		if (singleRow == null) {
			singleRow = ((LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.shortcut_single_row, parent, false);
			holder = new ShortcutHolder(singleRow);
			singleRow.setTag(holder);
		} else
			holder = (ShortcutHolder) singleRow.getTag();
		holder.title.setTypeface(faceBold);
		holder.title.setText(mActivity.shortcutList.get(position).getTitle());
		
		
		return singleRow;
	}

	class ShortcutHolder {
		TextView title;
		

		ShortcutHolder(View item) {
			title = (TextView) item.findViewById(R.id.shortcutTitle);
		

		}
	}
}
