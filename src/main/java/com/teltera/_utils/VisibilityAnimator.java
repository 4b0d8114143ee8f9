/*
 * Hides or shows a view by running an animation resource, with default resources for each
 * direction. Hiding sets the view INVISIBLE only when its animation ends, while showing makes it
 * VISIBLE before the animation starts. Both return early when the view is already in the target
 * state or an earlier animation has not ended, so repeated calls during an animation are ignored.
 */
package com.teltera._utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hu.teltera.szentbiblia.R;

/**
 * 
 * Class to simplify hiding with animation.
 * 
 * USAGE:
 * 
 * 1.)VisibilityAnimator.hideViewWithAnim(this, headerView, R.anim.bottom_to_top);
 * 2.)VisibilityAnimator.showViewWithAnim(this, headerView);
 * 
 *
 */

public final class VisibilityAnimator {
	private VisibilityAnimator() {}

	public static void hideViewWithAnim(Context context, View view) {
		hideViewWithAnim(context, view, R.anim.top_to_bottom);
	}		

	public static void showViewWithAnim(Context context, View view) {
		showViewWithAnim(context, view, R.anim.bottom_to_top);
	}
	
	/**
	 * Call this method to hide other views.
	 * 
	 * @param context
	 * @param view
	 * @param animResId
	 */
	public static void hideViewWithAnim(final Context context, final View view, final int animResId) {
		// isShown is also false when an ancestor is hidden, so such a view is left untouched.
		if (!view.isShown())
			return;
		
		if (view.getAnimation() != null) {
			if (view.getAnimation().hasEnded() == false) 
				return;
		}
		
		final Animation animation;
		animation = AnimationUtils.loadAnimation(context, animResId);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE keeps the view's layout space, so the surrounding views do not move.
				view.setVisibility(View.INVISIBLE);
			}
		});

		view.startAnimation(animation);
	}
	
	/**
	 * Call this method to show hidden views.
	 * 
	 * @param context
	 * @param view
	 * @param animResId
	 */
	public static void showViewWithAnim(final Context context, final View view, final int animResId) {
		if (view.isShown())
			return;
		
		if (view.getAnimation() != null) {
			if (view.getAnimation().hasEnded() == false) 
				return;
		}
		
		final Animation animation;
		animation = AnimationUtils.loadAnimation(context, animResId);
		// Set before startAnimation because a view that is not visible is not drawn, so its
		// animation would not be seen.
		view.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});

		view.startAnimation(animation);
	}
	
}
