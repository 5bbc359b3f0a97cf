/*
 * Holder for a position and size, which can be filled from an entity's coordinates. The four-float
 * constructor takes height before width, and the entity constructor passes them in that order.
 */
package com.solsatia.app.kids.utils;

import org.andengine.entity.Entity;

public class LORect {

	private float mX;
	private float mY;
	private float mHeigth;
	private float mWidth;
	
	/**
	 * Create a rect with Inner Entity coordinates and dimensions.
	 * @param inEnt
	 */
	public LORect(Entity inEnt) {
		// Copies the entity's values at call time. Later moves of the entity do not change the
		// rect.
		this(inEnt.getX(), inEnt.getY(), inEnt.getHeight(), inEnt.getWidth());
	}
	
	public LORect(float x ,float y ,float heigth ,float width)
	{
		mX = x;
		mY = y;
		mHeigth = heigth;
		mWidth = width;
	}

	public float getX() {
		return mX;
	}

	public void setX(float mX) {
		this.mX = mX;
	}

	public float getY() {
		return mY;
	}

	public void setY(float mY) {
		this.mY = mY;
	}

	public float getHeigth() {
		return mHeigth;
	}

	public void setHeigth(float mHeigth) {
		this.mHeigth = mHeigth;
	}

	public float getWidth() {
		return mWidth;
	}

	public void setWidth(float mWidth) {
		this.mWidth = mWidth;
	}
	
}
