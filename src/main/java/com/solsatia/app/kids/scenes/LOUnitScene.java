/*
 * Shows a unit's overview screen: a background, a scroll of the unit's activities against the
 * right edge, a plant that reflects how much of the unit is complete, and a back sign. load builds
 * these entities. run then consumes at most one pending animation from LOTopicService before
 * returning the scene, so each pending entry plays once. Every touch on the scene is forwarded to
 * the scroll, and the scroll calls back unitCompleted, which fades the back sign and returns to
 * the root scene after a pause.
 */
package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOUnitScrollView;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class LOUnitScene extends LOBaseGameScene implements IOnSceneTouchListener, LOUnitScrollView.OnScrollUnitEventListener {
	
	private LOPlantView plantView; 
	private LOUnitScrollView scroll;
	private LayoutSprite backBtn;
	private static final float kWaterDelay = 2.f;

	public LOUnitScene(LOUnit aUnit) {
		super(aUnit);
	}

	@Override
	public void load(GameActivity myActivity) {
		super.load(myActivity);

		// Anchored at its bottom-left corner, so the image starts at the scene origin.
		Sprite bg = new Sprite(0, 0,context.imageUINamed(LOConfig.kUnitBackground),context.getVertexBufferObjectManager());
		bg.setAnchorCenter(0,0);
		scene.attachChild(bg);
		
		scene.setOnSceneTouchListener(this);
		
		// The scroll is laid out in a 556 by 968 frame, centred in the camera, then pushed against
		// the camera's right edge.
		scroll = new LOUnitScrollView(new LORect(0,0,556,968),unit,context);
		scroll.centerInCamera();
		scroll.setRight(GameActivity.CAMERA_WIDTH);
		scroll.setOnScrollUnitEventListener(this);
		scene.attachChild(scroll);
		
		plantView = new LOPlantView(unit,context);
		scene.attachChild(plantView);
		plantView.setBottom(0);
		plantView.setLeft(0);
		// Passing false makes the plant jump straight to the current completion; growth is
		// animated only by the pending water animation.
		plantView.setPercentage(unit.percentageComplete(), false);
		
		// The scroll was attached before the plant, so it is raised again to draw above it.
		scroll.bringToFront();

		backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage),context.getVertexBufferObjectManager());
		backBtn.setTop(GameActivity.CAMERA_HEIGHT);
		backBtn.setLeft(0);
		backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
			public void onClick(LayoutSprite aSender) {
				showLoadingFrame();
				LOTopicService.getInstance(context).setLastGameEntered(null);
				context.changeSceneTo(GameActivity.SceneTypes.ROOT);
			}
		});
		scene.attachChild(backBtn);
		// Without registration the scene would not deliver touches to the sign, and its click
		// listener would never fire.
		scene.registerTouchArea(backBtn);
		
	
	}
	
	public Scene run(){
		// Pending animations are looked up per unit, and this one is removed right after it
		// starts, so leaving and re-entering does not replay it.
		LOPendingAnimations pendingAnimation = LOTopicService.getInstance(context).getPendingAnimationsForUnit(unit); 
		
		if (pendingAnimation != null){
			runAnimation(pendingAnimation);
			LOTopicService.getInstance(context).removePendingAnimation(pendingAnimation);
		}
		
		return super.run();
		
	}
	
	private void runAnimation(final LOPendingAnimations pendingAnimation){
		if (pendingAnimation.isUnitWaterAnimation()){
			// Two chained delays: after 1 s the scroll pours for the completed activity's
			// carrousel, and 3 s later the growing sound plays while the plant animates to the
			// unit's completion.
			scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					scroll.beginPouringForCompletedActivity(pendingAnimation.getCarrouselType());
					scene.registerEntityModifier(new DelayModifier(3, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {							
							LOAudioService.getInstance(context).playSoundWithName("Soundtrack/unitoverview_plantgrowing.mp3");
							plantView.setPercentage(unit.percentageComplete(), true);
						}
					})); 
				}
			}));
		} else if (pendingAnimation.isUnitSoundAnimation()){
			// percent starts at 1 and adds one per finished activity. With k = kNoOfActivities
			// entries and 2 finished, it is 3 and the page is k - 3; with none finished, the page
			// is k - 1.
			int percent=1;
			for (int i=0; i<unit.activities.size(); i++){
				if (unit.activities.get(i)){percent += 1;}
			}

			// With every activity finished, percent would be k + 1 and the page -1, so it is
			// capped at k, which selects page 0.
			if (percent == LOUnit.kNoOfActivities + 1){
				percent -= 1;
			}

			scroll.selectPage(LOUnit.kNoOfActivities - percent);
			// Half a second after the page is selected, the unit's own sound plays.
			scene.registerEntityModifier(new DelayModifier(0.5f, new DelayModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {}

				@Override
				public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
					LOAudioService.getInstance(context).playSoundWithName(unit.soundNameWithPath());
				}
			}));
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Each scene touch goes to the scroll with zero local coordinates, and returning true
		// marks it handled.
		scroll.onAreaTouched(pSceneTouchEvent, 0, 0);
		return true;
	}

	@Override
	public void unitCompleted() {
		// Input stays off until the runnable below, so nothing can be tapped during the 2 s wait.
		context.disableUserInteraction();

		// Fades the back sign from fully opaque to transparent over 0.3 s.
		backBtn.registerEntityModifier(new AlphaModifier(0.3f,1,0));
		scene.registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				showLoadingFrame();
				// The scene change is posted to the Android UI thread, and input is turned back on
				// just before it.
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						context.enableUserInteraction();
						context.changeSceneTo(GameActivity.SceneTypes.ROOT);
					}
				});
			
			}
		}));
	}
}
