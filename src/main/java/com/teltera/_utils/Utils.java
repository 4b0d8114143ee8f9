/*
 * Static helpers for activities: clipboard copy, toasts, one shared progress dialog, int settings
 * in a private preferences file, accent-insensitive text matching, a day stamp and a connectivity
 * check. The dialog is the only shared state: show creates it only when none exists, and the hide
 * methods dismiss it and clear the field.
 */
package com.teltera._utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.teltera.storybook.AdFreeActivity;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 
 * Common functions
 * 
 */
public class Utils {
	/**
	 * Only one loader dialog exists at a time; resetting it to null on hide is what lets a later
	 * show create a new one.
	 */
	private static ProgressDialog dialog;

	/**
	 * Bound to the main looper, so hint can be called from any thread and still shows its toast on
	 * the UI thread.
	 */
	final static Handler mHandler = new Handler(Looper.getMainLooper());

	public static boolean copyToClipboard(Context context, String text) {
		try {
			// Older platforms use the text-only clipboard, newer ones a labelled plain-text
			// ClipData; any exception thrown here makes the method return false.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied text", text);
				clipboard.setPrimaryClip(clip);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void hint(final Context context, final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});

	}

	// ============= progress dialog ========================== //

	public static void hideLoaderDialog(Context c) {
		// The context must be an Activity or the cast throws; while the activity is finishing
		// nothing is dismissed and the field stays set.
		if (!((Activity) c).isFinishing()) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	public static int loadIntValue(Context c, String key, int defVal) {
		// All int values share one private preferences file, so keys must be unique across
		// callers.
		SharedPreferences prefs = c.getSharedPreferences(savedprefs, Context.MODE_PRIVATE);
		return prefs.getInt(key, defVal);
	}

	public static void saveIntValue(Context c, String key, int val) {
		SharedPreferences prefs = c.getSharedPreferences(savedprefs, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, val);
		// apply updates memory at once and writes to disk in the background, so a following
		// loadIntValue already sees the value.
		editor.apply();
	}

	public static String normalize(String src) {
		// Lower-cases, splits accented letters into base letter plus combining mark (NFD), then
		// drops the marks, so "Áldás" becomes "aldas".
		return Normalizer.normalize(src.toLowerCase(), Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	public static String getDateWithPrefixes() {
		Calendar c = Calendar.getInstance();

		// Eight digits, year then month then day, so the value changes once per day.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

		return df.format(c.getTime());
	}

	private static String savedprefs = "Biblia_temakereso";

	// ============= progress dialog ========================== //

	public static void showLoaderDialog(String title, String message,
			Context context) {

		// A call while a dialog exists, or while the activity is finishing, does nothing.
		if (dialog == null && !((Activity) context).isFinishing()) {
			dialog = ProgressDialog.show(context, title, message, true, false);

			dialog.show();
		}
	}

	public static void hideLoaderDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// ============= toast ========================== //

	public static void toast(Context c, String message) {
		Toast toast = Toast.makeText(AdFreeActivity.mContext, message,
				Toast.LENGTH_LONG);
		toast.show();
	}

	public static void showToast(Context c, String message) {
		Toast toast = Toast.makeText(c, message, Toast.LENGTH_LONG);
		toast.show();
	}

	// ================ check if online or not
	// ============================================== //

	public static boolean isInternetOn(Context c) {

		ConnectivityManager connectivityManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as offline; a network still connecting counts as online.
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetInfo != null
				&& activeNetInfo.isConnectedOrConnecting()) {
			return true;
		}

		return false;
	}

	public static boolean isVowel(char ch) {
		// Only unaccented lower-case letters match, so upper-case or accented characters are
		// neither vowel nor consonant.
		String s = "aeiou";
		return s.contains("" + ch);

	}

	public static boolean isConsanant(char ch) {
		String s = "bcdfghjklmnpqrstvwxyz";
		return s.contains("" + ch);
	}

	/**
	 * Builds a case-insensitive regex group with one character class per letter, e.g. "ab" gives
	 * "([aA...][bB])"; other characters are quoted, so regex metacharacters in key match
	 * literally.
	 */
	public static String generateAccentPatternFromString(String key) {
		// Lower-casing first means upper-case input is treated like lower-case; accented input
		// such as á falls to the quoted branch and matches only itself.
		key = key.toLowerCase();
		String multipleCriteriaPattern = "(";
		for (int i = 0; i < key.length(); i++) {
			char ch = key.charAt(i);

			if (ch == 'a') {
				multipleCriteriaPattern += "[aA\u00e1\u00c1]";
			} else if (ch == 'e') {
				multipleCriteriaPattern += "[eE\u00e9\u00c9]";
			} else if (ch == 'i') {
				multipleCriteriaPattern += "[iI\u00ed\u00cd]";
			} else if (ch == 'o') {
				multipleCriteriaPattern += "[oO\u00f3\u00f6\u0151\u00d3\u00d6\u0150]";
			} else if (ch == 'u') {
				multipleCriteriaPattern += "[uU\u00fa\u00fc\u0171\u00da\u00dc\u0170]";
			} else if (Utils.isConsanant(ch)) {
				multipleCriteriaPattern += "[" + ch
						+ ("" + ch).toUpperCase() + "]";
			} else {
				multipleCriteriaPattern += Pattern.quote("" + ch);
			}

		}

		multipleCriteriaPattern += ")";

		return multipleCriteriaPattern;
	}
}
