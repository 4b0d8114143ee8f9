// Stand-in for Google Mobile Ads' AdView (an ad service: not rebuilt, not served here). A plain,
// empty view, so that layouts holding an ad slot inflate and the app's code can hide it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Google's AdView is a ViewGroup; this one is a bare View.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
