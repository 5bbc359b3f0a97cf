/*
 * Implements a flip card for a learning game. The back sprite is the root and the front sprite
 * with the word's picture hangs under it, so rotating the back about its vertical axis turns both.
 * A completed touch inside the card calls cardPressed, which flips it face up or face down
 * according to flipped. Each flip disables user interaction on the activity, plays a flip sound
 * and runs a rotation sequence. When that finishes, interaction is re-enabled; a face-up flip then
 * plays the word and reports cardTapped, while a face-down flip reports cardReset if the card was
 * selected.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class LOLearningCard extends LayoutEntity {
    public interface OnLearningCardEventListener {
        public void cardTapped(LOLearningCard card);
        public void cardReset(LOLearningCard card);
    }

    public static float kAnimationDuration = 0.4f;

    private Sprite backSide;
    private Sprite frontSide;

    public static float kWidthOffset = 25;

    /**
     * Set at the start of each flip rather than at its end, so it already names the side the card
     * is turning towards.
     */
    private boolean flipped;
    public boolean selected;
    public boolean matched;
    private OnLearningCardEventListener onLearningCardListener = null;

    public static String kCardImage = "Card.png";
    public static String kCardBackImage = "Card-Back.png";


    public LOWord word;

    private GameActivity context;


    public LOLearningCard(GameActivity context, LOWord aWord, int tag) {
        this.setTag(tag);
        this.word = aWord;
        this.context = context;

        this.init();
    }

    private void init() {
        this.selected = false;
        this.matched = false;
        this.flipped = false;

        this.backSide = new Sprite(0,0,context.imageUINamed(kCardBackImage),context.getVertexBufferObjectManager()){
            // Rotates around the vertical axis through the card's centre, giving a 3D flip effect
            @Override
            protected void applyRotation(GLState pGLState) {
                final float rotation = this.mRotation;

                if(rotation != 0) {
                    pGLState.translateModelViewGLMatrixf(this.mWidth/2,this.mHeight/2, 0);
                    pGLState.rotateModelViewGLMatrixf(rotation, 0, 1, 0);
                    pGLState.translateModelViewGLMatrixf(-this.mWidth/2,-this.mHeight/2, 0);
                }
            }
        };
        // Anchoring at the lower-left corner puts the back sprite's origin at the card's origin,
        // so the half-size translations in applyRotation land on its centre.
        this.backSide.setAnchorCenter(0,0);
        this.attachChild(this.backSide);

        this.frontSide = new Sprite(0,0,context.imageUINamed(kCardImage),context.getVertexBufferObjectManager());
        LayoutSprite itemImage = new LayoutSprite(context.imageActivityContentNamed(word.parentUnit.title,word.imageName()), context.getVertexBufferObjectManager());
        this.frontSide.attachChild(itemImage);
        itemImage.centerInSuperView();
        // The front is seen through a 180-degree turn about the vertical axis, which mirrors it;
        // flipping the picture horizontally in advance makes it read the right way round.
        itemImage.setFlippedHorizontal(true);

        // Keeps a 20-unit margin. A 220-wide picture on a 200-wide front gives 200 / 240, about
        // 0.83, so the scaled picture is about 183 wide; pictures that already fit keep their
        // size.
        if (itemImage.getWidth()+20 > frontSide.getWidth()) {
            float  scale = frontSide.getWidth() / (itemImage.getWidth()+20);
            itemImage.setScale(scale);
        }

        this.frontSide.setAnchorCenter(0, 0);

        // Making the front a child of the back is what lets one rotation on the back turn the
        // whole card.
        this.backSide.attachChild(this.frontSide);

        // Cards start face down; only the flip sequences change this visibility.
        this.frontSide.setVisible(false);

        // The entity takes the back sprite's size so that its bounds, used by contains in
        // onAreaTouched, cover the card.
        this.setSize(backSide.getWidth(), backSide.getHeight());
    }

    /**
     * Turns face up in two halves of kAnimationDuration / 2, 0.2 seconds each. The card goes from
     * 0 to 90 degrees with the front hidden, the front is shown while the card is edge-on, and
     * then it goes from 90 to 180. Swapping at 90 degrees hides the change of face.
     */
    private SequenceEntityModifier sequenceTurnOn() {
        SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                flipped = true;
                frontSide.setVisible(false);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }
        }, new RotationModifier(kAnimationDuration/2,0,90,new IEntityModifier.IEntityModifierListener(){
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                frontSide.setVisible(true);
            }
        }), new RotationModifier(kAnimationDuration/2,90,180,new IEntityModifier.IEntityModifierListener(){
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
            }
        }));

        return sequenceModifier;
    }

    /**
     * Mirror of sequenceTurnOn: the card goes from 180 to 90 with the front visible, the front is
     * hidden while edge-on, and then it goes from 90 to 0.
     */
    private SequenceEntityModifier sequenceTurnOff() {
        SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                flipped = false;
                frontSide.setVisible(true);
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }
        }, new RotationModifier(kAnimationDuration/2,180,90, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                frontSide.setVisible(false);
            }
        }),new RotationModifier(kAnimationDuration/2,90,0, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }
        }));

        return sequenceModifier;
    }

    protected void animationFinished() {
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // A tap counts only if the touch went down on this card and is released inside its bounds.
        // mGrabbed is cleared on every ending event, so a stale down cannot fire later.
        switch(pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                this.mGrabbed = true;
                break;
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_OUTSIDE:
            case TouchEvent.ACTION_CANCEL:
                if (this.mGrabbed) {
                    if (contains(pSceneTouchEvent.getX(),pSceneTouchEvent.getY())) {
                        this.cardPressed();
                    }
                }
                this.mGrabbed = false;
                break;
        }
        // Returning true consumes every touch event here, including moves.
        return true;
    }

    public void cardPressed() {
        if (this.flipped) {
            this.frontPressed();
        } else {
            this.backPressed();
        }
    }

    public void frontPressed() {
        // Interaction is disabled for the length of the flip and re-enabled in the wrapper's
        // finish callback.
        context.disableUserInteraction();

        LOAudioService.getInstance(context).playSoundWithName("Activity/learning_cardflip.mp3");
        final SequenceEntityModifier sequence = this.sequenceTurnOff();
        // The outer sequence exists only to get one finish callback after both rotation halves of
        // the inner sequence have run.
        SequenceEntityModifier wrapper = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                context.enableUserInteraction();
                // selected is cleared before cardReset is sent, so the listener sees the card
                // already deselected.
                if (selected) {
                    selected = false;

                    if (onLearningCardListener != null) {
                        onLearningCardListener.cardReset(LOLearningCard.this);
                    }
                }
            }
        }, sequence);
        this.backSide.registerEntityModifier(wrapper);
    }

    /**
     * The word's sound plays only after the card is fully face up, and before the listener hears
     * cardTapped.
     */
    public void backPressed() {
        context.disableUserInteraction();
        LOAudioService.getInstance(context).playSoundWithName("Activity/learning_cardflip.mp3");

        final SequenceEntityModifier sequence = this.sequenceTurnOn();
        SequenceEntityModifier wrapper = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                context.enableUserInteraction();
                play();
                if (onLearningCardListener != null) {
                    onLearningCardListener.cardTapped(LOLearningCard.this);
                }
            }
        }, sequence);

        this.backSide.registerEntityModifier(wrapper);
    }

    public void play() {
        LOAudioService.getInstance(context).playSoundWithName(word.soundNameWithPath());
    }

    public void setOnLearningCardEventListener(OnLearningCardEventListener l){
        onLearningCardListener = l;
    }
}
