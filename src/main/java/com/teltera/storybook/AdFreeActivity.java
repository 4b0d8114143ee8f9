package com.teltera.storybook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.teltera._urls.Urls;
import com.teltera._utils.Utils;

import hu.teltera.szentbiblia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The ad-free offer: a promotion code is checked by the server (Urls.AsyncGET), which on success
 * stores "visible" = false and swaps the offer for the thanks text. With ads already off only the
 * thanks text shows.
 */
public class AdFreeActivity extends Activity {

	/**
	 * The stored "visible" flag: true while ads are shown. Every screen reloads it from prefs.
	 */
	public static boolean adsVisible = true;
	public static SharedPreferences prefs;
	/**
	 * The offer and the thanks text of the latest instance; Urls.AsyncGET swaps them.
	 */
	public static View scrollViewContent, thanksForPurchase;
	public static Context mContext;
	private EditText edittextCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The same prefs file every screen reads, so the flag stored on a successful code reaches
		// them all.
		prefs = getSharedPreferences("hu.teltera.szentbiblia", Context.MODE_PRIVATE);
		mContext = this;
		// Reloaded so that a code accepted earlier shows at once as the thanks text.
		adsVisible = prefs.getBoolean("visible", true);
		SettingsActivity.dayMode = prefs.getBoolean("light", true);
		SettingsActivity.themeColor = prefs.getString("selectedColor", "green");

		setContentView(R.layout.activity_adfree);
		scrollViewContent = findViewById(R.id.scrollview_adfree_content);
		thanksForPurchase = findViewById(R.id.tv_thanks_for_purchase);
		edittextCode = (EditText) findViewById(R.id.edittext_promotion_code);

		if (!adsVisible) {
			scrollViewContent.setVisibility(View.GONE);
			thanksForPurchase.setVisibility(View.VISIBLE);
		}
		if (!SettingsActivity.dayMode) {
			findViewById(R.id.RL_adfree_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
			((TextView) findViewById(R.id.tv_adfree_description)).setTextColor(getResources().getColor(R.color.text_whitecolor));
			((TextView) thanksForPurchase).setTextColor(getResources().getColor(R.color.text_whitecolor));
			edittextCode.setTextColor(getResources().getColor(R.color.text_whitecolor));
		}
		findViewById(R.id.RL_adfree_header).setBackgroundColor(getResources().getColor(Category_Activity.themeDarkColor()));

		findViewById(R.id.btn_promotion_code).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a network only the toast shows; no request is sent.
				if (!Utils.isInternetOn(AdFreeActivity.this)) {
					Utils.showToast(AdFreeActivity.this, getString(R.string.no_internet));
					return;
				}
				try {
					// The code is trimmed and URL-encoded because it replaces "[CODE]" in the
					// request URL. For example, "ab c" becomes "ab+c".
					String code = URLEncoder.encode(edittextCode.getText().toString().trim(), "UTF-8");
					// AsyncGET hides the dialog when the answer comes.
					Utils.showLoaderDialog("", getString(R.string.please_wait), AdFreeActivity.this);
					new Urls.AsyncGET().execute(Urls.GET_PCODE.replace("[CODE]", code));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
