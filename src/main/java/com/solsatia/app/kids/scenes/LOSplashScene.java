/*
 * Shows the splash screen: a background and a plant that grows, pulses and glows one second after
 * the scene starts. An action-up on the plant fades it out over half a second, then loads the
 * units and switches to the root scene, or finishes the activity if loading throws.
 */
package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.services.LOTopicService;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class LOSplashScene extends LOBaseScene {
	/**
	 * The plant that is animated in run and tapped to leave.
	 */
	private LOPlantView plantView;
	
	@Override
	public void load(GameActivity myActivity) {
		super.load(myActivity);
		// Marks the activity as showing the splash scene.
		this.context.sceneType = GameActivity.SceneTypes.SPLASH;
		Sprite bg = new Sprite(0,
				0,
				this.context.imageUINamed("Splash.png"),
				this.context.getVertexBufferObjectManager());
		bg.setAnchorCenter(0, 0);
		this.scene.attachChild(bg);
	
		this.plantView = new LOPlantView(this.context.imageUINamed("LanguageFlower.png"),this.context);
		this.scene.attachChild(plantView);
		// put in center
		
		this.plantView.setBottom(-this.plantView.getHeight() / 3);
		// The bottom is set to minus a third of the plant's height, so part of it hangs below the
		// bottom edge.
		this.plantView.centerHorizontallyInCamera();
		
		this.scene.setOnSceneTouchListener(new IOnSceneTouchListener(){

			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				// Only an action-up inside the plant's area starts the exit.
				if(pSceneTouchEvent.isActionUp()){
					if(LOSplashScene.this.plantView.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
						// Only the first such tap counts.
						pScene.setOnSceneTouchListener(null);
						// Fades the plant from opaque to invisible over 0.5 s; the scene change
						// waits until it ends.
						LOSplashScene.this.plantView.registerEntityModifier(new AlphaModifier(0.5f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// The loading frame is shown before the unit loading and scene
								// change on the UI thread.
								LOSplashScene.this.showLoadingFrame();
								LOSplashScene.this.context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try{
											// Runs before the switch to ROOT, whose load reads the
											// service's unitsArray. On an exception the activity
											// is finished and ROOT is not opened.
											LOTopicService.getInstance(LOSplashScene.this.context).units();
										}
										catch (Exception e) {
											e.printStackTrace();
											LOSplashScene.this.context.finish();
											return;
										}
										
										
										LOSplashScene.this.context.changeSceneTo(GameActivity.SceneTypes.ROOT);
									}
								});
								
								
							}
						}));
					}
				}
				return true;
			}

			
		});
		
		
		
	}
	
	@Override
	public Scene run() {
		// Music and ambience are switched on here regardless of the stored sound setting.
		this.context.setBackgroundMusicEnabled(true);
		this.context.setAmbienceEnabled(true);
		// Waits one second after the scene starts, then runs the plant animations on the update
		// thread.
		this.scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				LOSplashScene.this.context.runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								// Grows the plant to full with animation, then starts its pulse
								// and glow.
								LOSplashScene.this.plantView.setPercentage(1,true);
								LOSplashScene.this.plantView.startPulsing();
								LOSplashScene.this.plantView.startGlow();
								
							}
						});
				
			}
		}));
		return super.run();
	}

}
