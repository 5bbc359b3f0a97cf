/*
 * Draws one of two stacked images to show an ON or OFF state and flips that state on a completed
 * tap. Both sprites are attached centred in an entity sized from the ON image, and setState only
 * switches their visibility. onAreaTouched changes the state first and then tells the listener, so
 * the listener already sees the new state.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Two-state button: a tap while ON calls onOnClick and shows OFF, a tap while OFF calls
 * onOffClick and shows ON.
 */
public class ISToggleButton extends Entity {

	public enum ToggleState {
		ON,
		OFF
	}

	private final Sprite onSprite;
	private final Sprite offSprite;
	private ToggleState state;
	private ISToggleButtonInterface listener = null;
	private boolean grabbed = false;

	/**
	 * The ON image comes first, then the OFF image. Paths are relative to gfx/.
	 */
	public static ITextureRegion[] generateTextureFromPaths(String onPath, String offPath,
			GameActivity activity) {
		return new ITextureRegion[] { activity.imageNamed(onPath), activity.imageNamed(offPath) };
	}

	/**
	 * pTextures must hold at least two regions, the ON image at index 0 and the OFF image at index
	 * 1, as generateTextureFromPaths returns them. The button takes the ON image's size and starts
	 * in ON.
	 */
	public ISToggleButton(float pX, float pY, ITextureRegion[] pTextures,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextures[0].getWidth(), pTextures[0].getHeight());
		this.onSprite = new Sprite(getWidth() / 2, getHeight() / 2, pTextures[0], pVertexBufferObjectManager);
		this.offSprite = new Sprite(getWidth() / 2, getHeight() / 2, pTextures[1], pVertexBufferObjectManager);
		attachChild(onSprite);
		attachChild(offSprite);
		setState(ToggleState.ON);
	}

	public void setState(ToggleState pState) {
		this.state = pState;
		onSprite.setVisible(pState == ToggleState.ON);
		offSprite.setVisible(pState == ToggleState.OFF);
	}

	public void setOnToggleClickListener(ISToggleButtonInterface pListener) {
		this.listener = pListener;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			grabbed = true;
		} else if (pSceneTouchEvent.isActionUp()) {
			// A tap counts only when the release follows a down on this button and lands inside
			// its bounds. Moves are ignored, and every release clears grabbed, whether or not it
			// toggled.
			if (grabbed && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				if (state == ToggleState.ON) {
					setState(ToggleState.OFF);
					if (listener != null) {
						listener.onOnClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				} else {
					setState(ToggleState.ON);
					if (listener != null) {
						listener.onOffClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				}
			}
			grabbed = false;
		}
		// Every touch is reported as handled, even when it changes nothing.
		return true;
	}

}
