/*
 * Writes messages to the Android log under one fixed tag at error, debug or info level; the
 * varargs overloads first join their arguments into one message.
 */
package com.teltera._utils;

import android.util.Log;

public final class Logger {
	static final String TAG = "Biblia temakereso";
	final static boolean enabled = true;

	public static void E(String s) {
		Log.e(TAG, s);
	}

	public static void D(String s) {
		Log.d(TAG, s);
	}
	
	public static void I(final String s) {
		Log.i(TAG, s);
	}

	/**
	 * Each argument gets a leading space, so I(1, "x") logs " 1 x".
	 */
	public static void I(Object... object) {
		String s = "";
		for (int i = 0; i < object.length; i++) {
			s += " " + object[i];
		}
		Log.i(TAG, s);
	}

	public static void D(Object... object) {
		String s = "";
		for (int i = 0; i < object.length; i++) {
			s += " " + object[i];
		}
		Log.d(TAG, s);
	}

	public static void E(Object... object) {
		String s = "";
		for (int i = 0; i < object.length; i++) {
			s += " " + object[i];
		}
		Log.e(TAG, s);
	}
}
