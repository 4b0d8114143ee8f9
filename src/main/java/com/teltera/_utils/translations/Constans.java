/*
 * Describes every available Bible translation through three parallel arrays that share one index.
 * translationsArray gives the display name, translationsMaxBook gives the matching count from its
 * *_max constant, and translationsPath gives the asset folder under reader_content. Each array has
 * 20 entries listed in the same order. A lookup therefore reads all three arrays at the same
 * position. For example, index 7 yields "Héber-Magyar (IMIT EMIH)", 39 and
 * "reader_content/hebermagyar". Adding, removing or reordering a translation means editing all
 * three arrays identically, or names end up paired with the wrong folder and count.
 */
package com.teltera._utils.translations;

public class Constans {

	/**
	 * These display strings contain accented Hungarian characters, so anything that compares
	 * against them must use the exact same text.
	 */
	public static final String TRANSLATION_KAROLI = "Károli Gáspár";

	public static final String TRANSLATION_KAROLI_KSZE = "Károli Gáspár (KSZE)";

	public static final String TRANSLATION_KECSKEMETHY = "Kecskeméthy István";
	public static final String TRANSLATION_HEBER_MAGYAR = "Héber-Magyar (IMIT EMIH)";
	public static final String TRANSLATION_MBT = "Új fordítás (MBT)";
	public static final String TRANSLATION_KALDI = "Káldi Neovulgáta";
	public static final String TRANSLATION_EGYSZERU = "Egyszerű fordítás";
	public static final String TRANSLATION_SZENT_ISTVAN = "Szent István Társulat";

	public static final String TRANSLATION_SOOS = "P. Soós István";
	public static final String TRANSLATION_VIDA = "Vida Sándor";
	public static final String TRANSLATION_RAVASZ = "Ravasz László";
	public static final String TRANSLATION_MASZNYIK = "Dr. Masznyik Endre";
	public static final String TRANSLATION_CSIA = "Csia Lajos";
	public static final String TRANSLATION_CZEGLEDY = "Czeglédy Sándor";
	public static final String TRANSLATION_BUDAI = "Dr. Budai Gergely";
	public static final String TRANSLATION_BEKES_DALOS = "Békés-Dalos";
	
	public static final String TRANSLATION_ESV = "English Standard Version";
	public static final String TRANSLATION_KJV = "King James (KJV)";
	public static final String TRANSLATION_SCHLACHTER = "Schlachter 1951";
	public static final String TRANSLATION_CORNILESCU = "Cornilescu";
	
	
	/**
	 * The position of each name here defines the shared index. The two arrays below must list
	 * their entries in this exact order and be this exact length.
	 */
	public static final String[] translationsArray = new String[] {
			TRANSLATION_KAROLI, TRANSLATION_MBT, TRANSLATION_KALDI,
			TRANSLATION_SZENT_ISTVAN, TRANSLATION_EGYSZERU, TRANSLATION_KAROLI_KSZE, TRANSLATION_KECSKEMETHY, 
			TRANSLATION_HEBER_MAGYAR, TRANSLATION_BEKES_DALOS, TRANSLATION_CSIA, TRANSLATION_CZEGLEDY,
			TRANSLATION_BUDAI, TRANSLATION_MASZNYIK, TRANSLATION_SOOS, TRANSLATION_RAVASZ, 
			TRANSLATION_VIDA, TRANSLATION_ESV,  TRANSLATION_KJV, TRANSLATION_SCHLACHTER,
			TRANSLATION_CORNILESCU
	};
	
	/**
	 * Per-translation values that feed translationsMaxBook. Several translations share a value,
	 * such as 66 or 27, so each one is copied into the array by its own constant rather than
	 * deduplicated.
	 */
	public static final int karoli_max = 66;
	public static final int mbt_max = 66;
	public static final int kaldi_max = 73;
	public static final int szent_istvan_max = 73;
	public static final int egyszeru_max = 66;
	public static final int ksze_max = 66;
	public static final int kecskemethy_max = 66;
	public static final int heber_max = 39;
	public static final int bekes_dalos_max = 27;
	public static final int csia_max = 27;
	public static final int czegledi_max = 27;
	public static final int budai_max = 27;
	public static final int masznyik_max = 27;
	public static final int soos_max = 27;
	public static final int ravasz_max = 27;
	public static final int vida_max = 27;
	public static final int esv_max = 66;
	public static final int kjv_max = 66;
	public static final int schlachter_max = 66;
	public static final int cornilescu_max = 66;
	
	/**
	 * Entry i belongs to translationsArray[i]. For example, index 2 is Káldi Neovulgáta with 73,
	 * and index 8 is Békés-Dalos with 27.
	 */
	public static final int[] translationsMaxBook = new int[] {
		karoli_max, 
		mbt_max,
		kaldi_max,
		szent_istvan_max,
		egyszeru_max,
		ksze_max,
		kecskemethy_max,
		heber_max,
		bekes_dalos_max,
		csia_max,
		czegledi_max,
		budai_max,
		masznyik_max,
		soos_max,
		ravasz_max,
		vida_max,
		esv_max,
		kjv_max,
		schlachter_max,
		cornilescu_max
		
	};
	
	/**
	 * These path fields are not final, but translationsPath below copies their values when the
	 * class initialises. Assigning a new value to one of these fields later changes only the
	 * field, not the array entry.
	 */
	public static String karoli_path = "reader_content/karoligaspar";
	public static String mbt_path = "reader_content/ujforditas";
	public static String kaldi_path = "reader_content/kaldineovulgata";
	public static String szent_istvan_path = "reader_content/szentistvantarsulat";
	public static String egyszeru_path = "reader_content/egyszeruford";
	public static String ksze_path = "reader_content/karoligasparksze";
	public static String kecskemethy_path = "reader_content/kecskemethyistvan";
	public static String heber_path = "reader_content/hebermagyar";
	public static String bekes_dalos_path = "reader_content/bekesdalos";
	public static String csia_path = "reader_content/csialajos";
	public static String czegledi_path = "reader_content/czegledysandor";
	public static String budai_path = "reader_content/budaigergely";
	public static String masznyik_path = "reader_content/masznyikendre";
	public static String soos_path = "reader_content/psoosistvan";
	public static String ravasz_path = "reader_content/ravaszlaszlo";
	public static String vida_path = "reader_content/vidasandor";
	public static String esv_path = "reader_content/englishstandard";
	public static String kjv_path = "reader_content/kingjames";
	public static String schlachter_path = "reader_content/schlachter";
	public static String cornilescu_path = "reader_content/cornilescu";
	
	/**
	 * Entry i is the folder for translationsArray[i]. For example, index 16 pairs "English
	 * Standard Version" with "reader_content/englishstandard".
	 */
	public static final String[] translationsPath = new String[] {
		karoli_path, 
		mbt_path,
		kaldi_path,
		szent_istvan_path,
		egyszeru_path,
		ksze_path,
		kecskemethy_path,
		heber_path,
		bekes_dalos_path,
		csia_path,
		czegledi_path,
		budai_path,
		masznyik_path,
		soos_path,
		ravasz_path,
		vida_path,
		esv_path,
		kjv_path,
		schlachter_path,
		cornilescu_path
		
	};
}
