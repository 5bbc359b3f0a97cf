/*
 * Builds a bee avatar from one sprite that hops once per bounce call, playing the same jump sound
 * each time. The hop runs from initialY up 80 units and back over two 0.25-second halves, so
 * updateInitialYPos must follow any reposition for the hop to start from the new height.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class LOLearningBee extends LayoutEntity {

    public static float kBeeJumpHeight = 80.0f;
    public static float  kBeeBounceAnimationDuration = 0.25f;

    private GameActivity context;

    public float initialY;
    public int lastTappedCardIndex;

    public LOLearningBee(GameActivity context){
        this.context = context;
        this.initialY = this.mY ;
        init();
    }

    public void updateInitialYPos(){
        initialY = this.mY;
    }

    private void init(){
        LayoutSprite bg = new LayoutSprite(context.imageActivitiesNamed("BeeAvatar.png"), context.getVertexBufferObjectManager());
        this.attachChild(bg);

        // Starts at -1, a value no list index can take.
        this.lastTappedCardIndex = -1;
    }

    public void bounce(){
        LOAudioService.getInstance(context).playSoundWithName("Activity/discovery_squirreljump8.mp3");
        // The down movement ends exactly where the up movement began, so each hop finishes at
        // initialY.
        MoveYModifier moveUp = new MoveYModifier(kBeeBounceAnimationDuration, this.initialY, this.initialY + kBeeJumpHeight,EaseLinear.getInstance());
        MoveYModifier moveDown = new MoveYModifier(kBeeBounceAnimationDuration,this.initialY + kBeeJumpHeight, this.initialY,EaseLinear.getInstance());

        SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(moveUp, moveDown);
        this.registerEntityModifier(sequenceModifier);
    }
}
