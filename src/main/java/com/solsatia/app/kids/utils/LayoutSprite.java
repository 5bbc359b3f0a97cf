package com.solsatia.app.kids.utils;

import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Sprite with the same positioning, layering, animation and click handling as LayoutEntity. Its
 * pulse scales further, and it has an onClick hook.
 */
public class LayoutSprite extends Sprite {

    public boolean mGrabbed;

    OnTouchEventListener onTouchListener = null;
    OnClickEventListener onClickListener = null;

    public interface OnTouchEventListener {
        public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                               float pTouchAreaLocalY, LayoutSprite pLayoutSprite);
    }

    public interface OnClickEventListener {
        public void onClick(LayoutSprite layoutEntity);
    }

    public LayoutSprite(float pX, float pY, ITextureRegion pTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        mGrabbed = false;
    }

    public LayoutSprite(ITextureRegion pTextureRegion,
                        VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(0.0f, 0.0f, pTextureRegion, pVertexBufferObjectManager);
        mGrabbed = false;
    }


    //
    // - - - - - - - - P O S I T I O N I N G ------------------------
    //

    /**
     * This method returns the position of the left side of the entity
     * (taking into account the the offset of the center X).
     * @return Entity's position of the left side.
     */
    public float getLeft()
    {
        // With mOffsetCenterX 0.5, width 64 and x 100, the left edge is 68 and the right edge is
        // 132.
        return mX - (mWidth * mOffsetCenterX);
    }

    /**
     * This method returns the position of the right side of the entity
     * (taking into account the the offset of the center X).
     * @return Entity's position of the right side.
     */
    public float getRight()
    {
        return mX + (mWidth * (1 - mOffsetCenterX));
    }

    /**
     * This method returns the position of the top side of the entity
     * (taking into account the the offset of the center Y).
     * @return Entity's position of the top side.
     */
    public float getTop()
    {
        // y grows upward here, so top is mY plus the part of the height above the anchor. Height
        // 64, offset 0.5 and y 100 give a top of 132.
        return mY + (mHeight * (1 - mOffsetCenterY));
    }

    /**
     * This method returns the position of the bottom side of the entity
     * (taking into account the the offset of the center Y).
     * @return Entity's position of the bottom side.
     */
    public float getBottom()
    {
        return mY - (mHeight * mOffsetCenterY);
    }

    /**
     * Allows the entity's left side to be placed at a given position
     * (taking into account the the offset of the center X).
     */
    public void setLeft(final float pLeft)
    {
        // Inverse of getLeft: setLeft(68) with width 64 and offset 0.5 sets x to 100.
        setX(pLeft + (mWidth * mOffsetCenterX));
    }

    /**
     * Allows the entity's right side to be placed at a given position
     * (taking into account the the offset of the center X).
     */
    public void setRight(final float pRight)
    {
        setX(pRight - (mWidth * (1 - mOffsetCenterX)));
    }

    /**
     * Allows the entity's top side to be placed at a given position
     * (taking into account the the offset of the center Y).
     */
    public void setTop(final float pTop)
    {
        // Inverse of getTop: setTop(132) with height 64 and offset 0.5 sets y to 100.
        setY(pTop - (mHeight * (1 - mOffsetCenterY)));
    }

    /**
     * Allows the entity's bottom side to be placed at a given position
     * (taking into account the the offset of the center Y).
     */
    public void setBottom(final float pBottom)
    {
        setY(pBottom + (mHeight * mOffsetCenterY));
    }

    //
    // - - - - - - - - C E N T E R I N G - - - - - - - - - -  - - - - - - - - - - - - -
    //

    /**
     * Centers your entity vertically and horizontally in its super view.  If you haven't messed with rotation matricies
     * then it'll be center in your visible on screen SuperView
     */
    public void centerInSuperView()
    {
        // Needs a parent. A 1000x600 parent gives (500, 300) in parent coordinates.
        float xPos = getParent().getWidth() / 2;
        float yPos = getParent().getHeight() / 2;
        setPosition(xPos, yPos);
    }

    //Needs to eventually account for camera zoom
    public void centerInCamera()
    {
        // Fixed coordinates that do not depend on the parent or the camera.
        float xPos = LOConfig.kWidth / 2;
        float yPos = LOConfig.kHeight / 2;
        setPosition(xPos, yPos);
    }

    //Needs to eventually account for camera zoom
    public void centerHorizontallyInCamera()
    {
        float xPos = LOConfig.kWidth / 2;
        setX(xPos);
    }

    //Needs to eventually account for camera zoom
    public void centerVerticallyInCamera()
    {
        float yPos = LOConfig.kHeight / 2;
        setY(yPos);
    }

    /**
     * Centers your entity horizontally in its super view.  If you haven't messed with rotation matricies
     * then it'll be center in your visible on screen SuperView
     */
    public void centerHorizontallyInSuperView()
    {
        float xPos = getParent().getWidth() / 2;
        setX(xPos);
    }

    /**
     * Centers your entity vertically in its super view.  If you haven't messed with rotation matricies
     * then it'll be center in your visible on screen SuperView
     */
    public void centerVerticallyInSuperView()
    {
        float yPos = getParent().getHeight() / 2;
        setY(yPos);
    }

    //
    // - - - - - - - - L A Y E R I N G - - - - - - - - - -  - - - - - - - - - - - - -
    //

    // Brings a LayoutSprite to the front of its parent
    public void bringToFront()
    {
        bringChildToFront(this);
    }

    @SuppressWarnings("unused")
    public void sendToBack()
    {
        sendChildToBack(this);
    }

    //
    // - - - - - - - - H E L P E R  M E T H O D S - - - - - - - - - -  - - - - - - - - - - - - -
    //

    // Helper method to bring a child to the front
    private void bringChildToFront(Entity pEntity){
        int zIndex = 0;
        // The maximum includes this sprite itself, and the result is never below 1.
        for(int i = 0; i < pEntity.getParent().getChildCount(); i++){
            int currentZIndex = pEntity.getParent().getChildByIndex(i).getZIndex();
            if(currentZIndex > zIndex){
                zIndex = currentZIndex;
            }
        }
        // Siblings at 0, 5 and 1 put this sprite at 6. Repeated calls keep raising it.
        pEntity.setZIndex(zIndex+1);
        // Without sorting, the new z-index would not change the draw order.
        pEntity.getParent().sortChildren();
    }

    // Helper method to send a child to the back
    private void sendChildToBack(Entity pEntity){
        // Every child, this sprite included, goes up by one before this sprite is set to 0.
        // Children at 2, 2 and 0 with this sprite last become 3, 3 and 0.
        for(int i = 0; i < pEntity.getParent().getChildCount(); i++){
            int currentZIndex = pEntity.getParent().getChildByIndex(i).getZIndex();
            pEntity.getParent().getChildByIndex(i).setZIndex(currentZIndex + 1);
        }
        pEntity.setZIndex(0);
        pEntity.getParent().sortChildren();
    }

    //
    // - - - - - - - - A C T I O N S  B E H A V I O R S  - - - - - - - - - -  - - - - - - - - - - - - -
    //

    /**
     * Applies a pulsing animation to your LayoutSprite. It will pulse until stopPulsing is called.
     */
    public void startPulsing()
    {
        pulse(true);
    }

    /**
     * Stops the pulse behavior of your LayoutSprite
     */
    public void stopPulsing()
    {
        // Clears all modifiers, so a running glow stops as well.
        clearEntityModifiers();
    }

    /**
     * Applies a single iteration of a pulsing animation.
     */
    public void pulseOnce()
    {
        pulse(false);
    }

    /**
     * Helper method for the pulse behavior
     */
    private void pulse(boolean pRepeat)
    {
        // Each half lasts 0.5 s. The peak scale is 1.2, above LayoutEntity's 1.1.
        ScaleModifier scaleModifGrow = new ScaleModifier(.50f, 1.0f, 1.2f, EaseLinear.getInstance());
        ScaleModifier scaleModifDecrese = new ScaleModifier(.50f, 1.2f, 1.0f, EaseLinear.getInstance());
        SequenceEntityModifier sequence = new SequenceEntityModifier(scaleModifGrow, scaleModifDecrese);
        // Each call registers a new modifier on top of any already running.
        if(pRepeat)
            registerEntityModifier(new LoopEntityModifier(sequence));
        else
            registerEntityModifier(sequence);
    }

    /**
     * Applies a glowing animation to your LayoutSprite. It will glow until stopGlow is called.
     */
    public void startGlow()
    {
        glow(true);
    }

    /**
     * Stops the glow behavior of your LayoutSprite
     */
    public void stopGlow()
    {
        // Clears all modifiers, so a running pulse stops as well.
        clearEntityModifiers();
    }

    /**
     * Applies a single iteration of a glowing animation.
     */
    public void glowOnce()
    {
        glow(false);
    }

    /**
     * Helper method for the glow behavior
     */
    private void glow(boolean pRepeat)
    {
        // 1.0 → 0.5 → 1.0 over 1 s, ending fully opaque.
        AlphaModifier alphaModifGrow = new AlphaModifier(.50f, 1.0f, 0.5f, EaseLinear.getInstance());
        AlphaModifier alphaModifDecrese = new AlphaModifier(.50f, 0.5f, 1.0f, EaseLinear.getInstance());
        SequenceEntityModifier sequence = new SequenceEntityModifier(alphaModifGrow, alphaModifDecrese);
        if(pRepeat)
            registerEntityModifier(new LoopEntityModifier(sequence));
        else
            registerEntityModifier(sequence);
    }

    //
    // EVENT LISTENERS
    //

    public void setOnTouchEventListener(OnTouchEventListener pListener)
    {
        this.onTouchListener = pListener;
    }

    public void setOnClickEventListener(OnClickEventListener pListener)
    {
        this.onClickListener = pListener;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {

        // Called for every action, whether or not a click listener is set.
        if(onTouchListener!=null) {
            onTouchListener.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY, this);
        }


        if (onClickListener != null) {
            switch (pSceneTouchEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mGrabbed = true;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // A click needs an earlier DOWN while a click listener was set.
                    if (mGrabbed) {
                        // Checked in scene coordinates, so a release off the sprite gives no
                        // click. Only an UP clicks; a CANCEL does not.
                        if(pSceneTouchEvent.isActionUp() && this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            onClickListener.onClick(this);
                            // The hook only runs when an OnClickEventListener is set, and after
                            // it.
                            onClick();
                        }
                    }
                    // Cleared on every release so the next click needs a fresh DOWN.
                    mGrabbed = false;
                    break;
            }
        }

        // Always consumes the touch, even with no listeners.
        return true;
    }

    // Hook for subclasses, called after the click listener
    public void onClick() { }
}
