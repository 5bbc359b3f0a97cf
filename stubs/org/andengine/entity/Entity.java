// Stand-in for the AndEngine engine: a node of the scene tree with its transform, colour, modifiers and update handlers.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Position (mX, mY) is where the anchor point (mOffsetCenterX/Y, fractions of the size) sits in
 * the parent's coordinates, with y up. Local coordinates run from (0, 0) at the bottom-left corner
 * to (mWidth, mHeight). Scale and rotation (degrees, clockwise) turn about the entity's middle.
 */
public class Entity implements IEntity {

	private static final int TAG_INVALID = Integer.MIN_VALUE;

	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	protected float mOffsetCenterX = 0.5f;
	protected float mOffsetCenterY = 0.5f;
	protected float mRotation;
	protected float mScaleX = 1;
	protected float mScaleY = 1;

	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private int mTag = TAG_INVALID;
	private int mZIndex;

	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// Position and size

	@Override public float getX() { return this.mX; }
	@Override public float getY() { return this.mY; }
	@Override public void setX(final float pX) { this.mX = pX; }
	@Override public void setY(final float pY) { this.mY = pY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override public float getWidth() { return this.mWidth; }
	@Override public float getHeight() { return this.mHeight; }
	@Override public void setWidth(final float pWidth) { this.mWidth = pWidth; }
	@Override public void setHeight(final float pHeight) { this.mHeight = pHeight; }

	@Override
	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override public float getWidthScaled() { return this.mWidth * this.mScaleX; }
	@Override public float getHeightScaled() { return this.mHeight * this.mScaleY; }

	@Override
	public void setAnchorCenter(final float pAnchorCenterX, final float pAnchorCenterY) {
		this.mOffsetCenterX = pAnchorCenterX;
		this.mOffsetCenterY = pAnchorCenterY;
	}

	@Override public void setAnchorCenterX(final float pAnchorCenterX) { this.mOffsetCenterX = pAnchorCenterX; }
	@Override public void setAnchorCenterY(final float pAnchorCenterY) { this.mOffsetCenterY = pAnchorCenterY; }

	// Rotation and scale

	@Override public float getRotation() { return this.mRotation; }
	@Override public void setRotation(final float pRotation) { this.mRotation = pRotation; }
	@Override public boolean isScaled() { return this.mScaleX != 1 || this.mScaleY != 1; }
	@Override public float getScaleX() { return this.mScaleX; }
	@Override public float getScaleY() { return this.mScaleY; }

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	/** Drawing hook kept for subclasses; nothing is drawn here, so nothing calls it. */
	protected void applyRotation(final GLState pGLState) {
	}

	// Colour, visibility, tag and z-index

	@Override public float getAlpha() { return this.mAlpha; }
	@Override public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.setAlpha(pAlpha);
	}

	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/** An android ARGB int such as android.graphics.Color.RED; its alpha byte becomes the alpha. */
	public void setColor(final int pARGB) {
		this.setColor(((pARGB >> 16) & 0xFF) / 255f, ((pARGB >> 8) & 0xFF) / 255f, (pARGB & 0xFF) / 255f,
				((pARGB >>> 24) & 0xFF) / 255f);
	}

	@Override public boolean isVisible() { return this.mVisible; }
	@Override public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }
	@Override public int getTag() { return this.mTag; }
	@Override public void setTag(final int pTag) { this.mTag = pTag; }
	@Override public int getZIndex() { return this.mZIndex; }
	@Override public void setZIndex(final int pZIndex) { this.mZIndex = pZIndex; }

	// Tree

	@Override public IEntity getParent() { return this.mParent; }
	@Override public void setParent(final IEntity pEntity) { this.mParent = pEntity; }
	@Override public void onAttached() { }
	@Override public void onDetached() { }

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent.");
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			this.detachChild(child);
		}
	}

	@Override public int getChildCount() { return this.mChildren.size(); }
	@Override public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }

	@Override
	public IEntity getChildByTag(final int pTag) {
		for (final IEntity child : this.mChildren) {
			if (child.getTag() == pTag) {
				return child;
			}
		}
		return null;
	}

	/** Orders the children by z-index; children with equal z-index keep their order. */
	@Override
	public void sortChildren() {
		Collections.sort(this.mChildren, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
	}

	// Update: modifiers, then update handlers, then children. Each list is walked over a copy,
	// and anything removed meanwhile is skipped.

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			if (!this.mEntityModifiers.contains(modifier)) {
				continue;
			}
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	// Coordinates. Local to parent: scale and rotate about the middle, then move the anchor point
	// to (mX, mY).

	private float[] localToParent(final float pX, final float pY) {
		final float cx = this.mWidth * 0.5f;
		final float cy = this.mHeight * 0.5f;
		final float sx = (pX - cx) * this.mScaleX;
		final float sy = (pY - cy) * this.mScaleY;
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		final float dx = this.mX - this.mWidth * this.mOffsetCenterX + cx;
		final float dy = this.mY - this.mHeight * this.mOffsetCenterY + cy;
		return new float[] { sx * cos + sy * sin + dx, -sx * sin + sy * cos + dy };
	}

	/** The inverse of localToParent, or null when the entity is scaled to nothing. */
	private float[] parentToLocal(final float pX, final float pY) {
		if (this.mScaleX == 0 || this.mScaleY == 0) {
			return null;
		}
		final float cx = this.mWidth * 0.5f;
		final float cy = this.mHeight * 0.5f;
		final float rx = pX - (this.mX - this.mWidth * this.mOffsetCenterX + cx);
		final float ry = pY - (this.mY - this.mHeight * this.mOffsetCenterY + cy);
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		final float sx = rx * cos - ry * sin;
		final float sy = rx * sin + ry * cos;
		return new float[] { sx / this.mScaleX + cx, sy / this.mScaleY + cy };
	}

	/**
	 * Returns a new array on each call. AndEngine's Entity instead returns one shared static
	 * buffer that the next conversion overwrites, so a kept result stays valid only here.
	 */
	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		final float[] inParent = this.localToParent(pX, pY);
		return this.mParent == null ? inParent : this.mParent.convertLocalCoordinatesToSceneCoordinates(inParent[0], inParent[1]);
	}

	/** Returns null when some entity on the way is scaled to nothing. */
	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		// This also returns a new array on each call, where AndEngine reuses a shared buffer.
		final float[] inParent = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return inParent == null ? null : this.parentToLocal(inParent[0], inParent[1]);
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local != null && local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/** True when the two bounds overlap in scene coordinates (touching edges count). */
	@Override
	public boolean collidesWith(final IEntity pOtherEntity) {
		final float[] a = this.sceneCorners();
		final float[] b = ((Entity) pOtherEntity).sceneCorners();
		return !separated(a, b) && !separated(b, a);
	}

	private float[] sceneCorners() {
		final float[] corners = new float[8];
		final float[][] local = { { 0, 0 }, { this.mWidth, 0 }, { this.mWidth, this.mHeight }, { 0, this.mHeight } };
		for (int i = 0; i < 4; i++) {
			final float[] scene = this.convertLocalCoordinatesToSceneCoordinates(local[i][0], local[i][1]);
			corners[2 * i] = scene[0];
			corners[2 * i + 1] = scene[1];
		}
		return corners;
	}

	/** Whether one of pA's edge normals separates the two quadrilaterals. */
	private static boolean separated(final float[] pA, final float[] pB) {
		for (int i = 0; i < 4; i++) {
			final int j = (i + 1) % 4;
			float nx = -(pA[2 * j + 1] - pA[2 * i + 1]);
			float ny = pA[2 * j] - pA[2 * i];
			if (nx == 0 && ny == 0) {
				nx = i % 2 == 0 ? 0 : 1;
				ny = i % 2 == 0 ? 1 : 0;
			}
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int k = 0; k < 4; k++) {
				final float pa = pA[2 * k] * nx + pA[2 * k + 1] * ny;
				final float pb = pB[2 * k] * nx + pB[2 * k + 1] * ny;
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}

	// Touch: an entity registered as a touch area handles nothing unless a subclass says so.

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
