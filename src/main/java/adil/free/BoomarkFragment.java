/*
 * Shows the activity's bookmark list, opens a bookmark in the web view on tap, shows a dialog on
 * long press, and exports or imports the list as a serialized file on external storage. The
 * displayed data is mainActivity.bookmarkLists, which the adapter bba also shows, so any change to
 * that list must be followed by bba.notifyDataSetChanged(). Export passes the list to write().
 * Import calls read(), which resolves only java.lang, java.util and BookmarkList classes.
 * ImportBookmarks then hands each entry to ma.bd in the background and appends it to the list on
 * the UI thread. The drawer is locked in onCreate and unlocked on Back, on opening a bookmark, and
 * again in onDestroy.
 */
package adil.free;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.List;

public class BoomarkFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ListView listView;
    MainActivity mainActivity;
    BookmarkBaseAdapter bba;
    BookmarkDialog bookmarkDialog;
    Button back, bImport, bExport;
    TextView title;
    RelativeLayout relativeLayout;
    Typeface face, bold;
    ImageView image;
    View line, bline, view;
    AdView ads;
    AdRequest adRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
        bba = new BookmarkBaseAdapter(mainActivity);
        bookmarkDialog = new BookmarkDialog();
        image = new ImageView(mainActivity);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity.lockDrawer();
        face = Typeface.createFromAsset(getActivity().getAssets(), "FaberSansPro55reduced.otf");
        bold = Typeface.createFromAsset(getActivity().getAssets(), "FaberSansPro65reduced.otf");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because landscape() and portrait() change its
        // background later, so they must only be called after this method has run.
        view = inflater.inflate(R.layout.bookmark_fragment, container, false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;


        if(width<height)
        {
            view.setBackgroundResource(R.drawable.black);

        }else {

            view.setBackgroundResource(R.drawable.black);
        }

        ads=(AdView)view.findViewById(R.id.badView);
        // The ad request comes from the activity rather than from this fragment's own adRequest
        // field.
        ads.loadAd(mainActivity.adRequest);


        relativeLayout = (RelativeLayout) view.findViewById(R.id.bookmarkFragmentRelative);


        listView = (ListView) view.findViewById(R.id.bookmarlistView);
        listView.setAdapter(bba);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        title = (TextView) view.findViewById(R.id.tvViewBookmark);
        title.setTypeface(face);

        line = view.findViewById(R.id.bookmarLine);
        line.setBackgroundColor(Color.WHITE);
        bline = view.findViewById(R.id.bottomLine);
        bline.setBackgroundColor(Color.WHITE);

        back = (Button) view.findViewById(R.id.bBack);
        back.setOnClickListener(this);
        back.setTypeface(bold);


        bImport = (Button) view.findViewById(R.id.bImport);
        bExport = (Button) view.findViewById(R.id.bExport);

        bExport.setOnClickListener(this);
        bImport.setOnClickListener(this);
        bExport.setTypeface(bold);
        bImport.setTypeface(bold);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bBack:

                BoomarkFragment fragment = (BoomarkFragment) getActivity().getFragmentManager().findFragmentByTag("bookmark");
                // The fragment removes itself with slide animations and adds no back-stack entry.
                // If the bookmark dialog is still showing it is dismissed as well, so it cannot
                // outlive the list it edits.
                getActivity().getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_to_top, R.animator.slide_to_bottom,
                        R.animator.slide_to_top, R.animator.slide_to_bottom).remove(this).commit();
                if (bookmarkDialog.getDialog() != null) {
                    bookmarkDialog.getDialog().dismiss();
                }
                mainActivity.unlockDrawer();

                break;
            case R.id.bImport:
                // read() returns null when the file is missing or rejected. ImportBookmarks checks
                // for null, so in that case nothing is inserted, but the adapter is still
                // refreshed.
                List<BookmarkList> importList = read(mainActivity);

                ImportBookmarks importBookmarks = new ImportBookmarks(mainActivity, importList);
                importBookmarks.execute();
                break;
            case R.id.bExport:

                // The export runs synchronously on the UI thread, and the toast reports write()'s
                // boolean result.
                if (write(mainActivity, mainActivity.bookmarkLists)) {
                    Toast.makeText(mainActivity, "Bookmarks Exported", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mainActivity, "Bookmarks Not Exported", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used directly as an index into mainActivity.bookmarkLists, so the
        // rows must be shown in the same order as that list.
        String url = mainActivity.bookmarkLists.get(position).getUrl();
        mainActivity.web.loadUrl(url);
        getActivity().getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.new_fade_in, R.anim.new_fade_out, R.anim.new_fade_in, R.anim.new_fade_out)
                .remove(this).commit();
        mainActivity.unlockDrawer();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        bookmarkDialog.loadBookmark(mainActivity.bookmarkLists.get(position).getUrl(), position);
        bookmarkDialog.show(getFragmentManager(), "bookmarkDialog");
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }


    /**
     * Imports entries off the UI thread. Every entry is stored in the database first, and only
     * then, back on the UI thread, appended to the activity's in-memory list and shown.
     */
    class ImportBookmarks extends AsyncTask {
        MainActivity ma;
        List<BookmarkList> bImportList;
        String url, bTitle;

        ImportBookmarks(MainActivity activity, List<BookmarkList> blist) {
            ma = activity;
            bImportList = blist;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Every entry is handed to ma.bd.insertUrlNTitle off the UI thread. The url and bTitle
            // fields are overwritten on each pass and hold only the last entry afterwards.
            if (bImportList != null) {
                for (int i = 0; i < bImportList.size(); i++) {
                    url = bImportList.get(i).getUrl();
                    bTitle = bImportList.get(i).getTitle();
                    ma.bd.insertUrlNTitle(url, bTitle);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (bImportList != null) {
                for (int i = 0; i < bImportList.size(); i++) {
                    // Appending happens in onPostExecute on the UI thread, because the adapter's
                    // backing list must not change from the background thread.
                    ma.bookmarkLists.add(bImportList.get(i));
                }
            }
            bba.notifyDataSetChanged();
        }
    }


    public void landscape() {
        view.setBackgroundResource(R.drawable.black);
    }

    public void portrait() {
        view.setBackgroundResource(R.drawable.black);
    }

    public static List<BookmarkList> read(Context context) {

        List<BookmarkList> rlist = null;
        // Same file that write() exports to
        String filename = "AnyName.srl";
        File fdirectory = new File(Environment.getExternalStorageDirectory() + "/Shadow Browser");
        File directory = new File(fdirectory, "/Bookmarks");

        // The stream overrides class resolution, so any class name in the file that fails
        // isBookmarkClass aborts the read with InvalidClassException. That exception is an
        // IOException, so it is printed below and the method returns null. Any proxy class in the
        // file is refused the same way.
        try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(directory + File.separator + filename)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isBookmarkClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in bookmark file");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in bookmark file");
                }
            }) {
            // This is an unchecked cast. The element types are not checked here beyond the class
            // filter applied while reading.
            rlist = (List<BookmarkList>) input.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return rlist;
    }

    /**
     * Accepts array descriptors by stripping every leading '['. For example, "[Ljava.lang.String;"
     * becomes "Ljava.lang.String;", then "java.lang.String", which is accepted. "[I" leaves the
     * single character "I", a primitive array, which is accepted. "[[Lfoo.Bar;" ends as "foo.Bar"
     * and is rejected. Any other array form is rejected outright.
     */
    private static boolean isBookmarkClass(String name) {
        String element = name;
        if (element.startsWith("[")) {
            while (element.startsWith("[")) {
                element = element.substring(1);
            }
            if (element.length() == 1) {
                return true;
            }
            if (element.startsWith("L") && element.endsWith(";")) {
                element = element.substring(1, element.length() - 1);
            } else {
                return false;
            }
        }
        String bookmarkClass = BookmarkList.class.getName();
        // Plain names pass if they are in java.lang or java.util, if they are exactly
        // BookmarkList, or if they are one of BookmarkList's nested classes (its name followed by
        // '$').
        return element.startsWith("java.lang.") || element.startsWith("java.util.")
                || element.equals(bookmarkClass) || element.startsWith(bookmarkClass + "$");
    }

    /**
     * Creates the folders if needed and serializes the list with Java serialization. Returns
     * whether the file was written; failures are printed.
     */
    public static boolean write(Context context, List<BookmarkList> list) {
        // Both folders are created before the stream opens, because FileOutputStream fails with
        // FileNotFoundException when the parent directory is missing. The mkdirs results are not
        // checked.
        File fdirectory = new File(Environment.getExternalStorageDirectory() + "/Shadow Browser");
        if (!fdirectory.exists()) {
            fdirectory.mkdirs();
        }
        File directory = new File(fdirectory, "/Bookmarks");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String filename = "AnyName.srl";

        try (ObjectOutput out = new ObjectOutputStream(new FileOutputStream(directory + File.separator + filename))) {
            out.writeObject(list);
            // try-with-resources closes the stream before the return completes. If closing throws
            // an IOException, the catch below runs and the method returns false instead.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public Bitmap getScreenshot(View v) {
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, so
        // the view must already be laid out. ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view
        // takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is paired with the lockDrawer call in onCreate. The unlock repeats the one already
        // done by Back or item click, and also covers any other way the fragment is destroyed.
        mainActivity.unlockDrawer();
    }
}
