/*
 * Builds the chapter list for one book of a translation: getNewXML finds the translation's folder,
 * list parses the book's XML through a SAX handler into items, sorts them by chapter and keeps one
 * entry per distinct chapter. One shared instance keeps the asset manager given on its first
 * getInstance call; the no-argument getInstance returns null before that call. getChapters returns
 * the live list that each getNewXML call clears and refills.
 */
package com.teltera._utils.pageturner;

import android.content.res.AssetManager;
import android.os.Environment;

import com.teltera._utils.translations.Constans;
import com.teltera.item.Item_Reader;
import com.teltera.xmlhandler.Reader_XMLHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * Class to parse the xml files and return a list of contained chapters from a book.
 * 
 *
 */

public class PageTurner {
	private static PageTurner instance;
	private static AssetManager assetManager;
	private ArrayList<String> chapters;

	public PageTurner() {
		this.chapters = new ArrayList<String>();
	}

	public static PageTurner getInstance(AssetManager assetManager) {
		if (instance == null) {
			PageTurner.assetManager = assetManager;
			instance = new PageTurner();
		}
		return instance;
	}

	public static PageTurner getInstance() {
		return instance;
	}
	
	public void getNewXML(String trans, int veresStart) {
		// Names and paths are parallel arrays matched by index; an unknown name leaves the
		// previous list unchanged.
		for (int i = 0; i < Constans.translationsArray.length; i++) {
			if (trans.equals(Constans.translationsArray[i])) {
				list(Constans.translationsPath[i], veresStart, true);
				break;
			}
		}
	}

	private void list(String translation, int verseStart, boolean assets) {
		chapters.clear();
		String book = "";
		StringBuilder builder = new StringBuilder();
		ArrayList<Item_Reader> items;
		String chap = "";
		String fullFilename = "";
		int startNum = 1;

		//now use verseStart in fname, padded to two digits
		if (("" + verseStart).length() == 1) {
			fullFilename = translation + "/" + builder.append("0" + verseStart).append(book) + ".xml";
		} else {
			fullFilename = translation + "/" + builder.append(verseStart).append(book) + ".xml";
		}

		items = parseXML(fullFilename, assets);
		//sort by chapter number
		Collections.sort(items, new Comparator<Item_Reader>() {
			@Override
			public int compare(Item_Reader item1, Item_Reader item2) {
				// Chapter strings must parse as integers, or parseInt throws
				// NumberFormatException.
				return Integer.parseInt(item1.getChap()) - Integer.parseInt(item2.getChap());
			}
		});

		// The previous chapter is added whenever the number changes and the last one after the
		// loop, so chapters 1,1,2,3,3 give [1, 2, 3]; if the first chapter is not 1, or the file
		// has no items, an empty string is added.
		for (Item_Reader item: items) {
			if (Integer.parseInt(item.getChap()) == startNum) {
				chap = item.getChap();
			} else {
				chapters.add(chap);
				chap = item.getChap();
				startNum = Integer.parseInt(item.getChap());
			}
		}
		chapters.add(chap);
	}
	
	public ArrayList<String> getChapters() {
		return chapters;
	}

	protected ArrayList<Item_Reader> parseXML(String fullFilename, boolean assets) {
		ArrayList<Item_Reader> itemList = new ArrayList<Item_Reader>();
		try {

			/** Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
			}

			Reader_XMLHandler xmlHandler = new Reader_XMLHandler();

			xr.setContentHandler(xmlHandler);
			if (assets) {
				xr.parse(new InputSource(assetManager.open(fullFilename)));
			} else {
				// strip characters in the \ufeff-\uffff range from the file name
				String path = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/"
						+ fullFilename.replaceAll("[\ufeff-\uffff]", "");
				File file = new File(path);

				FileInputStream fIn = new FileInputStream(file);
				xr.parse(new InputSource(fIn));
			}

			/**
			 * Get Items List
			 * */
			itemList = xmlHandler.getItemsList();

		} catch (Exception e) {
		}
		// Stays the empty list made above when opening or parsing fails, since the exception is
		// caught without a trace.
		return itemList;
	}
}
