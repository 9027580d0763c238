/*
 * Small copy/paste panel for the activity's URL field. Copy puts the field's text on the system
 * clipboard, Paste replaces the field with the clipboard's first text item, and Close does nothing
 * extra. Every choice then removes the fragment through its own fragment transaction.
 */
package adil.free;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CopyPasteFragment extends DialogFragment implements View.OnClickListener{

    MainActivity mainActivity;
    TextView copy,paste,close;
    View line,pasteLine;
    Typeface typeface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is cast here so that onClick can reach editTexturl. The font is loaded once
        // per attach rather than once per view.
        mainActivity=(MainActivity)activity;
        typeface=Typeface.createFromAsset(mainActivity.getAssets(),"Quicksand-Regular.otf");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.copy_paste_fragment,container,false);
        line=view.findViewById(R.id.copyLine);
        line.setBackgroundColor(Color.WHITE);
        copy=(TextView)view.findViewById(R.id.copy);
        copy.setOnClickListener(this);
        paste=(TextView)view.findViewById(R.id.paste);
        paste.setOnClickListener(this);
        close=(TextView)view.findViewById(R.id.copyClose);
        close.setOnClickListener(this);
        pasteLine=view.findViewById(R.id.pasteLine);
        pasteLine.setBackgroundColor(Color.WHITE);

        close.setTypeface(typeface);
        copy.setTypeface(typeface);
        paste.setTypeface(typeface);

        return view;
    }

    @Override
    public void onClick(View v) {
        String copyUrl;
        ClipboardManager clipboard;
        String paste;
        FragmentTransaction ft;
        switch (v.getId())
        {
            case R.id.copy:
                copyUrl=mainActivity.editTexturl.getText().toString();
                // An empty URL field leaves the clipboard unchanged, but the panel still closes.
                if(copyUrl.length()>0){
                clipboard=(ClipboardManager)getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                // "copy" is only the clip's label; the URL itself is the clip's text.
                ClipData clip=ClipData.newPlainText("copy",copyUrl);
                clipboard.setPrimaryClip(clip);
                }
                ft=getFragmentManager().beginTransaction();
                // Removal is done with a plain transaction on this fragment rather than dismiss(),
                // so the same code path is used whichever way the fragment was added.
                ft.remove(this).commit();
                break;
            case R.id.paste:
               clipboard=(ClipboardManager)getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                ClipData primaryClip=clipboard.getPrimaryClip();
                // Clipboard may be empty or hold non-text content
                if(primaryClip!=null&&primaryClip.getItemCount()>0&&primaryClip.getItemAt(0).getText()!=null){
                // Only the first item of the clip is used. Its text replaces the whole URL field
                // rather than being inserted at the cursor.
                paste =primaryClip.getItemAt(0).getText().toString();
                mainActivity.editTexturl.setText(paste);
                }
                ft=getFragmentManager().beginTransaction();
                ft.remove(this).commit();
                break;
            case R.id.copyClose:
                ft=getFragmentManager().beginTransaction();
                ft.remove(this).commit();
                break;
        }
    }
}
