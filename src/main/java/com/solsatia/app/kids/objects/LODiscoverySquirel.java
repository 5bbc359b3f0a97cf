/*
 * Builds a squirrel avatar from a single sprite and makes it hop with a random jump sound. bounce
 * animates relative to initialY, which is taken from the current Y in the constructor and again in
 * updateInitialYPos. The latter must therefore be called after the entity is moved, or the hop
 * will start from the old height.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class LODiscoverySquirel extends LayoutEntity {

    /**
     * Each hop rises 50 units and falls back, each half lasting 0.25 seconds, so a full bounce
     * takes 0.5 seconds.
     */
    public static float kSquirrelBounceHeight = 50.0f;
    public static float kSquirrelBounceAnimation = 0.25f;

    public float initialY;

    private ArrayList<String> sounds;
    private GameActivity context;

    public LODiscoverySquirel(GameActivity context){
        this.context = context;
        this.initialY = this.mY;
        init();
    }

    public void updateInitialYPos(){
        initialY = this.mY;
    }

    private void init(){
        LayoutSprite bg = new LayoutSprite( context.imageActivitiesNamed("Squirrel.png"), context.getVertexBufferObjectManager());
        this.attachChild(bg);

        sounds    = new ArrayList<String>();
        sounds.add("Activity/discovery_squirreljump1.mp3");
        sounds.add("Activity/discovery_squirreljump2.mp3");
        sounds.add("Activity/discovery_squirreljump3.mp3");
        sounds.add("Activity/discovery_squirreljump4.mp3");
        sounds.add("Activity/discovery_squirreljump5.mp3");
        sounds.add("Activity/discovery_squirreljump6.mp3");
        sounds.add("Activity/discovery_squirreljump7.mp3");
        sounds.add("Activity/discovery_squirreljump8.mp3");
    }

    public void  bounce(){
        // nextInt(size) picks an index from 0 to 7 across the eight paths added in init.
        LOAudioService.getInstance(context).playSoundWithName(sounds.get(new Random().nextInt(sounds.size())));
        // Dropping any running modifiers first lets rapid taps restart the hop from initialY
        // instead of stacking two movements on the same Y.
        this.clearEntityModifiers();
        MoveYModifier moveUp = new MoveYModifier(kSquirrelBounceAnimation, this.initialY, this.initialY + kSquirrelBounceHeight,EaseLinear.getInstance());
        MoveYModifier moveDown = new MoveYModifier(kSquirrelBounceAnimation,this.initialY + kSquirrelBounceHeight, this.initialY,EaseLinear.getInstance());

        SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(moveUp, moveDown);
        this.registerEntityModifier(sequenceModifier);
    }
}
