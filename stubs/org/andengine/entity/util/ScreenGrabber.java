// Stand-in for the AndEngine engine: an entity that answers a grab request with a blank bitmap on its next update.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import org.andengine.entity.Entity;

public class ScreenGrabber extends Entity {

	private IScreenGrabberCallback mCallback;
	private int mGrabWidth;
	private int mGrabHeight;

	/** The callback hears back on the next update; a size below 1 is taken as 1. */
	public void grab(final int pGrabWidth, final int pGrabHeight, final IScreenGrabberCallback pScreenGrabberCallback) {
		this.mGrabWidth = Math.max(1, pGrabWidth);
		this.mGrabHeight = Math.max(1, pGrabHeight);
		this.mCallback = pScreenGrabberCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final IScreenGrabberCallback callback = this.mCallback;
		if (callback == null) {
			return;
		}
		this.mCallback = null;
		final Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(this.mGrabWidth, this.mGrabHeight, Bitmap.Config.ARGB_8888);
		} catch (final RuntimeException e) {
			callback.onScreenGrabFailed(e);
			return;
		}
		callback.onScreenGrabbed(bitmap);
	}

	public interface IScreenGrabberCallback {

		void onScreenGrabbed(Bitmap pBitmap);

		void onScreenGrabFailed(Exception pException);
	}
}
