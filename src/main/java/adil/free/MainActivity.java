/*
 * Runs a tabbed web browser screen in which each tab is a WebObject kept in webList, while the
 * fields webObject and web name the tab whose WebView is shown in container. onCreate calls
 * initialize, which wires every view, opens the history, shortcut and bookmark databases, builds
 * the tab adapter and creates the first tab before the left menu drawer and right tab drawer are
 * set up. Incoming web links from onCreate or from onNewIntent followed by onResume replace the
 * current page when it is the bundled homepage, and otherwise open in a new tab. Side screens such
 * as history, bookmarks, shortcuts and search are fragments added over frameLayout on a back
 * stack, and onBackPressed pops them or shows an exit fragment. Menu toggles keep their state in
 * boolean fields and rewrite the matching label in menuAdapter.menuArray.
 */
package adil.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the find bar, search, navigation, hide and add-tab
 * buttons; onClick dispatches on the view id.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener  {



    /**
     * web and webObject are reassigned together whenever the shown tab changes, and most handlers
     * act on whichever tab they name at that moment.
     */
    WebView web;
    WebObject webObject;
    ProgressBar progressBar;
    RelativeLayout container,progressContainer,overAll;
    DrawerLayout drawerLayout;
    ImageView img;
    ImageView intro;
    ImageView menu;
    Typeface boldtf;
    Typeface face;
    LinearLayout topBar;
    ImageView search;
    Button addTab;
    TextView findText,hideText,tvFind;
    RelativeLayout findBar;
    View tabSeparator,menuLine,tabLine;
    HistoryFragment historyFragment;
    TextView tabTitle,dev;
    RelativeLayout urlR;
    String imgLink;
    List<BookmarkList> bookmarkLists;
    BoomarkFragment bookmarkFragment;
    Button clearText;
    SearchAdapter searchAdapter;
    ShortcutDatabaseAdapter sdb;
    List<ShortcutObject> shortcutList;
    SearchFragment urlFragment;
    UrlAdapter urlAdapter;
    ImageView backward,forward,home,stopLoading,hideImg,closeFind,up,down,blurImage;
    ImageView go;
    TextView editTexturl,menuTitle;
    /**
     * Tabs in display order. A tabList click at position p opens index p, while showView maps its
     * position p to index p minus one.
     */
    List<WebObject> webList;
    FindInPageDialog findInPageDialog;
    RelativeLayout navigation;
    ImageView tabs;
    FrameLayout frameLayout;
    ListView menuList,tabList;
    TabAdapter tabAdapter;
    String myLink;
    HttpAuthHandler httpAuthHandler;
    MenuArrayAdapter menuAdapter;
    /**
     * ua holds the WebView's default user-agent, read once in initialize after the first tab
     * exists, and is put back when the desktop-site toggle is turned off.
     */
    String ua,imgdownlink;
    HistoryDatabaseAdapter db;
    BookmarkDatabaseAdapter bd;
    AdView adView;
    AdRequest adRequest;

    /**
     * Each flag picks the branch the next tap of its menu item takes and the label written back to
     * menuAdapter.menuArray; hide records whether the top bar was last hidden through hide_img or
     * hide_text.
     */
    boolean isFullscreen = false,isDesktopSite = false,isControlHidden = false,iLink = false,link = false
            ,hide = false;

    /**
     * Counts layout passes since the keyboard was last seen as large; the global layout listener
     * in initialize resets it to 0 and increments it.
     */
    int keyFlag = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        face = Typeface.createFromAsset(getAssets(),"FaberSansPro55reduced.otf");
        boldtf = Typeface.createFromAsset(getAssets(),"FaberSansPro65reduced.otf");
        shortcutList = new ArrayList<>();
        historyArrayList = new ArrayList<>();
        bookmarkLists = new ArrayList<>();
        adView = (AdView) findViewById(R.id.adView);
        // The emulator is registered as a test device.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        // The banner request is sent as soon as the view is found, before the rest of the screen
        // is wired.
        adView.loadAd(adRequest);

        // initialize has to run before the intent is read, because it creates the first tab and
        // sets web, which the link handling below uses.
        initialize();

        Intent intent = getIntent();
        if(intent != null){
            // A plain launch carries no data, so no page is opened here and the first tab keeps
            // whatever it loads itself.
            Uri data = intent.getData();
            // Only web links are opened; other schemes, such as local files, are ignored.
            if(data != null && URLUtil.isNetworkUrl(data.toString())) {

                URL intentUrl = null;

                try {
                    // The whole address is kept: port, query string and fragment included.
                    intentUrl = new URL(data.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // If the current tab shows the bundled homepage, the link replaces it in place;
                // otherwise openInNewTab keeps the current page and loads the link in a fresh tab.
                if (web.getUrl().contains("homepage.html")){
                    Log.e("BrowserIntent","home");
                    web.loadUrl(intentUrl.toString());

                }else {
                    Log.e("BrowserIntent",intentUrl.toString());
                    openInNewTab(intentUrl.toString());

                }

            }
        }
    }


    /**
     * Called once from onCreate. Several listeners set up here reach fields such as drawerLayout
     * and web that are assigned later in this method; this holds because the listeners only run
     * after it returns.
     */
    public void initialize(){

        searchAdapter = new SearchAdapter(this,R.layout.search_suggestion);

        // An app folder on external storage with Bookmarks and Downloads subfolders; each mkdirs
        // runs only when the folder is missing, so existing content is left alone.
        File fdirectory = new File(Environment.getExternalStorageDirectory() + "/Shadow Browser");
        if (!fdirectory.exists()) {
            fdirectory.mkdirs();
        }
        File directory = new File(fdirectory, "/Bookmarks");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File ddirectory = new File(fdirectory, "/Downloads");
        if (!ddirectory.exists()) {
            ddirectory.mkdirs();
        }

        img = new ImageView(this);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        db = new HistoryDatabaseAdapter(this);
        sdb = new ShortcutDatabaseAdapter(this);
        bd = new BookmarkDatabaseAdapter(this);
        // The empty lists created in onCreate are replaced here by lists built from the databases.
        shortcutList = sdb.createList();

        historyArrayList = db.createList();
        bookmarkLists = bd.createList();

        findInPageDialog = new FindInPageDialog();
        progressContainer = (RelativeLayout) findViewById(R.id.progressBarLayout);
        overAll = (RelativeLayout) findViewById(R.id.overAllRelative);
        container = (RelativeLayout) findViewById(R.id.container);
        findBar = (RelativeLayout) findViewById(R.id.find_bar);

        // webList must exist before TabAdapter is built over it and before firstTab appends the
        // first tab to it.
        webList = new ArrayList<>();

        clearText = (Button) findViewById(R.id.clear_txt);

        editTexturl = (TextView) findViewById(R.id.eturl);
        editTexturl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-URL screen slides in from the left over frameLayout; addToBackStack lets
                // Back remove it through onBackPressed.
                NewUrlFragment newUrlFragment = new NewUrlFragment();
                FragmentTransaction fnew = MainActivity.this.getFragmentManager().beginTransaction();
                fnew.setCustomAnimations(R.anim.slide_in_from_left,R.anim.slide_out_to_left
                        ,R.anim.slide_in_from_left,R.anim.slide_out_to_left)
                        .add(R.id.frameLayout,newUrlFragment,"newurl")
                        .addToBackStack(null).commit();

            }
        });
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();

                if (id == R.id.clear_txt) {
                    editTexturl.setText("");
                }
            }
        });

        editTexturl.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View v) {
               // CopyPasteFragment goes into container with no back-stack entry, so Back does not
               // pop it; with both stacks empty, onBackPressed shows the exit fragment instead.
               CopyPasteFragment cf = new CopyPasteFragment();
               FragmentTransaction ft = MainActivity.this.getFragmentManager().beginTransaction();
               ft.add(R.id.container,cf,"copy");
               ft.commit();
               return true;
           }
       });


        editTexturl.setTypeface(boldtf);
        urlAdapter = new UrlAdapter(this,R.layout.url_suggestion);


        editTexturl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_GO){
                    if (!editTexturl.getText().toString().startsWith("http://") && !
                            editTexturl.getText().toString().startsWith("https://")  ){
                        String load =  "http://"+editTexturl.getText().toString();
                        web.loadUrl(load);

                    }
                    else {
                    web.loadUrl(editTexturl.getText().toString());
                }
                }
                return false;
            }
        });

        search = (ImageView) findViewById(R.id.searchIcon);
        search.setOnClickListener(this);

        tvFind = (TextView) findViewById(R.id.findText);
        up = (ImageView) findViewById(R.id.findUp);
        down = (ImageView) findViewById(R.id.findDown);
        closeFind = (ImageView) findViewById(R.id.close_search);
        closeFind.setOnClickListener(this);

        tvFind.setOnClickListener(this);
        up.setOnClickListener(this);
        down.setOnClickListener(this);

        go = (ImageView) findViewById(R.id.go);
        dev = (TextView) findViewById(R.id.dev);
        dev.setTypeface(face);

        // The dev label shows only in landscape, the same rule onConfigurationChanged applies
        // after a rotation.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            dev.setVisibility(View.VISIBLE);
        }
        go.setOnClickListener(this);

        View backgroundimage = findViewById(R.id.background) ;
        Drawable background = backgroundimage.getBackground();
        // An alpha of 230 out of 255 leaves both backgrounds about 90 percent opaque.
        background.setAlpha(230);

        View backgroundimage2 = findViewById(R.id.background2) ;
        Drawable background2 = backgroundimage2.getBackground();
        background2.setAlpha(230);

        // The adapter is created before firstTab because each WebObject is constructed with
        // tabAdapter.
        tabAdapter = new TabAdapter(MainActivity.this, webList,MainActivity.this);


        tabList = (ListView) findViewById(R.id.list_tab);
        tabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as the webList index, so the row order of the
                // adapter must match webList.
                showTab(webList.get(position));
            }
        });

        // firstTab assigns web and webObject; the user-agent read further down and the menu cases
        // that use webObject depend on it.
        firstTab();

        tabList.setAdapter(tabAdapter);

        blurImage = new ImageView(this);
        blurImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        navigation = (RelativeLayout) findViewById(R.id.navigation_bar);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        hideText = (TextView) findViewById(R.id.hide_text);
        hideImg = (ImageView) findViewById(R.id.hide_img);

        hideImg.setOnClickListener(this);
        hideText.setOnClickListener(this);

        // Hides the navigation bar while the soft keyboard covers a large part of the screen
        final View activityRootView = findViewById(R.id.frameLayout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                overAll.getWindowVisibleDisplayFrame(r);
                int screenHeight = overAll.getRootView().getHeight();

                // keypadHeight is the part of the root view below the visible frame. Example: root
                // height 1920 px and visible bottom 1100 give 820, above 15 percent of 1920 (288),
                // so the bar is hidden; a small gap such as a system bar stays under the
                // threshold.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    navigation.setVisibility(View.GONE);
                    keyFlag = 0;
                }else {

                    // Once the keyboard is gone, only the first layout pass (keyFlag 1) shows the
                    // bar again; later passes leave its visibility untouched, so a bar hidden by
                    // other code stays hidden until the keyboard opens and closes again.
                    keyFlag++;

                    if (keyFlag==1){
                    navigation.setVisibility(View.VISIBLE);}
                }
            }
        });

        tvFind.setTypeface(face);

        forward = (ImageView) findViewById(R.id.nav_forward);
        backward = (ImageView) findViewById(R.id.nav_back);
        stopLoading = (ImageView) findViewById(R.id.nav_refresh);

        home = (ImageView) findViewById(R.id.nav_home);
        home.setOnClickListener(this);
        forward.setOnClickListener(this);
        backward.setOnClickListener(this);
        stopLoading.setOnClickListener(this);

        menuList = (ListView) findViewById(R.id.list_menu);
        menuAdapter = new MenuArrayAdapter(MainActivity.this);
        menuList.setAdapter(menuAdapter);
        ua = web.getSettings().getUserAgentString();
        
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are indices into menuAdapter's menu; cases 8, 9 and 10 rewrite their
                // own label at that same index so the next tap reads the opposite action.
                switch (position){
                    case 0:
                        historyFragment = new HistoryFragment();
                        FragmentTransaction transaction = MainActivity.this.getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.new_fade_in,R.animator.slide_to_bottom
                                ,R.anim.new_fade_in,R.animator.slide_to_bottom);
                        transaction.add(R.id.frameLayout,historyFragment,"history");
                        transaction.addToBackStack(null).commit();
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;

                    case 1:

                        bookmarkFragment = new BoomarkFragment();
                        FragmentManager fragmentManager = MainActivity.this.getFragmentManager();
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.new_fade_in,R.animator.slide_to_bottom
                                        ,R.anim.new_fade_in,R.animator.slide_to_bottom)
                                .add(R.id.frameLayout, bookmarkFragment, "bookmark").addToBackStack(null)
                                .commit();
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;

                    case 2:

                       // The bookmark is written to the database only when the tab title has more
                       // than one character; with an empty title only the in-memory list gets the
                       // entry, at index 0, and the toast shows either way.
                       if (webObject.getTitle().length() > 1 ){
                           bd.insertUrlNTitle(web.getUrl(),web.getTitle());
                       }

                        BookmarkList bl = new BookmarkList(web.getTitle(),web.getUrl());
                        bookmarkLists.add(0,bl);
                        Toast.makeText(MainActivity.this," Bookmark Added ",Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        drawerLayout.closeDrawer(Gravity.LEFT);
                      FragmentTransaction shortcutTransaction = MainActivity.this.getFragmentManager().beginTransaction();
                        ShortcutFragment shortcutFragment = new ShortcutFragment();
                        shortcutTransaction.setCustomAnimations(R.anim.new_fade_in,R.animator.slide_to_bottom
                                ,R.anim.new_fade_in,R.animator.slide_to_bottom)
                                .add(R.id.frameLayout,shortcutFragment,"shortcut").addToBackStack(null).commit();

                        break;
                    case 4:

                        // Shortcuts are stored twice, at the front of shortcutList and in the
                        // shortcut database, with no title check.
                        ShortcutObject object = new ShortcutObject(web.getTitle(),web.getUrl());
                        shortcutList.add(0, object);
                        sdb.insertUrlNTitle(web.getUrl(),web.getTitle());
                        break;

                    case 5:
                        // Only the current tab is marked private; notifyDataSetChanged redraws the
                        // tab list so its row can reflect the change.
                        webObject.setIsPrivate(true);

                        tabAdapter.notifyDataSetChanged();
                        Toast.makeText(MainActivity.this," Private Mode Enabled ",Toast.LENGTH_SHORT).show();
                        break;

                    case 6:
                        if (webObject.isObjectPrivate()){
                            webObject.setIsPrivate(false);
                            tabAdapter.notifyDataSetChanged();
                            Toast.makeText(MainActivity.this," Private Mode Diabled ",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MainActivity.this," Not In Private Mode ",Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 7:
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        // setCancelable(false) stops Back or an outside touch from closing the
                        // find dialog, so only the dialog's own controls dismiss it.
                        findInPageDialog.setCancelable(false);
                        findInPageDialog.show(getFragmentManager(),"findInPage");
                        break;

                    case 8:

                        // fullscreen and exitFullscreen change system UI flags; isFullscreen and
                        // the label at index 8 are flipped in the same branch so they stay in
                        // step.
                        if (!isFullscreen) { fullscreen();
                            menuAdapter.menuArray[8] = "Exit FullScreen";
                            isFullscreen = true;
                            menuAdapter.notifyDataSetChanged(); }
                        else { exitFullscreen();
                            menuAdapter.menuArray[8] ="FullScreen Mode";
                            isFullscreen = false;
                            menuAdapter.notifyDataSetChanged(); }
                        break;


                   case 9:
                       // After the user-agent is replaced the page is reloaded so it is requested
                       // again under the new agent; the other branch restores the saved ua and
                       // reloads the same way.
                       if(!isDesktopSite){
                       String newUA= "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2049.0 Safari/537.36";
                       web.getSettings().setUserAgentString(newUA);
                       web.reload();
                       isDesktopSite = true;
                       menuAdapter.menuArray[9] = "Android Site";
                       menuAdapter.notifyDataSetChanged();
                      }
                       else{

                           web.getSettings().setUserAgentString(ua);
                           web.reload();
                           isDesktopSite = false;
                           menuAdapter.menuArray[9] = "Desktop Site";
                           menuAdapter.notifyDataSetChanged();
                       }
                       break;

                    case 10:

                        // isControlHidden is true while the bars are hidden; the menu label flips
                        // to match.
                        if(!isControlHidden){
                            navigation.setVisibility(View.GONE);
                            topBar.setVisibility(View.GONE);
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            isControlHidden = true;
                            menuAdapter.menuArray[10] = "Show Controls";
                            menuAdapter.notifyDataSetChanged();
                        }
                        else{
                            navigation.setVisibility(View.VISIBLE);
                            topBar.setVisibility(View.VISIBLE);
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            isControlHidden = false;
                            menuAdapter.menuArray[10] = "Hide Controls";
                            menuAdapter.notifyDataSetChanged();
                        }


                        break;

                    case 11:
                        // Both the tab's own clear and the WebView's are run; clearCache(true)
                        // also removes disk files, not only memory.
                        webObject.clearCache();
                        web.clearCache(true);
                        Toast.makeText(MainActivity.this,"Cache Cleared",Toast.LENGTH_SHORT).show();
                        break;

                    case 12:
                        webObject.clearForm();
                        web.clearFormData();
                        Toast.makeText(MainActivity.this,"Private Data Cleared",Toast.LENGTH_SHORT).show();
                        break;

                   case 13:

                       // About goes into overAllRelative rather than frameLayout, and the drawer
                       // is locked closed while it shows; this method does not unlock it again.
                       AboutHelp aboutHelp = new AboutHelp();
                       getFragmentManager().beginTransaction()
                               .setCustomAnimations(R.anim.new_fade_in,R.anim.new_fade_out,R.anim.new_fade_in,R.anim.new_fade_out)
                               .add(R.id.overAllRelative,aboutHelp,"about").addToBackStack(null).commit();
                       drawerLayout.closeDrawer(Gravity.LEFT);
                       lockDrawer();
                        break;

                    case 14:
                        // Menu item 14 ends the activity directly, without the exit fragment that
                        // Back shows.
                        finish();
                        break;


                }
            }
        });


        addTab = (Button) findViewById(R.id.bAddTab);
        addTab.setOnClickListener(this);
        findText = (TextView) findViewById(R.id.findText);
        menuTitle = (TextView) findViewById(R.id.menuTitle);

        menuLine = findViewById(R.id.menuLine);
        menuLine.setBackgroundColor(Color.BLACK);
        tabLine = findViewById(R.id.tabLine);
        tabLine.setBackgroundColor(Color.WHITE);

        tabTitle = (TextView) findViewById(R.id.tabTitle);

        findText.setTypeface(face);
        menuTitle.setTypeface(boldtf);
        tabTitle.setTypeface(boldtf);
        addTab.setTypeface(face);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // A transparent scrim keeps the page free of a shade while either drawer is open.
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparent));

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The keyboard is dismissed when a drawer finishes opening, so it does not stay
                // over the menu or tab list.
                hideKeyboard();
            }

            public Bitmap getScreenshot(View v) {
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.draw(c);
                return b;
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        menu = (ImageView) findViewById(R.id.menuIcon);
        tabs = (ImageView) findViewById(R.id.tabIcon);


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The menu icon opens the left drawer, which holds menuList; the tab icon opens
                   // the right drawer with tabList, which showTab closes again.
                   hideKeyboard();
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });

        tabs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    hideKeyboard();
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
        });

    }

    /**
     * The first tab lands at index 0 of webList and becomes current; closeFirstTab later replaces
     * that same slot.
     */
    public void firstTab(){
        webObject = new WebObject(false,MainActivity.this,tabAdapter,this);
        web = webObject.getWebview();
        container.addView(web, -1);
        webList.add(webObject);
        holdProgressBar();
    }

    /**
     * Swaps the single progress slot to the current tab's bar; callers must set webObject before
     * calling it, or the old tab's bar is attached.
     */
    void holdProgressBar(){
        progressContainer.removeAllViews();
        progressBar = webObject.getProgressBar();
        progressContainer.addView(progressBar, -1);
    }

    /**
     * Replaces the tab at index 0 in place, so the list size and the other tabs' positions stay
     * the same. The closed tab's WebView leaves the container.
     */
    public void closeFirstTab(){
        container.removeView(web);
        webObject = new WebObject(false,MainActivity.this,tabAdapter,this);
        webList.set(0,webObject);
        web = webObject.getWebview();
        container.addView(web, -1);
        holdProgressBar();
        tabAdapter.notifyDataSetChanged();
        editTexturl.setText(" HomePage ");
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id){

            // The go button reloads the current page; typed text is loaded only through the
            // keyboard's Go action.
            case R.id.go:
                hideKeyboard();
           web.reload();
            break;

            case R.id.searchIcon:
                SearchFragment searchFragment = new SearchFragment();
                urlFragment = new SearchFragment();
                FragmentTransaction uft = getFragmentManager().beginTransaction();
                uft.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_right
                        ,R.anim.slide_in_from_right,R.anim.slide_out_to_right)
                        .add(R.id.frameLayout,searchFragment,"urlfragment");
                uft.addToBackStack(null).commit();
                break;

            case R.id.close_search:
                web.clearMatches();
                unlockDrawer();
                // The find bar fades out over 300 ms and is set GONE only in onAnimationEnd, so it
                // stays drawn while it fades; the drawer is unlocked and the top bar brought back
                // in the same step.
                findBar.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        findBar.setVisibility(View.GONE);
                    }
                });
                showTopBarAnimated();

                break;

            case R.id.findDown:
                web.findNext(true);
                break;

            case R.id.findUp:
                web.findNext(false);
                break;

            case R.id.nav_back:
                if (web.canGoBack()){
                    web.goBack();
                    // After stepping back, if no earlier page remains, the address field shows
                    // "HomePage" without surrounding spaces.
                    if (!web.canGoBack()) {
                        editTexturl.setText("HomePage");
                    }
                }

                break;

            case R.id.nav_forward:
                if(web.canGoForward()) {
                    web.goForward();
                } break;

            case R.id.nav_home:
                // Loads the homepage bundled in the app's assets; updateUrl shows its plain label
                // rather than the asset path.
                web.loadUrl("file:///android_asset/homepage.html");
                updateUrl("HomePage");
                break;

            case R.id.nav_refresh:
                drawerLayout.closeDrawer(Gravity.LEFT);
                // This button opens ShadowViewPager through the support fragment manager, so
                // onBackPressed and onConfigurationChanged look it up there, and the drawer stays
                // locked while it shows.
                android.support.v4.app.FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
                ShadowViewPager shadowViewPager = new ShadowViewPager();
                tr.setCustomAnimations(R.anim.pager_up,R.anim.pager_down,R.anim.pager_up,R.anim.pager_down)
                        .add(R.id.frameLayout, shadowViewPager, "pager");
                tr.addToBackStack(null).commit();
                lockDrawer();

                break;

            // hide_img slides the top bar with view animations and swaps its arrow icon, while
            // hide_text below fades it; both decide the direction from topBar.isShown.
            case R.id.hide_img:
                if (topBar.isShown()) {
                    hideTopBar();
                    hide = true;
                    break;
                }
                else {
                    showTopBar();
                    hide = false;
                    break;
                }

            case R.id.hide_text:
                if (topBar.isShown()) {
                    hideTopBarAnimated();
                    hide = true;
                }
                else {
                    showTopBarAnimated();
                    hide = false;
                }
                break;

            case R.id.bAddTab:
                addNewTab();
                break;
        }

    }

    /**
     * Makes a blank tab current: appended to webList, container emptied and refilled with its
     * WebView, progress bar swapped, field set to "Enter Url". Like the other tab-changing
     * methods, it is synchronized on the activity.
     */
    public synchronized void addNewTab(){
        webObject = new WebObject(false,MainActivity.this,tabAdapter,this);
        webList.add(webObject);
        tabAdapter.notifyDataSetChanged();
        web = webObject.getWebview();
        container.removeAllViews();
        container.addView(web, -1);
        holdProgressBar();
        updateUrl("Enter Url");

    }

    /**
     * Registers a tab without showing it; webObject, web and the container keep the current page.
     */
    public synchronized void addOpenedTab(WebView webView,String upUrl){
        WebObject openedTab = new WebObject(false,MainActivity.this,tabAdapter,this);
        openedTab.setWebview(webView);
        webList.add(openedTab);
        tabAdapter.notifyDataSetChanged();

        // Only the spaced " HomePage " label, as set by updateUrl, showTab and closeFirstTab, is
        // replaced by upUrl; the unspaced "HomePage" set by nav_back or showView is left as it is.
        if (" HomePage ".equals(editTexturl.getText().toString())){
            editTexturl.setText(upUrl);
        }

    }

    /**
     * The old tab is paused before its view leaves container and the new one resumed after it is
     * set, then the right tab drawer is closed.
     */
    public void showTab(WebObject object){

        webObject.onPause();
        container.removeAllViews();
        webObject = object;
        web = object.getWebview();

        // A finished tab (progress 100) hides the whole progress slot; otherwise, for example at
        // progress 40, the new tab's bar replaces the old one and the slot is shown.
        if(webObject.getProgress() == 100){
            progressBarInvisible();
        }else {
            progressContainer.removeAllViews();
            progressBar = webObject.getProgressBar();

            if (webObject.getProgress() < 100) {
                progressContainer.addView(progressBar, -1);
                progressBarVisible();}}

        webObject.onResume();
        container.addView(web, -1);
        // A null URL leaves the address field showing whatever it held before.
        if (webObject.getUrl()!= null) {
            if(webObject.getUrl().endsWith("homepage.html")){
            editTexturl.setText(" HomePage ");
        }else{ editTexturl.setText(webObject.getUrl()); } }

        drawerLayout.closeDrawer(Gravity.RIGHT);

    }

    public synchronized void updateUrl(String url){
        // A URL ending in homepage.html shows the spaced label; any other string, such as "Enter
        // Url", is shown unchanged.
        if (url.endsWith("homepage.html")) {
            editTexturl.setText(" HomePage ");
        }else {
            editTexturl.setText(url);
        }

    }


    public void progressBarInvisible(){
        // Hides the whole progress container, not only the bar inside it; progressBarVisible below
        // shows it again.
        progressContainer.setVisibility(View.GONE);
    }


    public void progressBarVisible(){
        progressContainer.setVisibility(View.VISIBLE);


    }






/**
 * The WebView sends a WebViewTransport in resultMsg.obj. Handing it the new tab's WebView and
 * sending the message makes the popup load there. The container keeps showing the previous
 * WebView, which stays the current tab.
 */
public void onCreateWindow(Message resultMsg){
// A null message is ignored and no tab is added; otherwise the popup tab joins webList at the end
// without becoming current.
if(resultMsg !=null) {
    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
    WebObject popupTab = new WebObject(false,MainActivity.this,tabAdapter,this);
    webList.add(popupTab);
    tabAdapter.notifyDataSetChanged();
    transport.setWebView(popupTab.getWebview());
    resultMsg.sendToTarget();
    Toast.makeText(this, "New Tab Added", Toast.LENGTH_SHORT).show();
}
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // editTexturl's window token is the activity window's token, so the keyboard is hidden for
        // that window whichever view has focus.
        imm.hideSoftInputFromWindow(editTexturl.getWindowToken(),0);
    }

    /**
     * Reads every history row into a fresh HistoryCursorAdapter, refreshes it and closes the
     * cursor before returning.
     */
    public void updateEntry(){
        Cursor c = db.queryAll();
        c.moveToFirst();
        HistoryCursorAdapter cursorAdapter = new HistoryCursorAdapter(this,c,0);
        cursorAdapter.swapCursor(c);
        cursorAdapter.notifyDataSetChanged();
        c.close();
    }

    public void lockDrawer(){
        // LOCK_MODE_LOCKED_CLOSED closes the drawers and blocks opening them by swipe;
        // unlockDrawer sets LOCK_MODE_UNLOCKED again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }


    public synchronized void openInNewTab(String u){

                // addNewTab runs first so webObject already names the new tab when loadUrl is
                // called; in the other order the link would load in the previous tab.
                addNewTab();
            Toast.makeText(this, "New Tab Added", Toast.LENGTH_SHORT).show();
                webObject.loadUrl(u);
        }




    public void unlockDrawer(){
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void hideNavigation(){
        navigation.setVisibility(View.GONE);
    }

    public void showNavigation(){
        navigation.setVisibility(View.VISIBLE);
    }

    public void hideTopBarAnimated(){

        // Fades over 800 ms and sets GONE only when the fade ends; hideText reads "S" while the
        // bar is hidden and "H" while it shows.
        topBar.animate().alpha(0.0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topBar.setVisibility(View.GONE);
            }
        });
        hideText.setText("S");
    }

    public void showTopBarAnimated(){

        // Alpha runs from 0 to 1 over 800 ms and visibility is set just after the start, which
        // also undoes the GONE left by hideTopBarAnimated.
        ObjectAnimator a = ObjectAnimator.ofFloat(topBar,"alpha",0,1.0f);
        a.setDuration(800);
        a.start();
        topBar.setVisibility(View.VISIBLE);
        hideText.setText("H");

    }

     public void hideTopBar(){
        // The slide_up animation starts and the bar is set GONE in the same call; the icon
        // switches to the expand-more arrow for the next tap.
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_up);
        topBar.startAnimation(animation);
        hideImg.setImageResource(R.drawable.ic_expand_more_black);
        topBar.setVisibility(View.GONE);

    }

    public void showTopBar(){
        // Made visible, and opaque again after an animated hide, before sliding down so the
        // animation has something to draw.
        topBar.setVisibility(View.VISIBLE);
        topBar.setAlpha(1.0f);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_down);
        topBar.startAnimation(animation);
        hideImg.setImageResource(R.drawable.ic_expand_less_black_);
    }

    public void objectStopLoading(){
        // Stops loading in the current tab only; other tabs keep loading.
        webObject.stopLoading();
    }

    /**
     * Filled from the history database in initialize; initializeList hands out this same list and
     * deleteList empties it, so every caller sees one shared list.
     */
    List<HistoryListA> historyArrayList;

    /**
     * position is one-based here: position 1 shows webList index 0. Unlike showTab, the previous
     * tab is not paused and the progress bar is not swapped.
     */
    public void showView(int position){


        webObject = webList.get(position - 1);
        web = webObject.getWebview();
        container.removeAllViews();
        container.addView(web,-1);
        // A homepage URL shows "HomePage" without surrounding spaces; any other URL is shown as it
        // is.
        if (web.getUrl().endsWith("homepage.html")){
        editTexturl.setText("HomePage");}
        else{
        editTexturl.setText(web.getUrl());
         }
    }

    public void fullscreen(){
        // Sticky immersive mode hides the status and navigation bars; a swipe shows them for a
        // moment and they hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void exitFullscreen(){
        // SYSTEM_UI_FLAG_VISIBLE is zero, so it clears every flag that fullscreen set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }




    public List<HistoryListA> initializeList(){
        return historyArrayList;
    }


   public void deleteList(){
       historyArrayList.clear();
   }

    public void find(String find){

        // Find-in-page runs on the current tab only; findNext in onClick then steps through the
        // matches on web.
        webObject.find(find);
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of the same size; v must be laid out with a nonzero
     * width and height, since createBitmap rejects zero.
     */
    public Bitmap getScreenshot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }



    protected void onPause() {
        // Only the current tab is paused; showTab pauses a tab when it is switched away from.
        super.onPause();
        webObject.onPause();
    }

    protected void onResume() {
        super.onResume();
        webObject.onResume();

        Intent intent = getIntent();

        // str is null when the intent carries no data, and URLUtil.isNetworkUrl then returns
        // false, so nothing is opened.
        String str = intent.getDataString();

           // The launch intent is handled in onCreate, and intentFlag is still 0 on the first
           // onResume, so the same link is not opened twice. The flag is cleared after use, so a
           // plain resume does not reload it. As at launch, only web links are opened.
           if (intentFlag==1 && URLUtil.isNetworkUrl(str)) {

               if (web.getUrl().contains("homepage.html")){

                   web.loadUrl(str);

               }else {openInNewTab(str);}



               intentFlag = 0;
           }
           }



          /**
           * 1 means onNewIntent delivered an intent that the next onResume has not yet handled.
           */
          int intentFlag = 0;

          protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in the following onResume return this intent instead of the
        // launch intent.
        setIntent(intent);
        intentFlag = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current tab's cache is cleared when the activity is destroyed.
        webObject.clearCache();
    }

   @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }



    public void login(HttpAuthHandler handler){
        // The handler stays in httpAuthHandler after this returns; LoginDialog is added into
        // container without a back-stack entry.
        httpAuthHandler = handler;
        LoginDialog loginDialog = new LoginDialog();
        getFragmentManager().beginTransaction()
                .add(R.id.container,loginDialog,"login").commit();



    }

    @Override
    public void onBackPressed() {
        // With both back stacks empty, the exit fragment is added without a back-stack entry, so
        // the count stays zero and the next Back finds it by its tag and adds no second copy.
        // Otherwise one entry is popped from each manager's back stack.
        if (getFragmentManager().getBackStackEntryCount() == 0 && getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            ExitFragment exitFragment = (ExitFragment) getFragmentManager().findFragmentByTag("exit");

            if (exitFragment == null){
            ExitFragment exitFragment1 = new ExitFragment();
            FragmentTransaction fTransaction = getFragmentManager().beginTransaction();
            fTransaction.setCustomAnimations(R.anim.new_fade_in, R.anim.new_fade_out, R.anim.new_fade_in, R.anim.new_fade_out);
            fTransaction.add(R.id.frameLayout, exitFragment1, "exit");
            fTransaction.commit();
        }
        }
        else
            {
            getFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
             }


        }

    public void end(){
        // Finishes the activity, as menu item 14 does.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the dev label is shown and each open fragment found by its tag is told
        // landscape(); the pager is looked up in the support manager, the rest in the framework
        // manager.
        if(newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            dev.setVisibility(View.VISIBLE);
            ShadowViewPager pager =(ShadowViewPager) getSupportFragmentManager().findFragmentByTag("pager");
            ShortcutFragment shortcutFragment =(ShortcutFragment) getFragmentManager().findFragmentByTag("shortcut");
            BoomarkFragment boomarkFragment = (BoomarkFragment) getFragmentManager().findFragmentByTag("bookmark");
            HistoryFragment hf = (HistoryFragment) getFragmentManager().findFragmentByTag("history");



            AboutHelp aboutHelp = (AboutHelp) getFragmentManager().findFragmentByTag("about");


            if (aboutHelp != null) {
                aboutHelp.landscape();
            }

                if(pager != null){
                pager.landscape();}



            if (hf != null){
                hf.landscape();
            }

            if(boomarkFragment != null)
            {
                boomarkFragment.landscape();
            }

            if(shortcutFragment != null)
            {
                shortcutFragment.landscape();
            }

        }
        else {


            // The portrait branch mirrors the landscape one: dev hidden and each open fragment
            // told portrait().
            dev.setVisibility(View.GONE);
            ShadowViewPager pager =(ShadowViewPager) getSupportFragmentManager().findFragmentByTag("pager");
            ShortcutFragment shortcutFragment =(ShortcutFragment) getFragmentManager().findFragmentByTag("shortcut");
            BoomarkFragment boomarkFragment = (BoomarkFragment) getFragmentManager().findFragmentByTag("bookmark");
            HistoryFragment hf = (HistoryFragment) getFragmentManager().findFragmentByTag("history");
            AboutHelp aboutHelp = (AboutHelp) getFragmentManager().findFragmentByTag("about");

            if (aboutHelp !=null) {
                aboutHelp.portrait();
            }

            if(pager != null){

                pager.portrait();}



            if (hf != null){
                hf.portrait();
            }

            if(boomarkFragment != null)
            {
                boomarkFragment.portrait();
            }

            if(shortcutFragment != null)
            {
                shortcutFragment.portrait();
            }




        }
    }
}
