/*
 * Shows a swipeable set of teaching pages, each rendered as HTML in a WebView, and lets the reader
 * favorite, copy, share or leave the current page. onCreate reads parallel string arrays from the
 * launching Intent and hands them to the inner pager adapter. The adapter builds one page per
 * description, indexes every array by page position, and the pager then jumps to the page whose id
 * equals the POSITION extra. The favorite star is kept in step with the database when the screen
 * opens, on each page change and on each toggle. Theme, font size and ad flags come from shared
 * preferences, and immersive full-screen flags are reapplied when the window regains focus or a
 * volume key is pressed.
 */
package com.teltera.storybook;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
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
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.teltera.favorite.DatabaseHandler;
import com.teltera.favorite.Pojo;
import com.teltera.teachings.SubCategoryTeachings_Activity;
import com.google.android.gms.ads.AdView;

import hu.teltera.szentbiblia.R;

import java.util.List;

public class Teachings_Activity extends Activity {
	
	/**
	 * Scratch fields for one favorite record. AddtoFav fills them from the page arrays and blanks
	 * the slots the Intent does not supply, and the page-change and favorite handlers overwrite
	 * Story_Id.
	 */
	String Story_Id, Story_Title, Story_Des, Story_Chron, Story_Sub_Title, Story_Passages, Story_Des2, Story_Passages2, Story_Des3, Story_Passages3, Story_Des4, Story_Passages4;
	private ImageView btnBackfull, btnAddfavo, btnHome, btnCopy, btnShare, menuOpen, menuClose;
	private TextView fileTree;
	private RelativeLayout storyMenu, menuBg, RLHeadersection, RLMain;
	private Animation bgOpen, bgClose, menuLayoutOpen, menuLayoutClose;
	ViewPager viewpagermain;
	WebView webview;
	int position;
	Bitmap bgr;
	
	/**
	 * Parallel arrays: index i of each one describes the same page. Only id, title, image,
	 * subtitle and description are read from the Intent. The adapter's page count is the
	 * description array's length, so the arrays it indexes must be at least that long.
	 */
	String[] allArrayStorylisid,allArrayStorylisttitle,allArrayStorySubtitle,allArrayStorylistpassages,allArrayStorylistdes,allArrayStorylistimage, allArrayStorylistpassages2, allArrayStorylistdes2, allArrayStorylistpassages3, allArrayStorylistdes3, allArrayStorylistpassages4, allArrayStorylistdes4, allArrayStorylisChron;
	public DatabaseHandler db;
	private DrawerLayout drawer_layout;
	/**
	 * Starts as the POSITION extra, which is matched against story ids rather than used as an
	 * index. The favorite button later reuses it for the current page index.
	 */
	private int currentPosition=0;
	/**
	 * Static copies set in onCreate so the listeners and the adapter can reach the context and
	 * preferences; each new instance overwrites them.
	 */
	public static Context mContext;
	
	public static SharedPreferences prefs;

	private Handler mSoftButtonsHandler = new Handler();
	/**
	 * Posted after volume key presses and on focus gain, because the system bars can come back and
	 * the immersive flags then have to be set again.
	 */
	private Runnable decor_view_settings = new Runnable() {
	    public void run() {
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); //hide NAV BAR
	    }  
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so this runs ahead of
		// building the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// One preference file supplies ad visibility, theme and font size. The static flags
		// written next are read later in onCreate and by the adapter, so they must be set before
		// the pager is built.
		prefs = this.getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		mContext=this;
		
		//reclam status
		AdFreeActivity.adsVisible = prefs.getBoolean("visible", true);	
		
		//theme
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // hide buttons

		setContentView(R.layout.full_story_activity);
		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		//hide ads
		AdView hide_ads = (AdView) findViewById(R.id.adView);
		// The banner is hidden on this screen whatever adsVisible was just loaded as.
		hide_ads.setVisibility(View.GONE);
		
		fileTree = (TextView) findViewById(R.id.filetree);
		
		btnBackfull = (ImageView) findViewById(R.id.btn_backicondetails);
		btnAddfavo = (ImageView) findViewById(R.id.btn_favadd);
		btnCopy = (ImageView) findViewById(R.id.btn_copy);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		btnHome = (ImageView) findViewById(R.id.btn_home);
	    menuOpen =(ImageView) findViewById(R.id.btn_menu_open);
	    menuClose = (ImageView) findViewById(R.id.btn_menu_close);
	    // The close icon starts hidden and unclickable; storyMenu wires only the open icon.
	    menuClose.setVisibility(View.INVISIBLE);
	    menuClose.setClickable(false);
	    storyMenu = (RelativeLayout) findViewById(R.id.layout_menu);
		menuBg =(RelativeLayout) findViewById(R.id.layout_menu_bg); menuBg.setVisibility(View.INVISIBLE);  /*hide menu bg*/
		RLHeadersection = (RelativeLayout) findViewById(R.id.RL_headersection);
		RLMain = (RelativeLayout) findViewById(R.id.RL_main);
		
		
		//custom anims
		bgOpen = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		bgClose = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		menuLayoutOpen = AnimationUtils.loadAnimation(this, R.anim.slide_to_left_reverse);
		menuLayoutClose = AnimationUtils.loadAnimation(this, R.anim.slide_to_right_reverse);
		
		// Only the root is darkened here; each page sets its own colors in instantiateItem.
		if(!SettingsActivity.dayMode) { RLMain.setBackgroundColor(getResources().getColor(R.color.background_dark));}
		
		storyMenu();
		
        Intent i = getIntent();
		
		// POSITION carries a story id value and defaults to 0 when absent.
		currentPosition = i.getIntExtra("POSITION", 0);
		allArrayStorylisid = i.getStringArrayExtra("StoryId");
		allArrayStorylisttitle = i.getStringArrayExtra("StoryTitle");
		allArrayStorylistimage = i.getStringArrayExtra("StoryImage");
		allArrayStorySubtitle = i.getStringArrayExtra("StorySubTitle");
		allArrayStorylistdes = i.getStringArrayExtra("StoryDes");
		
		viewpagermain = (ViewPager) findViewById(R.id.story_viewpager);
		MyPagerAdapter adapter = new MyPagerAdapter();
		// The adapter reads the arrays from fields, so they must be assigned before setAdapter
		// causes pages to be built.
		viewpagermain.setAdapter(adapter);
		
		boolean matchFound = false; int index= 0;
		for(int listId = 0 ; listId < allArrayStorylisid.length ; listId++){
			// The id must equal POSITION: POSITION 7 selects the id "7", not an earlier "17".
			if(allArrayStorylisid[listId].equals(String.valueOf(currentPosition)))
			{matchFound = true;index=listId;break;}
		}
		// With no matching id the pager stays on page 0.
		if(matchFound)
		{viewpagermain.setCurrentItem(index); }
		
		// The favorite lookups below and inside the listeners all go through this handler.
		db=new DatabaseHandler(this);
		
		btnBackfull.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Blanks the WebView that setPrimaryItem left in the field, which is the
					// visible page, so its content, including any embedded frame, is unloaded
					// before the list screen opens. This activity itself is not finished here.
					webview.loadUrl("about:blank");
					Intent s = new Intent(Teachings_Activity.this,SubCategoryTeachings_Activity.class);
					startActivity(s);
				}
				});
		
		viewpagermain.setOnPageChangeListener(new OnPageChangeListener() {
	        
	        @Override
	        public void onPageSelected(int position) {
	        	// Reads the pager's current item rather than the position argument; both refer to
	        	// the newly selected page.
	        	int changePostion = viewpagermain.getCurrentItem();
				Story_Id = allArrayStorylisid[changePostion];
				List<Pojo> favRow = db.getFavRow(Story_Id);
			       
			       // No stored row means the page is not a favorite, so the empty star is shown. A
			       // row whose first entry has this id gets the filled star, and a non-matching
			       // row leaves the icon unchanged.
			       if (favRow.size()==0)   {
				       btnAddfavo.setImageResource(R.drawable.favourite);		       }
			       else{ if(favRow.get(0).getSId().equals(Story_Id)) {
				   btnAddfavo.setImageResource(R.drawable.addedfavourite);		       }
			       		}
	        	 
	        }
	        
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2){}
			@Override
			public void onPageScrollStateChanged(int index) {
			}
	    });
		// onPageSelected does not fire for the page the pager opens on, so its star is set here.
		if(allArrayStorylisid.length > 0 && db.getFavRow(allArrayStorylisid[viewpagermain.getCurrentItem()]).size() > 0)
		{btnAddfavo.setImageResource(R.drawable.addedfavourite); }
		
		btnHome.setOnClickListener(new OnClickListener() {
				@Override
					public void onClick(View v){
					
					Intent i = new Intent(Teachings_Activity.this, Category_Activity.class);
					startActivity(i);
				}
			});
		
		btnAddfavo.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				// Toggles the favorite: no stored row adds the page, and a matching stored row
				// removes it. currentPosition now holds a page index, no longer the id value it
				// held from the Intent.
				currentPosition = viewpagermain.getCurrentItem();
				Story_Id = allArrayStorylisid[currentPosition];
		       List<Pojo> favRow = db.getFavRow(Story_Id);
		       
		       if (favRow.size()==0)
		       {
		       
		       AddtoFav(currentPosition);
		       		}
		       
		       else{
		   	       if(favRow.get(0).getSId().equals(Story_Id)){
		       		RemoveFav(currentPosition);
		   	       		}
		      		}
		       
		   			}
		   });
		
		btnCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	int currentItem = viewpagermain.getCurrentItem();
        		
            	Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	            // Copies "title:description" of the current page. For video pages this is the raw
	            // description from the array, not the HTML built for display.
	            ClipData clip = ClipData.newPlainText("label",allArrayStorylisttitle[currentItem] +":"+ allArrayStorylistdes[currentItem]);
	            clipboard.setPrimaryClip(clip);   
	            Toast.makeText(getApplicationContext(), mContext.getString(R.string.copy_successful), Toast.LENGTH_LONG).show();  
            }
		});
		
		btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	int currentItem = viewpagermain.getCurrentItem();
        		
            	Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Hands the same "title:description" text as the copy button to apps that accept
                // plain-text sends.
                sendIntent.putExtra(Intent.EXTRA_TEXT, allArrayStorylisttitle[currentItem] +":"+ allArrayStorylistdes[currentItem]);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
		});
		
		//====change theme color
		int color = R.color.green_dark;
        if (SettingsActivity.themeColor.equals("green")) {color = R.color.green_dark;}
        else if (SettingsActivity.themeColor.equals("blue")) {color = R.color.blue_dark;}
        else if (SettingsActivity.themeColor.equals("turquoise")) {color = R.color.turquoise_dark;}
        else if (SettingsActivity.themeColor.equals("purple")) {color = R.color.purple_dark;}
        else if (SettingsActivity.themeColor.equals("brown")) {color = R.color.brown_dark;}
        else if (SettingsActivity.themeColor.equals("pink")) {color = R.color.pink_dark;}
        else if (SettingsActivity.themeColor.equals("orange")) {color = R.color.orange_dark;}
        
        RLHeadersection.setBackgroundColor(getResources().getColor(color));
        storyMenu.setBackgroundColor(getResources().getColor(color));
}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch(keyCode) 
	    {
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    case KeyEvent.KEYCODE_VOLUME_UP:
	            // Volume keys can bring the bars back, so the immersive flags are reapplied after
	            // a 10 ms delay.
	            mSoftButtonsHandler.postDelayed(decor_view_settings, 10);
	        break;
	    case KeyEvent.KEYCODE_BACK:
	    	// Back does the same as the back icon. Because the switch only breaks, the event still
	    	// goes on to the default handling in super.onKeyDown.
	    	webview.loadUrl("about:blank");
	    	Intent s = new Intent(Teachings_Activity.this,SubCategoryTeachings_Activity.class);
	    	startActivity(s);
	    	break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);

	    // Reapplied on every focus gain, since the bars may have been shown while focus was away.
	    if (hasFocus)
	        mSoftButtonsHandler.post(decor_view_settings);
	  }
	
	private void storyMenu(){
		menuOpen.setOnClickListener(new OnClickListener() {public void onClick(View v) {
			// The menu lives in the drawer that slides in from the right edge.
			drawer_layout.openDrawer(Gravity.RIGHT);
		}});
	}
	
	/**
	 * Builds a favorite from the page's id, title, subtitle and description. Chronology and every
	 * extra passage and description slot are stored as empty strings, and the star turns filled
	 * only after the insert call returns.
	 */
	public void AddtoFav(int pos){
		Story_Id = allArrayStorylisid[pos];
		Story_Chron = "";
		Story_Title = allArrayStorylisttitle[pos];
		Story_Sub_Title = allArrayStorySubtitle[pos];
		Story_Des = allArrayStorylistdes[pos];
		Story_Passages = "";
		Story_Des2 = "";
		Story_Passages2 = "";
		Story_Des3 = "";
		Story_Passages3 = "";
		Story_Des4 = "";
		Story_Passages4 = "";
		db.AddtoFavorite(new Pojo
				(Story_Id, Story_Chron,Story_Title, Story_Sub_Title, Story_Des, Story_Passages, Story_Des2, Story_Passages2, Story_Des3, Story_Passages3, Story_Des4, Story_Passages4));
		Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
		btnAddfavo.setImageResource(R.drawable.addedfavourite);
	}
	public void RemoveFav(int pos){
		Story_Id = allArrayStorylisid[pos];
		// Removal is keyed by the id alone, so the Pojo carries only that.
		db.RemoveFav(new Pojo(Story_Id));
		Toast.makeText(getApplicationContext(), mContext.getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
		btnAddfavo.setImageResource(R.drawable.favourite);
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
		}
	

	private class MyPagerAdapter extends PagerAdapter {
		Activity context = Teachings_Activity.this;
			
		private LayoutInflater inflater; 
			public MyPagerAdapter(){ 
				inflater = getLayoutInflater();
				}
			
			@Override
			public int getCount() { 
				// Page count follows the description array, so every other array indexed by
				// position must be at least as long.
				return allArrayStorylistdes.length; 
				}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is keyed by its own root view, which instantiateItem returns.
				return view.equals(object);}
			
			
			@Override
			public Object instantiateItem(ViewGroup container, final int position){
				// Settings 0 to 20 map to a font of n+10 px and a line height of n+18 px; the
				// default 5 gives 15px/23px. The first switch covers 4 to 20. For any other value
				// its default sets only the line height to 20px, leaving the font at 20px. The
				// second switch then overrides 0 to 3, so 2 gives 12px/20px and 25 gives
				// 20px/20px.
				int textSize = prefs.getInt("fontSize", 5);

		        String fontsize = "20px";
		        String lineHeight = "30px";
		        switch (textSize) {
		            case 5:
		                fontsize = "15px";
		                lineHeight = "23px";
		                break;
		            case 4:
		                fontsize = "14px";
		                lineHeight = "22px";
		                break;
		            case 6:
		                fontsize = "16px";
		                lineHeight = "24px";
		                break;
		            case 7:
		                fontsize = "17px";
		                lineHeight = "25px";
		                break;
		            case 8:
		                fontsize = "18px";
		                lineHeight = "26px";
		                break;
		            case 9:
		                fontsize = "19px";
		                lineHeight = "27px";
		                break;
		            case 10:
		                fontsize = "20px";
		                lineHeight = "28px";
		                break;
		            case 11:
		                fontsize = "21px";
		                lineHeight = "29px";
		                break;
		            case 12:
		                fontsize = "22px";
		                lineHeight = "30px";
		                break;
		            case 13:
		                fontsize = "23px";
		                lineHeight = "31px";
		                break;
		            case 14:
		                fontsize = "24px";
		                lineHeight = "32px";
		                break;
		            case 15:
		                fontsize = "25px";
		                lineHeight = "33px";
		                break;
		            case 16:
		                fontsize = "26px";
		                lineHeight = "34px";
		                break;
		            case 17:
		                fontsize = "27px";
		                lineHeight = "35px";
		                break;
		            case 18:
		                fontsize = "28px";
		                lineHeight = "36px";
		                break;
		            case 19:
		                fontsize = "29px";
		                lineHeight = "37px";
		                break;
		            case 20:
		                fontsize = "30px";
		                lineHeight = "38px";
		                break;
		            default:
		                lineHeight = "20px";
		                break;
		        }
		        switch (textSize) {
		            case 0 :
		                fontsize = "10px";
		                lineHeight = "18px";
		                break;
		            case 1:
		                fontsize = "11px";
		                lineHeight = "19px";
		                break;
		            case 2:
		                fontsize = "12px";
		                lineHeight = "20px";
		                break;
		            case 3:
		                fontsize = "13px";
		                lineHeight = "21px";
		                break;
		        }
			
				View viewLayout =inflater.inflate(R.layout.activity_show, container, false);
				
				
				RelativeLayout RL_show_activity_main = (RelativeLayout) viewLayout.findViewById(R.id.RL_show_activity_main);
				// The field is reassigned for every page the pager instantiates, including
				// offscreen neighbours; setPrimaryItem then points it back at the visible page,
				// the one the back handlers blank.
				webview = (WebView) viewLayout.findViewById(R.id.webView1); 
				webview.getSettings().setJavaScriptEnabled(true);
				TextView title =(TextView) viewLayout.findViewById(R.id.text_storytitle);
				
				title.setText(allArrayStorylisttitle[position]);
					// Black is the day-mode text color. Night mode switches it to white, and this
					// is the only thing that differs in the CSS built below.
					String textColor = "#000000";
				String encoding = "UTF-8";
					
				if(SettingsActivity.dayMode)
				{
					RL_show_activity_main.setBackgroundColor(getResources().getColor(R.color.background_white));
					title.setTextColor(getResources().getColor(R.color.text_black));
					webview.setBackgroundColor(getResources().getColor(R.color.background_white));
				}
				else if(SettingsActivity.dayMode==false)
				{
					RL_show_activity_main.setBackgroundColor(getResources().getColor(R.color.background_dark));
					title.setTextColor(getResources().getColor(R.color.text_whitecolor));
					webview.setBackgroundColor(getResources().getColor(R.color.background_dark));
					textColor = "#ffffff";
				}
				// added ZOOM
				webview.getSettings().setBuiltInZoomControls(true);
				// Pinch zoom stays available while the on-screen zoom buttons are hidden.
				webview.getSettings().setDisplayZoomControls(false);
				webview.getSettings().setDefaultTextEncodingName(encoding);
				
				String get_StoryId = allArrayStorylisid[position];
				String imageURL, movieFrame = "", subscribeNote = "";
				String movieDesc = allArrayStorylistdes[position];
				String htmlText = "";
				// ids starting with "72" hold a video link: embed it and add the subscribe note
				 if (get_StoryId.startsWith("72")) {
				 	// movieFrame opens the tag and the edited movieDesc closes it, so the page's
				 	// description ends up between them as the src value. Only the local copy
				 	// changes, not the array.
				 	movieFrame = "<iframe src='";
					movieDesc = movieDesc+ "' frameborder='0' width='100%' allowfullscreen></iframe>";
					subscribeNote = "<br><br>Ha szeretnél értesülni a friss tanításokról, akkor iratkozz fel a YouTube csatornánkra. A csatorna megnyitásához kattints az alábbi ikonra, majd keresd a feliratkozás gombot:<br><a href='https://www.youtube.com/channel/UCexamplechannelid000000'><img src='subscribe' height='45px' width='147px'/></a>";
				}
				else
				{
				// The image name gets ".jpg" appended and is placed above the description.
				// Relative sources resolve against the base URL given to loadDataWithBaseURL, so
				// this image and the subscribe icon are looked up among the app's drawable
				// resources.
				imageURL = allArrayStorylistimage[position];
				htmlText = "<img src='" + imageURL + ".jpg" + "' width='"+"100%"+"'/>";
				htmlText=htmlText+"<br><br>";
				}
				Log.e("image content: ", htmlText);
				
				// Sets the shared header label for each page built. Because neighbouring pages are
				// instantiated too, the label holds the subtitle of the last page built.
				fileTree.setText(allArrayStorySubtitle[position]);
				if(SettingsActivity.dayMode==true)
				{
					  // Both theme branches build the same HTML; the text color differs only
					  // through textColor.
					  String htmlText3 = "<html><head>"
				                + "<style type=\"text/css\">"
				                + "body{color: "+ textColor +"; line-height:"+ lineHeight +"; font-size:" 
				                + fontsize + "; text-align: justify;}"
				                + "</style></head>"
				                + "<body>"
				                + htmlText+movieFrame+movieDesc+subscribeNote
				                + "<br></body></html>";
					  // The android_res drawable base lets the relative image sources resolve; the
					  // history URL is null.
					  webview.loadDataWithBaseURL("file:///android_res/drawable/",
							  	htmlText3, 
							  	"text/html;charset=UTF-8",
							  	"utf-8",
							    null);
				} 
				else if(SettingsActivity.dayMode==false)
				{
					  String htmlText3 = "<html><head>"
				                + "<style type=\"text/css\">"
				                + "body{color: "+ textColor +"; line-height:"+ lineHeight +"; font-size:"
				                + fontsize+"; text-align: justify;}"
				                + "</style></head>"
				                + "<body>"
				                + htmlText+movieFrame+movieDesc+subscribeNote
				                + "<br></body></html>";
					  webview.loadDataWithBaseURL("file:///android_res/drawable/",
							  	htmlText3, 
							  	"text/html;charset=UTF-8",
							  	"utf-8",
							    null);
				}//==ending dayMode

				// The page is attached to the container, then returned as its own key object for
				// isViewFromObject.
				container.addView(viewLayout, 0);
				return viewLayout;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,Object object) {
					// Detaches a page once the pager drops it outside its offscreen range.
					container.removeView((View) object);
				}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
					// Called with the page the pager currently shows, so webview ends up on the
					// visible page's WebView once the pager settles. A null object leaves the
					// field as it was.
					if(object != null) {webview = (WebView) ((View) object).findViewById(R.id.webView1); }
				}
		}
	
}
