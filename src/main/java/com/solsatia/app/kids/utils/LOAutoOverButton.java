/*
 * Tints a sprite to 60% brightness while it is pressed and fires its listener when a press is
 * released inside it. The pressed flag ties down, move and up together. A move outside the bounds
 * clears it, and a move can only keep it, never set it. So a finger that slides out and back in
 * stays unpressed, and its release does not click.
 */
package com.solsatia.app.kids.utils;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button that darkens while a finger is down on it and clicks on a release inside it.
 */
public class LOAutoOverButton extends LayoutSprite {

	private static final float kPressedShade = 0.6f;

	private OnClickListener onClickListener = null;
	private boolean pressed = false;

	public LOAutoOverButton(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTextureRegion, pVertexBufferObjectManager);
	}

	public void setOnClickListener(OnClickListener pListener) {
		this.onClickListener = pListener;
	}

	private void setPressed(boolean pPressed) {
		this.pressed = pPressed;
		// The colour multiplies the texture, so 0.6 darkens each channel and 1.0 restores it.
		float shade = pPressed ? kPressedShade : 1.0f;
		setColor(shade, shade, shade);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		boolean inside = contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		if (pSceneTouchEvent.isActionDown()) {
			setPressed(true);
		} else if (pSceneTouchEvent.isActionMove()) {
			setPressed(pressed && inside);
		} else if (pSceneTouchEvent.isActionUp()) {
			// Only a release that ends a press inside the button clicks.
			boolean click = pressed && inside;
			// The click is decided before this call, because setPressed(false) clears the flag the
			// check reads.
			setPressed(false);
			if (click && onClickListener != null) {
				onClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		} else {
			setPressed(false);
		}
		return true;
	}

	public interface OnClickListener {
		public void onClick(LOAutoOverButton pButtonSprite, float pTouchAreaLocalX,
				float pTouchAreaLocalY);
	}

}
