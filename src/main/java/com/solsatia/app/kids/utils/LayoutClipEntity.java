/*
 * Adds to AndEngine's ClipEntity: reading and setting edges relative to the anchor, centring in
 * the parent or in the reference resolution, reordering siblings by z-index, and a scale pulse. It
 * also turns area touches into callbacks. Every touch goes to the touch listener. The click
 * listener gets a click only after a down followed by an up inside the entity. mGrabbed is the
 * state that links those two events.
 */
package com.solsatia.app.kids.utils;

import org.andengine.entity.Entity;
import org.andengine.entity.clip.ClipEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.ease.EaseLinear;

@SuppressWarnings("unused")
public class LayoutClipEntity extends ClipEntity {
	

	public interface OnTouchEventListener
	{
		public void onTouch(TouchEvent touchEvent, float x, float y, LayoutClipEntity child);
	}


	public interface OnClickEventListener
	{
		public void onClick(LayoutClipEntity child);
	}
	
	/**
	 * Used to listen for touch events without allowing it to consume the touches. 
	 * Allows children to control the touches
	 */
	OnTouchEventListener onTouchListener = null;
	OnClickEventListener onClickListener = null;
	/**
	 * Set on a down and cleared on up, cancel or outside. It is tracked only while a click
	 * listener is set.
	 */
	public boolean mGrabbed = false;
	
	public LayoutClipEntity(final float pX, final float pY) {
		super(pX, pY);
	}
	
	public LayoutClipEntity(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
	
	/**
	 * Edges are measured from the anchor. With x 640, width 200 and offset 0.5, left is 540 and
	 * right is 740. Y grows upward, so top is y plus the height above the anchor.
	 */
	public float getLeft() {
		return mX - mWidth * mOffsetCenterX;
	}

	public float getRight() {
		return mX + mWidth * (1 - mOffsetCenterX);
	}

	public float getTop() {
		return (mY + mHeight * (1 - mOffsetCenterY));
	}
	
	public float getBottom() {
		return mY - mHeight * mOffsetCenterY;
	}
	
	/**
	 * The reverse of getLeft: with width 200 and offset 0.5, setLeft(540) puts x at 640.
	 */
	public void setLeft(final float pLeft) {
		setX(pLeft + mWidth * mOffsetCenterX);
	}
	
	public void setRight(final float pRight) {
		setX(pRight-(mWidth*(1 - mOffsetCenterX)));
	}
	
	/**
	 * With height 100 and offset 0.5, setTop(900) puts y at 850, which is 900 minus 50.
	 */
	public void setTop(final float pTop) {
		setY(pTop-(mHeight*(1 - mOffsetCenterY)));
	}
	
	public void setBottom(final float pBottom) {
		setY(pBottom+(mHeight*mOffsetCenterY));
	}
	
	
	/**
	 * Needs an attached parent. Setting the position to half the parent's size places the anchor
	 * at the parent's centre in its local coordinates.
	 */
	public void centerInSuperView()
	{
		float superViewWidth = getParent().getWidth();
		float superViewHeight = getParent().getHeight();
		float halfSuperViewWidth = superViewWidth/2;
		float halfSuperViewHeight = superViewHeight/2;
		setPosition(halfSuperViewWidth,halfSuperViewHeight);
	}
	
	public void centerInCamera()
	{
		// Uses the fixed 1280 by 800 reference size, so the anchor lands at 640, 400 whatever the
		// device screen.
		float superCameraWidth = LOConfig.kWidth;
		float superCameraHeight = LOConfig.kHeight;
		float halfCameraWidth = superCameraWidth/2;
		float halfCameraHeight = superCameraHeight/2;
		setPosition(halfCameraWidth,halfCameraHeight);
	}
	
	public void centerHorizontallyInCamera()
	{
		float cameraWidth = LOConfig.kWidth;
		float halfCameraWidth = cameraWidth/2;
		setX(halfCameraWidth);
	}
	
	public void centerVerticallyInCamera()
	{
		float camHeight = LOConfig.kHeight;
		float halfCameraHeight = camHeight/2;
		setY(halfCameraHeight);
	}
	
	public void centerHorizontallyInSuperView()
	{
		float superViewWidth = getParent().getWidth();
		float halfSuperViewWidth = superViewWidth/2;
		setX(halfSuperViewWidth);
	}
	
	public void centerVerticallyInSuperView()
	{
		float superViewHeight = getParent().getHeight();
		float halfSuperViewHeight = superViewHeight/2;
		setY(halfSuperViewHeight);
	}
	
	public void bringToFront()
	{
		bringChildToFront(this);
	}
	
	public void sendToBack()
	{
		sendChildToBack(this);
	}
	
	/**
	 * Finds the highest z-index among the siblings and sets this one just above it. The search
	 * starts from 0, so negative values count as 0. sortChildren applies the new order. Example:
	 * siblings at 0, 2 and 5 give this entity 6.
	 */
	private void bringChildToFront(final Entity pEntity)
	{
		int zIndex = 0;
		for(int i = 0 ; i < pEntity.getParent().getChildCount() ; i ++)
		{
			if(pEntity.getParent().getChildByIndex(i).getZIndex() > zIndex)
				zIndex = pEntity.getParent().getChildByIndex(i).getZIndex();
		}
		
		pEntity.setZIndex(++ zIndex);
		pEntity.getParent().sortChildren();
	}
	
	/**
	 * Raises every sibling, this one included, by one, then sets this one to 0. Example: z-indices
	 * 0, 1 and 3 become 1, 2 and 4, and this entity drops to 0, below the rest.
	 */
	private void sendChildToBack(final Entity pEntity)
	{
		for(int i = 0 ; i < pEntity.getParent().getChildCount() ; i ++)
		{
			int zIndex = pEntity.getParent().getChildByIndex(i).getZIndex();
			pEntity.getParent().getChildByIndex(i).setZIndex(++ zIndex);
		}
		
		pEntity.setZIndex(0);
		pEntity.getParent().sortChildren();
	}

	public void startPulsing()
	{
		pulse(true);
	}

	public void stopPulsing()
	{
		// Clears every modifier on this entity, not only the pulse.
		clearEntityModifiers();
	}
	
	public void pulseOnce()
	{
		pulse(false);
	}
	
	/**
	 * Grows from scale 1.0 to 1.1 and back, 0.5 seconds each way, so one cycle takes 1 second. The
	 * loop repeats until stopPulsing. Each pulse starts from 1.0 whatever the current scale.
	 */
	private void pulse(boolean isLoop)
	{
		float duration = 0.5f;
		float originalScale = 1.0f;
		float targetScale = 1.1f;
		
		ScaleModifier scaleModifGrow = new ScaleModifier(duration, originalScale, targetScale, EaseLinear.getInstance());
		ScaleModifier scaleModifDecrese = new ScaleModifier(duration, targetScale, originalScale, EaseLinear.getInstance());
		
		SequenceEntityModifier sequence = new SequenceEntityModifier(scaleModifGrow, scaleModifDecrese);
		
		if(isLoop)
		{
			LoopEntityModifier loop = new LoopEntityModifier(sequence);
			registerEntityModifier(loop);
		}
		else
		{
			registerEntityModifier(sequence);	
		}
		
	}
	
	public void setOnTouchEventListener(OnTouchEventListener listener)
	{
		onTouchListener = listener;
	}
	
	public void setOnClickEventListener(OnClickEventListener listener)
	{
		onClickListener = listener;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		
		// The touch listener sees every event before click handling and cannot stop it.
		if(onTouchListener!=null)
			onTouchListener.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY, this);		
		
		if(onClickListener != null)
		{
			switch(pSceneTouchEvent.getAction())
			{
			case TouchEvent.ACTION_DOWN :
							mGrabbed = true;
							break;
			case TouchEvent.ACTION_CANCEL :
			case TouchEvent.ACTION_OUTSIDE :
			case TouchEvent.ACTION_UP:
							// A click needs a prior down on this entity and a release (UP) inside its
							// bounds. CANCEL and OUTSIDE only end the press.
							if(mGrabbed && pSceneTouchEvent.isActionUp() && contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY()))
							{
								onClickListener.onClick(this);
							}
							// Reset after any ending event, so a later up without a new down
							// cannot produce a click.
							mGrabbed = false;
							break;
			case TouchEvent.ACTION_MOVE:
							break;	
			}
		}
		
		// Returns true for every event, which AndEngine treats as handled.
		return true;
	}
}
