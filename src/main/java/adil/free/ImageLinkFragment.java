/*
 * Overlay panel of actions for an image link: close, open in a new tab, copy the link and download
 * the image. The link used for tabs and copying is taken from mainActivity.imgLink when the
 * fragment attaches, while the download reads mainActivity.imgdownlink when tapped, so the two can
 * differ. Every action ends the same way: the fragment removes itself, unlocks the drawer and
 * clears mainActivity.iLink.
 */
package adil.free;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class ImageLinkFragment extends Fragment implements View.OnClickListener {
    Typeface face, bold;
    TextView close, newTab, copyLink, download;
    RelativeLayout linkIRelative;
    TextView ilink;
    FragmentTransaction fragmentTransaction;
    MainActivity mainActivity;
    String linkurl;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        // linkurl is captured once per attach; a later change to imgLink does not reach this panel
        // until it is attached again.
        linkurl = mainActivity.imgLink;
        face = Typeface.createFromAsset(activity.getAssets(), "Quicksand-Regular.otf");
        bold = Typeface.createFromAsset(activity.getAssets(), "Quicksand-Bold.otf");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_fragment, container, false);
        linkIRelative = (RelativeLayout) v.findViewById(R.id.linkIRelative);
        // Alpha 220 of 255 makes the panel background about 86 percent opaque.
        linkIRelative.getBackground().setAlpha(220);
        ilink = (TextView) v.findViewById(R.id.tvILink);
        close = (TextView) v.findViewById(R.id.textView2);
        newTab = (TextView) v.findViewById(R.id.tvINewTab);
        copyLink = (TextView) v.findViewById(R.id.tvICopy);
        download = (TextView) v.findViewById(R.id.tvDownload);

        ilink.setTypeface(bold);
        close.setTypeface(face);
        newTab.setTypeface(face);
        copyLink.setTypeface(face);
        download.setTypeface(face);

        close.setOnClickListener(this);
        newTab.setOnClickListener(this);
        copyLink.setOnClickListener(this);
        download.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close only dismisses the panel; the other cases do the same after their own action.
            case R.id.textView2:
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();
                mainActivity.iLink = false;
                break;

            case R.id.tvINewTab:
                // linkurl, not imgdownlink, is what opens in the new tab and what the copy case
                // puts on the clipboard.
                mainActivity.openInNewTab(linkurl);
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();

                mainActivity.iLink = false;
                break;
            case R.id.tvICopy:
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("link", linkurl);
                clipboard.setPrimaryClip(clip);
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();
                mainActivity.iLink = false;
                break;
            case R.id.tvDownload:
                // The download starts only when the address contains "http" somewhere in it;
                // otherwise the tap still closes the panel but starts nothing.
                if(mainActivity.imgdownlink.contains("http")){
                    String imgName = Uri.parse(mainActivity.imgdownlink).getLastPathSegment();
                    // The file name is the last path segment, or "image" when the address has no
                    // path. ".jpg" is appended unless the name ends with ".jpg", "png" or "bmp".
                    // For example ".../photo" becomes "photo.jpg", while ".../a.png" is kept.
                    if (imgName == null) imgName = "image";
                    if(!imgName.endsWith(".jpg") && !imgName.endsWith("png") && !imgName.endsWith("bmp"))
                            imgName = imgName + ".jpg";
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mainActivity.imgdownlink));
                    // The file is queued with the system DownloadManager: the media scanner may
                    // index it, a notification shows during and after the download, and the file
                    // lands under imgName in the "Shadow Browser/Downloads" folder of external
                    // storage. The id that enqueue returns is not kept, so this code cannot follow
                    // the download.
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Shadow Browser" + File.separator + "Downloads", imgName)));
                    DownloadManager dm = (DownloadManager) mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);

                }
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this).commit();
                mainActivity.unlockDrawer();

                mainActivity.iLink = false;
                break;
        }
    }
}
