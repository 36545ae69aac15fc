/*
 * Animates a view's height to hide or reveal it. collapse shrinks the view from its measured
 * height to zero and then sets it GONE. expand measures the view's natural height against the
 * parent's width, grows it from one pixel to that height, ends at WRAP_CONTENT, and then runs the
 * optional callback.
 */
package com.bravalia.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewUtilities {
	public static void collapse(final View view) {
		final int initialHeight = view.getMeasuredHeight();

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// On the last frame the view is hidden rather than set to zero height, and its
				// layout height keeps the last animated value.
				if(interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
					layoutParams.height = initialHeight - (int)(initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// The duration in milliseconds equals the height in dp. For example, 300 px at density 2.0
		// gives 150 ms, so taller views animate longer.
		a.setDuration((int)(initialHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(a);
	}

	public static void expand(final View view, final Runnable runWhenFinished) {
		// The parent must be a View that has already been laid out, since its current width is
		// used as an exact constraint while the height is left unbounded.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();

		// Starting at 1 instead of the measured height keeps the view from appearing at full size
		// the moment it becomes visible.
		view.getLayoutParams().height = 1;
		view.setVisibility(View.VISIBLE);

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The final frame switches to WRAP_CONTENT so the view can later resize with its
				// content instead of staying fixed at the measured height.
				view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (runWhenFinished != null) {
					runWhenFinished.run();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		a.setDuration((int)(targetHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(a);
	}
}
