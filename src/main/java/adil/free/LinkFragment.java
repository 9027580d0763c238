/*
 * Overlay panel of actions for a tapped link: open it in a new tab, copy it, or close. The link
 * comes from mainActivity.myLink when the fragment attaches. Each action removes the fragment,
 * unlocks the drawer and clears mainActivity.link; onDestroy clears that flag again, so it is
 * reset however the fragment goes away.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LinkFragment extends Fragment implements View.OnClickListener {
    Typeface typeface, bold;
    TextView close, newTab, copyLink;
    TextView link;
    MainActivity mainActivity;
    RelativeLayout linkRelative;
    String linkurl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        linkurl = mainActivity.myLink;
        typeface = Typeface.createFromAsset(activity.getAssets(), "Quicksand-Regular.otf");
        bold = Typeface.createFromAsset(activity.getAssets(), "Quicksand-Bold.otf");
    }


    /**
     * Only passes through to Fragment, whose implementation calls onAttach(Activity) on platforms
     * that use this overload, so the activity fields are still set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.link_fragment, container, false);

        linkRelative = (RelativeLayout) v.findViewById(R.id.linkRelative);
        // Alpha 220 of 255 leaves the panel about 86 percent opaque.
        linkRelative.getBackground().setAlpha(220);
        link = (TextView) v.findViewById(R.id.tvLink);
        close = (TextView) v.findViewById(R.id.tvLinkClose);
        newTab = (TextView) v.findViewById(R.id.tvNewTab);
        copyLink = (TextView) v.findViewById(R.id.textView);

        link.setTypeface(bold);
        close.setTypeface(typeface);
        newTab.setTypeface(typeface);
        copyLink.setTypeface(typeface);

        close.setOnClickListener(this);
        newTab.setOnClickListener(this);
        copyLink.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNewTab:
                mainActivity.openInNewTab(linkurl);
                // Logs the opened link at error level under the "LinkFragment" tag.
                Log.e("LinkFragment", linkurl);
                // fragmentTransaction is declared in this case and reused by the later cases,
                // which share the switch block's scope; this case must stay first, or the later
                // uses would come before the declaration and fail to compile.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();

                mainActivity.link = false;

                break;
            case R.id.tvLinkClose:
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();

                mainActivity.link = false;
                break;
            // textView is the copy-link row; it puts linkurl on the clipboard with the label
            // "link".
            case R.id.textView:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", linkurl);
                clipboard.setPrimaryClip(clip);
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();
                mainActivity.link = false;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainActivity.link = false;
    }
}
