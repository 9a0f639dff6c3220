/*
 * Flies a drawable from a start point into viewButton along a parabola, shrinking it to nothing
 * and fading it to half alpha, on a transparent overlay over the whole window. doAnim calls
 * setAnim, which adds an ImageView at the start point; startAnimation then fits a parabola, builds
 * one keyframe per horizontal pixel and runs a one-second set. One second after the set ends, a
 * handler runnable empties the overlay.
 */
package com.dradanex.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class BuyGoodsAnimation implements Handler.Callback {

	private View		viewButton;
	private FrameLayout	animation_viewGroup;
	private Activity	mActivity;
	/**
	 * When true, doAnim empties the overlay before it adds the next image.
	 */
	private boolean		isClean				= false;

	public BuyGoodsAnimation(Activity mActivity, View viewButton) {
		super();
		this.mActivity = mActivity;
		this.viewButton = viewButton;
		animation_viewGroup = createAnimLayout();
	}

	/**
	 * Adds the view to vg, sizes it w by h and offsets it by the location's x and y as left and
	 * top margins inside the overlay.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location,
			int w, int h) {
		int x = location[0];
		int y = location[1];
		vg.addView(view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w,
				h);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Adds a transparent MATCH_PARENT FrameLayout to the decor view, so that flying images draw
	 * above the activity's content.
	 */
	private FrameLayout createAnimLayout() {
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(mActivity);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 5 dp gives 5 * 1.5 + 0.5 = 8.0, so 8.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Evaluates a x² + b x + c with the coefficients that startAnimation set last.
	 */
	private float getY(float x) {
		return quadraticCoefficient * x * x + linearCoefficient * x + constantCoefficient;
	}

	private void setAnim(Drawable drawable, int[] parentViewStart,
			final int adjust, final int imageWidth, final int imageHeight) {
		ImageView iv = new ImageView(mActivity);
		iv.setImageDrawable(drawable);
		View view = addViewToAnimLayout(animation_viewGroup, iv, parentViewStart,
				imageWidth, imageHeight);
		this.startAnimation(view, viewButton, parentViewStart, adjust);
	}

	private void startAnimation(final View view, View targetButton,
			final int[] parentViewStart, final int adjust) {
		int[] endLocation = new int[2];
		targetButton.getLocationOnScreen(endLocation);

		view.measure(0, 0);
		int offset_x, offset_y;
		// Example: a target at x 600 with width 100 and a start at x 200 give 600 - 200 - 50 =
		// 350.
		offset_x = endLocation[0] - parentViewStart[0] - targetButton.getWidth() / 2;
		offset_y = endLocation[1] - parentViewStart[1] - targetButton.getHeight() / 2;
		float[][] points = null;
		// When the target lies to the left, the end x grows by the image width plus 5 dp, the end
		// height is reduced by the image height, and the control point bends left.
		if (offset_x < 0) {
			offset_x = view.getMeasuredWidth() + offset_x + dip2px(mActivity, 5);
			points = new float[][] { { 0, 0 }, { -10, 10 },
					{ offset_x - adjust, -(offset_y - view.getMeasuredHeight()) } };
		} else {
			points = new float[][] { { 0, 0 }, { 10, 10 },
					{ offset_x - adjust, -offset_y } };
		}
		// A target (nearly) straight above or below still gets two pixels of sideways travel: the
		// curve needs three distinct x and the animator at least two keyframes.
		if (Math.abs(points[2][0]) < 2) {
			points[2][0] = points[2][0] < 0 ? -2 : 2;
		}
		// Fit a parabola through the start, control and end points
		float[] factor = ParabolaAlgorithm.calculate(points);
		quadraticCoefficient = factor[0];
		linearCoefficient = factor[1];
		constantCoefficient = factor[2];
		// One keyframe per pixel of horizontal travel.
		int count = Math.abs((int) (points[2][0] - points[0][0]));
		Keyframe[] kfaX = new Keyframe[count];
		float part = 1f / count;
		float fraction = part;
		int offsetX = 1;
		for (int i = 0; i < count; i++) {
			// Moving right, the x values run 1, 2, ... count. Otherwise x starts at -(image width
			// + 5 dp) and falls by one pixel per keyframe.
			if (offset_x > 0) {
				kfaX[i] = Keyframe.ofFloat(fraction, i + offsetX);
			} else {
				offsetX = -view.getMeasuredWidth() - dip2px(mActivity, 5);
				kfaX[i] = Keyframe.ofFloat(fraction, -(i - offsetX));
			}
			fraction += part;
		}
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(
				"translationX", kfaX);

		fraction = part;
		Keyframe[] kfay = new Keyframe[count];
		for (int i = 0; i < count; i++) {
			// Sampled at x = i + 1 toward the end point (negative x when it lies left) and negated
			// back to screen direction.
			kfay[i] = Keyframe.ofFloat(fraction, -getY(Math.signum(points[2][0]) * (i + 1)));
			fraction += part;
		}
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(
				"translationY", kfay);

		ObjectAnimator animatorYX = ObjectAnimator.ofPropertyValuesHolder(view,
				pvhY, pvhX);
		// animatorScaleX and animatorScaleY together shrink the view to nothing.
		ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 1f, 0f });
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1f, 0f });
		ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "alpha",
				new float[] { 1f, .5f });
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(1000);
		animSet.play(animatorYX).with(animatorA);
		// Neither pair is ordered before the other, so movement, fade and both scales start
		// together.
		animSet.play(animatorScaleX).with(animatorScaleY);
		animSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Removing the pending clear before posting it again means the overlay empties one
				// second after the latest animation ends.
				myHandler.removeCallbacks(runnable);
				myHandler.postDelayed(runnable, 1000);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		animSet.start();
	}

	/**
	 * Overwritten by each startAnimation call, but only after earlier calls have already built
	 * their keyframes.
	 */
	float	quadraticCoefficient	= 0f;
	float	linearCoefficient		= 0f;
	float	constantCoefficient		= 0f;

	/**
	 * Handler(Callback) binds to the looper of the constructing thread, so this object must be
	 * created on a looper thread.
	 */
	Handler	myHandler				= new Handler(this);
	Runnable	runnable				= new Runnable() {

											@Override
											public void run() {
												clearAnimation();
											}
										};

	/**
	 * Empties the overlay, catching any exception, and leaves isClean false.
	 */
	public void clearAnimation() {
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
	}

	public void doAnim(final Drawable drawable, final int[] parentViewStart,
			final int adjust, final int imageWidth, final int imageHeight) {
		// The overlay is emptied before the new image is added, and isClean is set back to true
		// even if that step fails.
		if (isClean) {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				setAnim(drawable, parentViewStart, adjust, imageWidth,
						imageHeight);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		} else {
			setAnim(drawable, parentViewStart, adjust, imageWidth, imageHeight);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message code 0 is handled: it empties the overlay and resets isClean, and returning
		// false lets the Handler's own handling run as well.
		switch (msg.what) {
		case 0:
			try {
				animation_viewGroup.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			isClean = false;
			break;
		default:
			break;
		}
		return false;
	}
}
