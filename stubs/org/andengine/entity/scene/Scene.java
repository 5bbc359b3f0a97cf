// Stand-in for the AndEngine engine: the root entity the engine updates and hands touches to.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class Scene extends Entity {

	private Background mBackground;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mFrontToBack;
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mBoundTouchAreas.values().removeIf(area -> area == pTouchArea);
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		this.mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** An area that handles ACTION_DOWN gets the rest of that pointer's touch, wherever it goes. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	/** An area that handles ACTION_MOVE gets the rest of that pointer's touch, wherever it goes. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	/** The last registered area is asked first. */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mFrontToBack = true;
	}

	/**
	 * A bound area gets the touch first. Otherwise the areas containing the point are asked in
	 * traversal order; an area that returns false is offered to the area touch listener. If no one
	 * handled it, the scene touch listener is asked.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		final boolean ends = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();

		// A new ACTION_DOWN drops a binding whose touch never ended here.
		final ITouchArea boundArea = pSceneTouchEvent.isActionDown() ? null : this.mBoundTouchAreas.get(pointerID);
		if (ends || pSceneTouchEvent.isActionDown()) {
			this.mBoundTouchAreas.remove(pointerID);
		}
		if (boundArea != null && this.dispatch(pSceneTouchEvent, boundArea)) {
			return true;
		}

		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(this.mTouchAreas);
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (int i = 0; i < areas.size(); i++) {
			final ITouchArea area = areas.get(this.mFrontToBack ? areas.size() - 1 - i : i);
			if (area != boundArea && area.contains(x, y) && this.dispatch(pSceneTouchEvent, area)) {
				if (!ends && ((this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown())
						|| (this.mTouchAreaBindingOnActionMoveEnabled && pSceneTouchEvent.isActionMove()))) {
					this.mBoundTouchAreas.put(pointerID, area);
				}
				return true;
			}
		}

		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean dispatch(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneCoordinatesToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		final float localX = local == null ? 0 : local[0];
		final float localY = local == null ? 0 : local[1];
		if (pTouchArea.onAreaTouched(pSceneTouchEvent, localX, localY)) {
			return true;
		}
		return this.mOnAreaTouchListener != null && this.mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, localX, localY);
	}
}
