package com.teltera._utils.citation;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltera._utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * Class to read citations from randomidezet.txt, and return a random Citation item.
 * 
 * In case the SharedPreferences has not been expired, it will return the cached value.
 *
 */

public class RandomCitation {
	/**
	 * Holds only the first Context and prefs passed in; later getInstance arguments are ignored.
	 */
	private ArrayList<Citation> citations;
	private static RandomCitation instance = null;
	private Context context;
	private SharedPreferences prefs;
	
	private RandomCitation(Context context, SharedPreferences prefs) {
		this.citations = new ArrayList<RandomCitation.Citation>();
		this.context = context;
		this.prefs = prefs;
	}
	
	/**
	 * Not synchronized; the citation file is read once, on first creation.
	 */
	public static RandomCitation getInstance(Context context, SharedPreferences prefs) {
		if (instance == null) {
			instance = new RandomCitation(context, prefs);
			instance.getCitations();
		}
		return instance;
	}
	
	private void getCitations() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(context.getAssets().open("randomidezet.txt"), "UTF-8"));

			// do reading, usually loop until end of file reading  
			String mLine;
			while ((mLine = reader.readLine()) != null) {
				// Lines without a tab are skipped; the text before the first tab becomes the text and
				// the text after it the reference, and fields after a second tab are dropped.
				if (mLine.contains("\t")) {
					String[] texts = mLine.split("\t");
					citations.add(new Citation(texts[0], texts[1]));
				}
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the citation cached for today if the stored day key matches today's date; otherwise
	 * picks a new one and caches it.
	 */
	public Citation getRandomCitation() {
		if (prefs.getString("RandomCitation_datetime", "").equals("")) {
			return getRandom();
		}
		
		if (prefs.getString("RandomCitation_datetime", "").equals(Utils.getDateWithPrefixes())) {
			String text = prefs.getString("RandomCitation_s1", "");
			String reference = prefs.getString("RandomCitation_s2", "");
			return new Citation(text, reference);
		}
			
		return getRandom();
	}
	
	private Citation getRandom() {
		Random rand = new Random();
		// Throws IllegalArgumentException when no citations were loaded, because nextInt needs a
		// positive bound.
		int randomNum = rand.nextInt((citations.size()));
		Citation citation = citations.get(randomNum);

		// The date and both texts are stored with three separate edits, so they are not one atomic
		// write.
		prefs.edit().putString("RandomCitation_datetime", Utils.getDateWithPrefixes()).apply();
		prefs.edit().putString("RandomCitation_s1", citation.getText()).apply();
		prefs.edit().putString("RandomCitation_s2", citation.getReference()).apply();
		
		return citation;
	}
	
	public class Citation {
		private String text, reference;

		public Citation(String text, String reference) {
			this.text = text;
			this.reference = reference;
		}

		public String getText() {
			return text;
		}

		public String getReference() {
			return reference;
		}
	}

}
