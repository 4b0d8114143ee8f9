/*
 * Shows one search result as a swipeable pager of story pages. It parses the XML asset named by
 * the "path" extra into Item_StoryList items, copies each field into parallel string arrays
 * indexed by page position, and builds one WebView page per item with the search string
 * highlighted in red. The pager opens on the "foundOnPage" extra. The favourite, copy and share
 * buttons read the arrays at the pager's current item, and favourites are DatabaseHandler rows
 * keyed by story id. The shared webview field follows the page on screen through setPrimaryItem,
 * and the back key and back button blank it before leaving.
 */
package com.teltera.search;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltera._utils.Utils;
import com.teltera._utils.search.SearchParams;
import com.teltera.favorite.DatabaseHandler;
import com.teltera.favorite.Pojo;
import com.teltera.item.Item_StoryList;
import com.teltera.storybook.AdFreeActivity;
import com.teltera.storybook.Category_Activity;
import com.teltera.storybook.SettingsActivity;
import com.teltera.xmlhandler.StoryList_XMLHandler;
import com.google.android.gms.ads.AdView;

import hu.teltera.szentbiblia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A plain Activity with no title bar, so the window features must be requested before
 * setContentView, which is the order onCreate keeps.
 */
public class SearchListTeachingClicked_Activity extends Activity  {

    /**
     * Static, assigned at the start of onCreate and read later by
     * ImagePagerAdapter.instantiateItem for "fontSize", so the adapter is only built after this
     * has been set.
     */
    public static SharedPreferences prefs;
    /**
     * currentPosition starts from the "POSITION" extra, but the pager opens at foundOnPage, and
     * the favourite handler overwrites currentPosition with viewpagermain.getCurrentItem() before
     * using it.
     */
    private int currentPosition = 0, foundOnPage;
    private ImageView btnBackfull,btnAddfavo, btnCopy, btnShare,btnHome, menuOpen, menuClose;
    private TextView fileTree;
    public DatabaseHandler db;
    ViewPager viewpagermain;
    /**
     * Parallel arrays: index j of each one holds one field of the j-th parsed Item_StoryList, so
     * they all have the same length, and a pager position indexes all of them.
     */
    String[] allArrayStorylisChron;
    String[] allArrayStorylisttitle;
    String[] allArrayStorylistdes, allArrayStorylistdes2, allArrayStorylistdes3, allArrayStorylistdes4;
    String[] allArrayStorylistimage, allArrayStorylistpassages;
    String[] allArrayStorylistpassages2, allArrayStorylistpassages3, allArrayStorylistpassages4;
    String[] allArrayStorySubtitle;
    String[] allArrayStorylisid;

    /**
     * Scratch values for the story being handled, filled by AddtoFav, RemoveFav, the page listener
     * and the favourite click before they are passed to the database.
     */
    String Story_Id,  Story_Sub_Title, Story_Chron, Story_Title, Story_Des, Story_Passages, Story_Des2;
    String Story_Passages2,Story_Des3, Story_Passages3, Story_Des4,Story_Passages4,Story_Image;
    /**
     * Growing lists that mirror the arrays above; each list is appended to and then copied back
     * into its array during parsing.
     */
    private ArrayList<String> allListStorylisChron;
    ArrayList<String> allListStorylisttitle;
    ArrayList<String> allListStorylistdes, allListStorylistdes2, allListStorylistdes3,allListStorylistdes4;
    ArrayList<String> allListStorylistpassages, allListStorylistpassages2, allListStorylistpassages3,allListStorylistpassages4;
    ArrayList<String> allListStorylistimage;
    ArrayList<String> allListStorySubtitle;
    ArrayList<String> allListStorylisid;
    /**
     * Points at the WebView of one page; instantiateItem and setPrimaryItem both reassign it.
     */
    WebView webview;
    /**
     * Static reference to this activity, set in onCreate and used only for getString when building
     * toasts.
     */
    public static Context mContext;

    /**
     * searchString comes from the "search" extra, and searchStringWithoutAccentsLC is
     * Utils.normalize(searchString), used in the title contains check when ekezetes is false.
     */
    private String searchString, searchStringWithoutAccentsLC, catId, catName, path ;
    /**
     * Read from the preference "cbEkezetes" (default false). true selects case-insensitive literal
     * matching with $0, and false selects the pattern from Utils.generateAccentPatternFromString
     * with $1.
     */
    private boolean ekezetes;
    /**
     * Parcelable extra "searchParams"; only its searchInCimek flag is read, and it decides whether
     * the title gets highlighted.
     */
    private SearchParams searchParams;
    private ArrayList<Item_StoryList> itemsListstorylist;
    private Item_StoryList objLatestBean;
    private DrawerLayout drawer_layout;
    private RelativeLayout storyMenu, menuBg, RLHeadersection, RLMain;
    private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, which is why this
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hides the title bar
        super.onCreate(savedInstanceState);

        // Private preferences shared by the whole app; font size, day mode, theme colour and
        // "cbEkezetes" are all read from here.
        prefs = getSharedPreferences("hu.teltera.szentbiblia",Context.MODE_PRIVATE);

        mContext = this;

        // Copies the display settings into static fields of other activities. The defaults are ads
        // visible, day mode on and "green".
        AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

        requestWindowFeature(Window.FEATURE_NO_TITLE); // hides the title bar
        // Hides the status bar and keeps the screen on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hides the status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//KEEP ALWAYS ACTIVE
        // Sticky immersive mode lets the bars reappear briefly on a swipe. decor_view_settings
        // reapplies the same flags after volume keys and when focus returns.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.full_story_activity);

        drawer_layout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

        //Accept the STORY POSITION
        Intent i = this.getIntent();
        // getExtras() must be non-null because the calls below dereference it. searchParams must
        // also be present, since instantiateItem reads its searchInCimek field.
        currentPosition = i.getIntExtra("POSITION", 0);
        catId = i.getExtras().getString("catId");
        catName = i.getExtras().getString("catName");
        path = i.getExtras().getString("path");
        this.searchString = this.getIntent().getExtras().getString("search");
        this.searchParams = this.getIntent().getParcelableExtra("searchParams");
        foundOnPage = this.getIntent().getExtras().getInt("foundOnPage");
        // Computed once here so that each page compares against the same normalized string.
        this.searchStringWithoutAccentsLC = Utils.normalize(this.searchString);

        ekezetes =	prefs.getBoolean("cbEkezetes",false);

        // All lists start empty and the loop below fills them in step, one element per parsed
        // item.
        allListStorylisid = new ArrayList<>();
        allListStorylisChron = new ArrayList<>();
        allListStorylisttitle = new ArrayList<>();
        allListStorylistimage = new ArrayList<>();
        allListStorySubtitle= new ArrayList<>();
        allListStorylistdes= new ArrayList<>();
        allListStorylistpassages= new ArrayList<>();
        allListStorylistdes2= new ArrayList<>();
        allListStorylistpassages2= new ArrayList<>();
        allListStorylistdes3= new ArrayList<>();
        allListStorylistpassages3= new ArrayList<>();
        allListStorylistdes4= new ArrayList<>();
        allListStorylistpassages4= new ArrayList<>();

        // Every array starts with length 0, so the first toArray call in the loop allocates a new
        // array. After the loop each array has exactly one entry per item.
        allArrayStorylisid = new String[allListStorylisid.size()];
        allArrayStorylisChron = new String[allListStorylisChron.size()];
        allArrayStorylisttitle = new String[allListStorylisttitle.size()];
        allArrayStorylistimage = new String[allListStorylistimage.size()];
        allArrayStorySubtitle = new String[allListStorySubtitle.size()];
        allArrayStorylistdes = new String[allListStorylistdes.size()];
        allArrayStorylistpassages = new String[allListStorylistpassages.size()];
        allArrayStorylistdes2= new String[allListStorylistdes2.size()];
        allArrayStorylistpassages2= new String[allListStorylistpassages2.size()];
        allArrayStorylistdes3= new String[allListStorylistdes3.size()];
        allArrayStorylistpassages3= new String[allListStorylistpassages3.size()];
        allArrayStorylistdes4= new String[allListStorylistdes4.size()];
        allArrayStorylistpassages4= new String[allListStorylistpassages4.size()];

        // Get the xmlparser storys from the assets.
        try {
            /**	Handling XML */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            /* Create a new ContentHandler and apply it to the XML-Reader*/
            StoryList_XMLHandler StoryXMLHandler = new StoryList_XMLHandler();
            xr.setContentHandler(StoryXMLHandler);
            InputSource inStream = new InputSource (this.getAssets().open(path));
            xr.parse(inStream);
            /* The handler now provides the parsed data to us.*/
            itemsListstorylist = StoryXMLHandler.getItemsList();
        }
        catch (Exception e) {
            Log.w("AndroidParseXMLActivity", e );
        }

        //Add StoryList to array.
        for (int j = 0;j<itemsListstorylist.size();j++){
            objLatestBean = itemsListstorylist.get(j);
            allListStorylisid.add(objLatestBean.getStoryId());
            allArrayStorylisid = allListStorylisid.toArray(allArrayStorylisid);
            allListStorylisChron.add(objLatestBean.getStoryChron());
            allArrayStorylisChron = allListStorylisChron.toArray(allArrayStorylisChron);
            allListStorylisttitle.add(objLatestBean.getStoryTitle());
            allArrayStorylisttitle = allListStorylisttitle.toArray(allArrayStorylisttitle);
            allListStorylistimage.add(objLatestBean.getStoryImage());
            allArrayStorylistimage  = allListStorylistimage.toArray(allArrayStorylistimage);
            allListStorySubtitle.add(objLatestBean.getStorySubTitle());
            allArrayStorySubtitle 	 = allListStorySubtitle.toArray(allArrayStorySubtitle);
            allListStorylistdes.add(objLatestBean.getStoryDes());
            allArrayStorylistdes  = allListStorylistdes.toArray(allArrayStorylistdes);
            allListStorylistpassages .add(objLatestBean.getStoryPassages());
            allArrayStorylistpassages	 = allListStorylistpassages.toArray(allArrayStorylistpassages);
            allListStorylistdes2.add(objLatestBean.getStoryDes2());
            allArrayStorylistdes2 = allListStorylistdes2.toArray(allArrayStorylistdes2);
            allListStorylistpassages2 .add(objLatestBean.getStoryPassages2());
            allArrayStorylistpassages2	 = allListStorylistpassages2.toArray(allArrayStorylistpassages2);
            allListStorylistdes3.add(objLatestBean.getStoryDes3());
            allArrayStorylistdes3 = allListStorylistdes3.toArray(allArrayStorylistdes3);
            allListStorylistpassages3 .add(objLatestBean.getStoryPassages3());
            allArrayStorylistpassages3	 = allListStorylistpassages3.toArray(allArrayStorylistpassages3);
            allListStorylistdes4.add(objLatestBean.getStoryDes4());
            allArrayStorylistdes4 = allListStorylistdes4.toArray(allArrayStorylistdes4);
            allListStorylistpassages4.add(objLatestBean.getStoryPassages4());
            allArrayStorylistpassages4 = allListStorylistpassages4.toArray(allArrayStorylistpassages4);
        }

        // The banner is hidden on this screen whatever AdFreeActivity.adsVisible holds.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);

        fileTree = (TextView) findViewById(R.id.filetree);
        btnBackfull = (ImageView) findViewById(R.id.btn_backicondetails);
        btnAddfavo = (ImageView) findViewById(R.id.btn_favadd);
        btnCopy = (ImageView) findViewById(R.id.btn_copy);
        btnShare = (ImageView) findViewById(R.id.btn_share);
        btnHome = (ImageView) findViewById(R.id.btn_home);
        menuOpen = (ImageView) findViewById(R.id.btn_menu_open);
        menuClose = (ImageView) findViewById(R.id.btn_menu_close);
        // The close button and the menu background start hidden; the close button is also
        // unclickable.
        menuClose.setVisibility(View.INVISIBLE);
        menuClose.setClickable(false);
        storyMenu = (RelativeLayout) findViewById(R.id.layout_menu);
        RLHeadersection = (RelativeLayout) findViewById(R.id.RL_headersection);
        RLMain = (RelativeLayout) findViewById(R.id.RL_main);
        menuBg = (RelativeLayout) findViewById(R.id.layout_menu_bg);
        menuBg.setVisibility(View.INVISIBLE);

        // In night mode only the root background changes here; each page sets its own colours in
        // instantiateItem.
        if (!SettingsActivity.dayMode){
            RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));
        }

        bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
        menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);

        // Wires only the open button, which opens the right-hand drawer.
        storyMenu();

        // setCurrentItem must run after setAdapter. ViewPager clamps foundOnPage into 0..count-1,
        // so an out-of-range value opens the first or last page.
        viewpagermain = (ViewPager) findViewById(R.id.story_viewpager);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewpagermain.setAdapter(adapter);
        viewpagermain.setCurrentItem(foundOnPage);

        // The page listener is attached further down, so it does not fire for the initial page.
        // FirstFav sets the star for that page and needs db and the pager's current item to be
        // ready first.
        db = new DatabaseHandler(this);
        FirstFav();

        //back button
        btnBackfull.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Blanks the current page's WebView before the activity goes back.
                webview.loadUrl("about:blank");
                onBackPressed();
            }
        });

        //Get Current Position
        viewpagermain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This local shadows the currentPosition field, so the field is not updated here.
                int currentPosition = viewpagermain.getCurrentItem();
                Story_Id =  allArrayStorylisid[currentPosition ];
                List<Pojo> getRow = db.getFavRow(Story_Id);

                if (getRow.size() == 0) { // if empty set to white star
                    btnAddfavo.setImageResource(R.drawable.favourite);
                } else if (getRow.get(0).getSId().equals(Story_Id) ){
                    btnAddfavo.setImageResource(R.drawable.addedfavourite);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        //home click to list
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Category_Activity without finishing this activity.
                Intent i = new Intent(SearchListTeachingClicked_Activity.this, Category_Activity.class);
                startActivity(i);
            }
        });

        //add to fav on click
        btnAddfavo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favourite: with no row for the id it adds the story, and with a
                // matching row it removes it. The star is changed inside AddtoFav and RemoveFav.
                currentPosition = viewpagermain.getCurrentItem();
                Story_Id =  allArrayStorylisid[currentPosition ];
                List<Pojo> getRow = db.getFavRow(Story_Id);

                if (getRow.size() == 0) { // if empty set to white star
                    AddtoFav(currentPosition);
                } else if (getRow.get(0).getSId().equals(Story_Id) ){
                    RemoveFav(currentPosition);
                }
            }
        });

        //copy to clip board

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager's current page, not the "POSITION" extra.
                int currentPosition = viewpagermain.getCurrentItem();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Null parts 2 to 4 are replaced by "" inside the shared arrays themselves, so the
                // change stays for later copies, shares and AddtoFav. The title, des and passages
                // are not checked, and a null there would appear as the text "null".
                if(allArrayStorylistdes2[currentPosition] == null) {allArrayStorylistdes2[currentPosition] = "";}
                if(allArrayStorylistpassages2[currentPosition] == null) {allArrayStorylistpassages2[currentPosition] = "";}
                if(allArrayStorylistdes3[currentPosition] == null) {allArrayStorylistdes3[currentPosition] = "";}
                if(allArrayStorylistpassages3[currentPosition] == null) {allArrayStorylistpassages3[currentPosition] = "";}
                if(allArrayStorylistdes4[currentPosition] == null) {allArrayStorylistdes4[currentPosition] = "";}
                if(allArrayStorylistpassages4[currentPosition] == null) {allArrayStorylistpassages4[currentPosition] = "";}

                //adding to clipboard
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The text is the title, a colon, then all eight parts run together with no
                // separator. For example, title "A", des "x", passages "y" and all other parts ""
                // give "A:xy".
                ClipData clip = ClipData.newPlainText("label",allArrayStorylisttitle[currentPosition]+":"+allArrayStorylistdes[currentPosition]+allArrayStorylistpassages[currentPosition]+allArrayStorylistdes2[currentPosition]+allArrayStorylistpassages2[currentPosition]+allArrayStorylistdes3[currentPosition]+allArrayStorylistpassages3[currentPosition]+allArrayStorylistdes4[currentPosition]+allArrayStorylistpassages4[currentPosition]);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), mContext.getString(R.string.tools_clipboard), Toast.LENGTH_LONG).show();
            }
        });

        // share button
        btnShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds the same text as the copy button and sends it as plain text through
                // ACTION_SEND.
                int currentPosition = viewpagermain.getCurrentItem();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // Same in-place null-to-"" replacement as the copy handler, done before the
                // concatenation.
                if(allArrayStorylistdes2[currentPosition] == null) {allArrayStorylistdes2[currentPosition] = "";}
                if(allArrayStorylistpassages2[currentPosition] == null) {allArrayStorylistpassages2[currentPosition] = "";}
                if(allArrayStorylistdes3[currentPosition] == null) {allArrayStorylistdes3[currentPosition] = "";}
                if(allArrayStorylistpassages3[currentPosition] == null) {allArrayStorylistpassages3[currentPosition] = "";}
                if(allArrayStorylistdes4[currentPosition] == null) {allArrayStorylistdes4[currentPosition] = "";}
                if(allArrayStorylistpassages4[currentPosition] == null) {allArrayStorylistpassages4[currentPosition] = "";}

                sendIntent.putExtra(Intent.EXTRA_TEXT, allArrayStorylisttitle[currentPosition]+":"+allArrayStorylistdes[currentPosition]+allArrayStorylistpassages[currentPosition]+allArrayStorylistdes2[currentPosition]+allArrayStorylistpassages2[currentPosition]+allArrayStorylistdes3[currentPosition]+allArrayStorylistpassages3[currentPosition]+allArrayStorylistdes4[currentPosition]+allArrayStorylistpassages4[currentPosition]);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        // Maps the theme colour name to a dark colour resource. Any name not listed keeps
        // green_dark.
        int pickedColor = R.color.green_dark;

        if (SettingsActivity.themeColor.equals("green")){
            pickedColor = R.color.green_dark;
        } else if (SettingsActivity.themeColor.equals("blue")){
            pickedColor = R.color.blue_dark;
        } else if (SettingsActivity.themeColor.equals("turquoise")){
            pickedColor = R.color.turquoise_dark;
        } else if (SettingsActivity.themeColor.equals("purple")){
            pickedColor = R.color.purple_dark;
        } else if (SettingsActivity.themeColor.equals("brown")){
            pickedColor = R.color.brown_dark;
        } else if (SettingsActivity.themeColor.equals("pink")){
            pickedColor = R.color.pink_dark;
        } else if (SettingsActivity.themeColor.equals("orange")){
            pickedColor = R.color.orange_dark;
        }

        // Only the header and the drawer menu take the theme colour.
        RLHeadersection.setBackgroundColor(getResources().getColor(pickedColor));
        storyMenu.setBackgroundColor(getResources().getColor(pickedColor));
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper, where
     * window changes must run.
     */
    private Handler mSoftButtonsHandler = new Handler();

    // hides the system bars again in sticky immersive mode
    private Runnable decor_view_settings = new Runnable() {
        @Override
        public void run() {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Volume keys can bring the system bars back, so the flags are reapplied 10 ms later. The
        // back key blanks the WebView and goes back. In every case the event is still passed to
        // super.onKeyDown.
        switch(keyCode){
            case(KeyEvent.KEYCODE_VOLUME_UP):
            case(KeyEvent.KEYCODE_VOLUME_DOWN):
                mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
                break;
            case KeyEvent.KEYCODE_BACK:
                webview.loadUrl("about:blank");
                onBackPressed();
                break;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the flags each time the window gains focus, for example after a dialog or
        // another app was in front.
        if(hasFocus) {
            mSoftButtonsHandler.post(decor_view_settings);
        }
    }

    /**
     * openDrawer(Gravity.RIGHT) requires the layout to contain a drawer with that gravity;
     * DrawerLayout throws if it has none.
     */
    private void storyMenu(){

        menuOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.RIGHT);
            }
        });
    }

    // to add
    public void AddtoFav(int position)
    {
        Story_Id   =  allArrayStorylisid[position ];
        Story_Chron   =  allArrayStorylisChron[position ];
        Story_Title   =  allArrayStorylisttitle[position ];
        Story_Sub_Title   =  allArrayStorySubtitle[position ];
        Story_Des   =  allArrayStorylistdes[position ];
        Story_Passages   =  allArrayStorylistpassages[position ];
        Story_Des2=  allArrayStorylistdes2[position ];
        Story_Passages2   =  allArrayStorylistpassages2[position ];
        Story_Des3   =  allArrayStorylistdes3[position ];
        Story_Passages3   =  allArrayStorylistpassages3[position ];
        Story_Des4   =  allArrayStorylistdes4[position ];
        Story_Passages4  =  allArrayStorylistpassages4[position ];

        // The copy and share handlers may already have replaced null parts 2 to 4 with "", so the
        // stored values can differ depending on which buttons were pressed first.
        db.AddtoFavorite(new Pojo(Story_Id,Story_Chron,Story_Title, Story_Sub_Title, Story_Des, Story_Passages, Story_Des2, Story_Passages2, Story_Des3, Story_Passages3, Story_Des4, Story_Passages4));
        Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
        btnAddfavo.setImageResource(R.drawable.addedfavourite);
    }

    // to remove
    public void RemoveFav(int position) {
        Story_Id   =  allArrayStorylisid[position ];
        db.RemoveFav(new Pojo(Story_Id));
        Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
        btnAddfavo.setImageResource(R.drawable.favourite);
    }

    /**
     * Applies the same star rule as onPageSelected, but for the page the pager opened on, because
     * that listener does not fire for it.
     */
    public void FirstFav(){
        int currentPosition = viewpagermain.getCurrentItem();
        String storyId =  allArrayStorylisid[currentPosition];
        List<Pojo> getRow = db.getFavRow(storyId);
        if (getRow.size() == 0) {
            btnAddfavo.setImageResource(R.drawable.favourite);
        } else if (getRow.get(0).getSId().equals(storyId))
        {
            btnAddfavo.setImageResource(R.drawable.addedfavourite);
        }
    }

    /**
     * Returning true lets the inflated menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //Swipe View to right or left using adapter
    private class ImagePagerAdapter extends PagerAdapter
    {
        /**
         * Taken from the enclosing activity when the adapter is constructed in onCreate.
         */
        private LayoutInflater inflater = getLayoutInflater();

        public ImagePagerAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // allArrayStorylistdes has the same length as every parallel array, so each position
            // is valid for all of them.
            return allArrayStorylistdes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // The page's root view is itself the key object that instantiateItem returns.
            return view.equals(object);
        }

        /**
         * Builds one page: its title, its colours, the highlighted HTML in a WebView, and then
         * adds the page to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position)
        {

            int getFontSize;
            String txtFontSize = "";
            String lineHeight = "";

            //Fetch font size from Prefs
            getFontSize = prefs.getInt("fontSize", 5);

            // For levels 0 to 20, level n gives a font of 10+n px and a line height of 18+n px;
            // level 5 gives 15px and 23px. Any other value gives 20px for both.
            switch (getFontSize){
                case 0:
                    txtFontSize = "10px";
                    lineHeight = "18px";
                    break;
                case 1:
                    txtFontSize = "11px";
                    lineHeight = "19px";
                    break;
                case 2:
                    txtFontSize = "12px";
                    lineHeight = "20px";
                    break;
                case 3:
                    txtFontSize = "13px";
                    lineHeight = "21px";
                    break;
                case 4:
                    txtFontSize = "14px";
                    lineHeight = "22px";
                    break;
                case 5:
                    txtFontSize = "15px";
                    lineHeight = "23px";
                    break;
                case 6:
                    txtFontSize = "16px";
                    lineHeight = "24px";
                    break;
                case 7:
                    txtFontSize = "17px";
                    lineHeight = "25px";
                    break;
                case 8:
                    txtFontSize = "18px";
                    lineHeight = "26px";
                    break;
                case 9:
                    txtFontSize = "19px";
                    lineHeight = "27px";
                    break;
                case 10:
                    txtFontSize = "20px";
                    lineHeight = "28px";
                    break;
                case 11:
                    txtFontSize = "21px";
                    lineHeight = "29px";
                    break;
                case 12:
                    txtFontSize = "22px";
                    lineHeight = "30px";
                    break;
                case 13:
                    txtFontSize = "23px";
                    lineHeight = "31px";
                    break;
                case 14:
                    txtFontSize = "24px";
                    lineHeight = "32px";
                    break;
                case 15:
                    txtFontSize = "25px";
                    lineHeight = "33px";
                    break;
                case 16:
                    txtFontSize = "26px";
                    lineHeight = "34px";
                    break;
                case 17:
                    txtFontSize = "27px";
                    lineHeight = "35px";
                    break;
                case 18:
                    txtFontSize = "28px";
                    lineHeight = "36px";
                    break;
                case 19:
                    txtFontSize = "29px";
                    lineHeight = "37px";
                    break;
                case 20:
                    txtFontSize = "30px";
                    lineHeight = "38px";
                    break;
                default:
                    txtFontSize = "20px";
                    lineHeight = "20px";
                    break;
            }

            // Inflated with attachToRoot false, then added manually by addView at the end.
            View imageLayout = inflater.inflate(R.layout.activity_show, view, false);

            RelativeLayout RLmainshow = (RelativeLayout) imageLayout
                    .findViewById(R.id.RL_show_activity_main);


            // The webview field is reassigned for every page the pager creates; setPrimaryItem
            // then points it back at the page on screen.
            webview = (WebView) imageLayout
                    .findViewById(R.id.webView1);
            // JavaScript is enabled for the embedded iframe pages.
            webview.getSettings().setJavaScriptEnabled(true);

            TextView txtStoryTitle = (TextView) imageLayout
                    .findViewById(R.id.text_storytitle);
            // Plain title first; it is replaced by highlighted HTML below when the search also
            // matches the title.
            txtStoryTitle.setText(allArrayStorylisttitle[position]);

            // CSS text colour for the HTML body: black by day, white at night.
            String textColor = "#000000";

            if (SettingsActivity.dayMode) {
                RLmainshow.setBackgroundColor(getResources().getColor(R.color.background_white));
                txtStoryTitle.setTextColor(getResources().getColor(R.color.text_black));
                webview.setBackgroundColor(getResources().getColor(R.color.background_white));
            } else if (!SettingsActivity.dayMode) {
                textColor = "#ffffff";
                RLmainshow.setBackgroundColor(getResources().getColor(R.color.background_dark));
                txtStoryTitle.setTextColor(getResources().getColor(R.color.text_whitecolor));
                webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
            }

            //search replace with color

            if(ekezetes){
                if(searchParams.searchInCimek) {
                    if (allArrayStorylisttitle[position].toLowerCase().contains(searchString.toLowerCase())) {
                        txtStoryTitle.setText(Html.fromHtml(allArrayStorylisttitle[position].replaceAll("(?i)"+Pattern.quote(searchString), "<font color='#ff0000'>$0</font>")));
                    }
                }
            } else {
                if(searchParams.searchInCimek) {
                    if(Utils.normalize(allArrayStorylisttitle[position]).contains(searchStringWithoutAccentsLC)) {
                        txtStoryTitle.setText(Html.fromHtml(allArrayStorylisttitle[position].replaceAll(Utils.generateAccentPatternFromString(searchString), "<font color='#ff0000'>$1</font>")));
                    }
                }
            }

            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(false);
            webview.getSettings().setDefaultTextEncodingName("UTF-8");

            // youtubeVideoID ends up holding an image tag for ordinary pages; theText starts as
            // the page's des text.
            String theText = "";
            String image = "";
            String youtubeVideoID = "";
            String pattern;
            String addYoutubeSubscribeText = "";

            theText = allArrayStorylistdes[position];
            image = allArrayStorylistimage[position];

            // ids starting with "72" hold a video link instead of text
            if (allArrayStorylisid[position].startsWith("72")){
                // For these ids the des value becomes the iframe src, at full width.
                theText = "<iframe src='"+ theText +"' frameborder='0' width='100%' allowfullscreen></iframe>";
                // The image src 'subscribe' is relative, so it resolves against the base URL
                // passed to loadDataWithBaseURL.
                addYoutubeSubscribeText = "<br><br>Ha szeretnél értesülni a friss tanításokról, akkor iratkozz fel a YouTube csatornánkra. A csatorna megnyitásához kattints az alábbi ikonra, majd keresd a feliratkozás gombot:<br><a href='https://www.youtube.com/channel/CHANNEL_ID'><img src='subscribe' height='45px' width='147px'/></a>";
            } else {
                // The relative src "<image>.jpg" also resolves against that base URL.
                youtubeVideoID = "<img src='"+image+".jpg' width='100%'/><br><br>";
            }

            // Same choice of literal or generated pattern as for the title.
            if(ekezetes){
                pattern = "(?i)"+Pattern.quote(searchString);
            } else {
                pattern = Utils.generateAccentPatternFromString(searchString);
            }

            // The highlight markup is inserted into HTML that is then rendered, so a match inside
            // a tag (followed by a '>' before any '<'), such as the video link, is left alone.
            pattern += "(?![^<]*>)";
            // The lookahead adds no capturing group, so $1 still refers to the generated pattern's
            // group in the ekezetes false branch.
            if(ekezetes){
                theText = theText.replaceAll(pattern, "<font color='#ff0000'>$0</font>");
            } else {
                theText = theText.replaceAll(pattern, "<font color='#ff0000'>$1</font>");
            }

            // Both branches build and load the same document; day and night differ only through
            // textColor chosen above.
            if (SettingsActivity.dayMode){
                String summary = "<html><head><style type=\"text/css\">body{color: "+ textColor +"; line-height:"+lineHeight+"; font-size:"+txtFontSize+"; text-align: justify;}</style></head><body>" + youtubeVideoID + theText + addYoutubeSubscribeText + "<br></body></html>";
                // The drawable base URL lets the relative image sources resolve, and the UTF-8
                // settings keep accented text intact.
                webview.loadDataWithBaseURL("file:///android_res/drawable/", summary, "text/html;charset=UTF-8","utf-8", null);
            } else {
                String summary = "<html><head><style type=\"text/css\">body{color: "+ textColor +"; line-height:"+lineHeight+"; font-size:"+txtFontSize+"; text-align: justify;}</style></head><body>" + youtubeVideoID + theText + addYoutubeSubscribeText + "<br></body></html>";
                webview.loadDataWithBaseURL("file:///android_res/drawable/", summary, "text/html;charset=UTF-8","utf-8", null);
            }
            // Index 0 places the page at the start of the container's children; ViewPager
            // positions pages itself.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Called with the page on screen after its neighbours are built, so the header shows
            // its subtitle and the back button blanks its webview.
            webview = (WebView) ((View) object).findViewById(R.id.webView1);
            // The header text shows the subtitle of the page on screen, so it changes as the user
            // swipes.
            fileTree.setText(allArrayStorySubtitle[position]);
        }
    }
}
