/*
 * Wraps one browser tab: it builds and configures a WebView with its own horizontal progress bar
 * and routes the view's callbacks back into the shared MainActivity. Page-start and page-finish
 * callbacks switch the activity's go button between stop and reload. History is recorded in two
 * places: the in-memory list when a page finishes and the database on each visited-history update,
 * and both skip private tabs and bundled asset pages. Long presses on images or links open overlay
 * fragments, media links and downloads go to the system DownloadManager, and fullscreen video is
 * hosted in the activity's layout.
 */
package adil.free;

import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;

public class WebObject {
    /**
     * Read once at construction and used by the constructor's version checks; clearForm reads the
     * SDK level directly instead.
     */
    int API= Build.VERSION.SDK_INT;
    HistoryDatabaseAdapter db;
    /**
     * Holds the fullscreen view from onShowCustomView so that onHideCustomView removes that same
     * view from the layout.
     */
    View video;
    /**
     * Set to "Loading" when a page starts, then overwritten with the view's title on each loaded
     * resource.
     */
    String title;
    String url;
    HistoryBaseAdapter base;
    Context context;
    List<HistoryListA> list;
    HistoryListA historyListA;
    MainActivity mainActivity;
    Bitmap icon;
    boolean mIsPrivate;
    /**
     * Receives the reply to requestFocusNodeHref from the long-press handler, which WebView fills
     * with keys such as "url". imgLink is therefore set asynchronously, after onLongClick has
     * already returned.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg)
        {
            String url = (String)msg.getData().get("url");
            if (url != null) {
                mainActivity.imgLink = url;
            }
        }
    };

    TabAdapter adapter;
    /**
     * Cached copy of the last value from onProgressChanged, unlike getWebProgress, which asks the
     * view each time.
     */
    int progress;
    ProgressBar mProgressBar;
    public ProgressBar getProgressBar(){
        return mProgressBar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    WebView mWebview;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @SuppressWarnings("deprecation")
    public WebObject(final boolean isPrivate, Context c, final TabAdapter tabAdapter, MainActivity activity) {
        // Views that need an activity are built from activity, while the progress bar and WebView
        // use c. Each tab creates its own history adapter and database adapter.
        base= new HistoryBaseAdapter(activity);
        list= activity.initializeList();
        db = new HistoryDatabaseAdapter(activity);
        context = c;
        mIsPrivate = isPrivate;
        adapter = tabAdapter;
        mProgressBar = new ProgressBar(c,null,android.R.attr.progressBarStyleHorizontal);
        Drawable draw = context.getResources().getDrawable(R.drawable.custom_progress_bar);
        mProgressBar.setProgressDrawable(draw);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        // One FILL_PARENT layout params object is shared by the progress bar and the WebView.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT);
        mProgressBar.setLayoutParams(params);
        mainActivity = activity;
        mWebview = new WebView(c);
        mWebview.setLayoutParams(params);
        mWebview.getSettings().setAppCacheEnabled(true);
        // Cached copies are used whenever present, even expired ones, and the network is used only
        // when nothing is cached.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSaveFormData(true);
        mWebview.getSettings().setSupportZoom(true);
        // With multiple windows supported, a page's new-window requests reach onCreateWindow below
        // instead of loading in this view.
        mWebview.getSettings().setSupportMultipleWindows(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDisplayZoomControls(false);
        // CookieManager is a process-wide singleton, so accepting cookies here applies to every
        // tab, private ones included.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();

        mWebview.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // The hit test describes the element last touched; its extra holds the image or
                // link URL, or null when none is known.
                WebView.HitTestResult result = mWebview.getHitTestResult();
                FragmentManager manager;
                FragmentTransaction transaction;
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // Menu options for an image.

                    // Use the handler to handle the response
                    Message msg = mHandler.obtainMessage();

                    // Ask the browser for the url for node
                    // under the pointer "msg"
                    mWebview.requestFocusNodeHref(msg);

                    // The direct image URL from the hit test is stored at once, while the
                    // enclosing link, if there is one, arrives later through mHandler into
                    // imgLink.
                    if (result.getExtra() != null){
                        mainActivity.imgdownlink=result.getExtra(); }

                    // The flag is set once the fragment is added, so further long presses add no
                    // second overlay until the flag is cleared.
                    if(!mainActivity.iLink) {
                        manager = mainActivity.getFragmentManager();
                        transaction = manager.beginTransaction();
                        ImageLinkFragment iFragment = new ImageLinkFragment();
                        transaction.add(R.id.overAllRelative, iFragment);
                        transaction.addToBackStack(null).commit();
                        mainActivity.lockDrawer();
                        mainActivity.iLink = true;
                    }
                }else if (result.getType() == WebView.HitTestResult.ANCHOR_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    // Menu options for a hyperlink.
                    if(result.getExtra() != null){
                        mainActivity.myLink = result.getExtra(); }
                    // Same guard as for images, using the link flag and the link fragment.
                    if(!mainActivity.link) {
                        manager = mainActivity.getFragmentManager();
                        transaction = manager.beginTransaction();
                        LinkFragment linkFragment = new LinkFragment();
                        transaction.add(R.id.overAllRelative, linkFragment);
                        transaction.addToBackStack(null).commit();
                        mainActivity.lockDrawer();
                        mainActivity.link = true;
                    }
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling still runs.
                return false;
            }
        });
        // This is an equality test, not a lower bound, so smooth transitions are enabled on Jelly
        // Bean alone and later versions skip the call.
        if (API == Build.VERSION_CODES.JELLY_BEAN) {
            mWebview.getSettings().enableSmoothTransition();
        }
        // Plugins are switched on only below JELLY_BEAN_MR2.
        if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        mWebview.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                super.onPageStarted(view, url, favicon);
                // The "Loading" marker stays until onLoadResource replaces it, and onPageFinished
                // skips history while it remains.
                setTitle("Loading");
                mainActivity.container.requestFocus();
                mainActivity.go.setImageResource(R.drawable.ic_cancel_black);
                // Each page start replaces the go button's listener with one that stops this tab,
                // and onPageFinished swaps it back to reload. The button therefore acts on
                // whichever tab last started or finished a page.
                mainActivity.go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.go) {
                            mWebview.stopLoading();
                        }
                    }
                });
                tabAdapter.notifyDataSetChanged();
                mainActivity.progressBarVisible();
                mainActivity.hideKeyboard();

            }
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,String host, String realm) {
                // The handler is passed to the activity without an answer here, so the request is
                // settled by whatever login does with it.
                mainActivity.login(handler);
            }
            public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, with no prompt to proceed.
                handler.cancel();
            }
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mainActivity.go.setImageResource(R.drawable.ic_replay_black);
                mainActivity.go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.go) {
                            mWebview.reload();
                        }
                    }
                });
                // Only non-private tabs with a real title are listed, and, as in the database,
                // bundled asset pages are not. Index 0 keeps the newest entry first. The database
                // row is written once, by doUpdateVisitedHistory, which keeps the cap.
                if (!isObjectPrivate() && url!= null) {
                    if(getTitle()!=null) {
                        if (url != null && !getTitle().contains("Loading") && !url.contains("android_asset")) {
                            historyListA=new HistoryListA(getTitle(),url);
                            mainActivity.historyArrayList.add(0,historyListA);
                            base.notifyDataSetChanged();
                        }
                    }
                }
                // The activity's progress bar is hidden on every finish, whether or not history
                // was written.
                mainActivity.progressBarInvisible();
            }
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Unlike onPageFinished, this records the view's own title at this moment, which
                // may differ from the stored title.
                if (!isObjectPrivate() && !url.contains("android_asset")) {
                    db.insertUrlNTitle(url,mWebview.getTitle());

                    // The threshold check follows the insert, so the trim happens on the same call
                    // that reaches 50.
                    if (db.Entries()>=50) {
                        db.deleteFirstRow();
                    }
                }
                if(!url.contains("android_asset")) {
                    mainActivity.updateUrl(url);
                }
                setUrl(url);
            }
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The suffix test is case-sensitive and sees the whole URL, so "clip.mp4?x=1" is
                // loaded as a page rather than downloaded. Files are named after the last path
                // segment, or "download" when the address has no path.
                if(url.endsWith(".mp3") || url.endsWith(".mp4") ||url.endsWith(".3gp")){
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    String fileName = Uri.parse(url).getLastPathSegment();
                    // The path is the external storage root, a fixed folder and Downloads. For
                    // example, .../media/song.mp3 is saved as song.mp3.
                    request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Shadow Browser" + File.separator + "Downloads", fileName == null ? "download" : fileName)));
                    DownloadManager dm = (DownloadManager) mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                    // The media URL is only queued for download and is not loaded in the view,
                    // since the method returns true below.
                    dm.enqueue(request);
                }
                else if (url.startsWith("market")) {
                    // Opening a market URL can throw when no app handles it; the store's web page
                    // for the same query is opened instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mainActivity.startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?" + Uri.parse(url).getQuery()));
                        mainActivity.startActivity(intent);
                    }
                }else{
                    // The decoded form is only logged; the original encoded url is what gets
                    // loaded.
                    String u = Uri.decode(url);
                    Log.e("you",u);
                    mWebview.loadUrl(url);
                }
                // Returning true for every URL means WebView never loads a link by itself, and
                // ordinary pages load only through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // This runs for each subresource, so the tab title follows the view's title as it
                // becomes known and the tab list redraws each time.
                setTitle(view.getTitle());
                tabAdapter.notifyDataSetChanged();
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            // The video view is laid over the whole layout with the bars hidden, the screen kept
            // on and the drawer locked, and onHideCustomView reverses each of these steps.
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                video = view;
                mainActivity.hideNavigation();
                mainActivity.hideTopBar();
                mainActivity.frameLayout.setBackgroundColor(Color.BLACK);
                mainActivity.overAll.addView(video);
                mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                mainActivity.lockDrawer();
            }
            public void onHideCustomView() {
                super.onHideCustomView();
                mainActivity.frameLayout.setBackgroundColor(Color.WHITE);
                // The top bar returns only while the activity's hide flag is off, so a bar the
                // activity has hidden stays hidden after video.
                if(!mainActivity.hide) {
                    mainActivity.showTopBar();}
                mainActivity.showNavigation();
                mainActivity.overAll.removeView(video);
                mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mainActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                mainActivity.unlockDrawer();
            }
            // A null resultMsg declines the window. Otherwise the message goes to the activity,
            // and returning true commits to delivering a WebView through it.
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                boolean handled;
                if (resultMsg == null) {
                    handled = false;
                } else {
                    mainActivity.onCreateWindow(resultMsg);
                    handled = true;
                }
                return handled;
            }
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs 0–100, matching setMax(100). showTab reads it back.
                mProgressBar.setProgress(newProgress);
                setProgress(newProgress);
            }
        });
        // Every new tab starts on the bundled home page, whose asset URL the checks above keep out
        // of history and the address bar.
        mWebview.loadUrl("file:///android_asset/homepage.html");
        mWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Uses the same destination rule as media links in shouldOverrideUrlLoading. Only
                // the URL is used, so the file name comes from its path rather than from
                // contentDisposition or mimetype.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                String fileName = Uri.parse(url).getLastPathSegment();
                request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Shadow Browser" + File.separator + "Downloads", fileName == null ? "download" : fileName)));
                DownloadManager dm = (DownloadManager) mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
    }

    public WebView getWebview() {
        return mWebview;
    }

    /**
     * Only the view and url change. The clients, listeners and settings from the constructor stay
     * on the old view, and the progress bar is not rebound.
     */
    public void setWebview(WebView mWebview) {
        this.mWebview = mWebview;
        this.setUrl(this.mWebview.getUrl());
    }

    public boolean isObjectPrivate(){
        return mIsPrivate;
    }

    /**
     * Reads the view's live progress, whereas getProgress returns the value cached by
     * onProgressChanged.
     */
    public int getWebProgress(){
        return mWebview.getProgress();
    }

    public void setIsPrivate(boolean mIsPrivate) {
        this.mIsPrivate = mIsPrivate;
    }

    /**
     * synchronized locks on this tab, so this call is serialised with search, onPause and onResume
     * on the same object.
     */
    public synchronized void loadUrl(String url) {
        mWebview.loadUrl(url);
    }

    public synchronized void search(String searchString) {
        // Spaces become +, so "a b" becomes q=a+b; every other reserved character is
        // percent-encoded, so "a&b" becomes q=a%26b. The search goes over HTTPS.
        String searchS= "https://www.google.com/search?q=" + Uri.encode(searchString, " ").replace(" ", "+");
        mWebview.loadUrl(searchS);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * pauseTimers is process-wide, so pausing one tab also stops layout, parsing and JavaScript
     * timers in every other WebView until resumeTimers runs.
     */
    public synchronized void onPause(){
        mWebview.onPause();
        mWebview.pauseTimers();
    }

    public synchronized void onResume(){
        // Resumes this view and the global timers, mirroring onPause.
        mWebview.onResume();
        mWebview.resumeTimers();
    }

    public void find(String find) {
        // Matches are found and highlighted asynchronously, so this returns before the search
        // completes.
        mWebview.findAllAsync(find);
    }

    public void clearCache() {
        // true also deletes the disk cache files, and that cache belongs to the whole application,
        // so other tabs lose it too.
        mWebview.clearCache( true );
    }

    public void stopLoading() {
        mWebview.stopLoading();
    }

    public void clearForm(){
        // Form data and cookies are stored for the whole application, so this clears them for
        // every tab, not just this one.
        mWebview.clearFormData();
        CookieManager cookieManager = CookieManager.getInstance();
        // Exactly one branch runs. The newer call works asynchronously and is given no callback,
        // and the older one serves versions below LOLLIPOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookie();
        }
    }

    public void clearHistory() {
        // Clears only this view's back/forward list; the database rows and the activity's history
        // list are untouched.
        mWebview.clearHistory();
    }
}
