/*
 * Shows the about screen from its layout, with the window title bar turned off before the content
 * is set.
 */
package com.teltera.storybook;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import hu.teltera.szentbiblia.R;

/**
 * Shows a short description of the app.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
