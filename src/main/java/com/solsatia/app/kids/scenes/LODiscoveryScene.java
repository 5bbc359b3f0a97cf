/*
 * Runs a discovery round: one picture per word of the unit is laid out in a row, the pictures then
 * wander at random, and tapping one reveals its word and sound until all have been found. load
 * builds the scene and ends by scheduling the intro: after one second a squirrel walks to the
 * first picture, presses it and returns, and then the remaining undiscovered pictures begin their
 * random moves. Touches reach onAreaTouched, which presses the item; the item reports back through
 * discoveryItemPressed, which marks it discovered, stops its motion and, once all are found,
 * queues a growth animation and returns to the unit scene.
 */
package com.solsatia.app.kids.scenes;

import android.graphics.Point;
import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOCarouselView;
import com.solsatia.app.kids.objects.LODiscoveryItem;
import com.solsatia.app.kids.objects.LODiscoverySquirel;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOWordContentView;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class LODiscoveryScene extends LOBaseGameScene implements
		IOnAreaTouchListener, LODiscoveryItem.OnDiscoveryItemEventListener {

	public static float kSpacing = 10;
	public static float kItemSpacing = 60;
	public static float kTopitemOffset = 270;
	public static float kShortAnimationDuration = 1.9f;
	public static float kLongAnimationDuration = 2.5f;
	/**
	 * Largest random offsets per move; nextInt excludes the bound, so offsets stay within ±499
	 * horizontally and ±249 vertically.
	 */
	public static float kRandomXMovementThreshold = 500;
	public static float kRandomYMovementThreshold = 250;
	/**
	 * Cap on the number of random end positions drawn for one move before the item is left in
	 * place.
	 */
	public static int kMaxEndPositionTries = 1000;
	public static float kInset = -20;
	private ArrayList<LODiscoveryItem> items;
	private LODiscoverySquirel squirrel;
	/**
	 * Area whose contains test decides whether a random end position is accepted; it is also
	 * registered as a touch area.
	 */
	private Entity gameView;
	private LayoutSprite backBtn;
	private LOWordContentView wordContent;
	public static LORect kSquirrelSize = new LORect(0, 0, 307, 193);
	/**
	 * True while the intro runs, so the squirrel's own press of the first item does not make it
	 * bounce.
	 */
	private boolean skipBounce;

	public LODiscoveryScene(LOUnit aUnit) {
		super(aUnit);
	}

	@Override
	public void load(GameActivity aInstance) {
		super.load(aInstance);

		Sprite background = new Sprite(0, 0, context.imageUINamed(LOConfig.kGenericBackground), context.getVertexBufferObjectManager());
		background.setAnchorCenter(0, 0);
		scene.attachChild(background);
		
		LOPlantView plantView = new LOPlantView(unit, context);
		scene.attachChild(plantView);
		plantView.setPercentage(unit.percentageComplete(), false);
		plantView.setBottom(0);
		plantView.setLeft(0);

		// Create squirrel
		squirrel = new LODiscoverySquirel(context);
		squirrel.setLeft(250);
		squirrel.setBottom(100);
		squirrel.setPosition(GameActivity.CAMERA_WIDTH / 2, kSquirrelSize.getHeigth()/2);
		scene.attachChild(squirrel);

		squirrel.updateInitialYPos();

		items = new ArrayList<LODiscoveryItem>(unit.words.size());
		
		float xPos = 300;
		float yPos = 260 + kTopitemOffset;
		
		// Create gameView
		gameView = new Entity(xPos + 150, 240, 800, 415);
		gameView.setAnchorCenter(0, 0);
		
		scene.attachChild(gameView);
		scene.registerTouchArea(gameView);
		scene.setOnAreaTouchListener(this);
		
		
		// Each item starts 60 right of the previous item's right edge, odd items set 60 higher,
		// and the loop index serves as the item's tag.
		for (int i = 0; i < unit.words.size(); i++) {
			Log.i("Debug "+unit.title, "Image = " + unit.words.get(i).imageNameWithPath());
			LODiscoveryItem item = new LODiscoveryItem(context.imageNamed(unit.words.get(i).imageNameWithPath()), context.getVertexBufferObjectManager(), unit.words.get(i), i);
			item.setLeft(xPos);
			item.setTop(yPos + ((i % 2 == 1) ? kItemSpacing : 0));
			item.setOnDiscoveryItemListener(this);
			scene.attachChild(item);
			scene.registerTouchArea(item);
			items.add(item);
			xPos = item.getRight() + kItemSpacing;
		}
		
		wordContent = new LOWordContentView(context);
		scene.attachChild(wordContent);
		wordContent.centerHorizontallyInCamera();
		wordContent.setY(740);
		
		wordContent.bringToFront();
		
		backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage), context.getVertexBufferObjectManager());
		backBtn.setTop(GameActivity.CAMERA_HEIGHT);
		backBtn.setLeft(0);
		backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
			
			@Override
			public void onClick(LayoutSprite sprite) {
				showLoadingFrame();
		    	context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
			}
		});
		scene.attachChild(backBtn);
		scene.registerTouchArea(backBtn);
		
		// The intro is scheduled from load, so it starts about one second after the scene is
		// built.
		onSceneAppear();
	}

	private void onSceneAppear() {
		this.skipBounce = true;
		this.scene.registerEntityModifier(new DelayModifier(1,new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The delay finishes on the engine's update thread, where the intro registers its
				// modifiers too.
				context.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						introAnimation();
					}
				});
			}
		}));
		
		
	}

	protected void introAnimation() {
		// Needs at least one word, as the intro always starts with item 0.
		final LODiscoveryItem item = items.get(0);
		squirrel.bringToFront();
		squirrel.registerEntityModifier(new MoveModifier(1,
				squirrel.getX(), 
				squirrel.getY(), 
				item.getX(), 
				item.getY(), 
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						LODiscoveryItem item = items.get(0);
						item.animating = true;
						// Simulates the player's first press on item 0, with skipBounce still
						// true.
						item.itemPressed();
						squirrel.registerEntityModifier(new MoveModifier(1,
								squirrel.getX(), 
								squirrel.getY(), 
								GameActivity.CAMERA_WIDTH / 2, 
								kSquirrelSize.getHeigth()/2, 
								new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										
									}
									
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										context.runOnUpdateThread(new Runnable() {
											
											@Override
											public void run() {
												startAnimations();
												// Items go back to the front above the scene, then
												// the squirrel is brought above them.
												for (LODiscoveryItem item : items) {
													item.bringToFront();
												}
												skipBounce = false;
												squirrel.bringToFront();
											}
										});
									}
								}));
					}
				}));
	}

	private void startAnimations() {
		// Starts at 1: item 0 was pressed during the intro and stays where it is, as does any item
		// already discovered.
		for(int i = 1; i < items.size(); i++) {
			LODiscoveryItem item = items.get(i);
			if (item.discovered) {
				continue;
			}
			item.animating = true;
			animateItemView(item);
		}
		Log.i("animation", "started");
	}

	private void animateItemView(final LODiscoveryItem item) {
		randomFloatBetween(kShortAnimationDuration, kLongAnimationDuration);
		// Yields a duration from 1.5 to 2.499 seconds; a draw of 250 gives (250 + 1500) / 1000 =
		// 1.75 s.
		float randomTime = (new Random().nextInt(1000)+1500)/1000.0f;
		
		// Retry until a free end position inside the game view is found; with none found in
		// kMaxEndPositionTries, the item rests where it is for this move.
		Point endPos = randomXandYPosForItemView(item);
		// Together with the first draw, at most kMaxEndPositionTries positions are tried.
		for (int tries = 1; endPos == null && tries < kMaxEndPositionTries; tries++) {
			endPos = randomXandYPosForItemView(item);
		}
		if (endPos == null) {
			// Start and end are then the same point, so the move is a pause of randomTime whose
			// finish still triggers the next attempt.
			item.endFrame = new LORect(item.getX(), item.getY(), item.getHeight(), item.getWidth());
		}
		MoveModifier moveModifier = new MoveModifier(
				randomTime,
				item.getX(),
				item.getY(),
				item.endFrame.getX(),
				item.endFrame.getY(),
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						// pItem is the item the modifier was registered on; moves keep chaining
						// while its animating flag stays set.
						LODiscoveryItem item = (LODiscoveryItem) pItem;
						if(item.animating) {
							animateItemView(item);
						}
					}
				});
		item.registerEntityModifier(moveModifier);
	}

	private void stopAnimationItemView(LODiscoveryItem item) {
		// Removes the item's pending move so it stays where it was tapped.
		item.clearEntityModifiers();
	}
	
	private float randomFloatBetween(float smallNumber, float bigNumber) {
	     float diff = bigNumber - smallNumber + 1;
	     return (float) (Math.random() * diff) + smallNumber;
	}

	private Point randomXandYPosForItemView(LODiscoveryItem itemView) {
		float xMovement = new Random().nextInt((int) kRandomXMovementThreshold);
		float yMovement = new Random().nextInt((int) kRandomYMovementThreshold);

		// A coin flip per axis makes each offset negative half the time.
		xMovement = (float) ((new Random().nextBoolean() ? 1.0 : -1.0) * xMovement);
		yMovement = (float) ((new Random().nextBoolean() ? 1.0 : -1.0) * yMovement);

		// An item still laid out right of the game view moves from the view's right edge, so an
		// accepted position stays within reach.
		LORect newFrame = new LORect(
				Math.min(itemView.getX(), gameView.getX() + gameView.getWidth()) + xMovement,
				itemView.getY() + yMovement,
				itemView.getHeight(),
				itemView.getWidth());

		// A candidate overlapping any other item's reserved end frame is rejected outright; items
		// with no end frame yet are ignored.
		for (int i = 0; i < items.size(); i++) {
			LODiscoveryItem item = items.get(i);
			if (item.tag == itemView.tag) {
				continue;
			}
			if(item.endFrame == null) {
				continue;
			}
			Rectangle itemRect = new Rectangle(
					item.endFrame.getX(), 
					item.endFrame.getY(), 
					item.endFrame.getWidth(), item.endFrame.getHeigth(), context.getVertexBufferObjectManager());
			
			Rectangle newIntentedRect = new Rectangle(
					newFrame.getX(),											
					newFrame.getY(), 
					newFrame.getWidth(), newFrame.getHeigth(),context.getVertexBufferObjectManager());
			
			
			if (itemRect.collidesWith(newIntentedRect)) {
				return null;
			}

		}
		Point point = null;
		// Accepted only when gameView contains the new origin; the frame is then reserved and the
		// offset returned, though the caller only tests it against null.
		if(gameView.contains(newFrame.getX(), newFrame.getY())) {
			itemView.endFrame = newFrame;	
			point = new Point((int)xMovement, (int)yMovement);
		}
		
		return point;
	}
	
	/** Implement Delegates methods **/

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		// On a press, the first item whose bounds hold the touch point is pressed; every event is
		// reported as handled.
		switch (pSceneTouchEvent.getAction()) {
        case TouchEvent.ACTION_DOWN:
        	for (LODiscoveryItem item : items) {
    			if(item.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
    				item.itemPressed();
    				return true;
    			}
    		}
            break;
        }
		return true;
	}

	@Override
	public void discoveryItemPressed(LODiscoveryItem itemPressed) {
		// Tags are the items' list indices, so one item matches.
		for (int i = 0; i < items.size(); i++) {
			LODiscoveryItem item = items.get(i);
			if (item.tag == itemPressed.tag) {
				itemPressed.discovered = true;
				discoveryItemPressedNotAnimating();
				LOAudioService.getInstance(context).playSoundWithName(itemPressed.word.soundNameWithPath());
				stopAnimationItemView(itemPressed);
				itemPressed.glowOnce();
				itemPressed.pulseOnce();
				wordContent.setWord(itemPressed.word);
				if(gameOver()) {
					complete();
				}
			}
		}
	}

	/**
	 * There is one item per word, so the round ends when every item is discovered.
	 */
	private boolean gameOver() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			LODiscoveryItem item = items.get(i);
			if (item.discovered) {
				count++;
			}
		}
		return count == unit.words.size();
	}

	private void complete() {
		// Same one-second exit as the check scene, but the growth animation is tagged for the
		// discovery carousel.
		this.scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				showLoadingFrame();
				LOTopicService.getInstance(context).addPendingAnimation(unit, LOPendingAnimations.PendingAnimType.UNITGROW, LOCarouselView.LOCarouselType.LOCarouselTypeDiscovery);
				context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
			}
		}));
		
	}

	@Override
	public void discoveryItemPressedNotAnimating() {
		// Skipped during the intro so the squirrel does not bounce on its own demonstration press.
		if(!this.skipBounce) {
			squirrel.bounce();
		}
	}

	
}
