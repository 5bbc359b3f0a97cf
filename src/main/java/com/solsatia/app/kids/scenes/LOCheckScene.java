/*
 * Runs a listening check round: the unit's words appear as tappable pictures in a staggered row,
 * and a gnome supplies the current word, which the player must tap. load builds the scene
 * (background, growth plant, word banner, gnome, pictures, back sign) and must run before run. run
 * blocks input, starts the gnome's round and after one second plays a demo in which the gnome
 * walks to the matching picture, taps it and walks back. Taps reach onClick, which hands the word
 * to the gnome; the gnome reports back through currentWordChanged, enableItemInteraction and
 * gameComplete.
 */
package com.solsatia.app.kids.scenes;

import android.graphics.Point;
import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.objects.LOCarouselView;
import com.solsatia.app.kids.objects.LOCheckGnome;
import com.solsatia.app.kids.objects.LOCheckItem;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOWordContentView;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

/**
 * Serves as the click listener for every check item and as the gnome's event listener.
 */
public class LOCheckScene extends LOBaseGameScene implements
		LayoutSprite.OnClickEventListener, LOCheckGnome.OnGnomeChangeEventListener {
	private LayoutSprite backBtn;
	private LOWordContentView wordContent;
	public static float kSpacing = 10;
	public static float kItemSpacing = 10;
	private LOCheckGnome gnome;
	private ArrayList<LOCheckItem> items;
	public static float kTopitemOffset = 170;
	/**
	 * Index of the item matching the gnome's word during the demo; kept as a field because the
	 * move listeners read it after demo has returned.
	 */
	private int checkItemPos;
	public LOCheckScene(LOUnit aUnit) {
		super(aUnit);
	}

	public void load(GameActivity aInstance) {
		super.load(aInstance);
		
		items = new ArrayList<LOCheckItem>(unit.words.size());
		
		Sprite background = new Sprite(0, 0, context.imageUINamed(LOConfig.kGenericBackground), context.getVertexBufferObjectManager());
		background.setAnchorCenter(0, 0);
		scene.attachChild(background);
		
		LOPlantView plantView = new LOPlantView(unit, context);
		scene.attachChild(plantView);
		plantView.setPercentage(unit.percentageComplete(), false);
		plantView.setBottom(0);
		plantView.setLeft(0);
		
		wordContent = new LOWordContentView(context);
		scene.attachChild(wordContent);
		wordContent.centerHorizontallyInCamera();
		wordContent.setY(740);
		
		gnome = new LOCheckGnome(aInstance, this.scene);
		gnome.setLeft(450);
		gnome.setBottom(100);
		gnome.setOnGnomeEventListener(this);
		
		// Each call gets its own new list, so any change the gnome makes to one leaves unit.words
		// and the other list untouched.
		gnome.setVocabulary(new ArrayList<LOWord>(unit.words));
		gnome.setSounds(new ArrayList<LOWord>(unit.words));
		
		scene.attachChild(gnome);
		
		float xPos = 300;
		float yPos = 260 + kTopitemOffset;
		LOCheckItem lastCheckItemView = null;
        
		// Each item starts at the previous item's right edge, the first at x = 300, so before
		// spreading the row is packed edge to edge.
		for (int i = 0; i < unit.words.size(); i++) {
			Log.i("Debug "+unit.title, "Image = " + unit.words.get(i).imageNameWithPath());
			LOCheckItem item = new LOCheckItem(context.imageNamed(unit.words.get(i).imageNameWithPath()), context.getVertexBufferObjectManager(), unit.words.get(i));
			if(lastCheckItemView != null) {
				xPos = lastCheckItemView.getRight();
			}
			item.setTop(yPos + ((i % 2 == 1) ? kItemSpacing : 0));
			item.setPosition(xPos, yPos);
			item.setOnClickEventListener(this);
			scene.attachChild(item);
			scene.registerTouchArea(item);
			items.add(item);
			lastCheckItemView = item;
		}
		// Needs at least one word: with an empty unit, get(0) throws here.
		LOCheckItem firstItem = items.get(0);
		LOCheckItem lastItem = items.get(items.size()-1);
		// This reduces to 1220 minus the last item's right edge, the space left before x = 1220;
		// e.g. a row ending at 1000 with five items gives 220, so each of the four gaps widens by
		// 55 and the last right edge lands on 1220.
		float padding = (1220 - firstItem.getLeft()) - (lastItem.getRight() - firstItem.getLeft());
		float paddingForItems = padding / (items.size()-1);
		// Starts at 1 so the first item stays put; item i moves right by i gaps and odd items move
		// by kTopitemOffset vertically, giving the staggered row.
		for (int i = 1; i < items.size(); i++) {
			LOCheckItem item = items.get(i);
			item.setLeft(item.getLeft()+(i * paddingForItems));
            float p = ((i % 2 == 1) ? kTopitemOffset : 0);
			item.setTop(item.getTop()+p);
		}
		
		// Items were attached after the banner and gnome, so these calls keep both drawn over the
		// pictures.
		wordContent.bringToFront();
		gnome.bringToFront();
		
		backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage), context.getVertexBufferObjectManager());
		backBtn.setTop(GameActivity.CAMERA_HEIGHT);
		backBtn.setLeft(0);
		// The back sign gets its own listener, so the scene's onClick only ever receives check
		// items.
		backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
			
			@Override
			public void onClick(LayoutSprite sprite) {
				showLoadingFrame();
		    	context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
			}
		});
		scene.attachChild(backBtn);
		scene.registerTouchArea(backBtn);
		
		gnome.setOnGnomeEventListener(this);
		
		// Binds a touch to the area it started on, so later down and move events keep going to
		// that area.
		this.scene.setTouchAreaBindingOnActionDownEnabled(true);
        this.scene.setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	public Scene run() {
		// Input stays off until the demo ends or the gnome calls enableItemInteraction.
		context.disableUserInteraction();
		gnome.startRound();
		
		this.scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				demo();
			}
		}));
		
		return super.run();
	}

	private void demo() {
		gnome.soundEnabled = false;
		LOWord currentWord = gnome.word;
		this.checkItemPos = 0;
		// The last item whose word matches, ignoring case, wins; with no match the demo walks to
		// item 0.
		for (int i = 0; i < items.size(); i++) {
			LOWord word = items.get(i).word;
			if(currentWord.fullWord.equalsIgnoreCase(word.fullWord)) {
				checkItemPos = i;
			}
		}
		// The start point is saved, truncated to whole pixels, so the gnome can walk back after
		// the tap.
		final Point initialOrigin = new Point((int)gnome.getX(), (int)gnome.getY());
		gnome.registerEntityModifier(new MoveModifier(1, gnome.getX(), gnome.getY(), items.get(checkItemPos).getX(), items.get(checkItemPos).getY(), new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The simulated tap runs through the same onClick as a real one, so it is compared
				// with the current word like a player's tap.
				LOCheckScene.this.onClick(items.get(checkItemPos));
				gnome.registerEntityModifier(new MoveModifier(1, gnome.getX(), gnome.getY(), initialOrigin.x, initialOrigin.y, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						gnome.soundEnabled = true;
						context.enableUserInteraction();
					}
				}));
			}
		}));
	}
	
	
	/** Implement Delegates**/
	
	@Override
	public void onClick(LayoutSprite sprite) {
		sprite.glowOnce();
		sprite.pulseOnce();
		// After the round is over, taps only replay the tapped word instead of being scored.
		if(gnome.gameOver) {
			gnome.playAndDisplayWord(((LOCheckItem)sprite).word);
		} else {
			gnome.compareWithWordTapped(((LOCheckItem)sprite).word);
		}
	}
	
	@Override
	public void enableItemInteraction() {
		context.enableUserInteraction();
		
	}
	
	@Override
	public void gameComplete() {
		// A one-second pause lets the last tap's effects play before the scene is left and the
		// unit's growth animation is queued.
		this.scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				showLoadingFrame();
				LOTopicService.getInstance(context).addPendingAnimation(unit, LOPendingAnimations.PendingAnimType.UNITGROW, LOCarouselView.LOCarouselType.LOCarouselTypeCheck);
				context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
			}
		}));
	}

	@Override
	public void currentWordChanged(LOWord aWord) {
		wordContent.setWord(aWord);
	}
	
}
