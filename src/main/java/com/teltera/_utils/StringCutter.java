package com.teltera._utils;

public enum StringCutter {

	INSTANCE;

	private StringCutter() {
	}

	public String cutFromString(String s, String beg, String end, int index) {
		index = s.indexOf(beg, index);
		index += beg.length();
		int p = s.indexOf(end, index);

		// indexOf returned -1 when beg is missing, so after adding beg.length() the index equals
		// beg.length() - 1; that is the not-found signal. A missing end gives p == -1.
		if (index == beg.length() - 1 || p == -1)
			return "";
		else
			return s.substring(index, p);
	}
	
	/**
	 * Collects every beg..end span from index onward, one per array element; spans that contain a
	 * newline get split into extra elements.
	 */
	public String[] cutFromStringArray(String s, String beg, String end, int index) {
		String str = "";
		int begIndex;
		do {
			begIndex = s.indexOf(beg, index);
			begIndex += beg.length();
			// the next search continues from the end marker
			index = s.indexOf(end, begIndex);
			// Same not-found test as cutFromString: -1 plus beg.length() marks a missing beg, and
			// index == -1 a missing end.
			if (begIndex != beg.length() - 1 && index != -1) {
				str += s.substring(begIndex, index) + "\n";
			}

		} while (begIndex != beg.length() - 1 && index != -1);
		return str.split("\n");
	}
}
