/*
 * Binds history rows from a cursor into list items. Each row shows its TITLE in bold and its URL
 * in regular type. The cursor must contain the "_id", "URL" and "TITLE" columns, which
 * HistoryDatabaseAdapter.queryAll selects.
 */
package adil.free;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class HistoryCursorAdapter extends CursorAdapter {

    Cursor historyCursor;
    TextView dbTitle,dbURL;
    Context historyContext;
    View row;
    HistoryDatabaseAdapter historyAdapter;
    Typeface boldface,typeface;



    public HistoryCursorAdapter(Context context, Cursor c,int flags) {
        // The flags argument is ignored and 0 is passed instead, so the adapter registers no
        // content observer and the caller must swap or requery the cursor itself.
        super(context, c, 0);
        historyContext=context;
        historyCursor=c;
        historyAdapter=new HistoryDatabaseAdapter(context);

        typeface = Typeface.createFromAsset(context.getAssets(),"Quicksand-Regular.otf");
        boldface=Typeface.createFromAsset(context.getAssets(),"Quicksand-Bold.otf");

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

         // Called only when no recycled row is available. The row field ends up holding the most
         // recently inflated row.
         row= ((LayoutInflater)historyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.single_history_item,parent,false);
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        dbTitle=(TextView)view.findViewById(R.id.tvTitle);
       dbURL=(TextView)view.findViewById(R.id.dburl);

        dbTitle.setTypeface(boldface);
        dbURL.setTypeface(typeface);
        // Columns are looked up by name on each bind. A missing column throws
        // IllegalArgumentException through getColumnIndexOrThrow.
        String body=cursor.getString(cursor.getColumnIndexOrThrow("URL"));
        String title=cursor.getString(cursor.getColumnIndexOrThrow("TITLE"));
        dbURL.setText(body);
        dbTitle.setText(title);
    }
}
