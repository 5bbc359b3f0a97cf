package com.solsatia.app.kids.utils;

import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Entity with edge-based positioning, centering, z-order helpers, pulse and glow animations, and
 * touch and click listeners. Without a click listener, mGrabbed is never changed here.
 */
public class LayoutEntity extends Entity {

    public boolean mGrabbed;

    OnTouchEventListener onTouchListener = null;
    OnClickEventListener onClickListener = null;

    public LayoutEntity()
    {
        super();
        mGrabbed = false;
    }

    public LayoutEntity(float pX, float pY)
    {
        super(pX, pY);
        mGrabbed = false;
    }

    public LayoutEntity(float pX, float pY, float pWidth, float pHeight)
    {
        super(pX, pY, pWidth, pHeight);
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
        // With mOffsetCenterX 0.5, width 100 and x 200, the left edge is 150 and the right edge is
        // 250.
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
        // The top is the bottom plus the height, so y grows upward. With mOffsetCenterY 0.5,
        // height 40 and y 100, the top is 120.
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
        // Inverse of getLeft: setLeft(150) with width 100 and offset 0.5 sets x to 200.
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
        // Inverse of getTop: setTop(120) with height 40 and offset 0.5 sets y to 100.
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
        // Needs a parent, or getParent() fails. For an 800x480 parent this gives (400, 240) in the
        // parent's coordinates.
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

    // Brings a LayoutEntity to the front of its parent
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
        // Scans every sibling, this entity included, for the highest z-index. If all are 0 or
        // negative the result is 1.
        for(int i = 0; i < pEntity.getParent().getChildCount(); i++){
            int currentZIndex = pEntity.getParent().getChildByIndex(i).getZIndex();
            if(currentZIndex > zIndex){
                zIndex = currentZIndex;
            }
        }
        // Siblings at 0, 3 and 2 put this entity at 4. Each call raises its z-index again, even
        // when it is already in front.
        pEntity.setZIndex(zIndex+1);
        // setZIndex does not reorder children. Without sortChildren the draw order would stay the
        // same.
        pEntity.getParent().sortChildren();
    }

    // Helper method to send a child to the back
    private void sendChildToBack(Entity pEntity){
        // Raises every sibling by one, this entity included, and then drops this one to 0.
        // Siblings at 0, 0 and 2 with this entity first end as 0, 1 and 3.
        for(int i = 0; i < pEntity.getParent().getChildCount(); i++){
            int currentZIndex = pEntity.getParent().getChildByIndex(i).getZIndex();
            pEntity.getParent().getChildByIndex(i).setZIndex(currentZIndex + 1);
        }
        pEntity.setZIndex(0);
        // Sorting applies the new z-indices to the draw order.
        pEntity.getParent().sortChildren();
    }

    //
    // - - - - - - - - A C T I O N S  B E H A V I O R S  - - - - - - - - - -  - - - - - - - - - - - - -
    //

    /**
     * Applies a pulsing animation to your LayoutEntity. It will pulse until stopPulsing is called.
     */
    public void startPulsing()
    {
        pulse(true);
    }

    /**
     * Stops the pulse behavior of your LayoutEntity
     */
    public void stopPulsing()
    {
        // Clears every entity modifier, so any running glow or other modifier stops too.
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
        // Each half lasts 0.5 s, so one pulse goes from scale 1.0 to 1.1 and back in 1 s.
        ScaleModifier scaleModifGrow = new ScaleModifier(.50f, 1.0f, 1.1f, EaseLinear.getInstance());
        ScaleModifier scaleModifDecrese = new ScaleModifier(.50f, 1.1f, 1.0f, EaseLinear.getInstance());
        SequenceEntityModifier sequence = new SequenceEntityModifier(scaleModifGrow, scaleModifDecrese);
        // Modifiers are added, not replaced, so calling this again while one is running stacks
        // another animation.
        if(pRepeat)
            registerEntityModifier(new LoopEntityModifier(sequence));
        else
            registerEntityModifier(sequence);
    }

    /**
     * Applies a glowing animation to your LayoutEntity. It will glow until stopGlow is called.
     */
    public void startGlow()
    {
        glow(true);
    }

    /**
     * Stops the glow behavior of your LayoutEntity
     */
    public void stopGlow()
    {
        // Same as stopPulsing: every modifier is cleared, not only the glow.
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
        // Alpha goes 1.0 → 0.5 → 1.0 over 1 s, so a finished glow leaves the entity fully opaque.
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

        // The touch listener gets every action, before the click logic runs.
        if(onTouchListener!=null) {
            onTouchListener.onTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY, this);
        }

        if (onClickListener != null) {
            // A click needs a DOWN and then an UP; CANCEL and OUTSIDE end the press. MOVE and other
            // actions leave mGrabbed unchanged.
            switch (pSceneTouchEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mGrabbed = true;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    if (mGrabbed) {
                        // Scene coordinates are checked against the entity's bounds, so releasing
                        // outside them cancels the click. Only an UP clicks; a CANCEL does not.
                        if(pSceneTouchEvent.isActionUp() && this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            onClickListener.onClick(this);
                        }
                    }
                    // Reset on every release so a later UP without a new DOWN cannot click.
                    mGrabbed = false;
                    break;
            }
        }

        // Always true, so the touch is consumed even when no listener is set.
        return true;
    }


    public interface OnTouchEventListener {
        public void onTouch(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                            float pTouchAreaLocalY, LayoutEntity pLayoutEntity);
    }


    public interface OnClickEventListener {
        public void onClick(LayoutEntity layoutEntity);
    }
}
