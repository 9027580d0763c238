/*
 * Full-screen history screen: a list of visited pages backed by mainActivity.historyArrayList,
 * with a clear-history button, a back button and a banner ad. A tap loads the page in the
 * activity's web view and removes this fragment; a long press hands the entry to a HistoryDialog
 * for more actions. The drawer is locked in onCreate and unlocked on each exit path, including
 * onDestroy. HistoryDialog finds this fragment by the tag "history" and uses its baseAdapter,
 * relativeLayout and imageView.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HistoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener ,AdapterView.OnItemClickListener{

    View view;
    TextView history;
    Button back;
    Button clearHistory;
    Typeface face, bold;
    MainActivity mainActivity;
    Context context;

    ListView historyList;
    HistoryCursorAdapter cursorAdapter;
    HistoryDatabaseAdapter historyAdapter;
    HistoryDialog historyDialog;
    HistoryBaseAdapter baseAdapter;
    /**
     * Set true in onCreate and onCreateView and false in onDestroy, marking whether this fragment
     * is alive.
     */
    boolean exists = false;
    RelativeLayout relativeLayout;

    AdView ads;
    AdRequest adRequest;
    View bLine;
    ImageView imageView;
    DisplayMetrics displaymetrics;
    View line;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    /**
     * On platforms that call this overload, Fragment's own implementation also calls
     * onAttach(Activity), which sets mainActivity before onCreate needs it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity.lockDrawer();
        // imageView is sized to fill its parent; HistoryDialog takes it out of relativeLayout
        // after most of its actions.
        imageView = new ImageView(mainActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        historyDialog = new HistoryDialog();
        face = Typeface.createFromAsset(getActivity().getAssets(), "FaberSansPro55reduced.otf");
        bold = Typeface.createFromAsset(getActivity().getAssets(), "FaberSansPro65reduced.otf");

        historyAdapter = new HistoryDatabaseAdapter(getActivity());
        baseAdapter = new HistoryBaseAdapter(mainActivity);
        exists = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.history_fragment, container, false);
        displaymetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Both branches set the same drawable, so orientation does not change the background.
        if (width < height)
            view.setBackgroundResource(R.drawable.black);
        else
            view.setBackgroundResource(R.drawable.black);

        ads = (AdView) view.findViewById(R.id.hadView);
        // This request registers the emulator as a test device.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        ads.loadAd(adRequest);
        relativeLayout = (RelativeLayout)view.findViewById(R.id.historyFragmentRelative);
        line = view.findViewById(R.id.tvHistoryLine);
        bLine = view.findViewById(R.id.buttonLine);
        bLine.setBackgroundColor(Color.WHITE);
        history = (TextView) view.findViewById(R.id.tvViewHistory);
        history.setTypeface(bold);
        line.setBackgroundColor(Color.WHITE);
        historyList = (ListView) view.findViewById(R.id.hListView);
        historyList.setAdapter(baseAdapter);
        historyList.smoothScrollToPosition(0);
        historyList.setOnItemLongClickListener(this);
        historyList.setOnItemClickListener(this);
        clearHistory = (Button) view.findViewById(R.id.bClearHistory);
        clearHistory.setOnClickListener(this);
        back = (Button) view.findViewById(R.id.bHistoryBack);
        back.setTypeface(face);
        clearHistory.setTypeface(face);

        back.setOnClickListener(this);
        exists = true;
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bClearHistory:
                // The confirmation dialog opens only when there is history to clear; with an empty
                // list the button does nothing.
                if (mainActivity.historyArrayList.size() > 0) {
                    HistoryDeleteConfirm hdc = new HistoryDeleteConfirm();
                    FragmentManager fm = getActivity().getFragmentManager();
                    hdc.show(fm, "hist");

                }
                break;
            case R.id.bHistoryBack:

                mainActivity.getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.animator.slide_to_top, R.animator.slide_to_bottom, R.animator.slide_to_top, R.animator.slide_to_bottom)
                        .remove(this)
                        .commit();
                // getDialog is null unless the action menu has been shown, so the check avoids
                // dismissing a dialog that does not exist.
                if (historyDialog.getDialog() != null) {
                    historyDialog.getDialog().dismiss();
                }
                mainActivity.unlockDrawer();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exists = false;
        // Unlocking here as well covers removals that go through neither the back button nor an
        // item tap.
        mainActivity.unlockDrawer();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes historyArrayList directly, so baseAdapter must list entries in the same
        // order. loadit runs before show so the dialog's handlers have the URL, index and title;
        // returning true consumes the long press so onItemClick does not also fire.
        String url = mainActivity.historyArrayList.get(position).getUrl();

        historyDialog.loadit(url, position, mainActivity.historyArrayList.get(position).getTitle());
        historyDialog.show(getActivity().getFragmentManager(), "historyDialog");
        historyDialog.setCancelable(true);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Loads the page in the current web view rather than in a new tab, then fades this
        // fragment out.
        String url = mainActivity.historyArrayList.get(position).getUrl();
        mainActivity.web.loadUrl(url);
        getActivity().getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.new_fade_in, R.anim.new_fade_out, R.anim.new_fade_in, R.anim.new_fade_out)
                .remove(this)
                .commit();
        mainActivity.unlockDrawer();
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of v's current size, at four bytes per pixel: a 1080 by
     * 1920 view takes 8,294,400 bytes. v must already be laid out, because Bitmap.createBitmap
     * throws for a width or height of zero.
     */
    public Bitmap getScreenshot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * landscape and portrait both set the same black background.
     */
    public void landscape() {
        view.setBackgroundResource(R.drawable.black);
    }

    public void portrait() {
        view.setBackgroundResource(R.drawable.black);
    }
}
