// Stand-in for the AndEngine engine: what every node of the scene tree offers to the game.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;

/**
 * Declares only part of AndEngine's entity interface; members the library offers beyond these,
 * such as the colour and skew setters, are absent here.
 */
public interface IEntity extends ITouchArea {

	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	void setPosition(IEntity pOtherEntity);

	float getWidth();
	float getHeight();
	void setWidth(float pWidth);
	void setHeight(float pHeight);
	void setSize(float pWidth, float pHeight);
	float getWidthScaled();
	float getHeightScaled();

	void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY);
	void setAnchorCenterX(float pAnchorCenterX);
	void setAnchorCenterY(float pAnchorCenterY);

	float getRotation();
	void setRotation(float pRotation);
	boolean isScaled();
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);

	float getAlpha();
	void setAlpha(float pAlpha);
	boolean isVisible();
	void setVisible(boolean pVisible);

	int getTag();
	void setTag(int pTag);
	int getZIndex();
	void setZIndex(int pZIndex);

	IEntity getParent();
	void setParent(IEntity pEntity);
	void onAttached();
	void onDetached();
	void attachChild(IEntity pEntity);
	boolean detachChild(IEntity pEntity);
	boolean detachSelf();
	void detachChildren();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	IEntity getChildByTag(int pTag);
	void sortChildren();

	void onUpdate(float pSecondsElapsed);
	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();

	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);
	boolean collidesWith(IEntity pOtherEntity);
}
