/*
 * Lays an Android view layer over an AndEngine game to hide scene changes, in one of two ways. One
 * way grabs the current frame, shows it as a full-screen image and fades the image out. The other
 * fills a full-screen view with a colour, fades it in and then fades it out. Both ways report the
 * pending scene to the listener when the first animation starts and again when the last one ends.
 * The scene field is shared state: the make methods set it and the animation callbacks read it.
 * The grab result comes back through the grabber callback, which reposts to the UI thread before
 * any view is touched.
 */
package com.solsatia.app.kids.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbeza.lib.kids.R;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.ui.activity.BaseGameActivity;

/*
 * ISAndengineTransitionHelper is a FrameLayout subClass,
 * It host inside a ImageView and a View. They are used to make
 * ColorFading Animation and Image Transitions between scenes.
 * ColorAnimation will color fill the View and fade it in and out
 * to go back to the scene behind.
 * Image Transition will paint the ImageView with the image coming from the Previous Scene.
 * Once Image is painted in the Imageview, a fadeOutAnimation is issued
 * to remove the image and reveal the scene behind.
 */
public class ISAndengineTransitionHelper extends FrameLayout implements
		ScreenGrabber.IScreenGrabberCallback {

	/**
	 * The tag finds a ScreenGrabber already attached to the engine's current scene, so repeated
	 * transitions on that scene reuse one grabber. The ids label this layout and its two children.
	 */
	private static final int SCREENGRABBER_TAG = 10000;
	private static final int IMAGEVIEW_ID = 10001;
	public static final int TRANSHELPER_ID = 10002;
	private static final int VIEW_ID = 10003;
	private ISTransitionHelperListener mTransitionHelperListener = null;

	private BaseGameActivity mGameActivity;
	private Scene scene;

	private ImageView mImageView;
	private View mView;

	/**
	 * Fills its parent. The image view is added before the colour view, so in this FrameLayout the
	 * colour view draws on top of the image.
	 */
	public ISAndengineTransitionHelper(BaseGameActivity gameActivity) {
		super(gameActivity);

		mGameActivity = gameActivity;

		this.setId(TRANSHELPER_ID);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// /// Add ImageView to Root FrameLayout
		addImageView();
		// The coloured view used by makeColorTransition
		addView();

	}

	private void addImageView() {
		mImageView = new ImageView(mGameActivity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mImageView.setId(IMAGEVIEW_ID);
		addView(mImageView, mImageView.getLayoutParams());
	}

	private void addView() {
		
		mView = new View(mGameActivity);
		mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mView.setId(VIEW_ID);
		// Starts transparent, so it does not hide the game until a colour transition gives it a
		// colour.
		mView.setBackgroundColor(mGameActivity.getResources().getColor(android.R.color.transparent));
		addView(mView, mView.getLayoutParams());
	}

	/**
	 * Only requests the grab. The image fade starts later from onScreenGrabbed, or the transition
	 * ends at once through onScreenGrabFailed.
	 */
	public void makeTransition(Scene sceneToSet) {
		this.scene = sceneToSet;
		// //// Grab Screen Image
		ScreenGrabber screenGrabber = ((ScreenGrabber) mGameActivity
				.getEngine().getScene()
				.getChildByTag(SCREENGRABBER_TAG));

		// The grabber is attached to whichever scene is current, so a different scene gets its own
		// grabber the first time.
		if (screenGrabber == null) {
			screenGrabber = new ScreenGrabber();
			screenGrabber.setTag(SCREENGRABBER_TAG);
			mGameActivity.getEngine().getScene().attachChild(screenGrabber);
		}

		// Sized from the activity's content view, not from this layout. The int getters truncate
		// fractional sizes.
		ISSize viewSize = getViewSize();
		// Grab screen with the dimensions of the content view
		screenGrabber.grab(viewSize.getWidhtInt(), viewSize.getHeightInt(), this);
	}

	public void makeColorTransition(Scene sceneToSet, final int color) {
		this.scene = sceneToSet;
		// View changes and animations must run on the UI thread, so the work is posted there.
		mGameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				makeViewColorTransition(color);

			}
		});

	}

	private void makeViewColorTransition(int color) {

		// Sets the colour and shows the view before the fade-in, so the animation has something to
		// fade.
		mView.setBackgroundColor(color);
		mView.setVisibility(View.VISIBLE);
		// /// Do Fade in animation
		Animation animation = AnimationUtils.loadAnimation(mGameActivity,
				R.anim.fadein);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (mTransitionHelperListener != null)
					mTransitionHelperListener.onTransitionStarted(scene);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade-out starts only after the fade-in completes, so the colour fully covers
				// the game before it is removed.
				makeFadeOutAnim();
			}
		});

		mView.startAnimation(animation);

	}

	/**
	 * Fades only the colour view, then ends the transition and notifies the listener.
	 */
	public void makeFadeOutAnim() {
		// /// Do Fade Out Animation
		final Animation animation = AnimationUtils.loadAnimation(
				mGameActivity, R.anim.fadeout);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Resets the colour and hides the view, so it stops covering the game once the
				// fade ends.
				mView.setBackgroundColor(Color.TRANSPARENT);
				mView.setVisibility(GONE);
				transitionEndedCallback();
			}
		});
		mView.startAnimation(animation);
	}

	private ISSize getViewSize() {
		ISSize size = new ISSize();

		View mContentView = mGameActivity.getWindow().findViewById(
				android.R.id.content);

		size.setSize(mContentView.getWidth(), mContentView.getHeight());

		return size;
	}

	@Override
	public void onScreenGrabbed(final Bitmap pBitmap) {
		mGameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				makeImageViewTransition(pBitmap);

			}
		});

	}

	private void makeImageViewTransition(Bitmap pBitmap) {
		mImageView.setImageBitmap(pBitmap);
		mImageView.setVisibility(View.VISIBLE);
		// /// Do Fade out animation
		final Animation animation = AnimationUtils.loadAnimation(
				mGameActivity, R.anim.fadeout);
		// Keeps the faded end state after the animation, so the image does not flash back at full
		// opacity before it is hidden.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (mTransitionHelperListener != null)
					mTransitionHelperListener.onTransitionStarted(scene);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the view stops it from covering the new scene once the grabbed image has
				// faded.
				mImageView.setVisibility(GONE);
				transitionEndedCallback();
			}
		});
		mImageView.startAnimation(animation);
	}

	/**
	 * The scene is cleared only when a listener exists. Without one, the last scene stays in the
	 * field until the next make call replaces it.
	 */
	private void transitionEndedCallback() {

		if (mTransitionHelperListener != null) {
			mTransitionHelperListener.onTransitionEnded(scene);
			this.scene = null;
		}

	}

	@Override
	public void onScreenGrabFailed(final Exception pException) {
		// A failed grab skips the image fade and reports the end at once. On this path
		// onTransitionStarted is not called.
		transitionEndedCallback();
	}

	/**
	 * Width and height as floats. The int getters truncate toward zero, so 799.7 becomes 799.
	 */
	public class ISSize {
		private float width = 0;
		private float height = 0;

		public ISSize() {
			this.width = 0;
			this.height = 0;
		}

		public ISSize(float widht, float height) {
			this.width = widht;
			this.height = height;
		}

		public ISSize(IEntity entity) {
			// Uses the scaled size only when the entity reports a scale. For example, width 100 at
			// scale 1.5 gives 150.
			if (!entity.isScaled()) {
				this.width = entity.getWidth();
				this.height = entity.getHeight();
			} else {
				this.width = entity.getWidthScaled();
				this.height = entity.getHeightScaled();
			}
		}

		public ISSize(ISSize otherSize) {
			this.width = otherSize.getWidht();
			this.height = otherSize.getHeight();
		}

		public void setSize(float widht, float height) {
			this.width = widht;
			this.height = height;
		}

		public float getWidht() {
			return width;
		}

		public void setWidht(float widht) {
			this.width = widht;
		}

		public float getHeight() {
			return height;
		}

		public void setHeight(float height) {
			this.height = height;
		}

		public int getWidhtInt() {
			return (int) width;
		}

		public int getHeightInt() {
			return (int) height;
		}
	}

	/*
	 * getter / setter
	 */
	public void setTransitionHelperListener(
			ISTransitionHelperListener mTransitionHelperListener) {
		this.mTransitionHelperListener = mTransitionHelperListener;
	}

	/*
	 * interfaces
	 */
	public interface ISTransitionHelperListener {

		public void onTransitionStarted(Scene scene);

		public void onTransitionEnded(Scene scene);

	}

}
